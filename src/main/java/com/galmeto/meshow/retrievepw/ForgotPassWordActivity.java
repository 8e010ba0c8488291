/*
 * Phone-number entry screen used to bind, verify or change a phone, and also opened from the login
 * flow. The "from" extra picks the title, subtitle and hint, and decides whether back needs a
 * confirmation. The field reformats itself as "xxx xxxx xxxx", and submit is enabled only at the
 * full 13 characters. Submit strips the spaces, encrypts the number, and sends an SMS request
 * whose type comes from the phoneSmsType extra. On success it opens VerifyCodeActivity for a
 * result, and a RESULT_OK from there is passed back up. The activity also registers with
 * HttpMessageDump from onCreate to onDestroy, and closes on one expected code.
 */
package com.galmeto.meshow.retrievepw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.StartKKLogin;
import com.galmeto.meshow.account.StartPhoneLogin;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.main.Loading;
import com.galmeto.meshow.main.more.BindActivity;
import com.galmeto.meshow.main.more.CustomerServiceActivity;
import com.galmeto.meshow.main.more.LoginDeviceManagerActivity;
import com.galmeto.meshow.main.more.PhoneNumActivity;
import com.galmeto.meshow.room.sns.req.SendSmsReq;
import com.galmeto.meshow.room.util.MeshowUtil;

public class ForgotPassWordActivity extends BaseActivity implements IHttpCallback<Parser> {

    private TextView titleView;
    private View containerView;

    private TextView subtitleView;
    private EditText phoneEdit;
    private Button submitButton;
    private View placeholderView;
    private ImageButton clearButton;

    private TextView serviceLinkView;
    private View callButton;
    private View qqButton;

    private CustomProgressDialog progressDialog;
    private String phoneNumber;
    /**
     * Request code used to start VerifyCodeActivity and matched in onActivityResult.
     */
    private final int requestCode = 5;

