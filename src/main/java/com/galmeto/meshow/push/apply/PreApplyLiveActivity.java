/*
 * Shows the screen shown before applying to go live: a back arrow that behaves like the system
 * back key, a title taken from string resources, and an apply button that opens ApplyLiveActivity.
 */
package com.galmeto.meshow.push.apply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.push.R;

/**申请开播页
 */
public class PreApplyLiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews looks views up in this layout, so it must run after setContentView or every
        // lookup returns null.
        setContentView(R.layout.kk_activity_pre_apply_live);

        initViews();
    }

    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.left_bt);
        TextView titleText = (TextView) findViewById(R.id.kk_title_text);
        // Each view is optional: a listener or title is set only when the layout provides that id.
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        if (titleText != null) {
            titleText.setText(ResourceUtil.getStringById(R.string.main_apply_live_title));
        }

        Button btnApply = (Button) findViewById(R.id.btn_apply);
        if (btnApply != null) {
            btnApply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PreApplyLiveActivity.this, ApplyLiveActivity.class);
                    startActivity(intent);
                    // Finishing here removes this screen from the back stack, so leaving the
                    // application form does not return to it.
                    finish();
                }
            });
        }
    }
}
