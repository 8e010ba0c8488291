/*
 * Hosts the welfare task screen at route /goldTask. onCreate builds a pop stack over pop_root,
 * hands it to a WelfareUIManager, inserts the manager's root view into welfare_content and then
 * starts loading. The close button goes through back navigation.
 */
package com.galmeto.meshow.welfare;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.meshow.room.R;

@Route(path = "/goldTask", desc = "gold task")
public class WelfareActivity extends BaseActivity {

    private RoomPopStack popStack;

    private WelfareUIManager uiManager;

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        findViewById(R.id.close_button).setOnClickListener(this::onCloseClicked);
        // The pop stack must exist before the manager is built, because the manager takes it as a
        // constructor argument.
        popStack = new RoomPopStack(findViewById(R.id.pop_root));
        uiManager = new WelfareUIManager(this, popStack, -1L, false, null);
        ((ViewGroup) findViewById(R.id.welfare_content)).addView(uiManager.getRootView());
        uiManager.loadAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