    private static final String TAG = "ForgotPassWordActivity";
    /**
     * Key returned on registration with HttpMessageDump; onDestroy needs it to unregister.
     */
    String dumpKey;
    /**
     * The "from" extra captured once in onCreate; it is read by onBackPressed and forwarded as
     * "FromWhere".
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_forgot_password_details);
        // When the extra is absent it defaults to 40000025, which getSmsType maps to SMS type 20.
        phoneSmsType = getIntent().getIntExtra("phoneSmsType", 40000025);
        phoneBind = getIntent().getBooleanExtra("isPhoneBind", phoneBind);
        // Registration routes messages to onResponse below until onDestroy unregisters with this
        // key.
        dumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        fromPage = getIntent().getStringExtra("from");
        // Must run before setupTitle, which uses the title, subtitle, link, edit and button views
        // assigned here.
        initViews();
        setupTitle();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HttpMessageDump.getInstance().unregisterCallbackAsync(dumpKey);
    }

    private int phoneSmsType;
    private boolean phoneBind;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pageId = "26";
        super.onResume();
        MeshowUtilActionEvent.insertNormalPage(this, "26", "99");
    }

    @SuppressLint("WrongViewCast")
    private void initViews() {
        titleView = findViewById(R.id.title_tv);
        containerView = findViewById(R.id.forgot_base);

        subtitleView = findViewById(R.id.forgot_pwd_tv);
        serviceLinkView = findViewById(R.id.submit_tv);

        ImageView closeButton = findViewById(R.id.kk_close_btn);
        closeButton.setOnClickListener(this::onCloseClick);

        final View phoneLayout = findViewById(R.id.kk_input_phone_layout);
        phoneLayout.setVisibility(View.GONE);

        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(v -> onSubmitClick());

        phoneEdit = findViewById(R.id.phone_num_et);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        // 13 characters equals 11 digits plus the two spaces the formatter inserts.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});

        clearButton = findViewById(R.id.phone_num_clear);
        clearButton.setOnClickListener(this::onClearClick);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // An empty field, for example after the clear button, needs no formatting.
                    if (TextUtils.isEmpty(s)) {
                        return;
                    }

                    // Reformat the number as "xxx xxxx xxxx"
                    StringBuilder newStringBuilder = new StringBuilder();
                    // Spaces are dropped except at indexes 3 and 8, the separator slots. When the
                    // rebuilt text reaches length 4 or 9 and its last character is a digit, a
                    // space is put in front of that digit. Pasting "13812345678" gives "138 1" at
                    // i=3, "138 1234 5" at i=7, and ends as "138 1234 5678".
                    for (int i = 0; i < s.length(); i++) {
                        if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                            newStringBuilder.append(s.charAt(i));
                        } else {
                            continue;
                        }
                        if (newStringBuilder.length() == 4 || newStringBuilder.length() == 9) {
                            if (newStringBuilder.charAt(newStringBuilder.length() - 1) != ' ') {
                                newStringBuilder.insert(newStringBuilder.length() - 1, ' ');
                            }
                        }
                    }

                    // Only rewrites when formatting changed anything. setText fires this callback
                    // again, but the second pass yields identical text, which ends the recursion.
                    if (!newStringBuilder.toString().equals(s.toString())) {
                        // Cursor placement: start+1 sits after one typed character. If that slot
                        // now holds a space, the cursor jumps past it on insert (before==0) or
                        // steps back on delete. Otherwise it steps back after a one-character
                        // delete. Typing the fourth digit of "1381" gives start=3 and "138 1" with
                        // a space at 3, so the index is 5, after the new digit.
                        int index = start + 1;
                        if (newStringBuilder.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            if (before == 1) {
                                index--;
                            }
                        }
                        if (newStringBuilder.length() > 0) {
                            phoneEdit.setText(newStringBuilder.toString());
                            phoneEdit.setSelection(index);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Digits only, with spaces removed, for the analytics event below.
                String phoneText = s.toString().replaceAll(" +", "");
                updateSubmitState();
                // Only a complete formatted number is logged.
                if (phoneEdit.getText().length() == 13) {
                    MeshowUtilActionEvent.insertParams("26", "2602", "phone", phoneText);
                }
                if (phoneEdit.getText().length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        qqButton = findViewById(R.id.kk_forget_pwd_service_qq_layout);
        qqButton.setOnClickListener(this::onQqClick);

        placeholderView = findViewById(R.id.kk_service_qq_placeholder);
        placeholderView.setOnClickListener(v -> onPlaceholderClick());

        callButton = findViewById(R.id.kk_forget_pwd_servie_phone_layout);
        callButton.setOnClickListener(v -> {
            dialPhone();
        });
        phoneEdit.setOnFocusChangeListener((v, hasFocus) -> {
            // The focus event is logged only when the screen was opened from PhoneNumActivity.
            if (hasFocus && TextUtils.equals(getIntent().getStringExtra("from"), PhoneNumActivity.class.getSimpleName())) {
                MeshowUtilActionEvent.insertNormalPage(this, "92", "9201");
            }
        });
    }

    private void setupTitle() {
        String title;
        // The two "IDENTIFY_PHONE" origins and any unknown origin end up with the same title and a
        // visible subtitle. Only the StartKKLogin branch shows the customer-service link, and only
        // the PhoneNumActivity branch changes the subtitle text and the hint.
        if (TextUtils.equals(getIntent().getStringExtra("from"), BindActivity.class.getSimpleName() + "IDENTIFY_PHONE")
                || TextUtils.equals(getIntent().getStringExtra("from"), LoginDeviceManagerActivity.class.getSimpleName() + "IDENTIFY_PHONE")) {
            subtitleView.setVisibility(View.VISIBLE);
            title = getString(R.string.bind_demanding);
        } else if (TextUtils.equals(getIntent().getStringExtra("from"), StartKKLogin.class.getSimpleName())) {
            title = getString(R.string.mobile_phone);
            subtitleView.setVisibility(View.GONE);
            titleView.setText(R.string.exchange_phone);
            serviceLinkView.setVisibility(View.VISIBLE);
            serviceLinkView.setText(R.string.contact_customer_service);
            serviceLinkView.setOnClickListener(this::openCustomerService);
        } else if (TextUtils.equals(getIntent().getStringExtra("from"), PhoneNumActivity.class.getSimpleName())) {
            title = getString(R.string.change_phone_number);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(R.string.exchange_phone_des);
            phoneEdit.setHint(R.string.retrieve_pwd_phone_hint);
        } else {
            subtitleView.setVisibility(View.VISIBLE);
            title = getString(R.string.bind_demanding);
        }
        if (getIntent().getBooleanExtra("submit", false)) {
            submitButton.setText(R.string.mobile_validation_rapidly);
        }
        // The title bar's back action goes through onBackPressed, so any confirmation dialog
        // applies there too.
        initTitleBar(title, this::onBackClick, null);
    }

    private void openCustomerService(View view) {
        Intent intent = new Intent(this, CustomerServiceActivity.class);
        startActivity(intent);

    }

    private void updateSubmitState() {
        // Exactly 13 characters means a full "xxx xxxx xxxx" number; any other length keeps submit
        // disabled.
        if (phoneEdit.getText().length() == 13) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void onCloseClick(View view) {
        ((BaseActivityCallback) callback).actionTriggered.set(true);
        finish();
        MeshowUtilActionEvent.insertNormalPage(this, "26", "98");
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onClearClick(View view) {
        phoneEdit.setText("");
    }

    private void onQqClick(View view) {
        openQqChat();
    }

    public void onPlaceholderClick() {
    }

    /**
     * Reached only from the "go login" dialog shown for code 1220011. It re-reads the field and,
     * if it is not empty, sends an SMS of type 8 that leads to the phone login screen.
     */
    private void confirmPhoneNumber() {
        phoneNumber = phoneEdit.getText().toString().replaceAll(" +", "");
        if (TextUtils.isEmpty(phoneNumber)) {
            return;
        }
        Util.encryptPhoneAndCallback(phoneNumber, this::sendSmsCode);
    }

