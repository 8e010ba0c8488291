/*
 * Checks an SMS code for the phone number passed in the intent before moving on to
 * ForgotPassWordActivity. Resend and next both show a progress dialog, hand phoneNumber to
 * Util.encryptPhoneAndCallback and continue in its callback. Resend queues SendSmsReq and, on
 * success, starts a countdown on the resend button. Next queues IdentifyPhoneByTypeReq with the
 * typed code. Every response dismisses the dialog. Any activity started for a result that returns
 * RESULT_OK finishes this one. Once a countdown exists, back asks for confirmation first.
 */
package com.galmeto.meshow.retrievepw;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.appeal.AppealIdActivity;
import com.galmeto.meshow.main.more.PhoneNumActivity;
import com.galmeto.meshow.room.sns.req.IdentifyPhoneByTypeReq;
import com.galmeto.meshow.room.sns.req.SendSmsReq;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private CustomProgressDialog progressDialog;
    private EditInputLayout phoneInputLayout;
    private Button resendButton;
    private Button nextButton;
    private MyCountDownTimer countDownTimer;
    private String phoneNumber;
    private String showPhoneNumber;
    /**
     * 60 seconds gives a 60000 ms countdown with 1000 ms ticks. Half of it, 30, is the last
     * argument passed to SendSmsReq.
     */
    private int countdownSeconds = 60;

    private void initViews() {

        initTitleBar(getString(2131826699), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }, null);

        // The hint text is filled only when the intent carries showPhoneNum; otherwise the
        // layout's own text stays.
        if (!TextUtils.isEmpty(showPhoneNumber)) {

            final TextView tipsView = (TextView) findViewById(R.id.tips);
            tipsView.setText(getString(2131826698, showPhoneNumber));
        }

        phoneInputLayout = (EditInputLayout) findViewById(R.id.input_text_layout);
        // Input is limited to 6 characters and, further down, to the number input type.
        phoneInputLayout.setMaxLength(6);
        phoneInputLayout.setHint(getString(2131826696));

        resendButton = (Button) findViewById(R.id.re_send);
        resendButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        phoneInputLayout.getEditext().addTextChangedListener(this);
        phoneInputLayout.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);

        findViewById(R.id.other_verify_type).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VerifyPhoneActivity.this, ChangePhoneTypeActivity.class);

                // Request code 25; onActivityResult finishes this screen on RESULT_OK whatever the
                // request code.
                startActivityForResult(intent, 25);
            }
        });

        findViewById(R.id.id_case_tip).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(VerifyPhoneActivity.this, AppealIdActivity.class));
            }
        });
    }

    /**
     * Sends the typed code along with the encrypted phone. Success opens ForgotPassWordActivity
     * for a result with request code 1. Failure only dismisses the progress dialog.
     */
    private void verifyPhoneCode(String encryPhone) {

        HttpTaskManager.getInstance().enqueueTask(
                new IdentifyPhoneByTypeReq(VerifyPhoneActivity.this, new IHttpCallback<RcParser>() {
                    @Override
                    public void onResponse(RcParser taskRsp) {

                        dismissProgress();

                        if (taskRsp.isSuccess()) {
                            Intent intent = new Intent(VerifyPhoneActivity.this, ForgotPassWordActivity.class);

                            intent.putExtra("from", PhoneNumActivity.class.getSimpleName());
                            intent.putExtra("phoneSmsType", 40000025);

                            startActivityForResult(intent, 1);
                        }

                    }
                }, phoneInputLayout.getText(), encryPhone));

    }

    /**
     * Builds the dialog if needed and shows it, then sends the SMS once the encrypted phone
     * arrives in the callback.
     */
    private void resendSmsCode() {
        createProgressDialog(getString(2131823328));
        Util.encryptPhoneAndCallback(phoneNumber, encryPhone -> sendSmsCode(encryPhone));
    }

    private void onExitConfirmed(KKDialog dialog) {
        finish();
    }

    private void sendSmsCode(String encryPhone) {
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(VerifyPhoneActivity.this, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser taskRsp) {

                dismissProgress();

                if (taskRsp.isSuccess()) {
                    // The timer is created once and restarted on each later successful send. Its
                    // existence also makes back ask for confirmation.
                    if (countDownTimer == null) {
                        countDownTimer = new MyCountDownTimer(countdownSeconds * 1000, 1000);
                    }
                    countDownTimer.start();
                    Util.showShortToastRes(2131820847);

                } else if (taskRsp.getResultCode() == 1440004L) {
                    Util.showMessageDialog(VerifyPhoneActivity.this, 2131822533);
                }

            }
        }, encryPhone, countdownSeconds / 2) {
            @Override
            public long[] getIgnoredErrorCodes() {
                // Lists 0 and 1440004, the two result codes this callback handles itself.
                return new long[]{0, 1440004L};
            }
        });
    }

    /**
     * Same flow as resend, but the callback verifies the typed code instead of sending an SMS.
     */
    private void onNextClicked() {

        createProgressDialog(getString(2131827663));
        Util.encryptPhoneAndCallback(phoneNumber, encryPhone -> verifyPhoneCode(encryPhone));

    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.logTaskMessage(TAG, "requestCode = " + requestCode + "resultCode = " + resultCode);

        // Covers both request 25 and request 1: any RESULT_OK closes this screen as well.
        if (resultCode == RESULT_OK)
            finish();
    }

    @Override
    public void onBackPressed() {

        // Once a countdown timer exists, back opens a dialog whose button finishes the screen.
        // Before any successful send, back behaves as usual.
        if (!isFinishing() && countDownTimer != null) {

            KKDialog.Builder builder = new KKDialog.Builder(this);
            KKDialog dialog = builder
                    .setSubMessageRes(2131826686)
                    .setFirstButtonRes2(2131825029, (KKDialog attachedDialog) -> onExitConfirmed(attachedDialog))
                    .create2();
            dialog.show();

        } else
            super.onBackPressed();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_send:
                resendSmsCode();
                break;
            case R.id.next:
                onNextClicked();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493023);

        phoneNumber = getIntent().getStringExtra("phoneNum");
        showPhoneNumber = getIntent().getStringExtra("showPhoneNum");

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no further ticks touch the resend button after the activity is
        // gone.
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Any non-empty input enables next; the length limit of 6 is the only bound, and nothing
        // checks for exactly 6 digits.
        if (TextUtils.isEmpty(s.toString()))
            nextButton.setEnabled(false);
        else
            nextButton.setEnabled(true);
    }

    /**
     * Each tick shows the remaining seconds minus one. A tick at 59,990 ms rounds to 60 and shows
     * 59, and the last tick near 1000 ms shows 0. The button stays disabled until onFinish
     * restores its text and enables it.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void onFinish() {
            Log.logNetwork(TAG, "倒计时 == Finish");
            if(resendButton != null) {
                resendButton.setText(Util.getString3(2131820654));
                resendButton.setEnabled(true);
            }
        }

        public void onTick(long millisUntilFinished) {

            Log.logNetwork(TAG, "倒计时 == " + (millisUntilFinished / 1000));
            int count = (int) ((Math.round(millisUntilFinished / 1000.0)) - 1);
            if(resendButton != null) {
                resendButton.setText("" + count + Util.getString3(2131827662));
                resendButton.setEnabled(false);
            }
        }
    }
    public void createProgressDialog(String str)
    {
        if (progressDialog == null)
        {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(str);
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither back nor an outside touch closes the dialog; only dismissProgress removes
            // it.
            progressDialog.setCancelable(false);
        }
        // Unlike the reset screen's version, this one shows the dialog on every call, and the
        // message stays the one from its first creation.
        progressDialog.show();
    }

}
