/*
 * Shows whether a phone number is bound and opens the phone-verification screen. refreshPhoneInfo
 * runs on each resume: it reads CommonSetting and the area selected in MeshowSetting, fills the
 * labels, and saves phoneNum and showPhoneNum. onClick then forwards those saved values as extras.
 * Each user action logs a page event under "78" with its own code.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.retrievepw.VerifyPhoneActivity;

public class PhoneNumActivity extends BaseActivity implements
        View.OnClickListener {
    private TextView phoneNumStatusView;
    private TextView identifyPhoneStatusView;
    private TextView showPhoneView;
    private String phoneNum;
    private String showPhoneNum;

    private void initViews() {
        initTitleBar(getString(2131824599), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title-bar back arrow logs code "98", while the system back in onBackPressed
                // logs "97", so the two exits can be told apart.
                finish();
                MeshowUtilActionEvent.insertNormalPage(PhoneNumActivity.this, "78", "98");
            }
        }, null);
        showPhoneView = (TextView) findViewById(2131298374);
        phoneNumStatusView = (TextView) findViewById(2131298371);
        identifyPhoneStatusView = (TextView) findViewById(2131298375);
        findViewById(2131298373).setOnClickListener(this);
    }

    private void refreshPhoneInfo() {
        // The shown number is replaced only when it is non-empty; otherwise the view keeps
        // whatever text it already has.
        if (!TextUtils.isEmpty(MeshowSetting.getInstance().areaSelected()
                .getShowIdentifyPhone())) {
            showPhoneView.setText(MeshowSetting.getInstance().areaSelected().getShowIdentifyPhone());
        }
        // 2131824606 is shown only when both numbers are empty. For example, an empty phone number
        // with a non-empty identify phone puts 2131824605 here and 2131824606 on
        // phoneNumStatusView below.
        if (TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum())
                && TextUtils.isEmpty(CommonSetting.getInstance().getIdentifyPhone())) {
            identifyPhoneStatusView.setText(getString(2131824606));
        } else {
            identifyPhoneStatusView.setText(getString(2131824605));
        }
        if (TextUtils.isEmpty(CommonSetting.getInstance().getPhoneNum())) {
            phoneNumStatusView.setText(getString(2131824606));
        } else {
            phoneNumStatusView.setText(getString(2131824605));
        }
        // These are refreshed on every resume, so a click forwards the latest values; they stay
        // null until the first onResume.
        phoneNum = MeshowSetting.getInstance().areaSelected()
                .getIdentifyPhone();
        showPhoneNum = MeshowSetting.getInstance().areaSelected()
                .getShowIdentifyPhone();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this, "78", "97");
    }

    @Override
    public void onClick(View v) {
        // Only the view with this id is registered with this listener in initViews.
        if (v.getId() == 2131298373) {
            Intent intent = new Intent(this, VerifyPhoneActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            intent.putExtra("showPhoneNum", showPhoneNum);
            startActivity(intent);
            MeshowUtilActionEvent.insertNormalPage(this, "78", "7801");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493001);
        initViews();
    }

    @Override
    protected void onResume() {
        // The labels are filled before super.onResume, and the page-view event is logged after it.
        refreshPhoneInfo();
        super.onResume();
        MeshowUtilActionEvent.insertNormalPage(this, "78", "99");
    }
}
