/*
 * Shows the completion screen of a submitted appeal. It formats the code passed in the appeal_code
 * extra into the description text, and shows a missing extra as an empty string.
 */
package com.galmeto.meshow.account.appeal;

import android.os.Bundle;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.R;

public class AppealCompleteActivity extends BaseActivity {
    private String appealCode;

    private void showAppealCode() {
        initTitleBar(getString(R.string.kk_submit_complete));
        TextView codeView = findViewById(R.id.description);
        codeView.setText(getString(R.string.kk_appeal_submit_complete, appealCode == null ? "" : appealCode));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_appeal_complete);
        appealCode = getIntent().getStringExtra("appeal_code");
        showAppealCode();
    }
}
