/*
 * Shows a recommended-rooms home channel as a ListView backed by a page adapter, asking the model
 * to load banners, headlines and paged room lists; public methods such as updateData,
 * showActivities and showHeadLines take the loaded results into the adapter. Loading starts from
 * scheduleRetry, which runs once the view is built and again from initListeners, either at once or
 * two seconds later on the shared main handler. When updateData gets two distinct room lists, a
 * reused runnable compares their first 20 rooms on the main handler and hides the empty state only
 * if every compared room appears in the other list. Pause, resume, auto-play toggles and destroy
 * are passed on to the adapter.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.BaseRefreshAdapter;
import com.galmeto.meshow.main.homeFrag.adapter.BaseTwoLineAdapter;
import com.galmeto.meshow.main.homeFrag.adapter.RecommendV2PageAdapter;
import com.galmeto.meshow.main.homeFrag.i.RecommendV2Interface;
import com.galmeto.meshow.main.homeFrag.m.RecommendV2Model;
import com.galmeto.meshow.struct.HeadLine;
import com.galmeto.meshow.struct.RecRoomNode;

import java.util.ArrayList;
import java.util.List;

public class RecommendV2Fragment extends BaseHomeSonFragment<RecommendV2Model> implements RecommendV2Interface.IView {
    private ListView listView;
    private RecommendV2PageAdapter pageAdapter;
    /**
     * Created lazily by postRefresh and then reused, so only this one instance is queued on
     * mainHandler.
     */
    private RefreshNumRunnable refreshRunnable;

    /**
     * The channel id must already be set, as newInstance8 does, because it becomes the adapter's
     * page source and list type. Load-more requests pass the adapter's page index with the retry
     * count for tag 0, and the method ends with a first scheduleRetry(0).
     */
    private void initView() {
        listView = (ListView) findRootViewById(R.id.lv_home_page);
        pageAdapter = new RecommendV2PageAdapter(getContext());
        pageAdapter.setPageSource(channelId);
        pageAdapter.setItemClickListener(bannerClickListener);
        pageAdapter.setOnRoomClickListener(roomClickListener2);
        pageAdapter.setOnMoreListener(new BaseRefreshAdapter.OnMoreListener() {
            @Override
            public void onLoadMore(int i) {
                getModel().loadPage(true, i, getRetryCount(0));
            }
        });
        pageAdapter.setOnRoomClickListener(roomClickListener);

        pageAdapter.setListType(channelId);
        listView.setAdapter(pageAdapter);
        listView.setVisibility(View.VISIBLE);
        attachScrollListener(listView);

        scheduleRetry(0);
    }

    public void showActivities(final ArrayList<ActivityInfo> activityInfos) {
        pageAdapter.appendAdData(activityInfos);
        hideEmptyState();
    }

    public void showHeadLines(List<HeadLine> headLines) {
        pageAdapter.setHeadlines(headLines);
        hideEmptyState();
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void onAutoPlayToggle(boolean enable) {
        // The null check covers a toggle arriving before initView has built the adapter; paging is
        // reset before the base class handles the toggle.
        if (pageAdapter != null) {
            pageAdapter.resetPaging(enable);
        }
        super.onAutoPlayToggle(enable);
    }

    protected BaseTwoLineAdapter.OnRoomClickListener<RoomNode> roomClickListener2 = new BaseTwoLineAdapter.OnRoomClickListener<RoomNode>() {
        @Override
        public void onRoomClick(RoomNode info, int type) {
            onRoomClicked(info, type);
        }
    };

    @Override
    protected void onRoomClicked(RoomNode info, int type) {
        // Bit 0 of type selects the web-jump case: type 3 gives 3 & 1 = 1 and caches the fetched
        // URL part under autoJumpWeb, while type 2 gives 0 and skips it; the base handling runs in
        // both cases.
        if ((type & 1) == 1) {
            AppConfig.getInstance().getConfig().fetchWebUrlSecondPart(value -> KKCommonApplication.getInstance().putCache(KKType.AppParamType.autoJumpWeb, value));
        }
        super.onRoomClicked(info, type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable and message, including a queued comparison
        // or delayed reload, so none runs against a destroyed fragment.
        mainHandler.removeCallbacksAndMessages(null);
        if (pageAdapter != null) {
            pageAdapter.release();
        }
    }

    /**
     * Sub-channel 0 starts retryCount at -2 and any other value at 0; only the channel id goes
     * into the arguments bundle, while the fields are set directly.
     */
    public static BaseHomeSonFragment newInstance8(int nChanelId, int nSubChanelId) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_chanel", nChanelId);

        RecommendV2Fragment fragment = new RecommendV2Fragment();
        fragment.channelId = nChanelId;
        fragment.retryCount = nSubChanelId == 0 ? -2 : 0;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (pageAdapter != null) {
            pageAdapter.pauseScrolling();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pageAdapter != null) {
            pageAdapter.resumeScrolling();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.kk_home_tab_channel_v2, null);
    }

    @Override
    protected void onIdleRefresh() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (hasAutoPlayed) {
            // 2 * 1000 = 2000 ms before the reload, which runs scheduleRetry(0).
            mainHandler.postDelayed(RecommendV2Fragment.this::reloadDelayed, 2 * 1000);
        } else {
            scheduleRetry(0);
        }
    }

    @Override
    public void updateEmptyState(boolean visible) {
        if (pageAdapter != null) {
            pageAdapter.reset();
        }
        super.updateEmptyState(visible);
    }

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    protected String getCollectTag() {
        // Returns null until initView has created the adapter.
        return pageAdapter != null ? pageAdapter.getUserIdsJson() : null;
    }

    @Override
    public void scheduleRetry(int tag) {
        super.scheduleRetry(tag);
        // Tags 1 and 2 skip the posted hide and load banners with false; any other tag, such as 0
        // from initView, passes true. Banners load only while the app parameter is disabled, but
        // page 1 and the headline banner are requested for every tag.
        if (tag != 1 && tag != 2) {
            postHideEmpty();
        }
        if (!Global.isAppParamEnabled()) {
            if (tag == 1 || tag == 2) {
                getModel().loadBanner(false);
            } else {
                getModel().loadBanner(true);
            }
        }
        getModel().loadPageWithFlag(false, 1, false, getRetryCount(tag));
        getModel().loadHeadlineBanner();
    }

    public void updateData(int bannerId, int ylId, ArrayList<RoomNode> audioRoomList, ArrayList<RoomNode> originRoomList, ArrayList<RoomNode> roomList, List<RecRoomNode> homeBanners, boolean hasMore) {
        pageAdapter.appendRooms(bannerId, ylId, audioRoomList, originRoomList, homeBanners, hasMore);
        // This is a reference comparison: the same list object leaves nothing to compare, so the
        // empty state is hidden at once, while distinct objects go through postRefresh even when
        // their contents are equal.
        if (originRoomList != roomList) {
            postRefresh(originRoomList, roomList);
        } else {
            hideEmptyStateWithTime();
        }
    }

    /**
     * A one-shot comparison of two room snapshots; run clears the fragment reference, so running
     * again without a fresh update does nothing.
     */
    private static class RefreshNumRunnable implements Runnable {
        private RecommendV2Fragment fragment;
        private List<RoomNode> rooms;
        private List<RoomNode> otherRooms;

        RefreshNumRunnable(RecommendV2Fragment fragment, List<RoomNode> list1, List<RoomNode> list2) {
            update(fragment, list1, list2);
        }

        /**
         * Each list is copied into its own reused buffer, capped at its first 20 rooms; a null
         * argument leaves that side's previous snapshot in place.
         */
        public void update(RecommendV2Fragment fragment, List<RoomNode> list1, List<RoomNode> list2) {
            this.fragment = fragment;
            if (list1 != null) {
                if (rooms == null) {
                    rooms = new ArrayList<>();
                } else {
                    rooms.clear();
                }
                rooms.addAll(list1.size() > 20 ? list1.subList(0, 20) : list1);
            }
            if (list2 != null) {
                if (otherRooms == null) {
                    otherRooms = new ArrayList<>();
                } else {
                    otherRooms.clear();
                }
                otherRooms.addAll(list2.size() > 20 ? list2.subList(0, 20) : list2);
            }
        }

        @Override
        public void run() {
            if (fragment == null) {
                return;
            }
            // If either side is missing or empty, the empty state is hidden without comparing.
            if (rooms == null || rooms.isEmpty() || otherRooms == null || otherRooms.isEmpty()) {
                fragment.hideEmptyStateWithTime();
                fragment = null;
                return;
            }
            // count rooms that are not in the other list
            int diff = 0;
            // Matching uses contains, so RoomNode equality decides it; rooms [A, B, C] against [A,
            // B] give diff 1 and the empty state stays, while [A, B] against [A, B, C] give 0 and
            // it is hidden.
            for (RoomNode liveBean : rooms) {
                if (!otherRooms.contains(liveBean)) {
                    diff++;
                }
            }
            if (diff <= 0) {
                fragment.hideEmptyStateWithTime();
            }
            fragment = null;
        }
    }

    private void postRefresh(List<RoomNode> rooms, List<RoomNode> otherRooms) {
        if (refreshRunnable == null) {
            refreshRunnable = new RefreshNumRunnable(RecommendV2Fragment.this, rooms, otherRooms);
        } else {
            refreshRunnable.update(RecommendV2Fragment.this, rooms, otherRooms);
        }
        // Removing before posting keeps at most one copy queued, so back-to-back updates run a
        // single comparison on the latest snapshots.
        mainHandler.removeCallbacks(refreshRunnable);
        mainHandler.post(refreshRunnable);
    }

    private void reloadDelayed() {
        scheduleRetry(0);
    }

    public void clearData() {

    }
}
