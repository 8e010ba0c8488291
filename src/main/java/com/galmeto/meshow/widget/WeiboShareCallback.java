/*
 * RequestListener whose three outcomes all end in finish: completion counts as success, and SDK or
 * I/O errors count as failure. finish dismisses the layout's loadingDialog if there is one and
 * shows a success or request-failed toast.
 */
package com.galmeto.meshow.widget;

import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.util.AppUtil;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Ends a Weibo share of the share panel: closes its waiting dialog and tells the outcome. Weibo
 * answers on its own thread, so the panel's view thread does the work.
 */
class WeiboShareCallback implements RequestListener {

    private final ShareLayout layout;

    WeiboShareCallback(ShareLayout layout) {
        this.layout = layout;
    }

    private void finish(boolean ok) {
        // post moves the work onto the layout's UI thread, where dialogs and toasts must be
        // touched.
        layout.post(() -> {
            // The dialog may be null, and then only the toast shows.
            if (layout.loadingDialog != null) {
                layout.loadingDialog.dismiss();
            }
            AppUtil.showToast(layout.context, ok ? StringRes.MSG_SUCCESS : StringRes.request_failed);
        });
    }

    @Override
    public void onComplete(String response) {
        // The response body is not inspected; any completion shows as success.
        finish(true);
    }

    @Override
    public void onError(WeiboException e) {
        finish(false);
    }

    @Override
    public void onIOException(IOException e) {
        finish(false);
    }
}
