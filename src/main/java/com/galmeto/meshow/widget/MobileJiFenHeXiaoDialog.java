/*
 * Shows a dialog with one text field and a confirm button that is enabled only while the field is
 * non-empty. Confirming dismisses the dialog and passes the typed text to the listener; a second
 * button dismisses without any callback. Back and outside taps are disabled in onCreate, so those
 * two buttons are the only ways to close it.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bun.miitmdid.R;

/**
 *
 * 账户积分核销 Dialog
 *
 */
public class MobileJiFenHeXiaoDialog extends Dialog {

    private TextView confirmButton;

    private EditText inputEdit;

    private OnClickListener confirmListener;


    /**
     * Looks up views in the layout set by onCreate, so it must run after setContentView.
     */
    private void initViews() {
        confirmButton = findViewById(2131299505);
        inputEdit = findViewById(R.id.message);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit, so clearing the field disables confirm again.
                confirmButton.setEnabled(inputEdit.getText().length() > 0);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then reads the field; the text is still available after
                // dismiss.
                dismiss();
                if (confirmListener != null)
                    confirmListener.onConfirm(inputEdit.getText().toString());
            }
        });

        // Closes without calling the listener, so the caller gets no signal for this path.
        findViewById(2131296818).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493588);
        setCanceledOnTouchOutside(false);
        // Turning off back and outside-tap cancelling leaves only the two buttons to close the
        // dialog.
        setCancelable(false);
        initViews();
    }

    @Override
    public void show() {
        super.show();
    }

    public MobileJiFenHeXiaoDialog(Context context) {
        super(context, 2131886561);
    }

    public void setConfirmListener(OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnClickListener {
        void onConfirm(String text);
    }

    public static class Builder {
        private final Context context;

        private OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * Only the confirm listener can be preset; no other settings are applied here.
         */
        public MobileJiFenHeXiaoDialog create() {
            MobileJiFenHeXiaoDialog dialog = new MobileJiFenHeXiaoDialog(context);
            dialog.setConfirmListener(confirmListener);
            return dialog;
        }
    }

}
