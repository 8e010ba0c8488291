/*
 * Holds one attribute id copied from the generated R class.
 */
package com.galmeto.meshow;

/**
 * Attributes of the older views.
 */
public final class AttrRes {

    private AttrRes() {
    }

    public static final int extra_state = R.attr.extra_state;
}
