/*
 * Shows a list of rooms whose contents arrive as broadcast messages rather than from a direct
 * call. onCreate builds the views and an adapter over an initially empty list, starts the adapter,
 * and then registers the activity with CallbackManager so that onMsg is called. A message of type
 * 10002002 with arg 0, string data "20" and a non-null list replaces the adapter's rows, hides the
 * progress bar and stamps the refresh time. Any other arg shows a load-failed error on the
 * progress bar. The back, section, retry and refresh listeners are separate classes that each
 * receive this activity.
 */
package com.galmeto.meshow.main.liveroom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.model.LiveConstants;
import com.galmeto.meshow.main.liveroom.section.SectionRoomAdapter;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 人气主播列表
 */
public class PopularStarsAreaActivity extends Activity implements MessageListener{

    private final static String TAG = "PopularStarsAreaActivity";

    SectionRoomAdapter mSectionRoomAdapter;

    private PullToRefresh mPullToRefresh;

    private ListView mListView;

    private List mRooms;

    private String mCallBackKey;

    private AnimProgressBar mAnimProgressBar;

    private TaskManager mTaskManager = new TaskManager();

    /**
     * Passed unchanged to the adapter's constructor; nothing in this class changes it.
     */
    private int mCataId = 17;

    private void initView() {

        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.tab_pop_zhubo);
        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new PopularStarsBackListener(this));

        mPullToRefresh = (PullToRefresh) findViewById(R.id.pulltotefresh);
        mAnimProgressBar = (AnimProgressBar) findViewById(R.id.progress);
        mListView = (ListView) findViewById(R.id.listview);

        // The adapter is built over this empty list, but onMsg hands later results to the adapter
        // through setData rather than adding them to this list.
        mRooms = new ArrayList();
        mSectionRoomAdapter = new SectionRoomAdapter(this, mRooms, mCataId, LiveConstants.CDN_NEED_GET);
        mListView.setAdapter(mSectionRoomAdapter);

        // Paired with stop() in onDestroy, so the adapter runs for the whole life of the activity.
        mSectionRoomAdapter.start();

        mSectionRoomAdapter.setSectionListener(new PopularStarsSectionListener(this));

        mAnimProgressBar.setRetryListener(new PopularStarsProgressListener(this));
        mPullToRefresh.setOnRefreshListener(new PopularStarsRefreshListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_liveroom_acty);

        initView();
        // Registering only after initView means the adapter, progress bar and pull view that onMsg
        // uses are already assigned when the first message arrives.
        mCallBackKey = CallbackManager.getInstance().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //销毁消息回调
        CallbackManager.getInstance().unregister(mCallBackKey);
        mCallBackKey = null;
        // The pending tasks are cancelled and the adapter is stopped only after unregistering, so
        // no further onMsg call reaches the stopped adapter.
        if (mTaskManager != null) {
            mTaskManager.cancelAll();
        }

        if (mSectionRoomAdapter != null) {
            mSectionRoomAdapter.stop();
        }
    }

    @Override
    public void onMsg(MessageEvent msg) {
        switch (msg.getType()) {
            case 10002002 : {
                if (msg.getArg() == 0) {
                    String type = msg.getStringData();
                    // Only the string "20" is handled. For example, arg 0 with string "5" leaves
                    // the list, the progress bar and the refresh text unchanged.
                    if (!TextUtils.isEmpty(type) && 20 == Integer.valueOf(type)) {
                        List roomList = (List) msg.getObjectData();
                        if (roomList != null) {
                            mSectionRoomAdapter.setData(roomList);
                            mAnimProgressBar.setVisibility(View.GONE);

                            // 更新最后刷新时间
                            String time = new SimpleDateFormat("HH:mm", Locale.US)
                                    .format(System.currentTimeMillis());
                            mPullToRefresh.setLastUpdateText(getString(R.string.last_update, time));

                        }else {
                            mAnimProgressBar.showErrorResource(R.string.kk_load_failed);
                        }
                    }
                } else {
                    mAnimProgressBar.showErrorResource(R.string.kk_load_failed);
                }
                break;
            }
        }

    }

}
