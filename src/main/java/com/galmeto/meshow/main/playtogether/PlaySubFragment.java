/*
 * Shows a paged two-column grid of rooms for one channel column, loaded through the presenter in
 * pages of 20 and tracked by a running pageOffset. onActivityCreated fixes the order: build views,
 * wire listeners, read arguments, start the first load, then ask for season info. When a header
 * image id (postId) is given, the title and top image fade in as the list scrolls. When dataType
 * is 6, the screen also shows the rank link and the apply-live bar, and polls season info every
 * minute. Presenter callbacks (onRoomsLoaded, showError, showSeasonInfo, showUserRank) update the
 * shared offset, empty flag and views.
 */
package com.galmeto.meshow.main.playtogether;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.room.pkrank.PKRankActivity;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.playtogether.adapter.PlaySubAdapter;
import com.galmeto.meshow.main.playtogether.presenter.PlaySubPresenter;
import com.galmeto.meshow.main.playtogether.view.PlaySubView;

public class PlaySubFragment extends BaseHallFragment<PlaySubView, PlaySubPresenter> implements PlaySubView {
    /**
     * Scroll distance in pixels over which the header fades from transparent to opaque, set in
     * initViews from 160dp.
     */
    private int scrollThreshold;

    private IRecyclerView recyclerView;
    private PlaySubAdapter adapter;
    private GridLayoutManager layoutManager;
    private ImageView backButton;
    private ImageView topImage;
    private TextView titleText;
    private ImageView backIcon;

    private TextView rankText;
    private TextView hintText;
    private TextView applyText;
    private LinearLayout bottomBar;
    private AnimProgressBar progressBar;

    private ApplyLiveHelper applyLiveHelper;

    /**
     * Sum of vertical scroll deltas, counted only while a header image is shown and the list has
     * rooms.
     */
    private int scrollY;

    private Handler handler;
    private String postId;
    private String title;
    private int cataId;
    private int dataType;

    private int pageOffset = 0;
    /**
     * Mirrors whether the adapter holds no rooms after the last load; it gates item padding and
     * the header fade.
     */
    private boolean isEmpty = true;
    /**
     * Lets the ladder record load only once after a successful season response; later minute polls
     * skip it.
     */
    private boolean pending = true;

    /**
     * Values under 0.08 snap to 0, so a tiny scroll keeps the header fully clear. With a threshold
     * of 480px and scrollY 30, alpha is 0.0625 and becomes 0. Only a zero alpha switches the back
     * and share icons to their shadowed images and the rank text to white, for contrast over the
     * image.
     */
    private void updateAlpha(float alpha) {
        if (alpha < 0.08) {
            alpha = 0;
        }
        float alp = alpha;
        Log.logTaskMessage("PlaySubFragment", "alpha = " + alp);
        topImage.setAlpha(alp);
        titleText.setAlpha(alp);
        alpha = alpha > 0.9 ? 1 : alpha;
        if (alpha == 0) {
            backButton.setImageResource(R.drawable.kk_back_bg_normal_shadow);
            backIcon.setImageResource(R.drawable.kk_livehall_ic_share_bg_shadow);
            rankText.setTextColor(ContextCompat.getColor(getContext(),R.color.kk_ffffff));
        } else {
            backButton.setImageResource(R.drawable.kk_back_bg_normal);
            backIcon.setImageResource(R.drawable.kk_livehall_ic_share_bg);
            rankText.setTextColor(ContextCompat.getColor(getContext(),R.color.kk_999999));
        }

    }

    /**
     * pageOffset counts the rooms already received, so each request asks for the next 20 after
     * them.
     */
    private void loadNextPage() {
        presenter.loadChannelColumn(dataType, cataId, pageOffset, 20);
    }

    /**
     * The apply-live helper exists only for dataType 6; otherwise nothing happens. Each callback
     * stage only records a page event.
     */
    private void startApplyLive(int sourceFrom) {
        if (applyLiveHelper != null) {
            applyLiveHelper.gotoLive(getActivity(), new ApplyLiveHelper.GotoLiveListener() {
                @Override
                public void onReady() {
                    MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4214");

                }

                @Override
                public void onGotoStart() {
                    MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4212");

                }

                @Override
                public void onAllowed() {
                    MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4213");

                }
            }, false, false);
        }
    }

