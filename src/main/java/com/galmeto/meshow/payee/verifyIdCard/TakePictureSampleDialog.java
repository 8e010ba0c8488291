/*
 * Shows a full-screen dialog with a sample photo layout and cancel and continue buttons, built and
 * shown through the nested Builder. The Builder creates the dialog on the first show and shows the
 * same instance on later calls. Continue dismisses the dialog before running the listener from
 * setOnConfirmListener. That listener is read at click time, so it can be set before or after the
 * dialog is created.
 */
package com.galmeto.meshow.payee.verifyIdCard;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galmeto.meshow.R;

public class TakePictureSampleDialog extends Dialog {
    public static class Builder {
        private Context context;

        private TakePictureSampleDialog dialog;

        private View.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Stretches the window to match its parent in both directions and centers it; it runs
         * after setContentView in createDialog.
         */
        private void setFullScreenCenter(Dialog dialog) {
            final Window window = dialog.getWindow();
            final WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }

        /**
         * A dialog is built only when none exists yet, so repeated calls show the same instance.
         */
        public Builder show() {
            if(dialog != null){
                dialog.show();
            }else {
                createDialog();
                dialog.show();
            }
            return this;
        }

        /**
         * Does nothing before the dialog exists; the buttons use it too, so every button closes
         * the dialog.
         */
        public void dismiss(){
            if(dialog != null){
                dialog.dismiss();
            }
        }

        /**
         * Each call builds a new dialog and stores it in the field, replacing whatever instance
         * show and dismiss used before.
         */
        public Builder createDialog() {
            dialog = new TakePictureSampleDialog(context);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dlg_take_picture_sample_layout, null);
            contentView.setFocusable(true);
            contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            contentView.findViewById(R.id.go_on_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means the confirm listener runs with the dialog already
                    // closed.
                    dismiss();
                    if (confirmListener != null) {
                        confirmListener.onClick(v);
                    }
                }
            });
            // With cancel disabled, neither the back key nor an outside touch closes it, so only
            // the buttons or Builder.dismiss do.
            dialog.setCancelable(false);
            dialog.setContentView(contentView);
            setFullScreenCenter(dialog);
            return this;
        }

        public Builder setOnConfirmListener(View.OnClickListener listener) {
            confirmListener = listener;
            return this;
        }
    }

    /**
     * Every instance uses the Dialog_New style.
     */
    public TakePictureSampleDialog(Context context) {
        super(context, R.style.Dialog_New);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }
}
