/*
 * Generic interface with a result type and five parameter types, but no methods.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface TCallback5<RET, P1, P2, P3, P4, P5> {
}
