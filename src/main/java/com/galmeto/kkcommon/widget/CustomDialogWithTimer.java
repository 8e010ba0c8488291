/*
 * Provides a dialog whose countdown updates a button label. The Builder keeps shared state: the
 * message, listeners, the dialog, a checkbox flag, the timer and a label format. Each static
 * helper class holds a builder back-reference and reads that state when its event fires. A
 * positive click stops the timer, notifies the listener and dismisses. A negative click and a
 * cancel each notify and dismiss. A dismiss only notifies. The timer rewrites the button on the UI
 * thread and dismisses the dialog when time runs out.
 */
package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.Locale;

/**
 * 按钮带倒计时的对话框
 */
public class CustomDialogWithTimer extends Dialog {

    private static int defaultWidth = 160;

    private static int defaultHeight = 120;
    static final String LOG_TAG=CustomDialogWithTimer.class.getSimpleName();

    protected CustomDialogWithTimer(){
        super(null);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {

        super.setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        Context context;

        CharSequence message;

        OnClickListener positiveListener;

        OnCancelListener cancelListener;

        OnDismissListener dismissListener;

        /**
         * The helpers call builder.dialog.dismiss(), so dialog must be set before any click or
         * cancel reaches them.
         */
        CustomDialogWithTimer dialog;

        /**
         * Written by BuilderCheckedListener whenever the checkbox changes.
         */
        boolean checked;

        CountDownTimer countDownTimer;

        /**
         * This is a String.format pattern that takes one int, the whole seconds left.
         */
        String messageFormat;
        OnClickListener negativeListener;

        public void dismissDialog(){
            if(dialog != null){
                dialog.dismiss();
            }
        }

        static class BuilderCheckedListener implements CompoundButton.OnCheckedChangeListener{
            CustomDialogWithTimer.Builder builder;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                builder.checked = isChecked;
            }
        }

        static class BuilderContentRunnable implements Runnable{
            TextView textView;
            CustomDialogWithTimer.Builder builder;
            CheckBox checkBox;
            @Override
            public void run() {
                // When the message is empty, margins are set to 15dp on the sides, 25dp on top and
                // 13dp at the bottom. If the checkbox is gone, the bottom becomes 25dp to match
                // the top, and a one-line text is centered horizontally in its parent.
                if (TextUtils.isEmpty(builder.message)) {
                    int topPx = Util.dpToPxContext(builder.context, 25);
                    int bottomPx = Util.dpToPxContext(builder.context, 13);
                    int leftRightPx = Util.dpToPxContext(builder.context, 15);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(leftRightPx, topPx, leftRightPx, bottomPx);
                    textView.setLayoutParams(params);
                    if(checkBox.getVisibility() == View.GONE){
                        params.setMargins(leftRightPx, topPx, leftRightPx, topPx);
                        // getLineCount returns 0 before the TextView is laid out, so this check
                        // needs a finished layout.
                        if (textView.getLineCount() == 1) {
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                        }
                        // The changed params object is set again so that the new margins and
                        // gravity are applied.
                        textView.setLayoutParams(params);
                    }
                } else if (textView.getLineCount() == 1 && checkBox.getVisibility() == View.GONE) {
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
            }
        }

        static class BuilderPositiveClickListener implements View.OnClickListener{
            CustomDialogWithTimer.Builder builder;

            @Override
            public void onClick(View v) {
                if (builder.countDownTimer != null) {
                    // The timer is cancelled first so a later finish cannot dismiss the dialog
                    // again.
                    builder.countDownTimer.cancel();
                }
                if (builder.positiveListener != null) {
                    builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
                }
                // Dismissing after the listener lets it still see the open dialog.
                builder.dialog.dismiss();
            }
        }

        static class BuilderNegativeClickListener implements View.OnClickListener {
            CustomDialogWithTimer.Builder builder;

            @Override
            public void onClick(View v) {
                if (builder.negativeListener != null) {
                    builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                builder.dialog.dismiss();
            }
        }

        static class BuilderCancelListener implements DialogInterface.OnCancelListener {
            CustomDialogWithTimer.Builder builder;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onCancel(builder.dialog);
                }
                // A cancel also dismisses explicitly after notifying.
                builder.dialog.dismiss();
            }
        }

        static class BuilderDismissListener implements DialogInterface.OnDismissListener{
            CustomDialogWithTimer.Builder builder;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(builder.dialog);
                }
            }
        }

        static class BuilderCountDownTimer extends CountDownTimer{
            Button button;
            CustomDialogWithTimer.Builder builder;

            protected BuilderCountDownTimer() {
                super(0, 0);
            }

            @Override
            public void onFinish() {
                // dismissDialog does nothing when dialog is null.
                builder.dismissDialog();
            }

            @Override
            public void onTick(final long millisUntilFinished) {
                Log.logNetwork(CustomDialogWithTimer.LOG_TAG, "millisUntilFinished->" + millisUntilFinished);
                ((Activity) builder.context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (button != null && !TextUtils.isEmpty(builder.messageFormat)) {
                            // 40 ms is added before flooring, so a slightly early tick still shows
                            // the full second. For example, 2965 ms gives 3.005 and shows 3, while
                            // 2950 ms gives 2.99 and shows 2.
                            button.setText(String.format(Locale.US, builder.messageFormat, (int) Math.floor((millisUntilFinished + 40) / 1000.0)));
                        }
                    }
                });
            }
        }
    }
}
