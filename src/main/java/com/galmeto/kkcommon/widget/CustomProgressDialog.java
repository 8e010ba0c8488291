/*
 * Shows a loading dialog whose spinner drawable depends on the release channel, and ties its
 * lifetime to a KKBaseContext through a destroy listener. The dialog registers as a destroy
 * listener on construction and on each show, and unregisters on dismiss. onDestroy dismisses it
 * and drops its references. It installs itself as its own dismiss listener and keeps any caller's
 * listener in userDismissListener, forwarding each dismiss event to it after unregistering.
 */
package com.galmeto.kkcommon.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;

/**
 * 和系统默认自带的多了一个加载中的单动画动画载入中...
 * 处理一些生命周期相关
 */
public class CustomProgressDialog extends ProgressDialog implements KKBaseContext.DestroyListener,
        DialogInterface.OnDismissListener {

    private Context mContext;

    public CustomProgressDialog(Context context) {
        super(context, R.style.CustomProgressDialog);
        setup(context);
    }

    private void setup(Context context) {

        this.mContext = context;

        // Registration happens only when runWithKKContext hands over a KKBaseContext for this
        // context, and registerDialog skips contexts already destroyed.
        KKBaseContext.runWithKKContext(context, kkContext -> registerDialog(kkContext));

        // Routes dismiss events through this dialog so it can unregister itself
        setOnDismissListener(null);
    }

    private void registerDialog(KKBaseContext applicationContext) {
        // Avoids adding a listener to a context whose destroy callback has already run.
        if (!applicationContext.isDestroyed()) {
            applicationContext.addDestroyListener(this);
        }
    }

    private void unregisterDialog(KKBaseContext applicationContext) {
        applicationContext.removeDestroyListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            int indeterminateDrawable = R.drawable.progress_loading_main;
            // Any channel other than 1 gets the alternate loading drawable.
            if (ReleaseConfig.channelId != 1)
                indeterminateDrawable = R.drawable.progress_loading_other;

            setIndeterminateDrawable(mContext.getResources().getDrawable(indeterminateDrawable));
            setCanceledOnTouchOutside(false);
        }

    }

    @Override
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }

        // Drops the context and listener references so the destroyed host is no longer reachable
        // from this dialog.
        mContext = null;
        setCancelMessage(null);
        setOnDismissListener(null);
        userDismissListener = null;

        // Clear ProgressDialog's internal update handler via reflection
        FixAndroidBugUtil.setFieldValue(this, "mViewUpdateHandler", null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Removes this dialog from the context's destroy listeners, undoing the registration made
        // in setup or show.
        KKBaseContext.runWithKKContext(mContext, kkContext -> unregisterDialog(kkContext));

        // Call the user-provided dismiss listener
        if (userDismissListener != null) {
            userDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void show() {
        // Registers again on every show, since a previous dismiss unregistered this dialog.
        KKBaseContext.runWithKKContext(mContext, kkContext -> {
            // Removing before adding keeps a single registration for this dialog even when show is
            // called while it is still registered.
            unregisterDialog(kkContext);
            registerDialog(kkContext);
        });
        super.show();
    }

    /**
     * The caller's dismiss listener. It is package-private and may be null, in which case
     * onDismiss only unregisters.
     */
    DialogInterface.OnDismissListener userDismissListener;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        // Every call, including setOnDismissListener(null) from setup and onDestroy, reinstalls
        // this dialog as the real listener and stores only the argument for forwarding.
        userDismissListener = listener;
        super.setOnDismissListener(this);
    }
}
