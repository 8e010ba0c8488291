/*
 * Validates a new password typed into two masked fields, then sends it through HttpTaskManager
 * with the userId from the launching intent. A progress dialog blocks the screen until onResponse
 * runs. Control passes from onCreate, which wires the views, to onSubmitClicked, which stops at
 * the first failed check, and then to onResponse. onResponse always closes the dialog and then
 * either finishes the screen or leaves it open for another try.
 */
package com.galmeto.meshow.account.findpwd;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.magic.Magic;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.RetrieveNewPwdReq;

/**
 * Last step of finding a password: a new password, typed twice, is set for the account chosen in
 * the earlier steps (the userId extra), whose phone the SMS step verified: no session is needed.
 * Success ends the screen with RESULT_OK, which closes the screens before it.
 */
public class FindPwdReSetPwdActivity extends BaseActivity {

    private EditInputLayout passwordInput;
    private EditInputLayout confirmInput;
    private CustomProgressDialog progressDialog;
    private long userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_findpwd_reset_pwd_social);
        // A missing extra yields 0, and the request is still sent with that id.
        userId = getIntent().getLongExtra("userId", 0);
        initTitleBar(getString(R.string.kk_find_password), v -> onBackPressed(), null);
        passwordInput = (EditInputLayout) findViewById(R.id.pwd_view);
        confirmInput = (EditInputLayout) findViewById(R.id.pwd_confirm_view);
        // TYPE_TEXT_VARIATION_PASSWORD must be combined with TYPE_CLASS_TEXT to mask the text; the
        // variation alone would not apply.
        passwordInput.getEditext().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.getEditext().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint(getString(R.string.kk_findpwd_new_pwd_hint));
        confirmInput.setHint(getString(R.string.kk_findpwd_confirm_pwd_hint));
        findViewById(R.id.submit_btn).setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View v) {
        Util.hideSoftInput(this);
        String password = passwordInput.getText();
        // On failure nothing is sent; any message to the user is left to Util.validatePassword.
        if (!Util.validatePassword(password, this)) {
            return;
        }
        // The comparison is exact and untrimmed, so a trailing space in only one field counts as a
        // mismatch.
        if (!password.equals(confirmInput.getText())) {
            Util.showShortToastRes(R.string.kk_findpwd_pwd_not_same);
            return;
        }
        // The dialog is built once on the first submit and reused, so repeated submits share one
        // instance.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_loading));
            // Taps outside cannot close the dialog, so the user cannot resubmit while a request is
            // in flight.
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        // the new password goes as "dp", encrypted as the password change (getSyncUrl) sends it
        HttpTaskManager.getInstance().enqueueTask(new RetrieveNewPwdReq(this, this::onResponse, Magic.enp("dp=" + password), userId));
    }

    private void onResponse(RcParser parser) {
        // The dialog is closed before the result is checked, so it never stays up after either
        // outcome.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (parser.isSuccess()) {
            Util.showShortToastRes(R.string.kk_findpwd_reset_success);
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure both fields keep their text, so the user can submit again.
            Util.showShortToastRes(R.string.kk_findpwd_reset_failed);
        }
    }
}
