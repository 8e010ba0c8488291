/*
 * Collects a numeric user ID and a captcha drawn on the device, then asks the server about the
 * account before an appeal continues. Submit is enabled only while both fields have text. On
 * submit, the captcha is compared case-insensitively on the device, and only a match shows a
 * progress dialog, resolves the ID and sends it with GetAccountInfoReq. A success result opens
 * AppealPhoneActivity with request code 3, and an OK result back from it closes this screen; four
 * specific failure codes show a toast or a query dialog. The captcha image is redrawn on tap, on a
 * mismatch and after every server response.
 */
package com.galmeto.meshow.account.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.IdentifyCodeUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetAccountInfoReq;
import com.galmeto.meshow.struct.GetAccountInfo;

import java.util.regex.Pattern;

/**
 * Acts as its own click listener for the back, captcha image, submit and query views; onClick
 * dispatches on the view id.
 */
public class AppealIdActivity extends BaseActivity implements View.OnClickListener {
    private View backView;
    private EditInputLayout userIdInput;
    private Button submitButton;
    private EditInputLayout captchaInput;
    private ImageView captchaImage;
    /**
     * Holds the current captcha: createBitmap draws a new image and getCode returns the text it is
     * compared against.
     */
    private IdentifyCodeUtil identifyCode;
    private CustomProgressDialog progressDialog;

