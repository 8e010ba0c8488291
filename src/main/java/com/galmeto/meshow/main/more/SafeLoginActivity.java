/*
 * Runs a login step that needs an SMS code. It reads an abnormalLoginParam from the intent,
 * requests a code, runs a resend countdown and then passes the typed code to LoginManager. The
 * verify result arrives asynchronously in onResponse; the activity receives it by registering
 * itself with HttpMessageDump in onCreate and unregistering in onDestroy. The countdown runs on a
 * Timer thread and posts messages to countdownHandler, which changes the send button. A successful
 * verify sets RESULT_OK, stores the account and closes the screen.
 */
package com.galmeto.meshow.main.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.abnormalLoginParam;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.account.UserLoginDBHelper;
import com.galmeto.meshow.room.sns.req.SendSmsReq;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.galmeto.meshow.R;

public class SafeLoginActivity extends BaseActivity implements IHttpCallback<Parser> {
    private ProgressDialog progressDialog;
    TextView tipText;
    private EditText codeEdit;
    private View clearButton;
    private Button sendCodeButton;
    private Button submitButton;
    abnormalLoginParam loginParam;
    private String callbackKey;
    private String extraInfo;
    private long userId;
    private String phoneNum;

    /**
     * Seconds between allowed resends, used both at start and after each successful SMS send.
     */
    private int defaultCountdown = 60;//默认重试时间
    /**
     * Written by the timer thread and read only inside the timer task, which sends its value as a
     * string.
     */
    private int countdown;//倒计时时间
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * Cancels any earlier task before making a new one, so a restarted countdown is the only task
     * of this activity still decrementing countdown.
     */
    private TimerTask createCountdownTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // The task is scheduled with no delay, so the first tick runs at once: starting
                // from 60, the button shows 59 immediately. The 60th tick, about 59 seconds later,
                // reaches 0 and sends message 2.
                countdown--;
                if (countdown == 0) {
                    Message msg = new Message();
                    msg.what = 2;
                    countdownHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = countdown + "";
                    countdownHandler.sendMessage(msg);
                }

            }
        };


        return countdownTask;
    }

    /**
     * Created on the main thread during construction, so its messages are handled on that thread
     * and may touch views, which the timer thread must not do.
     */
    Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            String str = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    sendCodeButton.setText(str + getString(R.string.say_reg_get_code));
                    sendCodeButton.setEnabled(false);
                    break;
                case 2:
                    sendCodeButton.setText(R.string.get_security_code);
                    sendCodeButton.setEnabled(true);
                    // Stops the Timer once the countdown is over; a new Timer is made by the next
                    // startCountdown.
                    countdownTimer.cancel();
                    break;
                default:
                    break;
            }

        }
    };


    private void onSendCodeClick(View view) {
        MeshowUtilActionEvent.insertNormalPage(SafeLoginActivity.this, "95", "9502");
        //重新发送安全验证码
        requestSmsCode();

    }

    private void updateTipText() {
        tipText.setText(getString(R.string.recommend_see, extraInfo));
    }

    private void onClearClick(View view) {
        codeEdit.setText("");
    }

    private void initViews() {
        findViewById(R.id.close_btn).setOnClickListener(view1 -> onCloseClick(view1));

        tipText = (TextView) findViewById(R.id.slogan);
        if (!TextUtils.isEmpty(extraInfo)) {
            updateTipText();
        }
        submitButton = (Button) findViewById(R.id.confirm_btn);
        submitButton.setOnClickListener(view1 -> onSubmitClick(view1));

        View codeLayout = findViewById(R.id.code_layout);
        codeEdit = (EditText) findViewById(R.id.code_edit);
        // Focuses the code box and toggles the soft keyboard so it shows without a tap.
        codeEdit.requestFocus();
        codeEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        codeEdit.setHint(R.string.display_safe_sms);
        codeEdit.setBackground(null);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);//获取到焦点显示键盘
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        clearButton = codeLayout.findViewById(R.id.clear_btn);
        clearButton.setOnClickListener(view1 -> onClearClick(view1));

        codeEdit.setOnFocusChangeListener((view1, hasFocus1) -> onCodeFocusChange(view1, hasFocus1));
        // Keeps the box to at most six digits and enables submit only at exactly six characters.
        codeEdit.addTextChangedListener(new TextWatcher() {

            private int editStart;
            private int editEnd;
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }


            @Override
            public void afterTextChanged(Editable s) {

                editStart = codeEdit.getSelectionStart();
                editEnd = codeEdit.getSelectionEnd();
                // With more than six characters, the one before the cursor is removed, which rolls
                // back the character just typed at the end. setText then runs this watcher again
                // on the shorter text, which updates the submit button for it.
                if (temp.length() > 6) {
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    codeEdit.setText(s);
                    codeEdit.setSelection(tempSelection);
                } else if (temp.length() == 6) {
                    // Enabled before the digit check; if a non-digit is then removed, the nested
                    // watcher call sees five characters and disables the button again.
                    submitButton.setEnabled(true);
                    // Any non-digit is undone the same way, by removing the character before the
                    // cursor.
                    if (!isDigitsOnly(s.toString())) {
                        if (s.length() > 0) {
                            s.delete(editStart - 1, editEnd);
                            int tempSelection = editStart;
                            codeEdit.setText(s);
                            codeEdit.setSelection(tempSelection);
                        }
                    }
                } else {
                    submitButton.setEnabled(false);
                    if (!isDigitsOnly(s.toString())) {
                        if (s.length() > 0) {
                            s.delete(editStart - 1, editEnd);
                            int tempSelection = editStart;
                            codeEdit.setText(s);
                            codeEdit.setSelection(tempSelection);
                        }
                    }
                }
            }


            public boolean isDigitsOnly(String str) {
                // Matches the empty string as well, so clearing the box never triggers a deletion.
                Pattern pattern = Pattern.compile("[0-9]*");
                Matcher isNum = pattern.matcher(str);
                return isNum.matches();
            }
        });


        sendCodeButton = (Button) findViewById(R.id.getcode_btn);
        sendCodeButton.setOnClickListener(view1 -> onSendCodeClick(view1));

        // A code is requested as soon as the screen opens, without waiting for a tap.
        requestSmsCode();
    }

    private void onCodeFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            MeshowUtilActionEvent.insertNormalPage(SafeLoginActivity.this, "95", "9501");
        }
    }


    private void sendSms(String token) {
        // The token comes from Util.getSmsToken for the phone number; the request carries it
        // together with userId.
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(this, parser -> onSmsResult(parser), token, userId, 29));
    }

    private void onSmsResult(RcParser parser) throws Exception{
        // Only result code 0 restarts the resend countdown; a failure leaves the button as the
        // running countdown left it.
        if (parser.getResultCode() == 0L) {
            //发送短信成功，设置重发按键为不可用
            startCountdown(defaultCountdown);
            Log.i(TAG, "get sms code success");
        } else {
            // One result code has its own limit toast; every other failure shows the shared error
            // message for its code.
            if(parser.getResultCode() == 1220009){
                Util.showToast(R.string.sms_exceed_limit);
            } else{
                Util.showErrorToast(ErrorCode.getErrorMessage(parser.getResultCode()));
                Log.i(TAG, "get sms code failed = " + parser.getResultCode());
            }
        }
    }

    private void startCountdown(int time) {
        countdown = time;
        // A daemon Timer, so it does not keep the process alive; ticks are one second apart.
        countdownTimer = new Timer(true);
        countdownTimer.schedule(createCountdownTask(), 0, 1000);
    }

    private void onCloseClick(View view) {
        // Calls Util.onSafeLoginClose and logs an event before finishing, with no result set.
        Util.onSafeLoginClose();
        MeshowUtilActionEvent.insertNormalPage(SafeLoginActivity.this, "95", "9504");
        finish();
    }


    private void onSubmitClick(View view) {
        MeshowUtilActionEvent.insertNormalPage(SafeLoginActivity.this, "95", "9503");
        submitVerify();

    }

    /**
     * The dialog is built only once; a message passed on later calls is not applied, and the first
     * message stays.
     */
    public void createProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            // 设置标题
            progressDialog.setTitle(R.string.app_name);
            // 设置点击外部不可取消
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    protected void requestSmsCode() {
        // Getting the token runs before the send; sendSms runs only when the token callback fires.
        Util.getSmsToken(phoneNum, token -> sendSms(token));
    }

    @Override
    public void onResponse(Parser jsonObject) throws Exception {
        // The shared dump delivers responses to every registered callback; only responses with
        // this expected code are handled, and all others are ignored.
        if (jsonObject.getExpectedCode() == 40000022) {
            //取消提示框
            dismissProgress();

            long errorCode = jsonObject.getResultCode();
            // On success the account and password from the param are saved with the current user
            // id cast to int. The result is set before finish, so the caller sees RESULT_OK.
            if (errorCode == 0) {//登陆成功
                setResult(RESULT_OK);
                // 保存登录过的用户
                UserLoginDBHelper.getInstance().submitOperation(loginParam.account, loginParam.password, (int) MeshowSetting.getInstance().getUserId(), 2);
                finish();
            } else {
                Util.showErrorToast(ErrorCode.getErrorMessage(errorCode));
            }

        }

    }

    protected void submitVerify() {
        String code = codeEdit.getText().toString();
        // Hides the keyboard and shows the progress dialog before the request; onResponse
        // dismisses it for the matching response.
        Util.hideInputMethod(this, codeEdit);
        showProgressDialog(getString(R.string.verifying));
        // The typed code is written into the same param object received from the intent, and that
        // object is passed on to verifyLogin.
        loginParam.verifyCode = code;
        LoginManager.getInstance().verifyLogin(loginParam);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the null check below, so it is unregistered in onDestroy even when the
        // screen returns early.
        callbackKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        setContentView(R.layout.kk_activity_safe_login);
        loginParam = (abnormalLoginParam) getIntent().getSerializableExtra("param");
        // Without a param, no views are bound, no SMS is requested and no countdown starts; only
        // the layout is shown.
        if (loginParam == null) {
            return;
        }
        phoneNum = loginParam.phoneNum;
        extraInfo = loginParam.extraInfo;
        userId = loginParam.userId;
        initViews();
        // The resend button starts locked even before the first SMS result arrives.
        startCountdown(defaultCountdown);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgress();
        // Unregistering stops onResponse from running on a destroyed activity, and cancelling the
        // Timer stops further ticks from posting to the handler.
        if (callbackKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(callbackKey);
            callbackKey = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void showProgressDialog(String s) {
        createProgressDialog(s);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
