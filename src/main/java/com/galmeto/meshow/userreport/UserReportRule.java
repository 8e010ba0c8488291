/*
 * Shows the report rules page. It sets the title, hides the share control and makes back finish
 * the activity. It then fills the explanation view with rule text from MeshowUtil.loadRuleText,
 * rendered as HTML.
 */
package com.galmeto.meshow.userreport;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.room.util.MeshowUtil;

public class UserReportRule extends BaseActivity {

    private TextView ruleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494069);
        ((TextView) findViewById(R.id.txt_title)).setText(2131826673);
        findViewById(R.id.share).setVisibility(View.INVISIBLE);
        ((ImageView) findViewById(R.id.btn_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ruleText = (TextView) findViewById(R.id.explain);
        // Html.fromHtml turns the rule string's markup into styled text, so its tags show as
        // formatting rather than as literal characters.
        ruleText.setText(Html.fromHtml(MeshowUtil.loadRuleText(this)));
    }
}
