/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface Callback1<T> {
    void accept(T t);
}
