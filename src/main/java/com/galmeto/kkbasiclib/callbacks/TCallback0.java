/*
 * Callback with no arguments that produces a RET value from invoke.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface TCallback0<RET> {
    RET invoke();
}
