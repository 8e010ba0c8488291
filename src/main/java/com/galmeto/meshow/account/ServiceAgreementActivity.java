/*
 * Shows a titled page whose text is an HTML string resource rendered with KKTagHandler. Both
 * resource ids come from the intent extras resTitleId and resId, defaulting to the service
 * agreement title and the EULA statement. The back button records a page event and finishes; the
 * right button is hidden.
 */
package com.galmeto.meshow.account;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.util.KKTagHandler;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.R;

/**
 * 服务协议页面
 */

public class ServiceAgreementActivity extends BaseActivity {

    private static final String className = ServiceAgreementActivity.class
            .getSimpleName();
    /**
     * These defaults are replaced in onCreate by the intent extras, which fall back to the same
     * ids.
     */
    int titleResId = R.string.kk_login_service_agreement;
    int contentResId = R.string.kk_eula_statement;

    private void initViews() {
        // 返回按钮
        ImageView navbarImg = (ImageView) this.findViewById(R.id.back_btn);
        navbarImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MeshowUtilActionEvent.insertNormalPage(ServiceAgreementActivity.this, "58", "98");
                ServiceAgreementActivity.this.finish();
            }
        });

        this.findViewById(R.id.right_btn).setVisibility(View.GONE);

        ((TextView) findViewById(R.id.top_title)).setText(titleResId);


        TextView content = ((TextView) findViewById(R.id.content));
        // No image getter is given; tags the Html parser does not handle are passed to
        // KKTagHandler.
        content.setText(Html.fromHtml(getString(contentResId), null, new KKTagHandler()));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_account_eula);
        // Must run before initViews, which reads both fields to fill the title and content.
        titleResId = getIntent().getIntExtra("resTitleId", R.string.kk_login_service_agreement);
        contentResId = getIntent().getIntExtra("resId", R.string.kk_eula_statement);
        initViews();
    }

    @Override
    protected void onResume() {
        // The shared static page id is set before the base class resumes.
        BaseActivityCallback.pageId = "58";
        super.onResume();
    }
}
