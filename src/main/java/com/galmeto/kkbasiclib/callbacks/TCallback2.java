/*
 * Function-style callback that maps P1 and P2 arguments to a RET result.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface TCallback2<RET, P1, P2> {
    RET apply(P1 p1, P2 p2);
}
