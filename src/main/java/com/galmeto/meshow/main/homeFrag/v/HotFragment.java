/*
 * The hot list home page, backed by HotModel and shown in a plain ListView through a
 * HotPageAdapter. initViews builds the adapter and calls scheduleRetry(0). initListeners calls it
 * too, either at once or 2000 ms later through mainHandler when hasAutoPlayed is set.
 * scheduleRetry asks the model for banners, column rooms and the first page, and model callbacks
 * then fill the adapter through onRoomsLoaded, setActivities and updateSearch. onDestroy clears
 * pending handler work and unregisters the adapter's callback.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.BaseRefreshAdapter;
import com.galmeto.meshow.main.homeFrag.adapter.HotPageAdapter;
import com.galmeto.meshow.main.homeFrag.i.HotInterface;
import com.galmeto.meshow.main.homeFrag.m.HotModel;

import java.util.ArrayList;

public class HotFragment extends BaseHomeSonFragment<HotModel> implements HotInterface.IView {

    private ListView listView;
    private HotPageAdapter adapter;

    /**
     * Load-more requests go straight to the model's loadPage with isFlipPage true and the retry
     * count derived from 0. The list is made visible and a first load starts as soon as the
     * adapter is attached.
     */
    private void initView() {
        listView = findRootViewById(R.id.list_item);
        adapter = new HotPageAdapter(getContext());
        adapter.setPageSource(channelId);
        adapter.setItemClickListener(bannerClickListener);
        adapter.setOnMoreListener(new BaseRefreshAdapter.OnMoreListener() {
            @Override
            public void onLoadMore(int page) {
                getModel().loadPage(true, page, getRetryCount(0));
            }
        });
        adapter.setOnRoomClickListener(roomClickListener);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
        attachScrollListener(listView);
        scheduleRetry(0);
    }

    /**
     * A retryCount of 0 becomes -2 and any other value becomes 0. The channel id goes both into
     * the arguments and onto the fragment.
     */
    public static BaseHomeSonFragment newInstance(int chanel_, int retryCount) {
        Bundle args = new Bundle();
        args.putInt("key_chanel", chanel_);
        HotFragment fragment = new HotFragment();
        fragment.channelId = chanel_;
        fragment.retryCount = (retryCount == 0) ? -2 : 0;
        fragment.setArguments(args);
        return fragment ;
    }

    private void reload() {
        scheduleRetry(0);
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    /**
     * Unlike the channel pages, this does not check the adapter for null, so it assumes initView
     * has already run. orderBy goes through with the rooms.
     */
    public void onRoomsLoaded(int channelId, int orderBy, ArrayList<RoomNode> roomNodes, ArrayList<RoomNode> clusterRoomNodes, boolean refresh) {
        adapter.appendRoomList(channelId, orderBy, roomNodes, clusterRoomNodes, refresh);
        hideEmptyStateWithTime();
    }

    /**
     * The reverse of BaseChannelFragment's order: paging is reset before the parent handles the
     * toggle.
     */
    @Override
    public void onAutoPlayToggle(boolean enable) {
        if (adapter != null) {
            adapter.resetPaging(enable);
        }
        super.onAutoPlayToggle(enable);
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending callback on mainHandler, including the
     * delayed reload from initListeners, so that reload cannot run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mainHandler.removeCallbacksAndMessages(null);
        if (adapter != null) {
            adapter.unregisterCallback();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.meshow_hot_fragment, null);
    }

    /**
     * Posts through mainHandler rather than the view, so onDestroy can cancel the delayed reload.
     */
    @Override
    protected void initListeners() {
        super.initListeners();

        if (hasAutoPlayed) {
            mainHandler.postDelayed(() -> reload(), 2000);
        } else {
            scheduleRetry(0);
        }
    }

    @Override
    public void updateEmptyState(boolean isNetworkError) {
        if (adapter != null) {
            adapter.reset();
        }
        super.updateEmptyState(isNetworkError);
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        initView();
    }

    public void onEmptyAction() {
    }

    @Override
    protected String getCollectTag() {
        return adapter != null ? adapter.getUserIdsJson() : null;
    }

    /**
     * Public here, unlike the other fragments. Retry counts 1 and 2 keep the empty state and load
     * banners with false; any other count hides it and passes true. Column rooms and page 1 are
     * then always requested, while channel pages start from page 0.
     */
    @Override
    public void scheduleRetry(int retryCount) {
        super.scheduleRetry(retryCount);
        if (!(retryCount == 1 ||  retryCount == 2)) {
            postHideEmpty();
        }
        if (retryCount == 1 ||  retryCount == 2) {
            getModel().loadBanners(false);
        } else {
            getModel().loadBanners(true);
        }
        getModel().requestColumnRooms();
        getModel().loadPageWithFlag(false, 1, false, getRetryCount(retryCount));
    }

    /**
     * Only searchText and localData reach the adapter, where they are added as a new room section.
     */
    public void updateSearch(String searchText, int totalCount, ArrayList<RoomNode> localData, ArrayList<RoomNode> otherData) {
        adapter.addRoomSection(searchText, localData);
    }

    /**
     * Showing the ad list also hides the empty state. The adapter is used without a null check.
     */
    public void setActivities(ArrayList<ActivityInfo> activityList) {
        adapter.appendAdData(activityList);
        hideEmptyState();
    }

}
