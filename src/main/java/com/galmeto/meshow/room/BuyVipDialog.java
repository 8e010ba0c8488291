/*
 * Declares a dialog that touches outside it can never cancel, and a Builder that holds the
 * message, the checkbox state and optional callbacks for a CustomDialog. Small static helpers each
 * keep a reference to the Builder. One records the checkbox state and one lays out the message
 * view. The rest forward button, cancel and dismiss events to the Builder's listeners and then
 * close the dialog. Each helper's builder field must be set before it receives an event.
 */
package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomDialog;

/**
 * 类说明：自定义dialog
 */

public class BuyVipDialog extends Dialog {

    protected BuyVipDialog() {
        super(null);
    }


    /**
     * Ignores the argument and always passes false.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    public static class Builder {
        CustomDialog dialog;
        Context context;
        CharSequence message;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnDismissListener dismissListener;
        /**
         * Latest checkbox state, written only by BuilderCheckedListener.
         */
        boolean checked;

        static class BuilderCheckedListener implements CompoundButton.OnCheckedChangeListener {
            BuyVipDialog.Builder builder;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                builder.checked = isChecked;
            }
        }

        static class BuilderContentRunnable implements Runnable {
            BuyVipDialog.Builder builder;
            TextView message;
            CheckBox checkBox;

            @Override
            public void run() {
                // TextUtils.isEmpty treats both a null and a zero-length message as empty, so
                // either takes the margin branch; otherwise only the text gravity may change.
                if(TextUtils.isEmpty(builder.message)){
                    final int marginTop = Util.dpToPx(builder.context, 25);
                    final int marginBottom = Util.dpToPx(builder.context, 13);
                    final int marginLeftRight = Util.dpToPx(builder.context, 15);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Example: where 1 dp is 2 px, the margins become 30 px left and right, 50 px
                    // top and 26 px bottom.
                    params.setMargins(marginLeftRight, marginTop, marginLeftRight, marginBottom);
                    message.setLayoutParams(params);

                    // With the checkbox gone, the bottom margin becomes the same 25 dp as the top,
                    // and a one-line message view is centred through its layout gravity.
                    if(checkBox.getVisibility() ==View.GONE){
                        params.setMargins(marginLeftRight, marginTop, marginLeftRight, marginTop);
                        // getLineCount reflects the last layout pass and is 0 before the view has
                        // been laid out, so in that case no centring happens.
                        if (message.getLineCount() == 1) {
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                        }
                        message.setLayoutParams(params);
                    }

                }else{
                    // Here the text inside the view is centred rather than the view itself, and
                    // only for one line with no checkbox shown.
                    if(message.getLineCount() == 1 && checkBox.getVisibility() ==View.GONE) {
                        message.setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                }
            }
        }

        static class BuilderPositiveClickListener implements View.OnClickListener {
            BuyVipDialog.Builder builder;

            @Override
            public void onClick(View v) {
                // The caller's listener runs first and receives the CustomDialog with
                // BUTTON_POSITIVE; the dialog is dismissed whether or not a listener is set.
                if(builder.positiveListener != null){
                    builder.positiveListener.onClick(builder.dialog, DialogInterface.BUTTON_POSITIVE);
                }
                builder.dialog.dismiss();
            }
        }

        static class BuilderNegativeClickListener implements View.OnClickListener {
            BuyVipDialog.Builder builder;

            @Override
            public void onClick(View v) {
                if(builder.negativeListener != null) {
                    // Same order as the positive path, with BUTTON_NEGATIVE.
                    builder.negativeListener.onClick(builder.dialog, DialogInterface.BUTTON_NEGATIVE);
                }
                builder.dialog.dismiss();
            }
        }

        static class BuilderCancelListener implements DialogInterface.OnCancelListener {
            BuyVipDialog.Builder builder;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onCancel(builder.dialog);
                }
                // The cancel listener is told first, then the dialog is dismissed explicitly.
                builder.dialog.dismiss();
            }
        }

        static class BuilderDismissListener implements DialogInterface.OnDismissListener {
            BuyVipDialog.Builder builder;

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only forwards the event; it does not dismiss, because it runs after a dismissal.
                if (builder.dismissListener != null) {
                    builder.dismissListener.onDismiss(builder.dialog);
                }
            }
        }
    }

}
