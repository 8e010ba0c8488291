/*
 * Activity that runs an open-platform login. It takes the platform object cached under "loginer",
 * shows that platform's logo and calls authorize. onCreate registers it with HttpMessageDump as a
 * callback, and replies arrive in onResponse: a successful 301 or 2109 reply leads to register. A
 * 40001003 reply with result 0 completes the login, stores credentials from the udpd extra if
 * present and closes the screen. On failure a dialog appears whose retry button runs authorize or
 * register again, and onDestroy unregisters the callback and destroys the platform.
 */
package com.galmeto.meshow.account.openplatform;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLoginDBHelper;
import com.galmeto.meshow.account.WeChatLoginer;
import com.galmeto.meshow.room.sns.httpparser.WeChatUserInfoParser;
import com.galmeto.meshow.room.struct.WeChatLoginEntity;

import org.json.JSONObject;

public class OpenPlatformRegiste extends BaseActivity implements IHttpCallback<Parser> {

    private final String logTag = "OpenPlatformRegisting";
    /**
     * Key of the intent extra holding encoded credentials, read by loginWithUdpd.
     */
    private final String udpdKey = "udpd";


    /**
     * Taken from the application cache in onCreate and set to null in onDestroy after destroy is
     * called.
     */
    private OpenPlatformInterface platform;
    private ProgressBar progressBar;
    private TextView statusText;
    /**
     * Key returned by the HttpMessageDump registration; onDestroy needs it to unregister, then
     * clears it so unregistering happens once.
     */
    private String dumpTag;

