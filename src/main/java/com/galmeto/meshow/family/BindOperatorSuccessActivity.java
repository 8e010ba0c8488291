/*
 * Confirmation screen that shows the recharge-center title bar and a success tip built from the
 * operator name passed in the intent extra "operator_name".
 */
package com.galmeto.meshow.family;

import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.R;

public class BindOperatorSuccessActivity extends BaseActivity {
    private void initViews() {
        initTitleBar(R.string.kk_recharge_center);
        TextView tipTv = findViewById(R.id.tip_text);
        // getStringExtra returns null when the extra is absent, and that null is then handed to
        // the formatter.
        String operator = getIntent().getStringExtra("operator_name");
        tipTv.setText(ResourceUtil.getFormattedString(R.string.kk_user_bind_operator_success, operator));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_bind_operator_success);
        initViews();
    }
}
