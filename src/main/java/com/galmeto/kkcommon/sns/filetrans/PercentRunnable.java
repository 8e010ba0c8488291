/*
 * Applies one progress value to a view on the handler's thread. The view arrives as a plain Object
 * and is handled by its runtime type. A TextView gets a localized label plus the percent, a
 * ProgressBar gets the raw value, and a ProgressDialog takes only values strictly between 0 and
 * 100. Anything else is logged and ignored.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;

/**
 * 下载的进度显示
 */
public class PercentRunnable implements Runnable {
    private final String logTag = "PercentRunnable";

    private Context context;
    private int percent = 0;
    private Object view;

    public PercentRunnable(Context ctx, int percent, Object view) {
        this.context = ctx;
        this.percent = percent;
        this.view = view;
    }

    @Override
    public void run() {
        Log.logTaskMessage(logTag, "runnable==>" + this.percent + ", percentView=" + this.view);
        if (view == null) {
            return;
        }

        if (view instanceof TextView) {
            // Without a context the label string cannot be loaded, so the text is left unchanged.
            if (context != null) {
                ((TextView) view).setText(context.getString(R.string.download_percent_label) + this.percent
                        + "%");
            }
        } else if (view instanceof ProgressBar) {
            ((ProgressBar) view).setProgress(percent);
        } else if (view instanceof ProgressDialog) {
            // For example, -1 from an unknown content length, or a final 100, leaves the dialog's
            // bar where it was.
            if (percent > 0 && percent < 100) {
                ((ProgressDialog) view).setProgress(percent);
            }
        } else {
            Log.logInfo(logTag, "==>illegal View");
        }

    }
}
