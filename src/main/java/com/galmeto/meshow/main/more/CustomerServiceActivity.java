/*
 * Opens the inherited web view screen on the customer system URL, titled with the contact-us
 * string.
 */
package com.galmeto.meshow.main.more;

import android.os.Bundle;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.R;
import com.galmeto.meshow.ZhichiWebView;

/**
 * The customer service chat page: the customer system's web page in the upload-capable web view.
 */
public class CustomerServiceActivity extends ZhichiWebView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are written to the launching intent before super.onCreate, so they are
        // already present whenever the superclass reads them.
        getIntent().putExtra(ActionWebview.WEB_URL, MeshowServerConfig.KK_NEW_CUSTOMER_SYSTEM.getUrl());
        getIntent().putExtra(ActionWebview.WEB_TITLE, getString(R.string.kk_contact_us));
        super.onCreate(savedInstanceState);
    }
}
