/*
 * Builds the anchor growth screen: a two-column video grid with a header above it, and the header
 * holds a sideways row of live figures, an advice block, and buttons for help, detail data and the
 * full video list. onCreate builds the views first and only then queues three HTTP requests on
 * HttpTaskManager. Each result goes to its own handler, which fills header views or one of the two
 * adapters. Live figures pass through buildLiveItems into AnchorGrowingDataAdapter, and videos go
 * straight to AnchorGrowingVideoAdapter, whose video count also decides the grid's span sizes and
 * item spacing.
 */
package com.galmeto.meshow.growing;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ActorGrowUpFindVideoReq;
import com.galmeto.meshow.http.ActorGrowUpGetAdviceReq;
import com.galmeto.meshow.http.ActorGrowUpGetLiveDataReq;
import com.galmeto.meshow.struct.ActorGrowUpAdviceInfo;
import com.galmeto.meshow.struct.ActorGrowUpLiveDataBean;
import com.galmeto.meshow.struct.ActorGrowUpLiveDataInfo;
import com.galmeto.meshow.struct.ActorGrowUpVideoInfo;
import com.galmeto.meshow.struct.ActorGrowUpVideoList;

import java.util.ArrayList;

@Route(path = "/anchorGrowing", desc = "主播成长页面")
public class AnchorGrowingActivity extends BaseActivity {
    /**
     * Header section around the video list. It starts visible and is hidden when the video request
     * fails or returns no videos.
     */
    private RelativeLayout videoLayout;
    private IRecyclerView recyclerView;
    //视频列表
    private ArrayList<ActorGrowUpVideoInfo> videoList;
    private TextView viewAllButton;
    /**
     * One list of five live figures, refilled in place by buildLiveItems and then copied by the
     * data adapter.
     */
    private ArrayList<LiveItem> liveItems;
    private RecyclerView dataRecyclerView;
    private AnchorGrowingDataAdapter dataAdapter;
    private GridLayoutManager gridLayoutManager;
    private AnchorGrowingVideoAdapter videoAdapter;

    private View headerView;
    /**
     * Latest live figures from the server. buildLiveItems does nothing while this is null.
     */
    private ActorGrowUpLiveDataInfo liveData;
    private ImageView reportButton;

    private ActorGrowUpAdviceInfo adviceInfo;

    private TextView adviceText;
    private TextView adviceTitle;
    private TextView detailButton;

