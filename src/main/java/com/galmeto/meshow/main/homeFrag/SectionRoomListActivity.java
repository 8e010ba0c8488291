/*
 * Shows one sub-category's room list: reads a SubCata from the "cata" intent extra, titles the
 * screen with its name and puts the fragment HomeFragmentFactory builds for it into the fragment
 * stage.
 */
package com.galmeto.meshow.main.homeFrag;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.activity.BaseFragmentActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.struct.Channel;

public class SectionRoomListActivity extends BaseFragmentActivity {

    private SubCata subCata;

    /**
     * Sets the callback's actionTriggered flag before going back.
     */
    private void onCloseClicked(View v) {
        ((BaseActivityCallback) callback).actionTriggered.set(true);
        onBackPressed();
    }

    private void initViews() {
        findViewById(R.id.close).setOnClickListener((View v) -> onCloseClicked(v));

        // Without the extra only the close button is set up; title and fragment are skipped.
        if (subCata != null) {
            ((TextView) findViewById(R.id.title)).setText(subCata.cataName);
            Channel channel = new Channel(subCata.cataId, subCata.cataName);
            channel.cdnState = subCata.cdnState;

            this.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_stage, HomeFragmentFactory.createChannelFragment(channel))
                    .commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_sect_room_list);
        // Read before initViews, which depends on it.
        subCata = (SubCata) getIntent().getSerializableExtra("cata");
        initViews();
    }

    @Override
    protected void onResume() {
        // Sets the page id before super.onResume runs; e.g. cataId 5 gives "715".
        KKNullCheck.ifNotNull(subCata, cata -> {
            BaseActivityCallback.pageId = "71" + cata.cataId;
        });
        super.onResume();
    }
}
