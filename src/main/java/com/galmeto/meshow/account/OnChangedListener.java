/*
 * A single-method callback; implementers receive the resolved id as a long.
 */
package com.galmeto.meshow.account;

/**
 * Told the user id that an open-platform sign-in resolved to.
 */
public interface OnChangedListener {

    void getUserId(long userId);
}
