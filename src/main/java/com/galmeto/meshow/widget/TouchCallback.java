/*
 * Single no-argument callback; implementers get no event details.
 */
package com.galmeto.meshow.widget;

/**
 * Told by TouchRelativelayout when a finger leaves the screen inside it.
 */
public interface TouchCallback {

    void onTouchUp();
}
