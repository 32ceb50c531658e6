/*
 * A callback that takes two values and returns nothing.
 */
package com.pritatec.core.type;

public interface Action2<T1, T2> {
    void act(T1 value1, T2 value2);
}
