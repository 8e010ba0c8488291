/*
 * Callback that takes two values, of types T and K, and returns nothing.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface Callback2<T, K> {
    void accept(T t, K k);
}
