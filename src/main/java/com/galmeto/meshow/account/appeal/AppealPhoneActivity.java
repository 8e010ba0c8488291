/*
 * Runs an account-appeal screen where the user proves ownership of a phone number by SMS code
 * before moving on to the appeal process screen. The get-code button encrypts the number and sends
 * an SMS request; a zero result code starts a 60-second countdown whose timer thread posts
 * messages to a main-thread handler that relabels and locks the button. The confirm button shows a
 * progress dialog, encrypts the number and submits it with the code; on success it opens the
 * process screen, and that screen's OK result finishes this one with OK. Text watchers keep both
 * buttons' enabled state in step with the inputs and the countingDown flag.
 */
package com.galmeto.meshow.account.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.IdentifyPhoneByTypeReq;
import com.galmeto.meshow.room.sns.req.SendSmsReq;
import com.galmeto.meshow.struct.IdentifyPhoneByType;

import java.util.Timer;
import java.util.TimerTask;

public class AppealPhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditInputLayout phoneInput, codeInput;
    private Button sendCodeButton;
    private CustomProgressDialog progressDialog;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    /**
     * Decremented on the timer thread once per tick and reset by startCountdown.
     */
    private int remainingSeconds;
    /**
     * True from startCountdown until the handler receives message 2; the phone watcher reads it to
     * keep the send button disabled while a countdown is running.
     */
    private boolean countingDown;

    /**
     * Created during activity construction, so it handles messages on the main thread. Message 1
     * carries the remaining seconds as a string and locks the button. Message 2 restores the
     * label, re-enables the button only for an 11-digit number, cancels the timer and clears
     * countingDown.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 2 carries no obj, so seconds is null there and is used only by case 1.
            String seconds = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    sendCodeButton.setText(seconds + getString(R.string.kk_second));
                    sendCodeButton.setEnabled(false);
                    break;
                case 2:
                    sendCodeButton.setText(R.string.kk_repeat_get_auth_code);
                    if (phoneInput.getText().length() == 11)
                        sendCodeButton.setEnabled(true);
                    countdownTimer.cancel();
                    countingDown = false;
                    break;
            }
        }
    };

    private TimerTask createCountdownTask() {
        // Cancels any earlier task so that a previous countdown no longer ticks.
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The decrement runs before the message is sent, and the first tick has no delay:
                // startCountdown(60) shows 59 at once, then 58 each second after, and the sixtieth
                // tick, about 59 s later, reaches 0 and sends message 2.
                remainingSeconds--;
                // onDestroy nulls the handler, so a tick that arrives afterwards posts nothing.
                if (messageHandler == null)
                    return;
                if (remainingSeconds == 0) {
                    Message message = new Message();
                    message.what = 2;
                    messageHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = remainingSeconds + "";
                    messageHandler.sendMessage(message);
                }
            }
        };
        return countdownTask;
    }

    private void startCountdown(int seconds) {
        remainingSeconds = seconds;
        // A daemon timer, so its thread does not keep the process alive.
        countdownTimer = new Timer(true);
        countdownTimer.schedule(createCountdownTask(), 0, 1000);
        countingDown = true;
    }

    /**
     * 验证手机号码
     */
    private void identifyPhone(String phone, String code, String encryptedPhone) {
        // Sends the encrypted number with the code and type 51, the same type the SMS request
        // uses.
        HttpTaskManager.getInstance().enqueueTask(new IdentifyPhoneByTypeReq(this, new IHttpCallback<ObjectValueParser<IdentifyPhoneByType>>() {
            @Override
            public void onResponse(ObjectValueParser<IdentifyPhoneByType> rcParser) throws Exception {
                // Runs before the success check, so the dialog closes on failure as well; a
                // failure shows nothing else.
                dismissProgress();
                if (rcParser.isSuccess()) {
                    Intent intent = new Intent(AppealPhoneActivity.this, AppealProcessActivity.class);
                    // Passes on the user id this screen received (0 if absent) together with the
                    // unencrypted phone.
                    intent.putExtra("appeal_userid", AppealPhoneActivity.this.getIntent().getLongExtra("appeal_userid", 0));
                    intent.putExtra("appeal_phone", phone);
                    // Request code 3 is matched in onActivityResult.
                    startActivityForResult(intent, 3);
                }
            }
        }, encryptedPhone, code, 51));
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_appeal_title));

        findViewById(R.id.left_btn).setOnClickListener(this);

        final View submitButton = findViewById(R.id.confirm_btn);
        submitButton.setOnClickListener(this);

        phoneInput = (EditInputLayout) findViewById(R.id.phone_edit);
        phoneInput.getEditext().setTextSize(16);
        phoneInput.getEditext().setSingleLine();
        phoneInput.setMaxLength(11);
        phoneInput.getEditext().setHint(R.string.user_edit_hint_phone);
        phoneInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput = (EditInputLayout) findViewById(R.id.code_edit);
        codeInput.getEditext().setHint(R.string.kk_auth_code_hint);
        codeInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditext().setTextSize(16);
        codeInput.getEditext().setSingleLine();
        codeInput.setMaxLength(6);
        sendCodeButton = (Button) findViewById(R.id.get_auth_code_btn);
        sendCodeButton.setOnClickListener(this);
        phoneInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Returns before the submit button is updated, so clearing the phone field only
                // disables the send button.
                if (TextUtils.isEmpty(s.toString())) {
                    sendCodeButton.setEnabled(false);
                    return;
                }
                // Submit is enabled only when both fields are non-empty.
                submitButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText()));
                // Send is enabled only for exactly 11 characters with no countdown running; for
                // example, 10 digits, or 11 digits mid-countdown, leave it disabled.
                if (!(s.toString().length() == 11 && !countingDown)) {
                    sendCodeButton.setEnabled(false);
                } else {
                    sendCodeButton.setEnabled(true);
                }
            }
        });
        codeInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                submitButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText()) && !TextUtils.isEmpty(codeInput.getText()));
            }
        });
    }

    private void validateAndSendSms() {
        String phone = phoneInput.getText();
        // An empty number does nothing; length is not checked here and relies on the button's
        // enabled state.
        if (TextUtils.isEmpty(phone))
            return;
        // The SMS request receives only the encrypted form of the number.
        Util.encryptPhoneAndCallback(phone, encrypted -> {
            sendSmsCode(encrypted);
        });
    }

    private void verifyCodeThenIdentify(String phone, String code) {
        // The dialog is shown before encryption starts and is dismissed in identifyPhone's
        // response callback.
        showProgress(getString(R.string.kk_appeal_verify_auth));
        Util.encryptPhoneAndCallback(phone, encrypted -> {
            identifyPhone(phone, code, encrypted);
        });
    }

    private void handleSmsResult(RcParser parser) throws Exception {
        // Code 0 starts the 60-second lockout and moves focus to the code field. Code 1220009
        // shows the phone-exists toast, and any other code gives no feedback.
        if (parser.getResultCode() == 0) {
            startCountdown(60);
            Util.showShortToastRes(R.string.send_auth_code_successfully);
            codeInput.requestFocus();
        } else if (parser.getResultCode() == 1220009) {
            Util.showShortToastRes(R.string.registerphone_has_exist);
        }
    }

    private void sendSmsCode(String phone) {
        // Type 51 matches the identify request; the callback forwards the parsed result to
        // handleSmsResult.
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(this, parser -> handleSmsResult(parser), phone, 51) {
        });
    }

    public void showProgress(String message) {
        // The message is set only when the dialog is first created, so later calls reuse the
        // dialog with its first message.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        // Safe to call when no dialog was ever created.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the process screen propagates OK and closes this screen; any
        // other result leaves the user here to retry.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                // The back button hides the keyboard and finishes the screen.
                Util.hideSoftInput(this);
                finish();
                break;
            case R.id.get_auth_code_btn:
                // This button is enabled only when the phone watcher or handler allows it.
                validateAndSendSms();
                break;
            case R.id.confirm_btn:
                Util.hideSoftInput(this);
                // The two fields are submitted as entered, without a length check.
                verifyCodeThenIdentify(phoneInput.getText().toString(), codeInput.getText().toString());
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_appeal_phone);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageHandler != null) {
            // Drops pending countdown messages, and nulling the handler stops the timer task from
            // posting more.
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
        if (countdownTask != null) {
            // Stops the countdown task from ticking after the screen is gone.
            countdownTask.cancel();
            countdownTask = null;
        }
    }
}
