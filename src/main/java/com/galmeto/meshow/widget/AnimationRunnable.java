/*
 * Holds the button and the state given when it was made, and sets exactly that state when run,
 * even if the button changed in between.
 */
package com.galmeto.meshow.widget;

/**
 * Puts a SwitchButton in its final state after its thumb has reached an end.
 */
class AnimationRunnable implements Runnable {

    private final SwitchButton button;
    private final boolean checked;

    AnimationRunnable(SwitchButton button, boolean checked) {
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void run() {
        button.setChecked(checked);
    }
}
