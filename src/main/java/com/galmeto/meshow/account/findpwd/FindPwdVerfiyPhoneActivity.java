/*
 * Asks the user to retype the full phone number of the account being recovered, which a tip shows
 * in masked form, and moves on only when the two match. While the user types, the input is
 * reformatted into groups of 3, 4 and 4 digits. On Next the spaces are stripped, the number is
 * validated, and it is encrypted asynchronously. The ciphertext is then compared with the phoneNum
 * extra, so that extra must already be in the same encrypted form. A match opens the SMS step with
 * retrieveType 2 and request code 0x18. That step returning RESULT_OK, or the user confirming exit
 * here, ends this screen with RESULT_OK.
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
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;

public class FindPwdVerfiyPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditInputLayout phoneInput;
    /**
     * Value from the intent that the encrypted typed number must equal; it is also passed on
     * unchanged to the SMS step.
     */
    private String phoneNum;
    /**
     * Display form of the number used in the tip; when it is empty the tip keeps its layout text.
     */
    private String showPhoneNum;
    private TextView tipView;
    private Button nextButton;
    /**
     * Account id from the intent, defaulting to 0, forwarded to the SMS step.
     */
    private long userId;

    private void initViews() {
        initTitleBar(getString(R.string.kk_find_password), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FindPwdVerfiyPhoneActivity.this.onBackPressed();
            }
        }, null);
        // Without a phoneNum extra only the title bar is set up: the input gets no watcher and
        // Next gets no click listener.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        findViewById(R.id.container).setOnClickListener(this);
        tipView = (TextView)findViewById(R.id.tip);
        phoneInput = (EditInputLayout)findViewById(R.id.phone_view);
        phoneInput.getEditext().setInputType(InputType.TYPE_CLASS_PHONE);
        phoneInput.setHint(getString(R.string.kk_input_phone2));

        phoneInput.setMaxLength(13);// 11 digits plus two separating spaces
        if (!TextUtils.isEmpty(showPhoneNum)) {
            tipView.setText(getString(R.string.kk_find_password_verfiy_phone_tip, showPhoneNum));
        }
        nextButton = (Button)findViewById(R.id.next);
        nextButton.setOnClickListener(this);
        phoneInput.getEditext().addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                    
                    // Rebuilds the text as 3-4-4 groups. Spaces are dropped except where one
                    // already sits at index 3 or 8, and whenever the result reaches length 4 or 9
                    // with a digit last, a space is inserted before that digit. Example:
                    // 13812345678 becomes 138 1234 5678.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                            continue;
                        } else {
                            builder.append(s.charAt(i));
                            if ((builder.length() == 4 || builder.length() == 9)) {
                                if (builder.charAt(builder.length() - 1) == ' ') {
                                    continue;
                                } else {
                                    builder.insert(builder.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // Rewrites only when the grouping changed. setText fires this watcher again,
                    // and on that pass the text is already equal, which stops the recursion.
                    if (!builder.toString().equals(s.toString())) {
                        // The caret normally goes after the edited character. If a space now sits
                        // at the edit position, the caret steps past it on insertion or back on
                        // deletion; a one-character deletion elsewhere moves it back one. Example:
                        // typing 1 after 138 gives start 3 and text 138 1, so the caret lands at
                        // 5, after the 1.
                        int index = start + 1;
                        if (start < builder.length() && builder.charAt(start) == ' ') {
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

                        phoneInput.getEditext().setText(builder.toString());
                        // Clamped because index can exceed the new length after characters were
                        // removed.
                        phoneInput.getEditext().setSelection(Math.min(index, builder.length()));
                    }
                }
                
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void goToSmsVerify(String replacedInputPhone) {
        // The argument is the ciphertext of the typed number; a mismatch shows an error toast and
        // stays on this screen.
        if (!replacedInputPhone.equals(phoneNum)) {
            Util.showShortToastAsync(getString(R.string.kk_find_password_input_phone_erro));
            return;
        }
        Intent intent = new Intent(this, FindPwdVerfiySmsActivity.class);
        intent.putExtra("phoneNum", phoneNum);
        intent.putExtra("showPhoneNum", showPhoneNum);
        intent.putExtra("isGetObtain", true);
        // Type 2 makes the SMS step open password reset with userId once the code is verified.
        intent.putExtra("retrieveType", 2);
        intent.putExtra("userId", userId);
        startActivityForResult(intent, 0x18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_find_pwd_verfiy_phone);
        phoneNum = getIntent().getStringExtra("phoneNum");
        showPhoneNum = getIntent().getStringExtra("showPhoneNum");
        userId = getIntent().getLongExtra("userId", 0);
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Shows no confirm dialog once the screen is already finishing.
        if (isFinishing()) {
            return;
        }
        new KKDialog.Builder(this).setSubMessageRes(R.string.kk_find_password_phone_back_tip)
                .setFirstButtonRes2(R.string.kk_ensure, dialog -> onExitConfirmed(dialog)).create2().show();
    }

    private void onExitConfirmed(KKDialog dialog) {
        // Exit is reported as RESULT_OK, the same result a completed flow returns, so a caller
        // that finishes on RESULT_OK closes as well.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                Util.hideSoftInput(this);
                break;
            case R.id.next:
                Util.hideSoftInput(this);
                onNextClicked();
                break;
        }
    }

    private void onNextClicked() {
        // Strips every run of spaces inserted by the formatter so that validation and encryption
        // see digits only.
        String phone = phoneInput.getText().replaceAll(" +", "");
        if (!Util.isPhoneNumber(phone)) {
            Util.showShortToastAsync(getString(R.string.kk_input_phone));
            return;
        }

        // Encryption completes through the callback, so the comparison and navigation happen
        // there, not in this method.
        Util.encryptPhoneAndCallback(phone, ciphertext -> {
            goToSmsVerify(ciphertext);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The SMS step's RESULT_OK, from success or a confirmed exit, propagates up by finishing
        // this screen with RESULT_OK too.
        if (requestCode == 0x18 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
