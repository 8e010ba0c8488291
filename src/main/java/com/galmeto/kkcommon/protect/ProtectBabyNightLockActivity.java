/*
 * Shows a password screen whose title depends on the night-mode extra; confirm compares the entry
 * with the locally stored teen mode password and only a match finishes the activity, while back
 * and the back button send the whole task to the background instead.
 */
package com.galmeto.kkcommon.protect;

import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.PayPsdInputView;

/**
 * Teen mode lock: covers the app (at night, or once the daily time is used up) until the teen
 * mode password is entered. Back does not leave it.
 */
public class ProtectBabyNightLockActivity extends BaseActivity {

    /** True when the lock comes from the night hours rather than the daily time limit. */
    public static final String EXTRA_NIGHT_MODE = "extra_night_mode";

    private PayPsdInputView passwordInput;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kk_activity_protect_baby_password);
        TextView titleText = findViewById(R.id.tv_title);
        // Without the extra the daily time text is shown.
        titleText.setText(getIntent().getBooleanExtra(EXTRA_NIGHT_MODE, false)
                ? R.string.protect_lock_night : R.string.protect_lock_time);
        findViewById(R.id.btn_back).setOnClickListener(v -> moveTaskToBack(true));
        passwordInput = findViewById(R.id.password_input);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirm());
    }

    private void onConfirm() {
        String input = passwordInput.getText() == null ? "" : passwordInput.getText().toString();
        // Cleared before the check, so each attempt starts empty whether right or wrong.
        passwordInput.clearInput();
        // Empty entries never match, and the comparison is local for visitors and signed-in users
        // alike.
        if (ProtectBabyPasswordSettingActivity.matchesPassword(input)) {
            finish();
        } else {
            Util.showShortToastRes(R.string.password_error);
        }
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(true);
    }
}
