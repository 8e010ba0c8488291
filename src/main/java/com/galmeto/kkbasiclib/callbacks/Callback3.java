/*
 * Callback that takes three values, of types T, K and L, and returns nothing.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface Callback3<T, K, L> {
    void accept(T t, K k, L l);
}
