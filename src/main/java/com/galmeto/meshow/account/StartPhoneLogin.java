/*
 * Runs a phone-number login screen: the user types a number, requests an SMS code, enters the code
 * and submits. The phone field reformats itself into "xxx xxxx xxxx" groups, and the get-code and
 * login buttons are enabled from the field lengths (13 and 6) and the agreement checkbox. A code
 * request goes through Util.encryptPhoneAndCallback into a SendSmsReq. On success a Timer starts a
 * 60 second countdown whose ticks reach the button through a Handler. The login itself is handed
 * to LoginManager; the activity registers with HttpMessageDump in onCreate, handles results in
 * onResponse and unregisters in onDestroy.
 */
package com.galmeto.meshow.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.UrlClickSpan;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.appeal.AppealIdActivity;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.privacy.PrivacyFactory;
import com.galmeto.meshow.room.sns.req.SendSmsReq;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements IHttpCallback so HttpMessageDump can deliver parsed responses to onResponse, which
 * acts only on one expected code.
 */
public class StartPhoneLogin extends BaseActivity implements IHttpCallback<Parser> {
    public EditText phoneEdit;
    private EditText codeEdit;
    private Button getCodeButton;
    private Button loginButton;
    private View clearPhoneView;
    private ImageButton clearCodeButton;
    /**
     * Seconds left in the SMS countdown. The timer thread decrements it, and startCountdown resets
     * it.
     */
    private int countdown;
    private TimerTask countdownTask;
    private Timer countdownTimer;
    private boolean countingDown;
    private boolean agreedToTerms;
    private CustomProgressDialog progressDialog;
    /**
     * Key returned when registering with HttpMessageDump; onDestroy needs it to unregister this
     * activity.
     */
    private String httpDumpKey;
    /**
     * Stripped phone number saved by doLogin, so onResponse can pass it to UserLoginDBHelper after
     * a successful login.
     */
    private String phoneNumber;
    /**
     * Number from the "phoneNum" intent extra. It is read before initViews, which pre-fills the
     * field with it.
     */
    private String initialPhone;

    /**
     * Clickable span laid over the service-agreement words in the agreement text by initViews;
     * tapping it opens the agreement page in a web view.
     */
    private UrlClickSpan serviceAgreementSpan = new UrlClickSpan(Color.parseColor("#ff5b00")) {
        public void onClick(View widget) {
            new WebViewBuilder().setContext(StartPhoneLogin.this)
                    .setUrl(MeshowServerConfig.KK_USER_SERVICE_URL.getUrl())
                    .setTitle(getString(R.string.kk_service_agreement))
                    .start();
        }
    };

    /**
     * Same as the service span, but opens the privacy page that PrivacyFactory supplies.
     */
    private UrlClickSpan privacySpan = new UrlClickSpan(Color.parseColor("#ff5b00")) {
        public void onClick(View widget) {
            new WebViewBuilder().setContext(StartPhoneLogin.this)
                    .setUrl(PrivacyFactory.getInstance().getPrivacyUrl())
                    .setTitle(getString(R.string.kk_privacy_title))
                    .start();
        }
    };

