/*
 * Collects a family ID and a phone number and submits them to bind a family operator. The ID field
 * takes up to 10 characters of number input; the phone field reformats itself to "xxx xxxx xxxx"
 * as the user types and is full at 13 characters. The watchers on both fields re-evaluate the
 * submit button, which is enabled only with a full phone and a non-empty ID. Submitting strips
 * spaces, passes the phone through Util.encryptPhoneAndCallback and sends BindFamilyOperatorReq,
 * whose result either opens FamilyBindInfoAct or shows a toast.
 */
package com.galmeto.meshow.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.http.BindFamilyOperatorReq;

public class FamilyBindOperatorActivity extends BaseActivity {

    private EditInputLayout familyIdInput;
    private EditInputLayout phoneInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.family_bind_operator);
        ((TextView) findViewById(R.id.roomtitle)).setText(R.string.family_identify);
        findViewById(R.id.membericon).setOnClickListener(this::onBackClick);
        familyIdInput = findViewById(R.id.family_id_et);
        phoneInput = findViewById(R.id.phone_et);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this::onSubmitClick);

        familyIdInput.getEditext().setSingleLine();
        familyIdInput.setMaxLength(10);
        familyIdInput.getEditext().setHint(R.string.family_hit_id);
        familyIdInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        familyIdInput.getEditext().addTextChangedListener(textWatcher);

        phoneInput.getEditext().setSingleLine();
        // 13 characters are 11 digits plus the two spaces the formatter inserts.
        phoneInput.setMaxLength(13);
        phoneInput.getEditext().setHint(R.string.family_hit_phone);
        phoneInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }
                // formats the number as "xxx xxxx xxxx"
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < s.length(); i++) {
                    // Spaces are kept only at index 3 and 8; any other space is dropped and the
                    // digits are regrouped. For example, after typing "1381", at i=3 sb becomes
                    // "1381"; its length is 4 and its last char is not a space, so a space is
                    // inserted before it, giving "138 1".
                    if (i == 3 || i == 8 || s.charAt(i) != ' ') {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }


                // The setText below fires this watcher again; the rebuilt text then equals the
                // input and the method returns here, which ends the recursion.
                if (sb.toString().equals(s.toString())) {
                    return;
                }
                // The cursor goes after the changed character, moving forward over an inserted
                // space on typing and back over one on deletion. In the "1381" case, start is 3,
                // before is 0 and sb.charAt(3) is a space, so the cursor lands at 5, after the
                // "1".
                int index = start + 1;
                if (sb.charAt(start) == ' ') {
                    if (before == 0) {
                        index += 1;
                    } else {
                        index -= 1;
                    }
                } else {
                    if (before == 1) {
                        index -= 1;
                    }
                }

                phoneInput.getEditext().setText(sb.toString());
                phoneInput.getEditext().setSelection(index);
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        });

    }

    /**
     * Watcher for the ID field; it only re-evaluates the submit button.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    private void updateSubmitState() {
        if (phoneInput.getText().length() == 13
                && !TextUtils.isEmpty(familyIdInput.getText())) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void onBindResult(String id, RcParser parser) throws Exception {
        // Failure codes other than these two show nothing.
        if (parser.isSuccess()) {
            Intent intent = new Intent(this, FamilyBindInfoAct.class);
            // A long, as the request sent it: a 10-digit ID can be above the int range.
            intent.putExtra("key_operator", Long.valueOf(id));
            startActivity(intent);
            finish();
        }else if (parser.getResultCode()==51010502 || parser.getResultCode()==51010503){
            Util.showShortToastRes(R.string.family_phone_be_bind);
        }
    }

    private void bindOperator(String id, String phone) {
        BindFamilyOperatorReq req = new BindFamilyOperatorReq(this,
                CommonSetting.getInstance().getUserId(),
                Long.valueOf(id),
                phone,
                (RcParser parser) -> onBindResult(id, parser)
        );

        HttpTaskManager.getInstance().enqueueTask(req);
    }

    private void submit() {
        // The formatter's spaces are removed before sending, so the request gets the 11 bare
        // digits. The ID field is set to number input of at most 10 characters, and a disabled
        // button keeps an empty ID from reaching Long.valueOf in bindOperator.
        final String phone = phoneInput.getText().replace(" ", "");
        final String id = familyIdInput.getText().replace(" ", "");
        // The string handed to the callback, not the raw number, is what bindOperator sends as the
        // phone.
        Util.encryptPhoneAndCallback(phone, (String s) -> bindOperator(id, s));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen when a result for request code 1 returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish();
        }
    }
}
