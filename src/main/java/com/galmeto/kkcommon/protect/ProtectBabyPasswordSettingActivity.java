/*
 * onConfirm drives everything: it checks the four-character entry, then either toggles teen mode
 * (check mode) or runs a two-step entry kept in firstInput (create mode). A confirmed new password
 * goes to the server for signed-in users, then onPasswordSet stores it locally and calls the
 * onPasswordCreated hook, which by default calls setProtectMode. That method switches the mode
 * locally for visitors or through an open or close request for others, and finishes only on
 * success.
 */
package com.galmeto.kkcommon.protect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CloseUserTeenagerModeReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.OpenUserTeenagerModeReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.SetTeenagerPasswordReq;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.PayPsdInputView;

/**
 * Teen mode password. With "is_set_psd" a new 4-digit password is entered twice, stored, and teen
 * mode turns on; without it the password is asked for and teen mode is switched over. A visitor's
 * mode and password are kept here; a signed-in user's by the server, which checks the password.
 */
public class ProtectBabyPasswordSettingActivity extends BaseActivity {

    /**
     * Read once in onCreate from the intent; protected so subclasses can see it.
     */
    protected boolean createMode;
    /**
     * Null until the first entry of a new password is taken; reset to null on a mismatch so both
     * entries start over.
     */
    private String firstInput;
    private TextView titleText;
    private PayPsdInputView passwordInput;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kk_activity_protect_baby_password);
        createMode = getIntent().getBooleanExtra("is_set_psd", false);
        titleText = findViewById(R.id.tv_title);
        passwordInput = findViewById(R.id.password_input);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirm());
        titleText.setText(createMode ? R.string.protect_password_new : R.string.protect_password_enter);
    }

    private void onConfirm() {
        String input = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        passwordInput.clearInput();
        // Counts characters, so any four-character entry passes this check.
        if (input.length() != 4) {
            Util.showShortToastRes(R.string.protect_password_length);
            return;
        }
        if (!createMode) {
            if (CommonSetting.getInstance().isVisitor() && !input.equals(CommonSetting.getInstance().getProtectPassword())) {
                Util.showShortToastRes(R.string.password_error);
                return;
            }
            // Toggles the current state with the entry: a visitor with the mode on and the right
            // password turns it off and closes; for a signed-in user the server decides whether
            // the password is right.
            setProtectMode(!isProtectModeOn(), input);
        } else if (firstInput == null) {
            firstInput = input;
            titleText.setText(R.string.protect_password_again);
        } else if (!firstInput.equals(input)) {
            firstInput = null;
            titleText.setText(R.string.protect_password_new);
            Util.showShortToastRes(R.string.protect_password_mismatch);
        } else if (CommonSetting.getInstance().isVisitor()) {
            onPasswordSet(input);
        } else {
            // The local copy is written only after the server accepts; on failure firstInput
            // stays, so the next entry is compared with it again.
            HttpTaskManager.getInstance().enqueueTask(new SetTeenagerPasswordReq(this, parser -> {
                if (parser.isSuccess()) {
                    onPasswordSet(input);
                } else {
                    Util.showErrorToast(ErrorCode.getErrorMessage(parser.getResultCode()));
                }
            }, input));
        }
    }

    private void onPasswordSet(String password) {
        CommonSetting.getInstance().setProtectPassword(password);
        TeenagerManager.setPasswordSet(true);
        onPasswordCreated(password);
    }

    /** A new password turns teen mode on. */
    protected void onPasswordCreated(String password) {
        setProtectMode(true, password);
    }

    /**
     * Visitors read the flag in CommonSetting, signed-in users ask TeenagerManager.
     */
    static boolean isProtectModeOn() {
        return CommonSetting.getInstance().isVisitor() ? CommonSetting.getInstance().isOpenProtectBabyMode()
                : TeenagerManager.isTeenager();
    }

    /** Switches teen mode and closes: a signed-in user's once the server took the password. */
    private void setProtectMode(boolean on, String password) {
        if (CommonSetting.getInstance().isVisitor()) {
            CommonSetting.getInstance().setOpenProtectBabyMode(on);
            finish();
            return;
        }
        IHttpCallback<RcParser> switched = parser -> {
            if (!parser.isSuccess()) {
                // Any refusal shows the password error and leaves the screen open for another try.
                Util.showShortToastRes(R.string.password_error);
            } else {
                if (on) {
                    TeenagerManager.enableTeenagerMode();
                } else {
                    TeenagerManager.disableTeenagerMode();
                }
                finish();
            }
        };
        HttpTaskManager.getInstance().enqueueTask(on ? new OpenUserTeenagerModeReq(this, switched, password)
                : new CloseUserTeenagerModeReq(this, switched, password));
    }

    /**
     * Checks only the locally stored password; empty input never matches.
     */
    static boolean matchesPassword(String input) {
        return !TextUtils.isEmpty(input) && input.equals(CommonSetting.getInstance().getProtectPassword());
    }
}
