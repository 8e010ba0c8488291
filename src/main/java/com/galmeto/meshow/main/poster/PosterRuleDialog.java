/*
 * Fixed-size rules dialog whose single button stays disabled for a 15 second countdown. The
 * Builder owns the dialog, its content view and a Runnable posted on that view once per second.
 * create builds and sizes the dialog, and show creates it on first use and restarts the countdown.
 * dismiss closes it, cancels the pending tick and clears the context so the Builder cannot be
 * shown again.
 */
package com.galmeto.meshow.main.poster;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

public class PosterRuleDialog extends Dialog {


    public PosterRuleDialog(Context context) {
        super(context, R.style.theme_dialog_tips);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public static class Builder {

        private PosterRuleDialog dialog;
        private Context context;
        private View contentView;
        private Button countdownButton;
        private int countdown;
        private Runnable countdownTask;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Sizes the dialog window to 305 by 433 dp, converted to pixels, and centres it.
         */
        private void setDialogParam(Dialog dialog) {
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = Util.dpToPxDensity(305);
            lp.height = Util.dpToPxDensity(433);
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }

        @SuppressLint("SetTextI18n")
        public PosterRuleDialog.Builder show() {
            if (context == null) return this;
            // Reuses an existing dialog and creates it only on the first call; every call restarts
            // the countdown from 15.
            if (dialog != null) {
                dialog.show();
            } else {
                create();
                dialog.show();
            }

            startCountdown();
            return this;
        }

        public void startCountdown() {
            // Does nothing before create has run.
            if (dialog == null || contentView == null) return;
            if (countdownTask == null) {
                countdownTask = new Runnable() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void run() {
                        countdown--;
                        // Each tick lowers the count by one and re-posts itself while it is above
                        // zero; with a start of 15, the fifteenth tick, about 15 seconds in,
                        // reaches 0, enables the button and drops the seconds suffix.
                        if (countdown > 0 && contentView != null) {
                            // Removing before posting keeps at most one tick pending on the view.
                            contentView.removeCallbacks(countdownTask);
                            contentView.postDelayed(countdownTask, 1000);
                            countdownButton.setText(context.getString(R.string.kk_know) + "（" + String.valueOf(countdown) + "s）");
                        } else {
                            countdownButton.setEnabled(true);
                            countdownButton.setText(R.string.kk_know);
                        }
                    }
                };
            }
            countdown = 15;
            // Clears any tick left from an earlier show, so repeated calls do not run two
            // countdowns at once.
            contentView.removeCallbacks(countdownTask);
            contentView.postDelayed(countdownTask, 1000);
            countdownButton.setEnabled(false);
            countdownButton.setText(context.getString(R.string.kk_know) + "（15s）");
        }

        public PosterRuleDialog.Builder create() {
            dialog = new PosterRuleDialog(context);
            contentView = LayoutInflater.from(context).inflate(R.layout.kk_poster_rule_dialog_layout, null);
            contentView.setFocusable(true);
            countdownButton = contentView.findViewById(R.id.button);
            countdownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // Not cancelable, so the dialog closes through the button, which stays disabled until
            // the countdown ends and then calls the Builder's dismiss.
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            setDialogParam(dialog);
            return this;
        }

        /**
         * Runs only once, because context is cleared at the end. It also stops the pending
         * countdown, and after this call show() does nothing.
         */
        public void dismiss() {
            if (context == null) return;
            if (dialog != null) {
                dialog.dismiss();
            }
            if (contentView != null) {
                contentView.removeCallbacks(countdownTask);
                countdownTask = null;
            }
            context = null;
        }

        /**
         * False until create has built the dialog.
         */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }
    }
}