    /**
     * Retry handler for a failed 40001003 reply: shows progress again and repeats only the
     * register step, without authorizing again.
     */
    private void retryLogin(KKDialog dialog) {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.kk_loading);
        platform.register(this);
    }

    /**
     * Run through runOnUiThread when the 2109 user-info reply fails; hides progress and offers a
     * retry.
     */
    private void onRegisterFailed() {
        progressBar.setVisibility(View.GONE);
        showErrorDialog();
    }

    /**
     * Retry handler for a 301 reply with code -1: starts again from authorize.
     */
    private void retryAuthorize(KKDialog dialog) {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.kk_loading);
        platform.authorize(this);
    }

    private void closeOnCancel(KKDialog dialog) {
        finish();
    }

    /**
     * Reads udpd from the given intent but the phone number from getIntent(). Each decode or JSON
     * error is printed and swallowed, so login completion goes on without stored credentials.
     */
    private void loginWithUdpd(Intent intent) {
        String udpd = intent.getStringExtra(udpdKey);
        String tempPwd;
        String SecPhoneNum = getIntent().getStringExtra("phoneNum");
        // Nothing is stored when udpd is missing or empty.
        if (!TextUtils.isEmpty(udpd)) {
            //注册成功界面判断有没有udpd直接登录
            JSONObject jsonObject;
            try {
                jsonObject = Util.decodeCredentials(udpd);
                // Needs a decoded object with a "password" key; the signed value built from phone
                // number and password goes both to MeshowSetting and to UserLoginDBHelper.
                if (jsonObject != null && jsonObject.has("password")) {
                    tempPwd = jsonObject.getString("password");
                    String up = Util.buildSignedUrl(SecPhoneNum, tempPwd);
                    MeshowSetting.getInstance().setUP(up);
                    UserLoginDBHelper.getInstance().submitOperation(SecPhoneNum, up, -4, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shown after a failed user-info reply; its retry goes through retryRegister, which calls
     * authorize, so the whole flow starts over.
     */
    private void showErrorDialog() {
        new KKDialog.Builder(this).setSubMessageRes(R.string.kk_bad_network)
                .setFirstButtonRes2(R.string.kk_retry, dialog -> retryRegister(dialog))
                .setDefaultSecondButton(dialog -> closeOnCancel(dialog)).create2().show();
    }

    private void closeOnBack(KKDialog dialog) {
        finish();
    }

    private void closeOnError(KKDialog dialog) {
        finish();
    }

    /**
     * Runs on a KKThreadPool worker, submitted from the 2109 branch of onResponse.
     */
    private void doLogin(WeChatLoginer myPlatform) {
        myPlatform.register(OpenPlatformRegiste.this);
    }

    private void retryRegister(KKDialog dialog) {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(R.string.kk_loading);
        platform.authorize(this);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {

        // The expected code tells which stage a reply belongs to; replies with any other code are
        // ignored.
        switch (parser.getExpectedCode()) {
            // Only an AppMsgParser is checked here; code -1 counts as a network failure, and any
            // other code moves on to register.
            case 301:
                if (parser instanceof AppMsgParser) {
                    if (((AppMsgParser) parser).getCode() == -1) {
                        progressBar.setVisibility(View.GONE);
                        statusText.setText(R.string.kk_bad_network);
                        new KKDialog.Builder(this)
                                .setSubMessage(getString(R.string.kk_bad_network))
                                .setFirstButtonRes2(R.string.kk_retry, dialog -> retryAuthorize(dialog))
                                .setDefaultSecondButton(dialog -> closeOnBack(dialog)).create2().show();
                    } else {
                        Log.logInfo(logTag, "get userinfo success and registe");
                        platform.register(this);
                    }
                }
                break;

            case 2109:
                // The casts here assume a WeChatUserInfoParser reply and a WeChatLoginer platform.
                WeChatUserInfoParser httpResults = (WeChatUserInfoParser)parser;
                final WeChatLoginEntity entity = httpResults.userEntity;
                if (httpResults.isSuccess() && entity != null) {
                    final WeChatLoginer myPlatform = (WeChatLoginer) platform;
                    Log.logTaskMessage(logTag, "getToken==" + (entity.expiresIn != null));
                    // The new entity takes its expiry from the entity the platform already holds
                    // before setEntity replaces it, so the token expiry is kept; the two log lines
                    // record whether it was set before and after the copy.
                    entity.expiresIn = myPlatform.getEntity().expiresIn;

                    Log.logTaskMessage(logTag, "getToken==" + (entity.expiresIn != null));
                    myPlatform.setEntity(entity);
                    // register runs on the thread pool, not on the thread that delivered the
                    // reply.
                    KKThreadPool.getInstance().execute(() -> doLogin(myPlatform));
                } else {
                    runOnUiThread(() ->  onRegisterFailed());
                }
                break;
            case 40001003:
                // A nonzero result shows the message ErrorCode maps it to, with a retry of
                // register; result 0 completes the login.
                if (parser.getResultCode() != 0) {
                    progressBar.setVisibility(View.GONE);
                    statusText.setText(null);
                    new KKDialog.Builder(this)
                            .setSubMessage(ErrorCode.getErrorMessage(parser.getResultCode()))
                            .setFirstButtonRes2(R.string.kk_retry, dialog -> retryLogin(dialog))
                            .setDefaultSecondButton(dialog -> closeOnError(dialog))
                            .create2().show();
                } else {
                    MeshowSetting.getInstance().setRefreshFlag(true);
                    // Credentials are stored and the -65495 message is sent before the toast and
                    // finish.
                    handleLoginIntent(getIntent());
                    Util.showShortToastRes(R.string.kk_login_success);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_open_platform_registing_activity);

        // Registers this activity as an HTTP callback; the key is kept for onDestroy.
        dumpTag = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "OpenPlatformRegiste");

        // If nothing is cached under "loginer", an error dialog is shown and the activity finishes
        // without authorizing.
        platform = (OpenPlatformInterface) KKCommonApplication.getInstance().removeCache("loginer");
        if (platform == null) {
            Util.showErrorDialogRes(this, 2131823075);
            finish();
            return;
        }

        ImageView topImageView = (ImageView) findViewById(R.id.logo_img);
        int platformType = platform.getPlatformType();
        // Chooses the logo by platform type; any other type keeps the layout's image.
        switch (platformType) {
            case 1:
                topImageView.setImageResource(2131233782);
                break;

            case 2:
                topImageView.setImageResource(2131234831);
                break;

            case 20:
                topImageView.setImageResource(2131234832);
                break;
            case 23:
                topImageView.setImageResource(2131231022);
                break;
        }

        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusText = (TextView) findViewById(R.id.status_text);

        // Starts the flow; the reply comes back through onResponse.
        platform.authorize(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dumpTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(dumpTag);
            dumpTag = null;
        }
        // platform is null when onCreate returned early, so destroy is skipped then.
        if (platform != null) {
            platform.destroy();
            platform = null;
        }
    }

    /**
     * Marks tips as shown, stores any udpd credentials, then sends the -65495 message at once
     * through HttpMessageDump.
     */
    public void handleLoginIntent(android.content.Intent intent) {
        MeshowSetting.getInstance().setTipsShown(true);
        loginWithUdpd(intent);
        HttpMessageDump.getInstance().sendImmediate(-65495);
    }
}