    /**
     * The list stays hidden behind the progress view until onRoomsLoaded or showError runs.
     */
    private void loadFirstPage() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
        recyclerView.setVisibility(View.GONE);
        // Resetting the offset makes onRoomsLoaded replace the list instead of appending to it.
        pageOffset = 0;
        presenter.loadChannelColumn(dataType, cataId, 0, 20);
    }


    private void setupRecyclerView() {
        // room items share a row two by two; header items take the full width
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With rooms present and a header image, positions 4 up to count-1 take one column
                // and lower positions take both. Example: 10 adapter items give count 12, so
                // position 5 spans 1 while positions 3 and 12 span 2. Without a header image the
                // cutoff is position 1. With no rooms every position spans the full width.
                int count = adapter.getItemCount()+2;
                if (adapter.getRoomCount() > 0) {
                    if (!TextUtils.isEmpty(postId)) {
                        if (position > 3 && position < count) {
                            return 1;
                        }
                    } else {
                        if (position > 1 && position < count) {
                            return 1;
                        }
                    }
                }
                return layoutManager.getSpanCount();
            }
        });
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // With a header image only positions above 2 get 5dp side padding. Without one,
                // every position at or above 0 gets it, and -1 (no layout position) is skipped.
                if (!isEmpty) {
                    if (!TextUtils.isEmpty(postId)) {
                        if (position > 2) {
                            outRect.left = Util.dpToPxDensity(5f);
                            outRect.right = Util.dpToPxDensity(5f);
                        }
                    } else {
                        if (position < 0) {
                          return;
                        }
                        outRect.left = Util.dpToPxDensity(5f);
                        outRect.right = Util.dpToPxDensity(5f);
                    }


                }
            }
        });
        // Retry after a failed load and pull-to-refresh both restart from offset 0.
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

    }

    private void refreshRank() {
        if (dataType == 6) {
            presenter.loadCurrentSeason();
        }
    }

    private void bindEvents() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts the context to Activity, so the fragment must be attached to an activity
                // when clicked.
                if(dataType == 6){
                    MeshowUtilActionEvent.insertEvent("437","43701");
                }
                ((Activity) getContext()).finish();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The fade runs only with a header image and a non-empty list. Example: with a
                // threshold of 480px, scrollY 240 gives alpha 0.5; past 480 it stays at 1.
                if (!isEmpty) {
                    if (!TextUtils.isEmpty(postId)) {
                        scrollY += dy;
                        if (scrollY <= scrollThreshold) {
                            float alpha = (float) scrollY / scrollThreshold;
                            updateAlpha(alpha);
                        } else {
                            updateAlpha(1f);
                        }
                    }
                }
            }
        });
        // Opens the rank screen only for dataType 6; for other types the click does nothing.
        rankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dataType == 6) {
                    Intent intent = new Intent(getContext(), PKRankActivity.class);
                    startActivity(intent);
                    MeshowUtilActionEvent.insertEvent("437","43702");
                }
            }
        });
        setupRecyclerView();
    }

    /**
     * Only dataType 6 shows the bar, with the hint hidden and the apply button visible. Tapping
     * apply goes through checkCanApply before starting the live flow.
     */
    private void updateBottomBar() {
        if (dataType != 6) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.GONE);
            applyText.setVisibility(View.VISIBLE);
            applyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkCanApply()) {
                        startApplyLive(8);
                    }
                }
            });
        }
    }

    /**
     * Unlike loadFirstPage this keeps the current list visible, since pull-to-refresh already
     * shows its own header spinner.
     */
    private void refreshData() {
        pageOffset = 0;
        presenter.loadChannelColumn(dataType,cataId, 0, 20);
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The grid has two spans, so a span size of 1 places room items two per row.
        scrollThreshold = Util.dpToPxContext(getContext(), 160);
        adapter = new PlaySubAdapter(getContext());
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setIAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        backButton = rootView.findViewById(R.id.back_button);
        topImage = rootView.findViewById(R.id.top_bg);
        titleText = rootView.findViewById(R.id.title_text);
        backIcon = rootView.findViewById(R.id.back_icon);
        rankText = rootView.findViewById(R.id.rank_text);
        hintText = rootView.findViewById(R.id.hint_text);
        applyText = rootView.findViewById(R.id.apply_text);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        progressBar = rootView.findViewById(R.id.progress_bar);
        RelativeLayout headerView = new KKRefreshHeaderView(getContext());

        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80)));
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        // Load more stays off until onRoomsLoaded sees a full page of 20.
        recyclerView.setLoadMoreEnabled(false);
        // dataType is read here as well as in readArguments, because the apply helper must exist
        // before updateBottomBar wires the apply button.
        dataType = getArguments().getInt("data_type", 0);
        if (dataType == 6) {
            applyLiveHelper = ApplyLiveHelper.getInstance();
        }
    }

    private void hideBackIcon() {
        backIcon.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_playtoghter_fragment_vip_list;
    }

    @Override
    public PlaySubPresenter createPresenter() {
        return new PlaySubPresenter(getContext());
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Defaults: empty postId, cataId 26, empty title, dataType 0. It must run after initViews,
        // since it writes into titleText and the adapter.
        postId = args.getString("data_post", "");
        cataId = args.getInt("data_cataid", 26);
        title = args.getString("data_title", "");
        dataType = args.getInt("data_type", 0);
        titleText.setText(title);
        adapter.setHeaderImageUrl(postId);
        adapter.setModeAndSubType(dataType, cataId);
        hideBackIcon();
        // With a header image the title starts transparent and fades in. Without one it is opaque
        // from the start, and the list is placed between the tool bar and the bottom bar.
        if (!TextUtils.isEmpty(postId)) {
            updateAlpha(0f);
        } else {
            updateAlpha(1f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, R.id.tool_bar);
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_bar);
            recyclerView.setLayoutParams(params);
        }
        updateBottomBar();
    }

    private void requestInitialData() {
        // pending is set back to true in onActivityCreated, so one ladder-record request follows
        // each fragment creation.
        if (pending) {
            presenter.loadLadderRecord();
            pending = false;
        }
    }


    @Override
    public void showUserRank(UserRankMatchInfo info) {
        // Null info, or a callback that arrives before the adapter exists, is ignored.
        if (info == null || adapter == null) {
            return;
        }
        adapter.setRankInfo(info);
    }


    @Override
    public void showError(long code) {
        recyclerView.setRefreshing(false);
        progressBar.setRetryView(R.string.hall_load_fail_retry);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new Handler();
        initViews();
        bindEvents();
        readArguments();
        loadFirstPage();
        // Set after loadFirstPage so that the first successful season response triggers the
        // ladder-record load.
        pending = true;
        refreshRank();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Removing pending callbacks stops the minute season poll, and nulling the handler
            // stops a late showSeasonInfo from scheduling another one.
            adapter.clearRooms();
        }
        if (applyLiveHelper != null) {
            ApplyLiveHelper.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Status checks stop while paused and restart with a refresh in onResume.
        if (applyLiveHelper != null) {
            applyLiveHelper.stopChecking();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (applyLiveHelper != null) {
            applyLiveHelper.refreshApplyStatus(getActivity());
        }
    }

    @Override
    public void showSeasonInfo(boolean isSuccess, CurrentSeasonInfo seasonInfo) {
        // On success the rank link and the adapter get the season data. A new refresh is scheduled
        // only when the season is not over. On failure the link is hidden and any scheduled poll
        // is dropped, so polling stops until refreshRank is called again.
        if (isSuccess) {
            requestInitialData();
            if (seasonInfo != null) {
                if (rankText != null) {
                    rankText.setVisibility(View.VISIBLE);
                }
                if (adapter != null) {
                    adapter.setSeasonInfo(seasonInfo);
                }
                // poll the season again every minute while it is running
                if(handler!=null && !seasonInfo.isSeasonEnd()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshRank();
                        }
                    }, 60 * 1000);
                }
            }
        } else {
            if (rankText != null) {
                rankText.setVisibility(View.GONE);
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onRoomsLoaded(RoomParser parser) {
        recyclerView.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.hideAll();
        // pageOffset is still 0 for the first page or a refresh, so those replace the list and
        // later pages append to it.
        if (pageOffset > 0) {
            adapter.appendRooms(parser.getRoomNodes());
        } else {
            adapter.replaceRooms(parser.getRoomNodes());
        }

        pageOffset += parser.getRoomNodes().size();
        // A page shorter than 20 means the end is reached. Example: a first page of 20 gives
        // offset 20 and enables load more; a next page of 7 gives offset 27, disables load more
        // and shows the all-loaded footer. An empty page shows that footer only if earlier rooms
        // exist.
        if (parser.getRoomNodes().size() <= 0) {
            recyclerView.setLoadMoreEnabled(false);
            if (pageOffset > 0) {
                recyclerView.setLoadMoreFooterView(R.layout.load_more_load_all);
            }
        } else if (parser.getRoomNodes().size() < 20) {
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.load_more_load_all);

        } else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.load_more_footer);
        }
        isEmpty = adapter.getRoomCount()<=0;
    }

    /**
     * Checks stop at the first failure and each gives its own feedback. A network status of 0
     * fails silently, a visitor is sent to login, stealth mode shows a toast, and an account that
     * needs binding shows a dialog.
     */
    public boolean checkCanApply() {
        if (Util.getNetworkStatus(getContext()) == 0) {
            return false;
        }

        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(getContext());
            return false;
        }

        if (MeshowSetting.getInstance().isStealth()) {
            Util.showShortToastRes(R.string.kk_has_been_stealth);
            return false;
        }

        if (Util.needsAccountBinding()) {
            Util.showForgotPasswordDialog(getContext(), R.string.kk_play_together_forget_dialog_prompt);
            return false;
        }
        return true;
    }


}
