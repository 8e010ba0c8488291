/*
 * Reuses the two-entry create flow; once the password is stored it only closes instead of turning
 * teen mode on.
 */
package com.galmeto.kkcommon.protect;

/**
 * Sets a new teen mode password (entered twice); teen mode stays as it is.
 */
public class ProtectBabyPasswordResetActivity extends ProtectBabyPasswordSettingActivity {

    @Override
    protected void onPasswordCreated(String password) {
        finish();
    }
}
