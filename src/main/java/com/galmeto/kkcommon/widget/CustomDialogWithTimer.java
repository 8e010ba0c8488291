package com.galmeto.kkcommon.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;

/**
 * 按钮带倒计时的对话框
 */
public class CustomDialogWithTimer extends Dialog {

    /**
     * Default sizes, presumably in dp, kept for the dialog layout.
     */
    private static int defaultWidth = 160;

    private static int defaultHeight = 120;
    static final String LOG_TAG=CustomDialogWithTimer.class.getSimpleName();

    protected CustomDialogWithTimer(){
        super(null);
    }

    /**
     * The argument is ignored: tapping outside never cancels this dialog.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {

        super.setCanceledOnTouchOutside(false);
    }

    /**
     * Holds the dialog settings and, once built, the dialog and its countdown for the listeners to
     * share.
     */
    public static class Builder {
        Context context;

        CharSequence message;

        OnClickListener positiveListener;

        OnCancelListener cancelListener;

        OnDismissListener dismissListener;

        CustomDialogWithTimer dialog;

        boolean checked;

        CountDownTimer countDownTimer;

        String messageFormat;
        OnClickListener negativeListener;

        /**
         * Safe to call before the dialog exists; it is then a no-op.
         */
        public void dismissDialog(){
            if(dialog != null){
                dialog.dismiss();
            }
        }
    }
}
