/*
 * Hosts one input and a next button, and the shape of the trimmed text picks the path in
 * onNextClicked. A phone number opens FindPwdVerfiySmsActivity, digits-only text is sent as
 * GetAccountInfoReq whose answer reaches onAccountInfo, and anything else shows the hint as a
 * toast. Both follow-up screens start under REQUEST_FIND, and an OK result from either one also
 * closes this screen.
 */
package com.galmeto.meshow.account.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetAccountInfoReq;
import com.galmeto.meshow.struct.GetAccountInfo;

/**
 * First step of finding a password: the user types the bound phone number or the user ID. A phone
 * number goes on to SMS verification and then the list of its accounts; an ID is looked up first
 * and its recovery options are shown.
 */
public class FindPwdPhoneOrIdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * One request code is shared by both follow-up screens, and onActivityResult checks only this
     * value, not which screen answered.
     */
    private static final int REQUEST_FIND = 24;

    private EditInputLayout accountInput;
    private Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_findpwd_phone_or_id_social);
        initTitleBar(getString(R.string.kk_find_password), v -> onBackPressed(), null);
        // The container takes clicks so that tapping outside the input closes the keyboard,
        // because onClick hides it for any click before checking the id.
        findViewById(R.id.container).setOnClickListener(this);
        accountInput = (EditInputLayout) findViewById(R.id.phone_view);
        accountInput.setHint(getString(R.string.kk_findpwd_phone_or_id_hint));
        nextButton = (Button) findViewById(R.id.next);
        // Starts disabled because the field is empty, and the watcher below enables it from the
        // first character.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        accountInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace counts as text here, and onClick trims it before the checks.
                nextButton.setEnabled(!TextUtils.isEmpty(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        Util.hideSoftInput(this);
        if (v.getId() == R.id.next) {
            onNextClicked(accountInput.getText().trim());
        }
    }

    private void onNextClicked(String text) {
        // The phone check comes first because a phone number is digits only as well; with the
        // branches swapped, phone numbers would be looked up as IDs.
        if (Util.isPhoneNumber(text)) {
            // the SMS screen requests the code for this number as it opens
            Intent intent = new Intent(this, FindPwdVerfiySmsActivity.class);
            intent.putExtra("phoneNum", text);
            intent.putExtra("retrieveType", 1);
            startActivityForResult(intent, REQUEST_FIND);
        } else if (TextUtils.isDigitsOnly(text)) {
            // The response comes back through onAccountInfo, passed in as a method reference.
            HttpTaskManager.getInstance().enqueueTask(new GetAccountInfoReq(this, this::onAccountInfo, text));
        } else {
            Util.showShortToastAsync(getString(R.string.kk_findpwd_phone_or_id_hint));
        }
    }

    private void onAccountInfo(ObjectValueParser<GetAccountInfo> parser) {
        // Both success and a non-null value are needed. The account info travels as an extra keyed
        // by the class's simple name, so the next screen must read it under that key.
        if (parser.isSuccess() && parser.getValue() != null) {
            Intent intent = new Intent(this, FindPwdIdActivity.class);
            intent.putExtra(GetAccountInfo.class.getSimpleName(), parser.getValue());
            startActivityForResult(intent, REQUEST_FIND);
        } else if (parser.getResultCode() == 5101010602L) {
            Util.showShortToastAsync(getString(R.string.kk_account_frozen));
        } else if (parser.getResultCode() == 5101010603L) {
            // no phone is bound to the account: only customer service can help
            startActivity(new Intent(this, FindPwdFailedActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the later steps end with OK when the password is set or the flow is left
        if (requestCode == REQUEST_FIND && resultCode == RESULT_OK) {
            // Finishing here means leaving the follow-up flow with OK also removes this first
            // step.
            finish();
        }
    }
}
