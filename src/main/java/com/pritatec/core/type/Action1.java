/*
 * A callback that takes one value and returns nothing.
 */
package com.pritatec.core.type;

public interface Action1<T> {
    void act(T value);
}