    private void sendSmsCode(String encryptedPhone) {
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(this, this::handleSmsSendResponse, encryptedPhone, 8));
    }

    /**
     * Code 0 passes the unencrypted number to StartPhoneLogin and closes this screen. 1220009
     * shows a phone-exists dialog, and any other code shows a toast with its error message and
     * logs it.
     */
    private void handleSmsSendResponse(RcParser parser) throws Exception {
        if (parser.getResultCode() == 0) {
            Log.logTaskMessage(TAG, "get sms code success");
            Intent intent = new Intent(this, StartPhoneLogin.class);
            intent.putExtra(UserLogin.loginFromKey, Loading.class.getSimpleName());
            intent.putExtra("phoneNum", phoneNumber);
            startActivity(intent);
            finish();
            return;
        } else if (parser.getResultCode() == 1220009) {
            Util.showMessageDialog(this, R.string.kk_phone_exist);
        } else {
            Util.showShortToastAsync(ErrorCode.getErrorMessage(parser.getResultCode()));
            Log.logTaskMessage(TAG, "get sms code failed = " + parser.getResultCode());
        }
    }


    /**
     * 40000010 maps to 2, the default 40000025 maps to 20, and any other value maps to 0.
     */
    private int getSmsType() {
        switch (phoneSmsType) {
            case 40000010:
                return 2;
            case 40000025:
                return 20;
        }
        return 0;
    }

    private void requestSmsVerify(String encryptedPhone) {
        // The anonymous subclass overrides getIgnoredErrorCodes with success (0) and five of the
        // failure codes that handleVerifyResponse branches on.
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(ForgotPassWordActivity.this, this::handleVerifyResponse, encryptedPhone, getSmsType()) {

            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{
                        0,
                        1440004,
                        1220015,
                        1280103,
                        1440005,
                        1220011,
                };
            }
        });
    }

    private void handleVerifyResponse(RcParser parser) throws Exception {
        // Dismissed first, so the progress shown by onSubmitClick is hidden whatever the outcome.
        dismissProgress();
        // On success the incoming extras are forwarded to VerifyCodeActivity with the stripped
        // number. Absent extras fall back to -1 for roomId and 0 for applyStatus and verifyStatus.
        // The result comes back to onActivityResult under requestCode.
        if (parser.isSuccess()) {
            Intent intent = new Intent(this, VerifyCodeActivity.class);
            intent.putExtra("phone", phoneNumber);
            intent.putExtra("phoneSmsType", phoneSmsType);
            intent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
            intent.putExtra("backclass", getIntent().getStringExtra("backclass"));
            intent.putExtra("applyStatus", getIntent().getIntExtra("applyStatus", 0));
            intent.putExtra("phoneNum", phoneNumber);
            intent.putExtra("verifyStatus", getIntent().getIntExtra("verifyStatus", 0));
            intent.putExtra("ForgotPassWordActivity", ForgotPassWordActivity.class.getSimpleName());
            intent.putExtra(UserLogin.loginFromKey, getIntent().getStringExtra(UserLogin.loginFromKey));
            intent.putExtra("FromWhere", fromPage);
            startActivityForResult(intent, requestCode);
            return;
        } else if (parser.getResultCode() == 1220009) {
            // The message depends on whether this is the 40000010 flow.
            Util.showInfoDialog(this, phoneSmsType == 40000010 ? getString(R.string.kk_change_phone_number_phone_error) : getString(R.string.kk_change_phone_number_phone_error_second));
            return;
        } else if (parser.getResultCode() == 1220011) {
            // Only the 40000010 flow offers to log in instead; for other types this code is
            // dropped silently.
            if (phoneSmsType == 40000010) {
                KKDialog kkDialog = new KKDialog.Builder(this)
                        .setSubMessageRes(R.string.kk_change_phone_number_phone_not_error)
                        .setFirstButtonRes2(R.string.kk_go_login, this::onResendDialogConfirm)
                        .setSecondButtonTextRes(R.string.kk_cancel_button)
                        .create2();
                kkDialog.show();
                return;
            }
            return;
        } else if (parser.getResultCode() == 1440004) {
            // 1440004 and 1220015 show the same dialog; its first button clears the field.
            showDialog(this, R.string.kk_user_not_register_by_phone_desc, R.string.kk_plain_map, R.string.kk_phone_settings);
            return;
        } else if (parser.getResultCode() == 1440005) {
            Util.showInfoDialog(this, ErrorCode.getErrorMessage(parser.getResultCode()));
        } else if (parser.getResultCode() == 1220015) {
            showDialog(this, R.string.kk_user_not_register_by_phone_desc, R.string.kk_plain_map, R.string.kk_phone_settings);
            return;
        } else if (parser.getResultCode() == 1280103) {
            // Codes with no branch here produce no feedback beyond the dismissed progress.
            Util.showShortToastRes(R.string.tv_frequent_operation_tip);
        }
    }

    private void onResendDialogConfirm(KKDialog dialog) {
        confirmPhoneNumber();
    }

    private void onExitDialogConfirm(KKDialog dialog) {
        // Sets the shared flag so a parent that checks it in onActivityResult, as
        // ChangePhoneTypeActivity does, closes as well.
        ApplyLiveHelper.getInstance().finishAfterOpen = true;
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * The right label goes on the first button, which clears the field and toggles the keyboard.
     * The left label goes on the second button, which has no handler attached here.
     */
    private void showDialog(Context context, int desc, int left, int right) {
        KKDialog kkDialog = new KKDialog.Builder(context)
                .setSubMessageRes(desc)
                .setFirstButtonRes2(right, this::clearPhoneInput)
                .setSecondButtonTextRes(left)
                .create2();
        kkDialog.show();
    }

    private void clearPhoneInput(KKDialog dialog) {
        phoneEdit.setText("");
        Util.toggleSoftKeyboard(ForgotPassWordActivity.this);
    }

    protected void onSubmitClick() {
        Util.hideSoftInputFromEdit(this, phoneEdit);
        MeshowUtilActionEvent.insertNormalPage(null, "26", "2603");
        if (TextUtils.equals(getIntent().getStringExtra("from"), PhoneNumActivity.class.getSimpleName())) {
            MeshowUtilActionEvent.insertParams("92", "9202", "phone", phoneNumber);
        }
        // Spaces are stripped before encryption. The button is enabled only at 13 characters, so
        // this normally leaves 11 characters.
        phoneNumber = phoneEdit.getText().toString().replaceAll(" +", "");
        // Shown before the asynchronous encrypt-and-send chain; handleVerifyResponse dismisses it.
        showProgress(getString(R.string.verifying));
        Util.encryptPhoneAndCallback(phoneNumber, this::requestSmsVerify);
    }

    public void showProgress(String msg) {
        createProgressDialog(msg);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The dialog is built once. Its message is set only at creation, so later calls with a
     * different message keep the first one.
     */
    public void createProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(msg);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onResponse(Parser entry) {
        // Any other expected code arriving through the message dump is ignored.
        if (entry.getExpectedCode() == -65528) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK is passed to the caller, whatever the request code. The screen finishes
        // only for this screen's requestCode, and both "backclass" paths finish the same way.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        setResult(Activity.RESULT_OK);
        if (requestCode == this.requestCode) {
            String backClass = getIntent().getStringExtra("backclass");
            if (!TextUtils.isEmpty(backClass) && TextUtils.equals(backClass, "ApplyLiveHelper")) {
                finish();
                return;
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Reads the same "from" extra that onCreate stored in fromPage, which the check below
        // uses.
        if (TextUtils.equals(getIntent().getStringExtra("from"), PhoneNumActivity.class.getSimpleName())) {
            MeshowUtilActionEvent.insertNormalPage(this, "92", "97");
        }
        MeshowUtilActionEvent.insertNormalPage(this, "26", "97");
        // When opened from PhoneNumActivity, back asks for confirmation instead of leaving.
        // Confirming runs onExitDialogConfirm, which sets the shared finish flag and RESULT_OK.
        if (TextUtils.equals(fromPage, PhoneNumActivity.class.getSimpleName())) {
            KKDialog kkDialog = new KKDialog.Builder(this)
                    .setSubMessageRes(R.string.kk_ensure_quit_this_page)
                    .setFirstButtonRes2(R.string.kk_think_again, dialog -> { })
                    .setSecondButtonRes(R.string.kk_confirm, this::onExitDialogConfirm)
                    .create2();
            kkDialog.show();
            MeshowUtilActionEvent.insertNormalPage(this, "93", "97");
            return;
        }
        super.onBackPressed();
    }

    public void openQqChat() {
        // The chat URI is opened only when the QQ package is installed; otherwise a toast says QQ
        // is missing.
        if (MeshowUtil.isPackageInstalled(this, "com.tencent.mobileqq")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=123456789&version=1&src_type=web&web_src=http:://www.service.example"));
            startActivity(intent);
        } else {
            Util.showShortToastRes(R.string.not_install_qq);
        }
    }

    public void dialPhone() {
        // Opens the dialer pre-filled with the global service number through a tel: URI; the call
        // is not placed automatically.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + Global.servicePhone));
        startActivity(intent);
    }
}
