/*
 * Offers the recovery routes for one account, described by a GetAccountInfo passed as a
 * serializable extra: reset by phone, real-name verification, or login through another bound
 * account. Buttons are hidden according to what the account has, and the bound login types are
 * joined into one sentence. The phone reset and login screens both start with request code 24. An
 * OK result for that code, or ApplyLiveHelper's loading flag, closes this screen with OK so the
 * flow unwinds; back asks for confirmation first.
 */
package com.galmeto.meshow.account.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.struct.GetAccountInfo;

public class FindPwdIdActivity extends BaseActivity implements View.OnClickListener {

    private GetAccountInfo accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_phone);

        accountInfo = (GetAccountInfo) getIntent().getSerializableExtra(GetAccountInfo.class.getSimpleName());
        initViews();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_findpwd_real_name_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }, null);

        // Without account info nothing is hidden and no click listeners are attached.
        if(accountInfo==null) return;
        // The service section is hidden only when there is no phone number and verifyStatus is not
        // 2.
        if(TextUtils.isEmpty(accountInfo.phoneNum)&&accountInfo.verifyStatus!=2){
            findViewById(R.id.pwd_tv_service).setVisibility(View.GONE);
            findViewById(R.id.rl_customerService).setVisibility(View.GONE);
        }
        if(TextUtils.isEmpty(accountInfo.phoneNum)){
            findViewById(R.id.pwd_btn_setPwd).setVisibility(View.GONE);
        }
        if(accountInfo.verifyStatus!=2){
            findViewById(R.id.pwd_btn_realName).setVisibility(View.GONE);
        }
        // boundAccounts is read directly, so it must be non-null whenever accountInfo is.
        if(accountInfo.boundAccounts.isEmpty()){
            findViewById(R.id.pwd_tv_loginAccount).setVisibility(View.GONE);
            findViewById(R.id.pwd_btn_loginAccount).setVisibility(View.GONE);
        }else{
            // Only types 20, 1 and 2 add text. Types 1 and 2 are preceded by kk_pause unless the
            // label is still empty, so types [1, 2] give kk_wx, then kk_pause, then
            // kk_mailbox_login.
            String loginStr="";
            for(int i=0;i<accountInfo.boundAccounts.size();i++){
                if(accountInfo.boundAccounts.get(i).type== 20){
                    loginStr+=getString(R.string.kk_tourists);
                }
                if(accountInfo.boundAccounts.get(i).type== 1){
                    if(TextUtils.isEmpty(loginStr)){
                        loginStr+=getString(R.string.kk_wx);
                    }else{
                        loginStr+=getString(R.string.kk_pause)+getString(R.string.kk_wx);
                    }
                }
                if(accountInfo.boundAccounts.get(i).type== 2){
                    if(TextUtils.isEmpty(loginStr)){
                        loginStr+=getString(R.string.kk_mailbox_login);
                    }else{
                        loginStr+=getString(R.string.kk_pause)+getString(R.string.kk_mailbox_login);
                    }
                }
            }
            TextView loginTextView=((TextView)findViewById(R.id.pwd_tv_loginAccount));
            // The joined label is placed into the kk_findpwd_mobile_content format string.
            loginTextView.setText(getString(R.string.kk_findpwd_mobile_content,loginStr));
        }
        findViewById(R.id.pwd_btn_realName).setOnClickListener(this);
        findViewById(R.id.pwd_btn_setPwd).setOnClickListener(this);
        findViewById(R.id.pwd_btn_loginAccount).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        if (isFinishing()) {
            return;
        }
            new KKDialog.Builder(FindPwdIdActivity.this)
                    .setSubMessageRes(R.string.kk_account_not_finish)
                    .setFirstButtonRes2(R.string.kk_got_out,
                            dialog -> onExitConfirmed(dialog))
                    .create2().show();
    }

    private void onExitConfirmed(KKDialog dialog) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 24 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Checked for every returned result, not only code 24, so the screen also closes whenever
        // that flag is set.
        if (ApplyLiveHelper.getInstance().loading) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pwd_btn_setPwd:
                Intent intent = new Intent(FindPwdIdActivity.this, FindPwdVerfiyPhoneActivity.class);
                // The verify screen receives both the real number and its display form as String
                // extras built with + "".
                intent.putExtra("phoneNum",accountInfo.phoneNum+"");
                intent.putExtra("showPhoneNum",accountInfo.showPhoneNum+"");
                intent.putExtra("userId",accountInfo.userId);
                // The account's user id is also stored in MeshowSetting before the verify screen
                // starts.
                MeshowSetting.getInstance().setUserId(accountInfo.userId);
                startActivityForResult(intent, 24);
                break;
            case R.id.pwd_btn_loginAccount:
                // The login screen's intent is marked with otherType 100 and this class's simple
                // name as its origin. An OK result under code 24 then closes this screen through
                // onActivityResult.
                UserLogin.startLoginForResult(FindPwdIdActivity.this, 24, intent4 -> {
                    intent4.putExtra("otherType", 100);
                    intent4.putExtra(UserLogin.loginFromKey, FindPwdIdActivity.class.getSimpleName());
                });
                break;
        }
    }
}
