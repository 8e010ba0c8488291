/*
 * A ProgressDialog built with only a Context, so it uses the default spinner style and no message
 * until one is set.
 */
package com.galmeto.kkcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog shown while a request or upload is in progress.
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
    }
}
