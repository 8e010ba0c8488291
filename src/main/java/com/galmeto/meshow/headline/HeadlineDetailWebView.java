/*
 * Web page screen for one headline that adds a button opening the headline list and sets up the
 * share popup stack. The popup stack is rebuilt around the more_layout view in both onCreate and
 * onNewIntent, so a reused instance gets a fresh stack for the new page.
 */
package com.galmeto.meshow.headline;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.R;

public class HeadlineDetailWebView extends ActionWebview {
    private static final String TAG = HeadlineDetailWebView.class.getSimpleName();
    @Override
    protected int getLayout() {
        return 2131493356;
    }

    private void openHeadlineList(View btn) {
        Intent intent = new Intent(this, HeadlineListActivity.class);
        startActivity(intent);
        // Logs a usage event after the list screen is started.
        MeshowUtilActionEvent.insertEvent("702", "70201");
    }

    private void initViews() {
        findViewById(R.id.news_list).setOnClickListener((btn) -> openHeadlineList(btn));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        mSharePoper = new RoomPopStack(this.findViewById(R.id.more_layout));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mSharePoper = new RoomPopStack(this.findViewById(R.id.more_layout));
    }
}
