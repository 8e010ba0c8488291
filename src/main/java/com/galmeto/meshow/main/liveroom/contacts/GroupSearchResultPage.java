/*
 * Shows the group results of one search, titled with the searched text in quotes. The search text
 * and a serializable map of results come from the intent, and the map is handed to a
 * DropDownAdapter. If the adapter reports a single group id above zero, onCreate goes straight to
 * that group's GroupCard and closes this page.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.util.Logger;
import com.galmeto.studio.R;

import java.util.HashMap;

public class GroupSearchResultPage extends Activity {
    private TextView mTitleTextView;
    private ListView mListView;
    private DropDownAdapter mAdapter;
    public static final String GROUP_SEARCH_RESULT_MAP = "map";
    public static final String GROUP_SEARCH_CONTENT = "title";
    private static final String TAG = GroupSearchResultPage.class
            .getSimpleName();

    /*
     * getAndSet data
     */
    private void getAndSetData() {
        // Any failure reading the extras or filling the adapter closes the page after printing the
        // stack trace.
        try {
            Intent intent = getIntent();
            String titleString = getString(R.string.search_title)+"\""
                    + intent.getStringExtra(GROUP_SEARCH_CONTENT) +"\"";
            Logger.i(TAG, "title=" + titleString);
            mTitleTextView.setText(titleString);
            HashMap map = (HashMap) intent
                    .getSerializableExtra(GROUP_SEARCH_RESULT_MAP);
            if (map == null) {
                finish();
            }
            mAdapter.setData(map);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        ImageView imageView = (ImageView) findViewById(R.id.left_bt);
        imageView.setOnClickListener(new ResultBackListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        mTitleTextView = (TextView) findViewById(R.id.kk_title_text);
        mListView = (ListView) findViewById(R.id.list);
        // Built in mode 1; MyGroups builds the same adapter with 0.
        mAdapter = new DropDownAdapter(this, 1);
        mListView.setAdapter(mAdapter);
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_group_search_result_page);
        initViews();
        // Must run after initViews, since it fills the title view and the adapter created there.
        getAndSetData();
        Logger.i(TAG,
                "News isOnlyOneResult = " + mAdapter.getSingleGroupId());
        // A single-result id above zero skips the list. GroupCard is opened with the "groupid"
        // extra and this page finishes so Back does not return here.
        if (mAdapter.getSingleGroupId() > 0) {
            //just one result,jump to the group card
            Intent intent = new Intent(this, GroupCard.class);
            intent.putExtra("groupid", mAdapter.getSingleGroupId());
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
    }
}
