package com.galmeto.android.debug.sdk.core;

import android.view.ViewGroup;

/**
 * Position (from the top left of the activity's window) and size of a debug page.
 */
public class MsKitViewLayoutParams {
    public static final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

    public int x;
    public int y;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
}
