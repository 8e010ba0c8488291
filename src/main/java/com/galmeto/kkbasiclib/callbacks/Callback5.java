/*
 * Generic interface over five type parameters that declares no methods.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface Callback5<T, K, L, O, P> {
}
