/*
 * A mutable holder of a slideshow picture's drift shares and its scale; randomize replaces both
 * shares and leaves the scale as it is.
 */
package com.galmeto.meshow.room;

/**
 * How a slideshow picture drifts while it grows: the share of the growth that goes up (vertical)
 * and left (horizontal), and its scale.
 */
class MotionState {

    float verticalFactor = 0.5f;
    float horizontalFactor = 0.5f;
    float scaleFactor = 1f;

    /** New drift shares from two values between 0 and 1. */
    void randomize(float vertical, float horizontal) {
        verticalFactor = vertical;
        horizontalFactor = horizontal;
    }
}
