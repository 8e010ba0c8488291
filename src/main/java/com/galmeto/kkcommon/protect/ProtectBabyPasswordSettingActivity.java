package com.galmeto.kkcommon.protect;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.PayPsdInputView;

/**
 * Teen mode password. With "is_set_psd" a new 4-digit password is entered twice, stored, and teen
 * mode turns on; without it the stored password is asked for and teen mode is switched over.
 */
public class ProtectBabyPasswordSettingActivity extends BaseActivity {

    protected boolean createMode;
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
        if (input.length() != 4) {
            Util.showShortToastRes(R.string.protect_password_length);
            return;
        }
        if (!createMode) {
            if (!input.equals(CommonSetting.getInstance().getProtectPassword())) {
                Util.showShortToastRes(R.string.password_error);
                return;
            }
            setProtectMode(!isProtectModeOn());
            finish();
        } else if (firstInput == null) {
            firstInput = input;
            titleText.setText(R.string.protect_password_again);
        } else if (!firstInput.equals(input)) {
            firstInput = null;
            titleText.setText(R.string.protect_password_new);
            Util.showShortToastRes(R.string.protect_password_mismatch);
        } else {
            CommonSetting.getInstance().setProtectPassword(input);
            TeenagerManager.setPasswordSet(true);
            onPasswordCreated();
            finish();
        }
    }

    /** A new password turns teen mode on. */
    protected void onPasswordCreated() {
        setProtectMode(true);
    }

    static boolean isProtectModeOn() {
        return CommonSetting.getInstance().isVisitor() ? CommonSetting.getInstance().isOpenProtectBabyMode()
                : TeenagerManager.isTeenager();
    }

    static void setProtectMode(boolean on) {
        if (CommonSetting.getInstance().isVisitor()) {
            CommonSetting.getInstance().setOpenProtectBabyMode(on);
        } else if (on) {
            TeenagerManager.enableTeenagerMode();
        } else {
            TeenagerManager.disableTeenagerMode();
        }
    }

    static boolean matchesPassword(String input) {
        return !TextUtils.isEmpty(input) && input.equals(CommonSetting.getInstance().getProtectPassword());
    }
}
