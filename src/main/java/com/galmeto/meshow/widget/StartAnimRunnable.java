/*
 * Reads frameAnimation when run, not when built, so the bar's current animation is the one
 * started.
 */
package com.galmeto.meshow.widget;

/**
 * Starts the frame animation of an AnimProgressBar once its icon is attached.
 */
class StartAnimRunnable implements Runnable {

    private final AnimProgressBar bar;

    StartAnimRunnable(AnimProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.frameAnimation.start();
    }
}
