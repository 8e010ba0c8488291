/*
 * Adds nothing to the platform ProgressDialog; its one constructor passes the context straight
 * through.
 */
package com.galmeto.meshow.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog of the older screens: a spinner with a message while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
