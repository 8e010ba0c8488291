/*
 * Shows the explanation for one permission, picked by the int in "permissoin_detail_key", and a
 * link that opens the privacy page in a web view. onCreate reads the key and then bindDetail sets
 * the title bar, the description text and the link listener.
 */
package com.galmeto.meshow.main.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.meshow.privacy.PrivacyFactory;

public class PermissoinSettingDetailActivity
        extends BaseActivity {

    private TextView descriptionView;
    private TextView privacyLinkView;
    /**
     * Defaults to 0, so a missing intent or a missing extra shows the first entry (the camera
     * text).
     */
    private int detailKey = 0;

    /**
     * The URL is fetched from the PrivacyFactory singleton on each tap rather than cached.
     */
    private void openPrivacyPage(View view) {
        new WebViewBuilder().setContext(this).setUrl(PrivacyFactory.getInstance().getPrivacyUrl())
            .setTitle(getString(2131824815)).hideAction().open();
    }

    private void bindDetail() {
        String title = "";
        String privacyContent = "";
        // Keys outside 0 to 4 match no branch, so the title and description are set to empty
        // strings.
        if (detailKey == 0) {
            title = getString(2131824619);
            privacyContent = getString(2131824577);
        } else if (detailKey == 1) {
            title = getString(2131823757);
            privacyContent = getString(2131824575);
        } else if (detailKey == 2) {
            title = getString(2131822518);
            privacyContent = getString(2131824574);
        } else if (detailKey == 3) {
            title = getString(2131824610);
            privacyContent = getString(2131824576);
        } else if (detailKey == 4) {
            title = getString(2131825962);
            privacyContent = getString(2131824578);
        }
        initTitleBar(title, this::onBackClick, null);
        descriptionView = findViewById(2131297220);
        descriptionView.setText(privacyContent);
        privacyLinkView = findViewById(2131299730);
        privacyLinkView.setOnClickListener(this::openPrivacyPage);
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493000);
        Intent intent = getIntent();
        if (intent != null) {
            // getIntExtra returns 0 when the extra is absent, which keeps the field at its
            // default.
            detailKey = intent.getIntExtra("permissoin_detail_key", 0);
        }
        bindDetail();
    }
}
