/*
 * Shows the result of an account appeal. It reads the state and description from the launching
 * intent and fills the image and text views for that state; only state 3 adds a link to customer
 * service.
 */
package com.galmeto.meshow.account.appeal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.util.MeshowUtil;

/**
 * 账号申诉：账号申诉结果界面
 */
public class AppealResultActivity extends BaseActivity {

    private String appealDesc;

    /**
     * 1：已解封 2：不予解封 3：审核不通过
     */
    private int appealState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_appeal_result_activity);

        // 申诉状态与结果描述
        Intent intent = getIntent();
        // A missing state defaults to 3, which shows the not-passed layout.
        appealState = intent.getIntExtra("appeal_state", 3);
        appealDesc = intent.getStringExtra("appeal_desc");
        showResult();
    }

    private void showResult() {
        initTitleBar(getString(R.string.kk_accout_appeal_query_result_title));
        ImageView resultImage;
        // Any state other than 1, 2 or 3 leaves the layout as inflated, with no image loaded.
        switch (appealState) {
            case 1:
                resultImage = findViewById(R.id.result_image);
                // State 1 only swaps the image and keeps the layout's default texts.
                GlideUtil.loadResource(resultImage,R.drawable.kk_appeal_pass, modifier -> modifier.setSize(214, 199));
                break;
            case 2:
                resultImage = findViewById(R.id.result_image);
                GlideUtil.loadResource(resultImage,R.drawable.kk_appeal_reject, modifier -> modifier.setSize(214, 199));
                TextView resultChange = findViewById(R.id.result_change);
                resultChange.setText(R.string.kk_appeal_result_not_pass);
                TextView resultHint1 = findViewById(R.id.result_hint1);
                // A missing description shows as empty text instead of null.
                String result = appealDesc != null ? appealDesc : "";
                // Turns literal backslash-n sequences in the description into real line breaks.
                result = result.replace("\\n", "\n");
                resultHint1.setText(result);
                break;
            case 3:
                resultImage = findViewById(R.id.result_image);
                GlideUtil.loadResource(resultImage,R.drawable.kk_appeal_not_pass, modifier -> modifier.setSize(214, 199));
                TextView resultChange3 = findViewById(R.id.result_change);
                resultChange3.setText(R.string.kk_appeal_result_change);
                TextView resultHint13 = findViewById(R.id.result_hint1);
                // The description, or "" when it is null, is inserted into a formatted string
                // resource.
                resultHint13.setText(getString(R.string.kk_complete_appeal_desc_from_server, appealDesc != null ? appealDesc : ""));
                TextView resultHint2 = findViewById(R.id.result_hint2);
                resultHint2.setText(R.string.kk_account_appeal_rejection_hint);
                TextView serviceHint = findViewById(R.id.result_hint3);
                serviceHint.setText(R.string.kk_appeal_result_hint2);
                // Tapping the third hint opens customer service with this activity as the context.
                findViewById(R.id.result_hint3).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MeshowUtil.openCustomerServiceWithTitle(AppealResultActivity.this);
                    }
                });
                break;
        }
    }
}
