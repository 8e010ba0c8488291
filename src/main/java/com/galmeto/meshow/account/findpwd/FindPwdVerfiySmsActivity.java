/*
 * Second step of password recovery: verifies an SMS code for the number passed in, then routes by
 * retrieveType. On creation it reads the extras and derives a masked display number when none is
 * given and the raw number is a valid phone. It then shows the tip and starts a 60-second
 * countdown on the send button. Next shows a blocking progress dialog, encrypts the number
 * asynchronously and enqueues an identify request with the ciphertext, the typed code and type 39.
 * A successful response opens the account list (type 1) or the reset screen (type 2) with request
 * code 0x18. A RESULT_OK from that screen, or a confirmed back press, finishes this one with
 * RESULT_OK.
 */
package com.galmeto.meshow.account.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.IdentifyPhoneByTypeReq;
import com.galmeto.meshow.struct.IdentifyPhoneByType;
import com.galmeto.meshow.widget.CountDownTimerButton;

public class FindPwdVerfiySmsActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = FindPwdVerfiySmsActivity.class.getSimpleName();
    /**
     * Number from the intent; it is encrypted for the identify request and passed raw to the
     * countdown button and the account list screen.
     */
    private String phoneNum;
    private String showPhoneNum;
    private TextView phoneTipView;
    private EditInputLayout codeInput;
    private Button nextButton;
    private CountDownTimerButton sendCodeButton;
    /**
     * Created lazily on the first showProgress and reused after that.
     */
    private CustomProgressDialog progressDialog;
    private long userId;
    /**
     * Selects the screen opened after verification: 1 is the account list, 2 is reset password. It
     * defaults to -1 when the extra is absent, which opens nothing.
     */
    private int retrieveType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_find_pwd_verfiy_sms);
        phoneNum = getIntent().getStringExtra("phoneNum");
        showPhoneNum = getIntent().getStringExtra("showPhoneNum");
        // Masks only when the caller gave no display form and phoneNum passes Util.isPhoneNumber;
        // in any other case showPhoneNum stays empty and showPhoneTip does nothing.
        if (TextUtils.isEmpty(showPhoneNum) && Util.isPhoneNumber(phoneNum)) {
            showPhoneNum = Util.maskPhone(phoneNum);
        }
        retrieveType = getIntent().getIntExtra("retrieveType", -1);
        userId = getIntent().getLongExtra("userId", 0);
        initViews();
        showPhoneTip();
        startCountdown();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_find_password), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FindPwdVerfiySmsActivity.this.onBackPressed();
            }
        }, null);
        findViewById(R.id.sms_container).setOnClickListener(this);
        phoneTipView = (TextView)findViewById(R.id.phone_tip);
        sendCodeButton = (CountDownTimerButton)findViewById(R.id.send_code);
        sendCodeButton.setOnClickListener(this);
        nextButton = (Button)findViewById(R.id.sms_next);
        nextButton.setOnClickListener(this);
        codeInput = (EditInputLayout)findViewById(R.id.scurity_code);
        codeInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.setMaxLength(6);
        codeInput.setHint(getString(R.string.kk_input_security_code));
        codeInput.getEditext().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty code enables Next; setMaxLength caps it at 6, and no minimum
                // length is checked here.
                if (TextUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_loading));
            // Neither back nor an outside touch can close it, so it stays until dismissProgress
            // runs on the response.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    private void showPhoneTip() {
        if (TextUtils.isEmpty(showPhoneNum)) {
            return;
        }
        phoneTipView.setText(getString(R.string.kk_find_password_verfiy_phone_sms_tip, showPhoneNum));
    }

    private void onNextClicked() {
        // Shown before encryption because the result arrives through a callback; it is dismissed
        // only in onResponse.
        showProgress();

        Util.encryptPhoneAndCallback(phoneNum, ciphertext -> {
            requestIdentify(ciphertext);
        });
    }

    private void requestIdentify(String ciphertext) {
        IHttpCallback<ObjectValueParser<IdentifyPhoneByType>> callBack = new IHttpCallback<ObjectValueParser<IdentifyPhoneByType>>() {

            @Override
            public void onResponse(ObjectValueParser<IdentifyPhoneByType> t) throws Exception {
                // Dismissed on every response; when isSuccess is false nothing else happens and
                // the user stays on this screen.
                dismissProgress();
                if (t.isSuccess()) {
                    // Any retrieveType other than 1 or 2 closes the dialog without navigating.
                    switch (retrieveType) {
                        case 1 :
                            Intent intent = new Intent(FindPwdVerfiySmsActivity.this, FindPwdAccountListActivity.class);
                            intent.putExtra("phoneNum", phoneNum);
                            // The raw number and the typed code are handed on, not the ciphertext.
                            intent.putExtra("verifyCode", codeInput.getText());
                            startActivityForResult(intent, 0x18);
                            break;
                        case 2 :
                            intent = new Intent(FindPwdVerfiySmsActivity.this, FindPwdReSetPwdActivity.class);
                            intent.putExtra("userId", userId);
                            startActivityForResult(intent, 0x18);
                            break;
                    }

                }
            }
        };
        IdentifyPhoneByTypeReq req = new IdentifyPhoneByTypeReq(this, callBack, ciphertext,
                codeInput.getText(), 39);
        // Queued on the shared task manager; the callback above runs when the request answers.
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }
        new KKDialog.Builder(this).setSubMessageRes(R.string.kk_find_password_sms_back_tip)
                .setFirstButtonRes2(R.string.kk_ensure, dialog -> onExitConfirmed(dialog)).create2().show();
    }

    private void onExitConfirmed(KKDialog dialog) {
        // Reports RESULT_OK, which makes the phone step's onActivityResult finish as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sms_container:
                Util.hideSoftInput(this);
                break;
            case R.id.sms_next:
                onNextClicked();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both target screens use 0x18, so a RESULT_OK from either one closes this step too.
        if (requestCode == 0x18 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void startCountdown() {
        // With no number nothing is counted down, and the button is left as laid out.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // Passes the raw number and the same type 39 that the identify request uses.
        sendCodeButton.startCountDown(60L, phoneNum, 39);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initViews assigned the button; cancelling stops
        // the timer once the activity is gone.
        if (sendCodeButton != null) {
            sendCodeButton.cancelTimer();
        }
    }
}
