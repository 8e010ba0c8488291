/*
 * Function-style callback that maps one P1 argument to a RET result.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface TCallback1<RET, P1> {
    RET apply(P1 p1);
}
