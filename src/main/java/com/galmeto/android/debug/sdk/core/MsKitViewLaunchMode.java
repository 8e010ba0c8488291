package com.galmeto.android.debug.sdk.core;

/**
 * How a debug page is opened: SINGLE_INSTANCE reuses the page of that class already shown on the
 * activity.
 */
public enum MsKitViewLaunchMode {
    SINGLE_INSTANCE
}
