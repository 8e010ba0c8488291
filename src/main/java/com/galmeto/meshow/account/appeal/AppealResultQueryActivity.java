/*
 * Lets the user type a 12-character identifier and query its appeal result. The submit button is
 * enabled only while the text is exactly that long. Submitting queues an AppealInfoReq on the
 * shared HttpTaskManager behind a blocking progress dialog. A successful response passes checkCode
 * and checkDesc to AppealResultActivity, unless both are empty, in which case only a toast
 * appears. onCreate must build the views before updateSubmitState and the text watcher run,
 * because both read inputLayout and submitButton.
 */
package com.galmeto.meshow.account.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.AppealInfoReq;

public class AppealResultQueryActivity extends BaseActivity implements View.OnClickListener{

    private EditInputLayout inputLayout;
    private Button submitButton;
    private View backButton;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_appeal_result_query_layout);

        initViews();
        // Sets the starting enabled state, because the watcher only fires on later edits.
        updateSubmitState();
        addInputWatcher();
    }

    private void addInputWatcher() {
        inputLayout.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button follows the current length: 11 characters
                // disable it and 12 enable it.
                updateSubmitState();
            }
        });
    }

    private void queryAppealInfo() {
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(new AppealInfoReq(this, inputLayout.getText(),
                new IHttpCallback<ObjectValueParser<AppealInfoReq.AppealInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<AppealInfoReq.AppealInfo> response) throws Exception {
                // Dismissed before the result is checked, so the dialog also closes on a failed
                // response, which shows nothing else.
                dismissProgress();
                if (response.isSuccess()) {
                    // A checkCode of zero or below together with a null checkDesc leaves nothing
                    // to show. The user gets a toast and stays on this screen.
                    if (response.getValue().checkCode <= 0 && response.getValue().checkDesc == null) {
                        Util.showShortToastRes(R.string.kk_appeal_result_desc);
                        return;
                    }

                    Intent intent = new Intent(AppealResultQueryActivity.this, AppealResultActivity.class);
                    intent.putExtra("appeal_state", response.getValue().checkCode);
                    intent.putExtra("appeal_desc", response.getValue().checkDesc);
                    startActivity(intent);
                }
            }
        }));
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void showProgress() {
        // Created once and reused for later queries. Touch and back cannot cancel it, so only
        // dismissProgress closes it.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
            progressDialog.setMessage(getString(R.string.kk_loading_submit));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_appeal_result_step));

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        inputLayout = findViewById(R.id.input_layout);
        inputLayout.setHint(getString(R.string.kk_appeal_hint_id));
        inputLayout.getEditext().setTextSize(16);
        inputLayout.getEditext().setSingleLine();
        // Matches the length check in updateSubmitState, so the button turns on only when the
        // field is full.
        inputLayout.setMaxLength(12);
        submitButton = (Button) findViewById(R.id.submit_bt);
        submitButton.setOnClickListener(this);
    }

    private void updateSubmitState() {
        submitButton.setEnabled(inputLayout.getText().length() == 12);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Back hides the keyboard and closes the screen.
                Util.hideSoftInput(this);
                finish();
                break;

            case R.id.submit_bt:
                queryAppealInfo();
                break;

            default:
                break;
        }
    }
}
