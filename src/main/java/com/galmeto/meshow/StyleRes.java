/*
 * Holds style ids copied from the generated R class, named as the styles are.
 */
package com.galmeto.meshow;

/**
 * Dialog styles of the older screens.
 */
public final class StyleRes {

    private StyleRes() {
    }

    public static final int AlertDialog = R.style.AlertDialog;
    public static final int download_dialog_theme = R.style.download_dialog_theme;
    public static final int publish_dialog_theme = R.style.publish_dialog_theme;
}
