/*
 * Callback with no arguments and no result, run through invoke.
 */
package com.galmeto.kkbasiclib.callbacks;

public interface Callback0 {
    void invoke();
}
