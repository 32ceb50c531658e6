/*
 * A one-argument function from T to R; the result type comes first.
 */
package com.pritatec.core.type;

public interface Callback1<R, T> {
    R call(T value);
}