    private ImageView headerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_anchor_growing_activity);

        // Views must exist before the requests are queued, because every response handler writes
        // into header views or adapters created here.
        initViews();
        loadData();
    }

    private void loadData() {
        // Each handler touches only its own views and fields, so none of them relies on another
        // having run first.
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpGetLiveDataReq(this, v -> {
            onLiveDataLoaded(v);
        }));
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpGetAdviceReq(this, v -> {
            onAdviceLoaded(v);
        }));
        HttpTaskManager.getInstance().enqueueTask(new ActorGrowUpFindVideoReq(this, v -> {
            onVideoListLoaded(v);
        },0,2,0));
    }

    private void initViews() {
        TextView titleText = findViewById(R.id.title_text);
        RelativeLayout layoutTitle = (RelativeLayout) findViewById(R.id.linearLayout);
        layoutTitle.setBackgroundColor(ContextCompat.getColor(this, R.color.kk_white));
        titleText.setText(R.string.kk_anchor_growing_title);
        findViewById(R.id.left_btn).setOnClickListener(v -> onBackClicked(v));
        recyclerView = findViewById(R.id.fireRecyclerView);
        initHeaderView();
        recyclerView.addHeaderView(headerView);
        videoAdapter = new AnchorGrowingVideoAdapter(this);
        recyclerView.setIAdapter(videoAdapter);
        gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // When videos exist, positions 2 through count-2 each take one of the two columns and
        // every other position spans the full row. With no videos, every position spans both
        // columns. For example, with an item count of 6, positions 2, 3 and 4 fill single columns,
        // while 0, 1 and 5 each take a whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = recyclerView.getAdapter().getItemCount();
                if (videoAdapter.getVideoCount() > 0 &&
                        (position > 1 && position < count - 1)) {
                    return 1;
                } else {
                    return gridLayoutManager.getSpanCount();
                }
            }
        });
        // Adds 5dp on the left and right of every item past position 1, but only while videos
        // exist. The first two positions, and every position when there are no videos, get no
        // offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@androidx.annotation.NonNull Rect outRect, @androidx.annotation.NonNull View view, @androidx.annotation.NonNull RecyclerView parent, @androidx.annotation.NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                if (videoAdapter.getVideoCount() > 0) {
                    if (position > 1) {
                        outRect.left = Util.dpToPxDensity(5.0f);
                        outRect.right = Util.dpToPxDensity(5.0f);
                    } else {
                        return;
                    }
                }
            }
        });
    }

    private void initHeaderView() {
        // Inflated with no parent, so this call applies no layout params from the header layout's
        // root.
        headerView = LayoutInflater.from(this).inflate(R.layout.kk_anchor_growing_header, null);
        headerImage = headerView.findViewById(R.id.image);
        headerImage.setVisibility(View.GONE);
        detailButton = headerView.findViewById(R.id.detail);
        dataRecyclerView = headerView.findViewById(R.id.data_list);
        reportButton = headerView.findViewById(R.id.report);
        reportButton.setOnClickListener(v -> onReportClicked(v));
        viewAllButton = headerView.findViewById(R.id.view_all);
        dataRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        dataAdapter = new AnchorGrowingDataAdapter(this);
        dataRecyclerView.setAdapter(dataAdapter);
        adviceTitle = headerView.findViewById(R.id.advicer_title);
        adviceText = headerView.findViewById(R.id.advice_text);
        videoLayout = headerView.findViewById(R.id.layout_video);
        // Stays shown until onVideoListLoaded decides otherwise.
        videoLayout.setVisibility(View.VISIBLE);
        detailButton.setOnClickListener(v -> onDetailClicked(v));
        viewAllButton.setOnClickListener(v -> onVideoListClicked(v));
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onReportClicked(View view) {
        // Help dialog with an empty, hidden main message, the help tip string as its text and a
        // single OK button.
        KKDialog dialog = new KKDialog.Builder(this)
                .setSubMessageAsMain().setMessage("").setSubMessage(getString(R.string.kk_actor_growing_help_tip))
                .setSubMessageLeft(true).setFirstButtonTextRes(R.string.kk_ok).setHideMessage().create2();
        dialog.show();
    }

    private void onDetailClicked(View view) {
        startActivity(new Intent(this, AnchorGrowingDetailDataActivity.class));
    }

    private void onVideoListClicked(View view) {
        startActivity(new Intent(this, AnchorGrowingVideoListActivity.class));
    }

    /**
     * adviceType 0 shows the plain advice title, and 1 shows a title formatted with adminName,
     * using "" when adminName is empty. Any other type leaves the title as it was. The advice text
     * is replaced only when it is non-empty. A failed response or a null value changes nothing.
     */
    private void onAdviceLoaded(ObjectValueParser v) throws Exception {
        if (v.isSuccess()) {
            adviceInfo = (ActorGrowUpAdviceInfo) v.getValue();
            if (adviceInfo != null) {
                if (adviceInfo.adviceType == 0) {
                    adviceTitle.setText(getString(R.string.kk_my_advice));
                } else if (adviceInfo.adviceType == 1) {
                    adviceTitle.setText(getString(R.string.kk_advice_form, TextUtils.isEmpty(adviceInfo.adminName)? "" : adviceInfo.adminName));
                }
                if (!TextUtils.isEmpty(adviceInfo.advice)) {
                    adviceText.setText(adviceInfo.advice);
                }
            }
        }
    }

    /**
     * On success with a body, liveItems is rebuilt and handed to the data adapter. If liveData is
     * null, buildLiveItems returns early, and setItems gets the previous list again, or null,
     * which it ignores.
     */
    private void onLiveDataLoaded(ObjectValueParser v) throws Exception {
        if (v.isSuccess()) {
            ActorGrowUpLiveDataBean dataBean = (ActorGrowUpLiveDataBean) v.getValue();
            if (dataBean != null) {
                liveData = dataBean.liveData;
                buildLiveItems();
                dataAdapter.setItems(liveItems);
            }
        }
    }

    /**
     * 直播间数据
     */
    private void buildLiveItems() {
        if (null == liveData) {
            return;
        }
        // The adapter keeps its own copy made in setItems, so clearing this list does not change
        // what it shows until setItems runs again.
        if (liveItems == null) {
            liveItems = new ArrayList<>();
        } else {
            liveItems.clear();
        }
        // Order matters: the data adapter divides the value at position 0 by 3600, so the live
        // time must stay first. The other four entries follow the chart selector's titles from its
        // second title on.
        liveItems.add(new LiveItem(liveData.liveTime, getString(R.string.kk_actor_growing_live_time_tip)));
        liveItems.add(new LiveItem(liveData.avgHeat, getString(R.string.kk_avg_heat)));
        liveItems.add(new LiveItem(liveData.giftNum, getString(R.string.kk_actor_growing_gift_sent)));
        liveItems.add(new LiveItem(liveData.giftAmount, getString(R.string.kk_actor_growing_income)));

        liveItems.add(new LiveItem(liveData.chatNum, getString(R.string.kk_actor_growing_public_chat)));
    }

    /**
     * The video section shows only when the response succeeds with a non-empty list, and a failure
     * or a null body hides it. replaceVideos still receives a null or empty list, and the
     * adapter's video count then drives spans and spacing.
     */
    private void onVideoListLoaded(ObjectValueParser v) throws Exception {
        if (v.isSuccess()) {
            ActorGrowUpVideoList data = (ActorGrowUpVideoList) v.getValue();
            if (data != null) {
                videoList = data.videoList;
                if (videoList != null && videoList.size() != 0) {
                    videoLayout.setVisibility(View.VISIBLE);
                } else {
                    videoLayout.setVisibility(View.GONE);
                }
                videoAdapter.replaceVideos(videoList);
            }else {
                videoLayout.setVisibility(View.GONE);
            }
        }else {
            videoLayout.setVisibility(View.GONE);
        }
    }

}
