/*
 * Screen for changing the phone-number type. On create it builds the views, then requests the
 * current user's account info. When the reply arrives it hides the loading state and reveals the
 * already-identified entry only for verifyStatus 2. Leaving the screen ends with RESULT_OK,
 * through the back-press confirmation dialog or when a child screen reports success. The shared
 * ApplyLiveHelper.finishAfterOpen flag is cleared here and read again in onActivityResult.
 */
package com.galmeto.meshow.retrievepw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetAccountInfoReq;
import com.galmeto.meshow.main.more.CustomerServiceActivity;
import com.galmeto.meshow.struct.GetAccountInfo;

public class ChangePhoneTypeActivity extends BaseActivity {

    /**
     * The user id is sent as a string. The loading layout and progress bar are hidden on every
     * reply, failures included. An unsuccessful reply leaves the identity entry hidden.
     */
    private void loadAccountInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetAccountInfoReq(this
                , new IHttpCallback<ObjectValueParser<GetAccountInfo>>() {
            @Override
            public void onResponse(ObjectValueParser<GetAccountInfo> t) throws Exception {
                findViewById(R.id.is_request_layout).setVisibility(View.GONE);
                progressBar.hideAll();
                if (t.isSuccess() && t.getValue().verifyStatus == 2) {
                    findViewById(R.id.already_identity).setVisibility(View.VISIBLE);
                }
            }
        }, String.valueOf(MeshowSetting.getInstance().getUserId())));
    }

    private void initViews() {
        initTitleBar(R.string.kk_change_phone_type);
        // Clears the shared flag so a true value left from an earlier flow does not make
        // onActivityResult close this screen at once; ForgotPassWordActivity sets it to true when
        // its exit is confirmed.
        ApplyLiveHelper.getInstance().finishAfterOpen = false;
        // Must be assigned before loadAccountInfo runs, because the response callback calls
        // progressBar.hideAll; onCreate keeps that order.
        progressBar = findViewById(R.id.is_request_progress);
        findViewById(R.id.already_identity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.is_no_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChangePhoneTypeActivity.this, CustomerServiceActivity.class);
                intent.putExtra("From", ChangePhoneTypeActivity.class.getSimpleName());
                startActivity(intent);
            }
        });
    }

    private void onConfirmDialog(KKDialog dialog) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any child result of RESULT_OK, or the shared flag set
        // by a child, passes RESULT_OK up and closes this screen too.
        if (resultCode == Activity.RESULT_OK || ApplyLiveHelper.getInstance().finishAfterOpen) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is never called. The screen closes only through the confirm
        // button, which also reports RESULT_OK.
        if (!isFinishing()) {
            new KKDialog.Builder(this)
                    .setSubMessageRes(R.string.kk_ensure_quit_this_page)
                    .setFirstButtonRes2(R.string.kk_think_again, dialog -> { })
                    .setSecondButtonRes(R.string.kk_confirm, this::onConfirmDialog)
                    .create2()
                    .show();
        }
    }

    private AnimProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_setting_is_phone_chang_layout);
        // initViews must run before loadAccountInfo, which relies on progressBar.
        initViews();
        loadAccountInfo();
    }
}