    /**
     * Created during activity construction, so the no-looper Handler constructor binds it to the
     * main thread. This lets TimerTask ticks from the timer thread update the button. Message 1
     * carries the remaining seconds as text; message 2 ends the countdown.
     */
    Handler countdownHandler = new Handler() {

        public void handleMessage(Message msg) {
            String text = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    getCodeButton.setText(text + "s");
                    getCodeButton.setTextColor(Color.parseColor("#ffb300"));
                    getCodeButton.setEnabled(false);
                    break;
                case 2:
                    getCodeButton.setText(R.string.kk_get_code);
                    getCodeButton.setTextColor(Color.parseColor("#333333"));
                    // After the countdown the button is re-enabled only if the field holds a
                    // complete formatted number; otherwise the phone watcher enables it later.
                    if (phoneEdit.getText().length() == 13) {
                        getCodeButton.setEnabled(true);
                    }
                    // Stops the timer thread so no further ticks run once the countdown has
                    // reached zero.
                    countdownTimer.cancel();
                    countingDown = false;
                    break;
            }
        }
    };

    /**
     * Removes every run of spaces, so "138 0013 8000" becomes "13800138000". An empty phone or
     * code returns silently with no dialog shown.
     */
    public void doLogin() {
        String phone = phoneEdit.getText().toString().replaceAll(" +", "");
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            return;
        }
        phoneNumber = phone;
        // The dialog cannot be cancelled. It stays up until onResponse handles the expected
        // response code, or onDestroy dismisses it.
        showProgressDialog();
        LoginManager.getInstance().loginWithPhoneCode(phone, code);
        MeshowUtilActionEvent.insertNormalPage(null, "30", "3003");
    }

    private void showProgressDialog() {
        ensureProgressDialog();
        progressDialog.show();
    }

    /**
     * The phone argument is the value Util.encryptPhoneAndCallback hands back, not the raw field
     * text. On success the countdown starts and focus moves to the code field. Result 1220009
     * shows a dialog; any other failure shows a toast and is logged.
     */
    private void requestSmsCode(String phone) {
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(this, smsParser -> {
            if (smsParser.getResultCode() == 0) {
                startCountdown(60);
                Util.showShortToastRes(R.string.sms_send_success);
                codeEdit.requestFocus();
            } else if (smsParser.getResultCode() == 1220009) {
                Util.showMessageDialog(StartPhoneLogin.this, R.string.kk_code_too_often);
            } else {
                Util.showShortToastAsync(ErrorCode.getErrorMessage(smsParser.getResultCode()));
                Log.logTaskMessage(TAG, "get sms code failed = " + smsParser.getResultCode());
            }
        }, phone, 8));
    }

    private void initViews() {
        phoneEdit = (EditText) this.findViewById(R.id.phone_edit);
        clearPhoneView = this.findViewById(R.id.clear_phone_btn);
        clearPhoneView.setOnClickListener(new View.OnClickListener() {
                         @Override public void onClick(View v) {
                             phoneEdit.setText(null);
                         }
                     }
        );
        clearCodeButton = (ImageButton) findViewById(R.id.clear_code_btn);
        clearCodeButton.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   codeEdit.setText(null);
                                               }
                                           }
        );
        getCodeButton = (Button) findViewById(R.id.get_code_btn);
        getCodeButton.setOnClickListener(new View.OnClickListener() {
                                                 @Override public void onClick(View v) {
                                                     checkPhoneAndRequestCode();
                                                     MeshowUtilActionEvent.insertParams(
                                                             "30", "3002", "param", phoneEdit.getText().toString().replaceAll(" ", ""));
                                                 }
                                             }
        );
        // The length cap of 13 fits 11 digits plus the two spaces the watcher inserts.
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_VARIATION_PHONETIC);
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        phoneEdit.addTextChangedListener(new TextWatcher() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                 try {
                                                     // An empty field hides the clear button and disables
                                                     // get-code. The login button is not updated on this
                                                     // path.
                                                     if (TextUtils.isEmpty(s.toString())) {
                                                         clearPhoneView.setVisibility(View.GONE);
                                                         getCodeButton.setEnabled(false);
                                                     } else {
                                                         clearPhoneView.setVisibility(View.VISIBLE);

                                                         // Reformat the number as "xxx xxxx xxxx" and keep the cursor in place
                                                         StringBuilder builder = new StringBuilder();
                                                         // Characters at positions 3 and 8 are kept even if
                                                         // they are spaces; elsewhere only non-spaces are
                                                         // kept. When the builder reaches length 4 or 9 with
                                                         // a non-space last character, a space goes in before
                                                         // it. Typing "1234" gives "123 4".
                                                         for (int i = 0; i < s.length(); i++) {
                                                             if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                                                                 builder.append(s.charAt(i));
                                                                 if (builder.length() == 4 || builder.length() == 9) {
                                                                     if (builder.charAt(builder.length() - 1) != ' ') {
                                                                         builder.insert(builder.length() - 1, ' ');
                                                                     }
                                                                 }
                                                             }
                                                         }

                                                         if (!builder.toString().equals(s.toString())) {
                                                             // start is where the edit began in the old text, and
                                                             // before is how many characters it replaced. Typing
                                                             // the fourth digit gives start 3 and before 0;
                                                             // position 3 of "123 4" is a space, so index becomes
                                                             // 3+1+1 = 5, just after the "4".
                                                             int index = start + 1;
                                                             if (builder.charAt(start) != ' ') {
                                                                 if (before == 1) {
                                                                     index--;
                                                                 }
                                                             } else {
                                                                 if (before == 0) {
                                                                     index++;
                                                                 } else {
                                                                     index--;
                                                                 }
                                                             }
                                                             // setText fires this watcher again. On that pass the
                                                             // text is already formatted, so the builder equals
                                                             // it and no further setText happens. Any exception
                                                             // in this block is caught below and ignored.
                                                             phoneEdit.setText(builder.toString());
                                                             phoneEdit.setSelection(index);
                                                         }
                                                         updateLoginButtonState();
                                                         String phone = phoneEdit.getText().toString();
                                                         // Reads the field after any reformatting, so the button
                                                         // state follows the formatted text; 13 means a full 11
                                                         // digit number with both spaces.
                                                         if (phone.length() == 13) {
                                                             getCodeButton.setEnabled(true);
                                                         } else {
                                                             getCodeButton.setEnabled(false);
                                                         }
                                                     }
                                                 } catch (Exception e) {
                                                 }
                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {

                                             }
                                         }
        );

        // Losing focus hides the clear button. Gaining focus shows it if there is text, or records
        // an event if the field is empty.
        phoneEdit.setOnFocusChangeListener((view, focus) -> {
            if (!focus) {
                clearPhoneView.setVisibility(View.GONE);
            } else {
                String phone = phoneEdit.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    clearPhoneView.setVisibility(View.VISIBLE);
                } else {
                    MeshowUtilActionEvent.insertEvent("30", "3006");
                }
            }
        });

        // verification code
        codeEdit = (EditText) this.findViewById(R.id.code_edit);
        // Caps input at 6 characters; updateLoginButtonState requires exactly 6 before login is
        // allowed.
        codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the clear-button visibility and the login button follow the code text; the
                // code is not checked beyond its length.
                String pwd = s.toString();
                if (TextUtils.isEmpty(pwd)) {
                    clearCodeButton.setVisibility(View.GONE);
                } else {
                    clearCodeButton.setVisibility(View.VISIBLE);
                }
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Mirrors the phone field's focus behaviour for the code clear button, with its own event
        // on empty focus.
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    clearCodeButton.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(codeEdit.getText().toString())) {
                        clearCodeButton.setVisibility(View.VISIBLE);
                    } else {
                        MeshowUtilActionEvent.insertEvent("30", "3005");
                    }
                }
            }
        });

        // login view
        loginButton = (Button) findViewById(R.id.login_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before doLogin, which may return without doing anything
                // if a field is empty.
                Util.hideSoftInput(StartPhoneLogin.this);
                doLogin();
            }
        });

        // The icon may be absent from the layout, hence the null check. The callback's
        // actionTriggered flag is set before the activity finishes.
        ImageView phoneIcon = (ImageView) findViewById(R.id.pic_phone);
        if (phoneIcon != null) {
            phoneIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MeshowUtilActionEvent.insertNormalPage(null, "30", "3004");
                    ((BaseActivityCallback)callback).actionTriggered.set(true);
                    finish();
                }
            });
        }

        // Runs after the text watcher and the get-code listener are installed, so the pre-filled
        // number is formatted and setPhoneNumber's click requests a code at once.
        if(!TextUtils.isEmpty(initialPhone)) {
            setPhoneNumber(initialPhone);
        }

        //click empty
        findViewById(R.id.empty_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.hideSoftInput(StartPhoneLogin.this);
            }
        });

        findViewById(R.id.tv_help_header_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartPhoneLogin.this, AppealIdActivity.class));
            }
        });

        CheckBox checkBox = (CheckBox) findViewById(R.id.box_agreement);
        // Starts from the checkbox's initial checked state rather than assuming false, so the
        // login rule matches the box on screen.
        agreedToTerms = checkBox.isChecked();
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreeChecked(buttonView, isChecked));
        String agreement = getString(R.string.service_privacy_tips);
        SpannableString ss = new SpannableString(agreement);
        // Util.applySpanAtIndex finds each link text inside the tip string and passes its start
        // and end offsets to the callback, which puts the span on ss.
        Util.applySpanAtIndex(agreement, ResourceUtil.getStringById(R.string.service_agreement), (start, end) -> applyServiceSpan(ss, start, end));
        Util.applySpanAtIndex(agreement, ResourceUtil.getStringById(R.string.privacy_agreement), (start, end) -> applyPrivacySpan(ss, start, end));

        TextView agreeTextView = (TextView) findViewById(R.id.tv_privacy);
        agreeTextView.setText(ss);
        // LinkMovementMethod is needed for the span clicks to reach onClick.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Sends one fixed message code through HttpMessageDump at once; called only after a successful
     * login.
     */
    private void clearHttpDumpFlags() {
        HttpMessageDump.getInstance().sendImmediate(-65528);
    }

    /**
     * Keeps agreedToTerms in step with the checkbox and re-evaluates the login button each time it
     * changes.
     */
    private void onAgreeChecked(CompoundButton buttonView, boolean isChecked) {
        this.agreedToTerms = isChecked;
        updateLoginButtonState();
    }

    private void applyServiceSpan(SpannableString ss, Integer start, Integer end) {
        ss.setSpan(serviceAgreementSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    private void applyPrivacySpan(SpannableString ss, Integer start, Integer end) {
        ss.setSpan(privacySpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Builds the dialog once, on first use. It is not cancelable even by outside touches, so it
     * stays up while a login is pending.
     */
    private void ensureProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(this.getString(R.string.logining));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only emptiness is checked here; the 13-character rule lives in the button's enabled state.
     */
    private void checkPhoneAndRequestCode() {
        String phone = phoneEdit.getText().toString().replaceAll(" +", "");
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        Util.encryptPhoneAndCallback(phone, this::requestSmsCode);
    }

    /**
     * Timer(true) runs on a daemon thread. The task fires at once, then every 1000 ms. The first
     * tick turns 60 into 59, so the button shows "59s" at once, and the 60th tick, about 59
     * seconds later, reaches 0 and sends message 2.
     */
    private void startCountdown(int seconds) {
        countdown = seconds;
        countdownTimer = new Timer(true);
        countdownTimer.schedule(createCountdownTask(), 0, 1000);
        countingDown = true;
    }

    private TimerTask createCountdownTask() {
        // Cancels any earlier task before replacing it, so one countdown task does not keep
        // ticking alongside a new one.
        if (countdownTask != null) {
            countdownTask.cancel();
        }

        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread. Each tick decrements the counter and posts either the
                // new value or the finish message.
                countdown--;
                try {
                    // onDestroy sets the handler to null, so a tick that runs after teardown posts
                    // nothing.
                    if (countdownHandler != null) {
                        if (countdown == 0) {
                            Message message = new Message();
                            message.what = 2;
                            countdownHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = countdown + "";
                            countdownHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        return countdownTask;
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Only responses with expected code 40001011 are handled, and the dialog is dismissed for
        // each of them before the result code is examined. On success the login is recorded, a
        // toast is shown and the activity finishes. It first brings MainActivity to the front if
        // the intent says the screen was opened from Loading.
        if (parser.getExpectedCode() == 40001011) {
            dismissProgressDialog();
            if (parser.getResultCode() == 0) {
                UserLoginDBHelper.getInstance().submitOperation(phoneNumber,
                        ((AppMsgParser) parser).getMessage2(), 0xfffffffc,
                        2);
                Util.showShortToastRes(R.string.login_success);
                clearHttpDumpFlags();
                String loginFrom = getIntent().getStringExtra(UserLogin.loginFromKey);
                if (TextUtils.equals(loginFrom, Loading.class.getSimpleName())) {
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
                finish();
            } else if (parser.getResultCode() == 1310108L) {
                Util.showInfoDialog(this, ErrorCode.getErrorMessage(parser.getResultCode()));
            } else if (parser.getResultCode() == 1130121L) {
                finish();
            } else if (parser.getResultCode() != 1130120L &&
                    parser.getResultCode() != 1130108L) {
                Util.showShortToastAsync(ErrorCode.getErrorMessage(parser.getResultCode()));
                Log.logWarning(TAG, "phone login failed rc == " + parser.getResultCode());
            }
        }
    }

    /**
     * Called from both text watchers, the checkbox and onCreate. Login is enabled only with a full
     * formatted phone (13 characters), a 6-character code and the terms accepted.
     */
    public void updateLoginButtonState() {
        if (phoneEdit.getText().length() == 13 &&
                codeEdit.getText().length() == 6 && agreedToTerms) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    /**
     * Closes the screen directly, without calling the superclass method.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Registers with HttpMessageDump before initViews, because a pre-filled phone number sends a
     * code request from inside initViews. The button state is set once after the views exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_phone_login);
        httpDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initialPhone = getIntent().getStringExtra("phoneNum");
        initViews();
        updateLoginButtonState();
    }

    /**
     * Tears down in order: unregister from HttpMessageDump, drop the dialog, cancel the countdown
     * task and timer, then clear and null the handler so no tick touches views after destruction.
     */
    protected void onDestroy() {
        super.onDestroy();
        HttpMessageDump.getInstance().unregisterCallbackAsync(httpDumpKey);
        httpDumpKey = null;

        dismissProgressDialog();
        progressDialog = null;

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }

        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    /**
     * The page id is set before super.onResume, so any code run by the base onResume sees "30".
     */
    protected void onResume() {
        BaseActivityCallback.pageId = "30";
        super.onResume();
    }

    /**
     * The null checks allow calls before initViews has found the views. With the views in place,
     * this fills the field, which triggers formatting, and then clicks the get-code button, which
     * requests a code if the field is not empty.
     */
    public void setPhoneNumber(String phoneNumber) {
        if(phoneEdit != null)
            phoneEdit.setText(phoneNumber);
        if(getCodeButton != null)
            getCodeButton.callOnClick();
    }

}
