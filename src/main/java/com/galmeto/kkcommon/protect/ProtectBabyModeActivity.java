/*
 * Settings screen that shows whether youth-protection mode is on and leads to the password setup
 * or reset screens. The on/off state comes from CommonSetting for visitors and from
 * TeenagerManager for signed-in users. updateViewState repaints the screen from that state on
 * create, on resume, and when either of two broadcast codes arrives through the HttpMessageDump
 * callback registered in onCreate and unregistered in onDestroy.
 */
package com.galmeto.kkcommon.protect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;

@Route(path = "/teenagerSetting", desc = "青少年模式开关页面")
public class ProtectBabyModeActivity extends BaseActivity implements IHttpCallback {
    private ImageView backButton;
    private LinearLayout contentLayout;
    private LinearLayout openModeLayout;
    private LinearLayout extraLayout;
    private LinearLayout passwordLayout;
    private TextView titleText;
    private TextView statusDescText;
    private TextView passwordButton;
    private TextView resetPasswordButton;
    private String callbackId;

    /**
     * 检查是否设置了密码
     * @return true: 游客：密码不为空且长度为4 注册：密码已设置
     *          false: 游客：密码为空或者长度不为4 注册：密码未设置
     */
    private boolean isPasswordSet() {
        if (CommonSetting.getInstance().isVisitor()) {
            return !TextUtils.isEmpty(CommonSetting.getInstance().getProtectPassword())
                    && CommonSetting.getInstance().getProtectPassword().length() == 4;
        } else {
            return TeenagerManager.isPasswordSet();
        }
    }

    /**
     * 检查青少年模式是否开启
     * @return true: 游客：本地青少年模式已开启 注册：青少年模式已开启
     *          false: 游客：本地青少年模式未开启 注册：青少年模式未开启
     */
    private boolean isProtectModeOn() {
        if(CommonSetting.getInstance().isVisitor()) {
            return CommonSetting.getInstance().isOpenProtectBabyMode();
        } else {
            return TeenagerManager.isTeenager();
        }

    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Both codes lead to the same repaint; runOnUiThread keeps the view updates on the main
        // thread whichever thread delivers the callback.
        if (parser instanceof AppMsgParser) {
            switch (parser.getExpectedCode()) {
                case -65264:
                    runOnUiThread(() -> onProtectModeEnabled());
                    break;
                case -65248:
                    runOnUiThread(() -> onProtectModeDisabled());
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.kk_activity_protect_baby_mode);
        // The key returned here is what onDestroy needs to unregister; without it this destroyed
        // activity would keep receiving broadcasts.
        callbackId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initViews();
        updateViewState();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(callbackId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(callbackId);
            callbackId = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repainting on resume picks up changes made in the password screens started from here.
        updateViewState();
    }



    private void onProtectModeEnabled() {
        updateViewState();
    }

    private void onProtectModeDisabled() {
        updateViewState();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * is_set_psd is added only when the mode is off and no password exists. For example, a visitor
     * with an empty stored password gets it, while a visitor with mode on does not.
     */
    private void onPasswordClick(View view) {
        Intent intent = new Intent(this, ProtectBabyPasswordSettingActivity.class);
        if(!isProtectModeOn() && !isPasswordSet()) {
            intent.putExtra("is_set_psd", true);
        }
        startActivity(intent);
    }
    private void onResetPasswordClick(View view) {
        Intent intent = new Intent(this, ProtectBabyPasswordResetActivity.class);
        // The reset screen always receives is_set_psd as true.
        intent.putExtra("is_set_psd", true);
        startActivity(intent);
    }

    /**
     * Requires initViews() to have run first. The same passwordButton reads as close when the mode
     * is on and open when it is off. The reset button shows only in the on state, and the
     * open-mode and password sections only in the off state.
     */
    private void updateViewState() {


        if(isProtectModeOn()) {
            titleText.setText(R.string.protect_mode_opened_title);
            passwordButton.setText(R.string.protect_mode_close);
            passwordButton.setTextColor(ContextCompat.getColor(this, R.color.protect_button_opened));
            statusDescText.setText(getString(R.string.protect_mode_opened_desc));
            openModeLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            resetPasswordButton.setVisibility(View.VISIBLE);
            resetPasswordButton.setText(R.string.protect_reset_password);
            backButton.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(R.string.protect_mode_closed_title);
            passwordButton.setText(R.string.protect_mode_open);
            passwordButton.setTextColor(ContextCompat.getColor(this, R.color.protect_button_closed));
            statusDescText.setText(getString(R.string.protect_mode_closed_desc));
            resetPasswordButton.setVisibility(View.GONE);
            openModeLayout.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view and click handler that updateViewState and the click methods rely on.
     */
    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(view -> onBackClick(view));

        titleText = findViewById(R.id.tv_title);
        contentLayout = findViewById(R.id.ll_content);
        statusDescText = findViewById(R.id.tv_status_desc);
        openModeLayout = findViewById(R.id.ll_open_mode);
        passwordLayout = findViewById(R.id.ll_password);
        extraLayout = findViewById(R.id.ll_extra);
        passwordButton = findViewById(R.id.btn_password);
        resetPasswordButton = findViewById(R.id.btn_reset_password);

        passwordButton.setOnClickListener(view -> onPasswordClick(view));
        resetPasswordButton.setOnClickListener(view -> onResetPasswordClick(view));
    }
}
