/*
 * Callbacks fired when the room switches between landscape and portrait.
 */
package com.galmeto.meshow.room;

/**
 * Told when the room turns to landscape (2H) or back to portrait (2V).
 */
public interface OnScreenChangeListener {

    void onScreenChange2H();

    void onScreenChange2V();
}
