/*
 * Collects an SMS verification code for a phone number and submits it to one of several server
 * checks. The check is chosen by the "phoneSmsType" extra first and the "FromWhere" extra second.
 * onCreate reads the extras and registers with HttpMessageDump, initViews wires the input and
 * buttons, and initTitle sets the texts and, for most entry points, starts the resend countdown at
 * once. requestCode and submitCode encrypt the phone through Util.encryptPhoneAndCallback where
 * needed and enqueue a request on HttpTaskManager. Each response callback dismisses the shared
 * progress dialog, then finishes, opens the next screen or shows an error. A Timer thread counts
 * down and posts to the handler, which updates the resend button on the main thread.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.OpenplatformRegisterParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.RetrievePasswordReq;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.StartKKLogin;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.account.appeal.AppealIdActivity;
import com.galmeto.meshow.family.BindOperatorSuccessActivity;
import com.galmeto.meshow.family.FamilyBindOperatorActivity;
import com.galmeto.meshow.http.GetIdentifyPhoneReq;
import com.galmeto.meshow.http.IdentifyPhoneByTypeReq;
import com.galmeto.meshow.http.SubmitDelDeviceCodeReq;
import com.galmeto.meshow.main.more.BindActivity;
import com.galmeto.meshow.main.more.LoginDeviceManagerActivity;
import com.galmeto.meshow.main.more.PhoneNumActivity;
import com.galmeto.meshow.main.more.ResetPassword;
import com.galmeto.meshow.room.sns.req.SendSmsReq;
import com.galmeto.meshow.struct.IdentifyPhoneByType;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

@SuppressLint("HandlerLeak")
public class VerifyCodeActivity extends BaseActivity implements IHttpCallback<Parser> {

    private View appealView;
    private EditText codeInput;
    private ImageButton clearButton;
    private CustomProgressDialog progressDialog;
    private TextView titleView;
    private ImageView backView;
    private Button submitButton, resendButton;

    private String phone, showPhone;
    /**
     * Starting value for each countdown, 60 by default. initTitle raises it to 180 for the family
     * operator entry, which starts no countdown there, so the longer value only applies once
     * onSmsSent succeeds after requestCode.
     */
    private int countdownSeconds = 60;
    private String fromWhere;

    /**
     * Read from the "phoneSmsType" extra and 0 when absent. Only 40000025, 40000010 and 40000024
     * select a path in submitCode and requestCode; other values fall through to the fromWhere
     * checks.
     */
    private int smsType;

    /**
     * Set only in onSmsSent, after a successful send when the screen was entered from
     * ResetPassword. onBackPressed then asks for confirmation before leaving.
     */
    private boolean fromResetPassword = false;//重置密码页面-已发送验证码
    private TextView phoneHintView;

    /**
     * Replaced by each startCountdown call; cancelled by the handler when the count reaches zero
     * and again in onDestroy.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Key returned by the registration in onCreate; onDestroy needs it to unregister this
     * activity.
     */
    private String dumpId;
    /**
     * Seconds remaining. startCountdown writes it on the main thread and the timer task decrements
     * it on the Timer thread.
     */
    private int countdown;


    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main looper and may touch views that the Timer thread cannot. what 1 carries the remaining
     * seconds as a string and keeps resend disabled; what 2 restores the resend label, enables the
     * button and stops the timer.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String rspString = (String) msg.obj;
            int what = msg.what;
            switch (what) {
                case 1:
                    resendButton.setText(rspString + getString(R.string.retrieve_reget_phone_pw_again));
                    resendButton.setEnabled(false);
                    break;
                case 2:
                    resendButton.setText(R.string.retrieve_reget_pw);
                    resendButton.setEnabled(true);
                    timer.cancel();
                    break;
            }
        }
    };

    /**
     * The first tick runs with no delay, then one runs every 1000 ms on a daemon thread. Example
     * with 60: the first tick lowers countdown to 59 and the button shows "59" plus the suffix; 59
     * ticks later it reaches 0 and resend is enabled again.
     */
    private void startCountdown(int seconds) {
        countdown = seconds;
        timer = new Timer(true);
        timer.schedule(createCountdownTask(), 0, 1000);
    }

    /**
     * Button callback for the reset-password leave confirmation; the dialog argument is not used.
     */
    private void finishAfterConfirm(KKDialog dlg) {
        finish();
    }

    /**
     * Result 0 opens ResetPassWordActivity, forwarding the login origin, the room id (-1 when
     * absent), "backclass" and fromWhere as "from_verify", then closes this screen. 1290104 is
     * shown in an info dialog the user must dismiss; any other code is shown as a toast.
     */
    private void onRetrieveResult(OpenplatformRegisterParser parser) throws Exception {
        dismissProgress();
        long result = parser.getResultCode();
        if (result == 0) {
            Intent intent = new Intent(VerifyCodeActivity.this, ResetPassWordActivity.class);
            intent.putExtra(UserLogin.loginFromKey, getIntent().getStringExtra(UserLogin.loginFromKey));
            intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
            intent.putExtra("backclass", getIntent().getStringExtra("backclass"));
            intent.putExtra("from_verify", fromWhere);
            startActivity(intent);
            finish();
        } else if (result == 1290104) {
            Util.showInfoDialog(this, ErrorCode.getErrorMessage(result));
        } else {
            Util.showShortToastAsync(ErrorCode.getErrorMessage(result));
        }
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        titleView = findViewById(R.id.title_text);
        submitButton = findViewById(R.id.submit);
        backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                //绑定手机-返回
                if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), PhoneNumActivity.class.getSimpleName()))
                    MeshowUtilActionEvent.insertNormalPage(VerifyCodeActivity.this, "93", "98");
            }
        });
        // INVISIBLE rather than GONE, so the button keeps its place in the layout.
        findViewById(R.id.btn_cost_detail).setVisibility(View.INVISIBLE);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitCode();
            }
        });
        appealView = findViewById(R.id.account_appeal_tips);
        appealView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toAppealIntent = new Intent(VerifyCodeActivity.this, AppealIdActivity.class);
                startActivity(toAppealIntent);
            }
        });
        phoneHintView = findViewById(R.id.txt_get_code_hint);

        codeInput = findViewById(R.id.verify_code_edit);
        resendButton = findViewById(R.id.resend_code_btn);
        // Focus and a keyboard toggle let the user type the code at once. The phone input class
        // still allows symbols such as + or #, which the text watcher below removes.
        codeInput.requestFocus();
        codeInput.setInputType(InputType.TYPE_CLASS_PHONE);
        codeInput.setHint(R.string.mobile_no_verify_code);
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        clearButton = (ImageButton) findViewById(R.id.clear_one_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                codeInput.setText("");
            }
        });
        // Keeps the code to digits only and enables submit only at exactly six characters. When an
        // edit is rejected, the character just before the cursor, the one just typed, is deleted
        // and the cursor put back. Example: typing "a" after "12345" gives length 6, so submit is
        // enabled, but "12345a" is not all digits, so 'a' is deleted. The resulting change fires
        // the watcher again with five characters, which disables submit.
        codeInput.addTextChangedListener(new TextWatcher() {
            private int selEnd;
            private int selStart;
            CharSequence lastText;

            // The pattern uses "*", so the empty string also counts as digits; this is why the
            // callers also check s.length() > 0.
            public boolean isDigits(String str) {
                Pattern pattern = Pattern.compile("[0-9]*");
                return pattern.matcher(str).matches();
            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = codeInput.getSelectionStart();
                selEnd = codeInput.getSelectionEnd();
                // lastText was set by onTextChanged, which runs before afterTextChanged for the
                // same edit. A seventh character is removed; the submit state is left as the
                // six-character pass set it.
                if (lastText.length() > 6) {
                    s.delete(selStart - 1, selEnd);
                    int tempSelection = selStart;
                    codeInput.setText(s);
                    codeInput.setSelection(tempSelection);
                } else if (lastText.length() == 6) {
                    submitButton.setEnabled(true);
                    if (!isDigits(s.toString()) && s.length() > 0) {
                        s.delete(selStart - 1, selEnd);
                        int tempSelection = selStart;
                        codeInput.setText(s);
                        codeInput.setSelection(tempSelection);
                    }
                } else {
                    submitButton.setEnabled(false);
                    if (!isDigits(s.toString()) && s.length() > 0) {
                        s.delete(selStart - 1, selEnd);
                        int tempSelection = selStart;
                        codeInput.setText(s);
                        codeInput.setSelection(tempSelection);
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Focus only triggers event logging, and only for the PhoneNumActivity entry.
        codeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //绑定手机焦点在安全验证码
                    if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), PhoneNumActivity.class.getSimpleName()))
                        MeshowUtilActionEvent.insertNormalPage(VerifyCodeActivity.this, "93", "9301");
                }
            }
        });

        // Sends a new code through requestCode; the button stays disabled while a countdown runs.
        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                requestCode();
                //绑定手机-重新获取
                if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), PhoneNumActivity.class.getSimpleName()))
                    MeshowUtilActionEvent.insertNormalPage(VerifyCodeActivity.this, "93", "9302");
            }
        });
    }

    /**
     * Result handler for submitIdentifyType. On success, the family operator entry opens the
     * bind-success page with the operator name; every other entry shows a toast. Both return
     * RESULT_OK and close. Failures only show the error text, and the screen stays open.
     */
    private IHttpCallback onCheckMobileButtonTypeCallback = new IHttpCallback<ObjectValueParser<IdentifyPhoneByType>>() {

        @Override
        public void onResponse(ObjectValueParser<IdentifyPhoneByType> rcp) throws Exception {
            dismissProgress();
            if (rcp.isSuccess()) {
                if (TextUtils.equals(fromWhere, FamilyBindOperatorActivity.class.getSimpleName())) {
                    //跳到绑定成功页面
                    Intent intent = new Intent(VerifyCodeActivity.this, BindOperatorSuccessActivity.class);
                    intent.putExtra("operator_name", getIntent().getStringExtra("operator_name"));
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Util.showShortToastAsync(getString(R.string.kk_notify_success));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                Util.showShortToastAsync(ErrorCode.getErrorMessage(rcp.getResultCode()));
            }
        }
    };


    /**
     * phone here is the encrypted value passed in by verifyIdentifyType. The request type comes
     * from getRequestType, and "operatorId" defaults to 0 when absent.
     */
    private void submitIdentifyType(String code, String phone) {
        IdentifyPhoneByTypeReq identifyPhoneByTypeReq = new IdentifyPhoneByTypeReq(this, onCheckMobileButtonTypeCallback, phone, code, getRequestType(), CommonSetting.getInstance().getUserId(), getIntent().getIntExtra("operatorId", 0));
        HttpTaskManager.getInstance().enqueueTask(identifyPhoneByTypeReq);
    }

    /**
     * Cancels the previous task so that only the newest one changes countdown. Each tick posts
     * what 1 with the remaining seconds, or what 2 at zero. The handler is checked for null
     * because onDestroy clears it while the Timer thread may still run.
     */
    private TimerTask createCountdownTask() {
        if (null != timerTask) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                countdown -= 1;
                if (0 == countdown) {
                    Message msg = new Message();
                    msg.what = 2;
                    if (null != handler) {
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = countdown + "";
                    if (null != handler) {
                        handler.sendMessage(msg);
                    }
                }

            }
        };
        return timerTask;// 自定义TimerTask的子类
    }

    /**
     * identifyPhone is the encrypted phone from verifyIdentifyPhone, so that encrypted form is
     * what gets stored in MeshowSetting. The success toast text depends on whether FromWhere is
     * one of the two "IDENTIFY_PHONE" entries.
     */
    private void submitIdentifyPhone(String verifyCode, String identifyPhone) {
        GetIdentifyPhoneReq identifyPhone1 = new GetIdentifyPhoneReq(this, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser resp) throws Exception {
                dismissProgress();
                if (resp.isSuccess()) {
                    if (!TextUtils.equals(getIntent().getStringExtra("FromWhere"), BindActivity.class.getSimpleName() + "IDENTIFY_PHONE") && !TextUtils.equals(getIntent().getStringExtra("FromWhere"), LoginDeviceManagerActivity.class.getSimpleName() + "IDENTIFY_PHONE"))
                        Util.showShortToastAsync(getString(R.string.threedays_txt_register_success));
                    else
                        Util.showShortToastAsync(getString(R.string.kk_notify_success));
                    MeshowSetting.getInstance().areaSelected().setIdentifyPhone(identifyPhone);
                    MeshowSetting.getInstance().setPhoneNum(identifyPhone);
                    MeshowSetting.getInstance().areaSelected().setShowIdentifyPhone(showPhone);
                    MeshowSetting.getInstance().setShowPhoneNum(showPhone);

                    // Dispatches message 40000025 to callbacks registered with HttpMessageDump
                    // once the phone is stored.
                    HttpMessageDump.getInstance().sendImmediate(40000025);

                    long roomId = getIntent().getLongExtra("roomId", -1);
                    String backClass = getIntent().getStringExtra("backclass");
                    // When "backclass" is ApplyLiveHelper, the screen closes only from onReady of
                    // gotoLive, not right away; the other two listener methods do nothing.
                    if (backClass != null && TextUtils.equals(backClass, "ApplyLiveHelper")) {
                        setResult(Activity.RESULT_OK);
                        ApplyLiveHelper
                                .getInstance()
                                .gotoLive(VerifyCodeActivity.this, new ApplyLiveHelper.GotoLiveListener() {
                                    @Override
                                    public void onReady() {
                                        finish();
                                    }

                                    @Override
                                    public void onAllowed() {

                                    }

                                    @Override
                                    public void onGotoStart() {

                                    }
                                }, true, false);
                    } else {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                } else if (resp.getResultCode() == 1440006) {
                    if (!TextUtils.equals(getIntent().getStringExtra("FromWhere"), BindActivity.class.getSimpleName() + "IDENTIFY_PHONE") && !TextUtils.equals(getIntent().getStringExtra("FromWhere"), LoginDeviceManagerActivity.class.getSimpleName() + "IDENTIFY_PHONE"))
                        Util.showShortToastAsync(getString(R.string.threedays_txt_register_success));
                    else
                        Util.showShortToastAsync(getString(R.string.kk_notify_success));
                    MeshowSetting.getInstance().areaSelected().setIdentifyPhone(identifyPhone);
                    MeshowSetting.getInstance().areaSelected().setShowIdentifyPhone(showPhone);
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if (resp.getResultCode() == 1440009) {
                    Util.showConfirmDialogRes(VerifyCodeActivity.this, R.string.account_age_limited, dlg -> finishWithResult(dlg));
                } else {
                    Util.showShortToastAsync(ErrorCode.getErrorMessage(resp.getResultCode()));
                }
            }

            private void finishWithResult(KKDialog dlg) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }, identifyPhone, verifyCode);
        HttpTaskManager.getInstance().enqueueTask(identifyPhone1);
    }

    /**
     * Passes the raw code with no phone. The result goes to onSubmitDeleteResult.
     */
    private void submitDeleteDeviceCode(String verifyCode) {
        SubmitDelDeviceCodeReq identifyPhone1 = new SubmitDelDeviceCodeReq(this, verifyCode, parser -> onSubmitDeleteResult(parser));
        HttpTaskManager.getInstance().enqueueTask(identifyPhone1);
    }

    /**
     * Sets finishAfterOpen on ApplyLiveHelper before closing with RESULT_OK, after the user
     * confirms leaving the phone-binding flow.
     */
    private void onLeaveConfirmed(KKDialog dlg) {
        ApplyLiveHelper.getInstance().finishAfterOpen = true;
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * type is the value chosen in requestCode and encryptPhone comes from
     * Util.encryptPhoneAndCallback; the result goes to onSmsSent.
     */
    private void sendSms(int type, String encryptPhone) {
        SendSmsReq sendSmsReq = new SendSmsReq(this, parser -> onSmsSent(parser), encryptPhone, type);
        HttpTaskManager.getInstance().enqueueTask(sendSmsReq);
    }

    /**
     * Code 0 starts a countdown of countdownSeconds and, for the ResetPassword entry, records that
     * a code was sent. Code 1220009 gives a toast for the family and device-verify entries, and
     * otherwise a dialog whose texts depend on smsType. Other codes show the error text.
     */
    private void onSmsSent(RcParser resp) throws Exception {
        dismissProgress();
        if (resp.getResultCode() == 0) {
            startCountdown(countdownSeconds);
            if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), ResetPassword.class.getSimpleName())) {
                fromResetPassword = true;
            }
        } else if (resp.getResultCode() == 1220009) {
            if (TextUtils.equals(fromWhere, FamilyBindOperatorActivity.class.getSimpleName()) || TextUtils.equals(fromWhere, LoginDeviceManagerActivity.class.getSimpleName() + "VERIFY_PHONE")) {
                Util.showShortToastRes(R.string.account_device_verify_code_net_error_tip);
            } else {
                KKDialog.Builder builder = new KKDialog.Builder(VerifyCodeActivity.this);
                if (smsType == 40000010) {
                    builder.setMessageRes(R.string.frozen_verify_phone_changed_message);
                    builder.setSubMessageRes(R.string.frozen_verify_phone_changed_sub_message);
                } else if (smsType == 40000025) {
                    builder.setMessageRes(R.string.login_phone_changed_message);
                    builder.setSubMessageRes(R.string.login_phone_changed_sub_message);
                } else {
                    builder.setMessageRes(R.string.modify_login_password_by_phone_fail);
                    builder.setSubMessageRes(R.string.modify_login_password_by_phone_fail_msg);
                }
                builder.setFirstButtonTextRes(R.string.known).create2().show();
            }
        } else {
            Util.showShortToastAsync(ErrorCode.getErrorMessage(resp.getResultCode()));
        }
    }


    /**
     * The bind-phone, PhoneNumActivity, StartKKLogin and fallback branches start the countdown at
     * once. The ResetPassword branch enables resend instead and the family branch starts no
     * countdown, so on those two screens the code is requested through requestCode. showPhone is
     * shown in the hint only when it is non-empty.
     */
    private void initTitle() {
        String title;
        if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), BindActivity.class.getSimpleName() + "IDENTIFY_PHONE") || TextUtils.equals(getIntent().getStringExtra("FromWhere"), BindActivity.class.getSimpleName() + "BIND_ALIPAY") || TextUtils.equals(getIntent().getStringExtra("FromWhere"), LoginDeviceManagerActivity.class.getSimpleName() + "IDENTIFY_PHONE")) {
            title = getString(R.string.kk_bind_phone_sms_message);
            submitButton.setText(R.string.bind_phone_sub);
            startCountdown(countdownSeconds);
            if (!TextUtils.isEmpty(showPhone)) {
                phoneHintView.setText(getString(R.string.sent_verify_code_hint, showPhone));
            }
        } else if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), PhoneNumActivity.class.getSimpleName())) {
            title = getString(R.string.bind_phone_number);
            submitButton.setText(R.string.bind_phone_sub);
            startCountdown(countdownSeconds);
            if (!TextUtils.isEmpty(showPhone)) {
                phoneHintView.setText(getString(R.string.sent_verify_code_hint, showPhone));
            }
        } else if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), ResetPassword.class.getSimpleName())) {
            if (!TextUtils.isEmpty(showPhone)) {
                phoneHintView.setText(getString(R.string.verify_code_input_tip, showPhone));
            }
            title = getString(R.string.retrieve_pw_code_title);
            resendButton.setEnabled(true);
            submitButton.setText(R.string.retrieve_retrive_pw);
            appealView.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), StartKKLogin.class.getSimpleName())) {
            title = getString(R.string.retrieve_pw_code_title);
            submitButton.setText(R.string.bind_phone_sub);
            startCountdown(countdownSeconds);
            if (!TextUtils.isEmpty(showPhone)) {
                phoneHintView.setText(getString(R.string.sent_verify_code_hint, showPhone));
            }
        } else if (TextUtils.equals(fromWhere, FamilyBindOperatorActivity.class.getSimpleName())) {
            title = getString(R.string.account_operator);
            // Only changes the length used by later countdowns; none is started here.
            countdownSeconds = 180;
            if (!TextUtils.isEmpty(showPhone)) {
                phoneHintView.setText(getString(R.string.account_bind_operator_verify_tip, getIntent().getStringExtra("operator_name"), showPhone));
            }
        } else {
            title = getString(R.string.kk_bind_phone_sms_message);
            submitButton.setText(R.string.bind_phone_sub);
            startCountdown(countdownSeconds);
            if (!TextUtils.isEmpty(showPhone)) {
                phoneHintView.setText(getString(R.string.sent_verify_code_hint, showPhone));
            }
        }

        initTitleBar(title, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null);
    }

    /**
     * "where" gives 30 and any other value 74, the same numbers requestCode sends for the "where"
     * and family operator entries.
     */
    private int getRequestType() {
        if (TextUtils.equals(fromWhere, "where")) {
            return 30;
        } else {
            return 74;
        }
    }

    /**
     * On failure only the progress dialog is dismissed; no message is shown and the screen stays
     * open.
     */
    private void onSubmitDeleteResult(RcParser parser) throws Exception {
        dismissProgress();
        if (parser.isSuccess()) {
            Util.showShortToastAsync(getString(R.string.kk_notify_success));
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * The event is logged right away, before the asynchronous encryption callback enqueues the
     * request.
     */
    private void verifyIdentifyType(String verifyCode) {
        Util.encryptPhoneAndCallback(phone, encryptPhone -> submitIdentifyType(verifyCode, encryptPhone));
        if (TextUtils.equals(fromWhere, "where")) {
            MeshowUtilActionEvent.insertFilteredParams("719", "71902");
        }
    }

    /**
     * The code is submitted only after Util.encryptPhoneAndCallback returns the encrypted phone.
     */
    private void verifyIdentifyPhone(String verifyCode) {
        Util.encryptPhoneAndCallback(phone, encryptPhone -> submitIdentifyPhone(verifyCode, encryptPhone));
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so any response path
     * may call it.
     */
    public void dismissProgress() {
        if (null != progressDialog && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Receives HttpMessageDump messages through the registration in onCreate; only the expected
     * code -65528 closes the screen.
     */
    @Override
    public void onResponse(Parser object) {
        if (object.getExpectedCode() == -65528)
            finish();
    }

    /**
     * Back, dialog and result paths all end here, so the "where" entry logs its leave event on
     * each of them.
     */
    @Override
    public void finish() {
        if (TextUtils.equals(fromWhere, "where")) {
            MeshowUtilActionEvent.insertFilteredParams("719", "71904");
        }
        super.finish();
    }

    /**
     * The dialog is shown before the choice, and every chosen path dismisses it in its response
     * callback. smsType is checked before fromWhere, so the device-verify branch is taken only
     * when smsType is none of the three values.
     */
    protected void submitCode() {
        String verifyCode = codeInput.getText().toString();
        Util.hideSoftInputFromEdit(this, codeInput);
        showProgress(getString(R.string.kk_login_processing));
        if (smsType == 40000025) {
            verifyIdentifyPhone(verifyCode);
        } else if (smsType == 40000010) {
            // Unlike the other paths, this request gets the plain phone rather than an encrypted
            // one.
            RetrievePasswordReq retrievePasswordReq = new RetrievePasswordReq(phone, verifyCode, parser -> onRetrieveResult(parser));
            HttpTaskManager.getInstance().enqueueTask(retrievePasswordReq);
        } else if (smsType == 40000024) {
            verifyIdentifyType(verifyCode);
        } else if (TextUtils.equals(fromWhere, LoginDeviceManagerActivity.class.getSimpleName() + "VERIFY_PHONE")) {//登录设备安全验证会走这里
            submitDeleteDeviceCode(verifyCode);
        }
    }

    /**
     * Maps the entry to an SMS type, checking smsType before fromWhere. Example: smsType 40000010
     * gives type 2 whatever FromWhere is. If nothing matches, type stays 0 and the method returns
     * without sending.
     */
    protected void requestCode() {
        showProgress(getString(R.string.get_vcode_processing));
        int type = 0;
        if (smsType == 40000025) {
            type = 20;
        } else if (smsType == 40000010) {
            type = 2;
        } else if (TextUtils.equals(fromWhere, FamilyBindOperatorActivity.class.getSimpleName())) {
            type = 74;
        } else if (TextUtils.equals(fromWhere, LoginDeviceManagerActivity.class.getSimpleName() + "VERIFY_PHONE")) {
            type = 91;
        } else if (smsType == 40000024 && TextUtils.equals(fromWhere, "where")) {
            type = 30;
        }
        if (type == 0) {
            return;
        }
        // Copied into a new local because the lambda below can capture only an effectively final
        // variable.
        int finalType = type;
        Util.encryptPhoneAndCallback(phone, encryptPhone -> sendSms(finalType, encryptPhone));
        //绑定手机-获取验证码
        if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), PhoneNumActivity.class.getSimpleName())) {
            MeshowUtilActionEvent.insertNormalPage(VerifyCodeActivity.this, "93", "9303");
        } else if (TextUtils.equals(fromWhere, "where")) {
            MeshowUtilActionEvent.insertFilteredParams("719", "71903");
        }
    }

    /**
     * The PhoneNumActivity entry always asks before leaving, and its OK button runs
     * onLeaveConfirmed. The ResetPassword entry asks only after a code was sent there. Every other
     * case uses the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), PhoneNumActivity.class.getSimpleName())) {
            new KKDialog.Builder(VerifyCodeActivity.this).setSubMessageRes(R.string.dialog_bind_phone_sub_message)
                    .setFirstButtonRes2(R.string.kk_ok, dlg -> onLeaveConfirmed(dlg))
                    .create2().show();
            MeshowUtilActionEvent.insertNormalPage(VerifyCodeActivity.this, "93", "97");
        } else if (TextUtils.equals(getIntent().getStringExtra("FromWhere"), ResetPassword.class.getSimpleName()) && fromResetPassword) {
            new KKDialog.Builder(VerifyCodeActivity.this).setSubMessageRes(R.string.confirm_out_with_password_modified)
                    .setFirstButtonRes2(R.string.kk_ok, dlg -> finishAfterConfirm(dlg))
                    .create2().show();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The family operator entry uses the layout without the header. Fields must be set before
     * initViews and initTitle, which read phone, showPhone, smsType and fromWhere.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TextUtils.equals(getIntent().getStringExtra("FromWhere"), FamilyBindOperatorActivity.class.getSimpleName()) ? R.layout.verify_code_activity : R.layout.verify_code_with_header_activity);
        smsType = getIntent().getIntExtra("phoneSmsType", 0);
        phone = getIntent().getStringExtra("phone");
        showPhone = getIntent().getStringExtra("showPhone");
        // When no display number is given, one is made by masking phone, but only if phone is a
        // valid phone number.
        if (TextUtils.isEmpty(showPhone) && Util.isPhoneNumber(phone)) {
            showPhone = Util.maskPhone(phone);
        }
        fromWhere = getIntent().getStringExtra("FromWhere");
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initViews();
        initTitle();
    }

    /**
     * The handler is cleared after its queue is emptied, so a late tick from the Timer thread
     * finds null and posts nothing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
        if (timer != null) {
            timer.cancel();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**KKTT动作上报*/
        MeshowUtilActionEvent.insertNormalPage(VerifyCodeActivity.this, "93", "99");
    }

    /**
     * The message is applied only when the dialog is first created; later calls reuse that dialog
     * and keep its first message.
     */
    public void showProgress(String message) {
        createProgressDialog(message);
        progressDialog.show();
    }

    public void createProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }
}
