/*
 * Shown when password recovery cannot continue; it offers a link to customer service. The
 * title-bar back button and the link both set RESULT_OK before finishing, so the opening screen
 * can close as well. The link starts CustomerServiceActivity first, so that screen stays after
 * this one closes.
 */
package com.galmeto.meshow.account.findpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.more.CustomerServiceActivity;

public class FindPwdFailedActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findpwd_failed);

        initViews();
    }

    private void initViews() {
        initTitleBar(getString(R.string.kk_findpwd_real_name_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        }, null);
        findViewById(R.id.pwd_contactService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPwdFailedActivity.this, CustomerServiceActivity.class);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
