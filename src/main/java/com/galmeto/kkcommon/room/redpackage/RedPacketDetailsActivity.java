/*
 * Shows the details of a red packet passed in the launching intent under the "redPacketDetail"
 * extra. onCreate reads that extra and, if it is present, builds the title bar, the list and its
 * adapter; otherwise the activity closes at once. onDestroy releases the adapter and then logs the
 * clear.
 */
package com.galmeto.kkcommon.room.redpackage;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.struct.RedPacketDetailInfo;
import com.galmeto.kkcommon.util.Log;

public class RedPacketDetailsActivity extends BaseMvpActivity {
    private static final String TAG = com.galmeto.kkcommon.room.redpackage.RedPacketDetailsActivity.class.getSimpleName();
    private ListView listView;
    private RedPacketDetailsAdapter adapter;
    private RedPacketDetailInfo detailInfo;
    private RelativeLayout emptyLayout;

    private void initViews() {
        initTitleBar(R.string.redpacket_details_title);
        emptyLayout = findViewById(R.id.redpacket_empty_layout);
        listView = findViewById(R.id.redpacket_details_list);
        // The adapter gets the list view so that its release can later detach itself from it.
        adapter = new RedPacketDetailsAdapter(this, listView);
        // The data is set before the adapter is attached, so the list's first layout already sees
        // the header plus one row per receiver.
        adapter.setData(detailInfo);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket_details);
        // The extra is read twice, once to test it and once to cast it. Without it there is
        // nothing to show, so the activity finishes and initViews never runs.
        if (getIntent().getSerializableExtra("redPacketDetail") != null) {
            detailInfo = (RedPacketDetailInfo) getIntent().getSerializableExtra("redPacketDetail");
            initViews();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter is still null when onCreate finished early for a missing extra.
        if (adapter != null){
            adapter.release();
            adapter = null;
        }
        this.clearData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void clearData() {
        Log.logTaskMessage(TAG, "RedPacket clearData");
    }
}
