/*
 * Shows one channel's rooms in a pinned-section list and drives their loading through the model
 * given by T. initViews builds the list and adapter. initListeners starts the first load, and
 * scheduleRetry fans that load out into the channel-specific request, the banner request and the
 * first page of column data. Model callbacks such as onRoomsLoaded, setActivities and setSportData
 * push their results into the adapter. Each callback checks the adapter for null, because it stays
 * null until initView runs. Reaching the end of the list calls loadMore through the adapter's
 * more-listener, which asks for the next page with isFlipPage set.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.BaseRefreshAdapter;
import com.galmeto.meshow.main.homeFrag.adapter.CommonChannelPageAdapter;
import com.galmeto.meshow.main.homeFrag.adapter.HomeChannelPageAdapter;
import com.galmeto.meshow.main.homeFrag.i.ChannelInterface;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.FlexibleLiveItem;
import com.galmeto.meshow.struct.SportAdvanceBean;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * T is the model this view talks to and A is the adapter type. The default createAdapter hands
 * back a HomeChannelPageAdapter through an unchecked cast to A, so a subclass that uses any other
 * A has to override createAdapter.
 */
public class BaseChannelFragment<T extends ChannelInterface.IModel, A extends CommonChannelPageAdapter>
        extends BaseHomeSonFragment<T> implements ChannelInterface.IView {

    protected PinnedSectionListView pinnedListView;
    protected A adapter;

    /**
     * Same as a fresh scheduleRetry(0): it hides the empty state, asks for banners with isFlipPage
     * true and fetches page 0 again.
     */
    private void reload() {
        scheduleRetry(0);
    }

    /**
     * Asks for a later page as a flip-page request. It uses the retry count derived from 0, not
     * from any retry in progress.
     */
    private void loadMore(int page) {
        fetchList(true, page, cdnState, getRetryCount(0));
    }

    public void setActivities(ArrayList<ActivityInfo> activityList) {
        if(adapter != null)
            adapter.appendAdData(activityList);
    }

    /**
     * Only channel 2042 loads an advance list here. Every other channel id, including zero and
     * negative ids, does nothing.
     */
    protected void loadChannelData() {
        if (channelId > 0) {
            if (channelId == 2042) {
                getModel().loadAdvanceList(channelId);
            }
        }
    }

    /**
     * Must run after the root view exists, because findRootViewById reads from it. The adapter
     * comes from createAdapter so that subclasses can supply their own, and it takes channelId as
     * its list type before it is attached.
     */
    protected void initView() {
        pinnedListView = findRootViewById(R.id.lv_channel);
        adapter = createAdapter();
        adapter.setListType(channelId);
        pinnedListView.setAdapter(adapter);
        attachScrollListener(pinnedListView);
        adapter.setItemClickListener(bannerClickListener);
        adapter.setOnRoomClickListener(roomClickListener);
        adapter.setOnMoreListener(new BaseRefreshAdapter.OnMoreListener() {
            @Override
            public void onLoadMore(int page) {
                loadMore(page);
            }
        });
    }

    @Override
    public ListView getListView() {
        return pinnedListView;
    }


    /**
     * The refresh flag goes through to the adapter unchanged. The empty state is hidden even when
     * there is no adapter yet.
     */
    public void onRoomsLoaded(int channelId, ArrayList<RoomNode> roomNodes, ArrayList<RoomNode> clusterRoomNodes, boolean refresh) {
        if (adapter != null) {
            adapter.appendRoomList(channelId, roomNodes, clusterRoomNodes, refresh);
        }
        hideEmptyStateWithTime();
    }

    /**
     * The parent handles the toggle first, and then the adapter's paging is reset with the same
     * flag.
     */
    @Override
    public void onAutoPlayToggle(boolean enable) {
        super.onAutoPlayToggle(enable);
        if (adapter != null) {
            adapter.resetPaging(enable);
        }
    }


    /**
     * Only AppMsgParser responses with code -370 or -320 are acted on. Even those only redraw the
     * list when this fragment's channel equals FlexibleLiveItem.getLiveCode(). All other codes
     * pass through the switch with no effect.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        super.onResponse(parser);

        if (parser instanceof AppMsgParser) {
            int msgTag = parser.getExpectedCode();
            switch (msgTag) {
                case -370:
                case -320:
                    if (adapter != null && channelId == FlexibleLiveItem.getLiveCode()) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null root, so the layout's own root layout attributes are not resolved
        // against container.
        return inflater.inflate(R.layout.meshow_room_channel_fragment, null);
    }

    /**
     * Either way the load is scheduleRetry(0). With hasAutoPlayed set, it is posted on the
     * fragment's view to run 2000 ms later; otherwise it runs at once.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        if (hasAutoPlayed) {
            getView().postDelayed(() -> reload(), 2000);
        } else {
            scheduleRetry(0);
        }
    }

    protected void fetchList(boolean isFlipPage, int page, ColumnItem.cdnState cdnState, int retryCount) {
        getModel().loadColumnData(channelId, isFlipPage, page, cdnState, retryCount);
    }

    /**
     * Banners are requested only for positive channel ids.
     */
    protected void queryChannelState(boolean isFlipPage) {
        if (channelId > 0) {
            getModel().loadBannerList(channelId, isFlipPage);
        }
    }

    /**
     * The adapter's data is reset before the parent shows the empty state, so old rooms are not
     * left in the list behind it.
     */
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

    /**
     * The adapter's user ids as JSON, or null while no adapter exists.
     */
    @Override
    protected String getCollectTag() {
        return adapter != null ? adapter.getUserIdsJson() : null;
    }

    /**
     * Retry counts 1 and 2 count as retries: the empty state stays up and banners are queried with
     * isFlipPage false. Any other count, such as 0 from reload, hides the empty state and passes
     * true. The column list is always fetched again from page 0 as a non-flip request. Example:
     * retryCount 2 skips postHideEmpty and gives isFlipPage false.
     */
    @Override
    protected void scheduleRetry(int retryCount) {
        super.scheduleRetry(retryCount);
        if (!(retryCount == 1 ||  retryCount == 2)) {
            postHideEmpty();
        }
        boolean isFlipPage = !(retryCount == 1 || retryCount == 2);
        loadChannelData();
        queryChannelState(isFlipPage);
        fetchList(false, 0, cdnState, getRetryCount(retryCount));
    }

    public void setSportData(List<SportAdvanceBean> sportData, int type) {
        if (adapter != null) {
            adapter.appendSportData(sportData, type);
        }
    }

    /**
     * The page source is fixed to the channelId at the moment of creation.
     */
    @NonNull
    protected A createAdapter() {
        HomeChannelPageAdapter adapter = new HomeChannelPageAdapter(getContext());
        adapter.setPageSource(channelId);
        return (A) adapter;
    }
}
