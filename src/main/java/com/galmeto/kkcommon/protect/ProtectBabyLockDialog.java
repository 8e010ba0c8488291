/*
 * Shows a dialog that cannot be cancelled and asks for a four-character password to leave the
 * protected mode. Visitors are checked locally against the password stored in CommonSetting, and
 * on a match the unlock callback runs. Other users send an unlock request, and the dialog closes
 * when the server reports success. The forget option, hidden for visitors, opens
 * ProtectForgetLoginActivity.
 */
package com.galmeto.kkcommon.protect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UnlockUserTeenagerModeReq;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.PayPsdInputView;

public class ProtectBabyLockDialog extends BaseDialog {

    private Callback0 unlockCallback;

    private PayPsdInputView passwordInput;
    private TextView confirmButton;
    private TextView forgetButton;

    /**
     * Kept for hiding the keyboard, starting the forget activity and building the unlock request.
     */
    private Context context2;


    public ProtectBabyLockDialog(@NonNull Context context, Callback0 unlockCallback) {
        super(context,R.style.〇o〇0O〇0O);
        context2 = context;
        this.unlockCallback = unlockCallback;
    }

    private void onUnlockResponse(RcParser parser) throws Exception {
        // Server path: on success the input is cleared, the keyboard hidden and the dialog closed;
        // unlockCallback is not invoked here.
        if (parser.isSuccess()) {
            passwordInput.clearInput();
            Util.hideSoftInputFromEdit(context2, passwordInput);
            dismiss();
        } else {
            Util.showShortToastRes(R.string.oOO);
        }
    }

    private void onConfirmClick(View view) {
        String password = passwordInput.getText().toString();
        // Input that is empty or not exactly four characters is ignored without any message.
        if (!TextUtils.isEmpty(password) && password.length() == 4) {
            if (CommonSetting.getInstance().isVisitor()) {
                // Visitors are checked locally, and no request is sent.
                if (password.equals(CommonSetting.getInstance().getProtectPassword())) {
                    if (unlockCallback != null) {
                        unlockCallback.invoke();
                    }
                    passwordInput.clearInput();
                    Util.hideSoftInputFromEdit(context2, passwordInput);
                    dismiss();
                } else {
                    Util.showShortToastRes(R.string.oOO);
                }
            } else {
                // The request is queued on HttpTaskManager, and onUnlockResponse handles its
                // result.
                HttpTaskManager.getInstance().enqueueTask(new UnlockUserTeenagerModeReq(context2, parser -> {
                    onUnlockResponse(parser);
                }, password));
            }
        }
    }

    private void onForgetClick(View view) {
        Intent intent = new Intent(context2, ProtectForgetLoginActivity.class);
        context2.startActivity(intent);
    }

    private void initViews() {
        passwordInput = (PayPsdInputView) findViewById(R.id.〇0〇);
        confirmButton = (TextView) findViewById(R.id.O8〇0oO〇oo);
        confirmButton.setOnClickListener(v -> {
            onConfirmClick(v);
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                // The confirm button takes the second background only at exactly four characters,
                // the same length onConfirmClick accepts.
                if (TextUtils.isEmpty(str) || str.length() != 4) {
                    confirmButton.setBackgroundResource(R.drawable.〇〇);
                } else {
                    confirmButton.setBackgroundResource(R.drawable.oo0〇OO〇O8);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        forgetButton = (TextView) findViewById(R.id.〇08);
        forgetButton.setOnClickListener(v -> {
            onForgetClick(v);
        });
        // The forget button is hidden for visitors, whose password is checked only locally.
        if (CommonSetting.getInstance().isVisitor()) {
            forgetButton.setVisibility(View.GONE);
        } else {
            forgetButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls depend on it.
        setContentView(R.layout.〇88O8008〇);
        // With both disabled, neither back nor an outside touch can close the dialog, so it closes
        // only after a correct password.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        initViews();
    }
}