    /**
     * One shared watcher re-checks the submit state after any edit to either field.
     */
    private void addInputWatchers() {
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitState();
            }
        };
        userIdInput.getEditext().addTextChangedListener(watcher);
        captchaInput.getEditext().addTextChangedListener(watcher);
    }

    /**
     * Enabled only when both fields have text, so the button starts disabled while the fields are
     * empty.
     */
    private void updateSubmitState() {
        boolean enabled = !TextUtils.isEmpty(userIdInput.getText())
                && !TextUtils.isEmpty(captchaInput.getText());
        submitButton.setEnabled(enabled);
    }

    /**
     * The first button opens the result query screen; the second closes the dialog without doing
     * anything else.
     */
    private void showQueryDialog() {
        new KKDialog.Builder(this)
                .setMessageRes(R.string.kk_appeal_tip)
                .setFirstButtonRes(R.string.kk_query_now, this::openResultQuery)
                .setSecondButtonTextRes(R.string.kk_dont_query_now)
                .setCancelable(true)
                .create2()
                .show();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_submit_complete));
        identifyCode = IdentifyCodeUtil.getInstance();
        backView = findViewById(R.id.backBtn);
        backView.setOnClickListener(this);
        userIdInput = findViewById(R.id.userId);

        // The ID field is single-line, capped at 10 characters and uses a digits-only keyboard;
        // the success path later parses this text as a long.
        userIdInput.getEditext().setSingleLine();
        userIdInput.setMaxLength(10);
        userIdInput.getEditext().setTextSize(16.0f);
        userIdInput.getEditext().setHint(R.string.kk_appeal_userid_hint);
        userIdInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);

        captchaInput = findViewById(R.id.vcode);
        captchaInput.setHint(getString(R.string.kk_bidAuth_vcode));
        captchaInput.getEditext().setTextSize(16.0f);
        captchaInput.getEditext().setSingleLine();
        captchaInput.setMaxLength(4);
        // This extra watcher strips anything that is not an ASCII letter or digit and trims the
        // text to 4 characters.
        captchaInput.getEditext().addTextChangedListener(
                new InputTextWatcher(captchaInput.getEditext(), "[^0-9a-zA-Z]", 4));

        captchaImage = findViewById(R.id.vcodeImg);
        captchaImage.setOnClickListener(this);
        // Draws a first captcha so that a code exists before any submit.
        captchaImage.setImageBitmap(identifyCode.createBitmap());

        submitButton = findViewById(R.id.submitBtn);
        submitButton.setOnClickListener(this);
        findViewById(R.id.queryText).setOnClickListener(this);
    }

    /**
     * The dialog is created once and reused; it cannot be cancelled, so it stays up until the
     * response handler dismisses it.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(AppealIdActivity.this);
            progressDialog.setMessage(getString(R.string.kk_loading));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Compared ignoring case, so typing "aB3x" matches a code of "AB3X".
     */
    private boolean isCaptchaValid() {
        return captchaInput.getText().equalsIgnoreCase(identifyCode.getCode());
    }

    /**
     * Progress shows before the ID is resolved; the resolved value, not the raw text, is what goes
     * into the request.
     */
    private void checkUserId() {
        showProgress();
        Util.resolveUserId(userIdInput.getText(), userId -> {
            queryAccountInfo(userId);
        });
    }

    private void queryAccountInfo(String userId) {
        // The request also carries a fixed second argument of 2 after the user id.
        HttpTaskManager.getInstance().enqueueTask(new GetAccountInfoReq(this, new IHttpCallback<ObjectValueParser<GetAccountInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<GetAccountInfo> objectValueParser) throws Exception {
                dismissProgress();
                // The captcha is renewed on every response, so a retry needs the new code to be
                // typed.
                captchaImage.setImageBitmap(identifyCode.createBitmap());
                if (objectValueParser.isSuccess()) {

                    Intent phoneIntent = new Intent(AppealIdActivity.this, AppealPhoneActivity.class);
                    // The extra carries the typed text parsed as a long, not the resolved userId.
                    phoneIntent.putExtra("appeal_userid", Long.parseLong(userIdInput.getText()));
                    // Request code 3 pairs with onActivityResult, which closes this screen when
                    // the phone step returns OK.
                    startActivityForResult(phoneIntent, 3);
                } else if(objectValueParser.getResultCode() ==  5101010602L) {
                    Util.showToast(getString(R.string.kk_account_frozen));
                } else if(objectValueParser.getResultCode() ==  5101010603L) {
                    Util.showToast(getString(R.string.kk_appeal_phone_not_bind));
                } else if(objectValueParser.getResultCode() ==  5101010604L) {
                    showQueryDialog();
                } else if(objectValueParser.getResultCode() ==  5101010605L) {
                    Util.showToast(getString(R.string.kk_account_appeal_frozen));
                }
            }
        }, userId,2));
    }

    /**
     * Opens the same screen as the query text in onClick.
     */
    private void openResultQuery(KKDialog dialog) {
        Intent queryIntent = new Intent(this, AppealResultQueryActivity.class);
        startActivity(queryIntent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves this screen open for another attempt.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.backBtn:
                Util.hideSoftInput(this);
                finish();
                break;
            case R.id.vcodeImg:
                captchaImage.setImageBitmap(identifyCode.createBitmap());
                break;
            case R.id.submitBtn:
                // On a mismatch the input is cleared and a new image is drawn, so the old code
                // cannot be tried again.
                if (!isCaptchaValid()){
                    Util.showToast(getString(R.string.kk_invalid_vcode));
                    captchaInput.getEditext().setText(null);
                    captchaImage.setImageBitmap(identifyCode.createBitmap());
                    return;
                }
                checkUserId();
                break;
            case R.id.queryText:
                Intent queryIntent = new Intent(this, AppealResultQueryActivity.class);
                startActivity(queryIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run first, because the next two calls read the views it looks up.
        setContentView(R.layout.kk_appeal_id);
        initViews();
        updateSubmitState();
        addInputWatchers();
    }

    /**
     * Filters and length-caps one EditText, and re-checks the submit state after each edit.
     */
    class InputTextWatcher implements TextWatcher {

        private Pattern pattern;
        private int maxLength = 0;
        private EditText editText;
        /**
         * The length seen by the latest onTextChanged; afterTextChanged reads it to decide whether
         * to trim.
         */
        private int lastLength = 0;
        int selectionEnd = 0;

        public InputTextWatcher(EditText editText, String regexFilter, int maxLenth) {
            if (!TextUtils.isEmpty(regexFilter)) {
                this.pattern = Pattern.compile(regexFilter);
            }
            this.maxLength = maxLenth;
            this.editText = editText;
        }

        /**
         * Removes every match of the filter pattern; without a pattern the text passes through
         * unchanged.
         */
        public String filterInput(String input) {
            if (pattern != null) {
                return pattern.matcher(input).replaceAll("");
            } else {
                return input;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Deletes from maxLength up to the cursor, which onTextChanged has moved to the end.
            // For example, 5 characters with a limit of 4 deletes the range 4 to 5, leaving the
            // first 4.
            if (maxLength > 0 && lastLength > maxLength) {
                selectionEnd = editText.getSelectionEnd();
                s.delete(maxLength, selectionEnd);
            }
            updateSubmitState();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // before + count is a provisional value; when an EditText is set it is replaced below
            // with the real length.
            lastLength = before + count;
            if (editText != null) {
                String originTxt = editText.getText().toString();

                String text = filterInput(originTxt);
                if (!originTxt.equals(text)) {
                    // setText re-enters this watcher with the filtered text, which then matches
                    // and stops the recursion.
                    editText.setText(text);
                }
                // The cursor is moved to the end so that the later delete range ends at the end of
                // the text.
                editText.setSelection(editText.length());
                lastLength = editText.length();
            }
        }
    }
}
