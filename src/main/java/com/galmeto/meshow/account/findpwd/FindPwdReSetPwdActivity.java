package com.galmeto.meshow.account.findpwd;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.SetPasswordReq;

/**
 * Last step of finding a password: a new password, typed twice, is set for the account chosen in
 * the earlier steps (the userId extra). Success ends the screen with RESULT_OK, which closes the
 * screens before it.
 */
public class FindPwdReSetPwdActivity extends BaseActivity implements IHttpCallback<Parser> {

    private EditInputLayout passwordInput;
    private EditInputLayout confirmInput;
    private CustomProgressDialog progressDialog;
    private String dumpId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_findpwd_reset_pwd_social);
        // the password request is made for the account kept in the settings
        MeshowSetting.getInstance().setUserId(getIntent().getLongExtra("userId", 0));
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initTitleBar(getString(R.string.kk_find_password), v -> onBackPressed(), null);
        passwordInput = (EditInputLayout) findViewById(R.id.pwd_view);
        confirmInput = (EditInputLayout) findViewById(R.id.pwd_confirm_view);
        passwordInput.getEditext().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmInput.getEditext().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setHint(getString(R.string.kk_findpwd_new_pwd_hint));
        confirmInput.setHint(getString(R.string.kk_findpwd_confirm_pwd_hint));
        findViewById(R.id.submit_btn).setOnClickListener(this::onSubmitClicked);
    }

    private void onSubmitClicked(View v) {
        Util.hideSoftInput(this);
        String password = passwordInput.getText();
        if (!Util.validatePassword(password, this)) {
            return;
        }
        if (!password.equals(confirmInput.getText())) {
            Util.showShortToastRes(R.string.kk_findpwd_pwd_not_same);
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_loading));
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
        HttpTaskManager.getInstance().enqueueTask(new SetPasswordReq(this, password));
    }

    @Override
    public void onResponse(Parser parser) {
        // only the answer to the password request (40000012) is for this screen
        if (parser.getExpectedCode() != 40000012) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (parser.isSuccess()) {
            Util.showShortToastRes(R.string.kk_findpwd_reset_success);
            setResult(RESULT_OK);
            finish();
        } else {
            Util.showShortToastRes(R.string.kk_findpwd_reset_failed);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
    }
}
