/*
 * A plain mutable holder kept as a heart view's tag and read by HeartAnimatorListener.
 */
package com.galmeto.meshow.widget;

/**
 * The drift of one heart of a HeartFlowLayout: its side (-1 left, 1 right) and how far it goes.
 */
class HeartState {

    int direction;
    float offset;

    HeartState(HeartFlowLayout layout) {
    }
}
