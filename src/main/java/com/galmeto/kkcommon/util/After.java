/*
 * Single-method callback that runs a deferred action with no argument or result.
 */
package com.galmeto.kkcommon.util;

public interface After {
    void execute();
}
