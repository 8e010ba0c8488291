package com.galmeto.kkcommon.listener;

/**
 * Told of the hosting activity's lifecycle; an implementer overrides only the states it needs.
 */
public interface OnActivityStateListener {

    default void onActivityResumed() {
    }

    default void onActivityPaused() {
    }

    default void onActivityDestroy() {
    }
}
