/*
 * Shows a web guide page and, when the go-back button is tapped, opens the URL passed in the
 * sign_url extra in a new web view titled with the capital-agreement string, then finishes itself.
 */
package com.galmeto.meshow.payee.signAgreement;

import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.R;

public class SignGuideWebView extends ActionWebview implements View.OnClickListener {
    private static final String TAG = SignGuideWebView.class.getSimpleName();

    private String signUrl;
    private void initViews() {
        // The right-hand button is hidden, so this screen only offers the two buttons handled in
        // onClick.
        findViewById(R.id.right_btn).setVisibility(View.GONE);
        findViewById(R.id.go_back_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.go_back_btn:
                //进入签约界面
                new WebViewBuilder().setContext(this)
                        .setUrl(signUrl)
                        .setTitle(getString(R.string.sign_captial_agreement))
                        .open();
                // Finishing right after open means this guide is closed once the signing page has
                // been opened.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews so the click handler has the URL; it stays null if the extra is
        // absent.
        signUrl = getIntent().getStringExtra("sign_url");
        initViews();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_sign_guide;
    }
}
