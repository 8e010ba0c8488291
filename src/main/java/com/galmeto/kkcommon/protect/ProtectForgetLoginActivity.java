/*
 * Lets the logged-in user reset the teenager-mode password after confirming their account
 * password. The screen shows the stored user id and a password field, and the confirm button is
 * enabled only while both are non-empty. Submitting checks the lengths, sends a password check
 * request and, on success, shows a confirmation dialog. Confirming the dialog sends the reset
 * request. A successful reset clears every teenager flag, finishes any open
 * ProtectBabyModeActivity, starts a fresh one and returns RESULT_OK.
 */
package com.galmeto.kkcommon.protect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CheckPasswordReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.ResetTeenagerPasswordReq;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;

import java.util.LinkedList;

public class ProtectForgetLoginActivity extends BaseActivity {

    /**
     * Reset confirmation dialog, built on the first successful password check and reused after
     * that, so repeated submits show the same dialog instead of new ones.
     */
    private Dialog dialog;
    private Button confirmButton;
    private TextView userIdText;
    private EditText passwordEdit;

    /**
     * Enqueues the reset request. Only a successful response acts; a failed one leaves the screen
     * and the dialog as they are.
     */
    private void resetTeenagerPassword(KKDialog dialog){
        HttpTaskManager.getInstance().enqueueTask(new ResetTeenagerPasswordReq(
                this,
                new IHttpCallback<RcParser>() {

                    @Override
                    public void onResponse(RcParser rcParser) throws Exception {
                        if (rcParser.isSuccess()) {
                            if (ProtectForgetLoginActivity.this.dialog != null) {
                                ProtectForgetLoginActivity.this.dialog.dismiss();
                            }
                            // Clears the stored teenager flags before the lock dialog is dismissed
                            // and the state refresh is sent.
                            TeenagerManager.resetAll();
                            ProtectBabyManager.getInstance().dismissLockDialogAsync();
                            ProtectBabyManager.getInstance().notifyStateRefresh();
                            // Finishes every ProtectBabyModeActivity still on the app's activity
                            // stack, so only the instance started next remains; a null or empty
                            // stack skips the loop.
                            LinkedList<Activity> list = KKCommonApplication.getInstance().getActivityStack();
                            if (list != null && list.size() > 0) {
                                for (Activity activity : list) {
                                    if (activity instanceof ProtectBabyModeActivity) activity.finish();
                                }
                            }
                            Intent intent = new Intent(ProtectForgetLoginActivity.this, ProtectBabyModeActivity.class);
                            startActivity(intent);
                            // RESULT_OK tells the calling screen that the password was actually
                            // reset.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
        ));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.活动_重置儿童密码);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.back_button).setOnClickListener((v) -> onBackClick(v));
        userIdText = findViewById(R.id.user_id_text);
        // The id is shown through String.valueOf, so checkInput's three-character minimum applies
        // to its decimal form; for example, an id of 42 fails the check.
        userIdText.setText(String.valueOf(CommonSetting.getInstance().getUserId()));
        passwordEdit = findViewById(R.id.password_edit);
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener((v) -> onSubmitClick(v));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Only requires both fields to be non-empty; the real length limits are applied
                // later in checkInput.
                if (userIdText.getText().length() > 0 && passwordEdit.getText().length() >0) {
                    confirmButton.setEnabled(true);
                }else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * Handles the password check response: success opens the reset confirmation, and failure shows
     * the password error toast.
     */
    private void showResetDialog(RcParser rcParser) throws Exception {
        if (rcParser.isSuccess()) {
            if (dialog == null) {
                dialog = new KKDialog.Builder(this)
                        .setSubMessageRes(R.string.reset_password_dialog_message)
                        .setFirstButtonRes2(R.string.reset_password_confirm, (dialog -> resetTeenagerPassword(dialog)))
                        .setCancelable(true)
                        .create2();
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.show();
        }else {
            Util.showShortToastAsync(getString(R.string.password_error));
        }
    }

    /**
     * Returns true only when the id has at least 3 characters and the password at least 6. On
     * failure it shows one toast and focuses the first invalid field, checking the id first. For
     * example, the 5-character password "abc12" fails and focus moves to the password field.
     */
    private boolean checkInput () {
        String userIdStr = userIdText.getText().toString();
        String passwordStr = passwordEdit.getText().toString();

        boolean validUserId =  userIdStr != null && userIdStr.length() >= 3;
        boolean validPassword = passwordStr != null && passwordStr.length() >= 6;

        if (!validUserId) {
            Util.showShortToastAsync(getString(R.string.password_error));
            userIdText.requestFocus();
        } else if (!validPassword) {
            passwordEdit.requestFocus();
            Util.showShortToastAsync(getString(R.string.password_error));
        }
        return validUserId & validPassword;
    }
    /**
     * Sends the typed password for checking only after checkInput passes, and routes the response
     * to showResetDialog.
     */
    private void onSubmitClick (View view) {
        if (!checkInput()) return;
        HttpTaskManager.getInstance().enqueueTask(new CheckPasswordReq(
                this,
                passwordEdit.getText().toString(),
                (RcParser rcParser) -> showResetDialog(rcParser)
        ));
    }

    /**
     * Finishes without setting a result, so the caller receives the default cancelled result.
     */
    private void onBackClick (View view) {
        finish();
    }
}
