/*
 * Fills the second live-shopping channel page, a pinned-section list whose adapter holds
 * sub-catalogue tabs, rooms, activity banners, user news and short videos, from model callbacks.
 * initListeners requests only the sub-catalogues of the original channel. onSubCataLoaded shows
 * them as tabs and, while channelId still equals that channel, selects the first tab and schedules
 * its load. Each tab keeps its own retryCount in cataStatus, swapped on selection, and adapter
 * data is cleared whenever the chosen tab differs from the current list type.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.main.episode.EpisodeDetailActivity;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.LiveBuyV2CataloguePageAdapter;
import com.galmeto.meshow.main.homeFrag.i.LiveBuyV2Interface;
import com.galmeto.meshow.main.homeFrag.m.LiveBuyV2CatalogueModel;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.struct.EpisodeSort;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class LiveBuyV2CatalogueFragment extends BaseChannelFragment<LiveBuyV2CatalogueModel, LiveBuyV2CataloguePageAdapter>
        implements LiveBuyV2Interface.ILiveBuyV2View {

    /**
     * Last chosen tab; it gets retryCount back when another tab is picked.
     */
    private SubCata selectedCata;
    /**
     * Original channel id, fixed in initView; sub-catalogue requests always use it, while
     * channelId follows the selected tab.
     */
    private int currentCataId;

    public static BaseHomeSonFragment newInstance(int channel, int showRoomFlag) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_chanel", channel);
        LiveBuyV2CatalogueFragment fragment = new LiveBuyV2CatalogueFragment();
        fragment.channelId = channel;
        // showRoomFlag 0 gives retryCount -2, otherwise 0; onSubCataLoaded copies this value into
        // every tab's cataStatus.
        fragment.retryCount = showRoomFlag == 0 ? -2 : 0;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        pinnedListView = (PinnedSectionListView) findRootViewById(R.id.list);
        adapter = createAdapter();
        adapter.setListType(channelId);
        pinnedListView.setAdapter(adapter);
        attachScrollListener(pinnedListView);
        adapter.setItemClickListener(bannerClickListener);
        adapter.setOnRoomClickListener(roomClickListener);
        adapter.setOnMoreListener(this::loadMore);
        adapter.setPositionListener(this::requestSubPage);
        currentCataId = channelId;
        adapter.setCatalogueClickListener(this::selectCata);
    }

    @Override
    protected void initListeners() {
        getModel().requestSecondCata(currentCataId);
    }

    @Override
    protected void showNetworkError() {
        // With a catalogue present, only the room list is emptied so the tabs stay on screen;
        // otherwise the base error view is used.
        if (adapter != null && adapter.hasCatalogue()) {
            adapter.clearRoomList();
        } else {
            super.showNetworkError();
        }
    }

    @NonNull
    @Override
    protected LiveBuyV2CataloguePageAdapter createAdapter() {
        return new LiveBuyV2CataloguePageAdapter(getContext());
    }

    @Override
    protected void onRoomClicked(RoomNode room, int index) {
        // Episode rooms open their episode detail page, keyed by the room's cataId; other rooms,
        // null included, use the base behaviour.
        if (room != null && room.isEpisode) {
            EpisodeSort sort = new EpisodeSort();
            sort.sortIcon = room.roomThumb_small;
            sort.sortName = room.roomName;
            sort.sortId = room.cataId;
            Intent intent = new Intent(getContext(), EpisodeDetailActivity.class);
            intent.putExtra("key_actId", sort.sortId);
            intent.putExtra("key_sort", sort);
            startActivity(intent);
            return;
        }
        super.onRoomClicked(room, index);
    }

    @Override
    public void onResponse(Parser parser) {
        // -65481 updates a comment, 10003001 marks the followed id and shows a toast, and 10003002
        // resets it; follow results apply only on success with the matching parser type, and other
        // codes are ignored.
        if (parser.getExpectedCode() == -65481) {
            UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
            if (comment != null && adapter != null) {
                adapter.onCommentUpdated(comment);
            }
        } else if (parser.getExpectedCode() == 10003001) {
            if (parser.isSuccess() && parser instanceof FollowParser) {
                Util.showShortToastRes(R.string.follow_success);
                adapter.onVideoFollowed(((FollowParser) parser).getFollowId());
            }
        } else if (parser.getExpectedCode() == 10003002) {
            if (parser.isSuccess() && parser instanceof CancelFollowParser) {
                adapter.resetFollowState(((CancelFollowParser) parser).getFollowId());
            }
        }
    }

    /**
     * Stores the outgoing tab's retryCount in its cataStatus and restores the incoming tab's, so
     * going from A(-2) to B(0) and back to A gives -2 again.
     */
    private void selectCata(SubCata subCata) {
        if (selectedCata != null) {
            selectedCata.cataStatus = retryCount;
        }
        channelId = subCata.cataId;
        selectedCata = subCata;
        retryCount = subCata.cataStatus;
        // Clearing only on a real change keeps the content when the current tab is reselected; for
        // example, list type 12 and cataId 12 skip the clear.
        if (adapter.getListType() != channelId) {
            adapter.clearAllData();
        }
        adapter.setListType(channelId);
        scheduleRetry(0);
    }

    public void setRefreshEnabled(boolean enabled) {
        adapter.setNoMoreData(enabled);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.releaseShortVideoDialog(isUserVisible());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseShortVideoDialog(isUserVisible());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeShortVideoDialog(isUserVisible());
        }
    }

    public void onUserNewsLoaded(List<UserNews> list, boolean refresh) {
        adapter.updateNewsList(list, refresh);
    }

    public void onSubCataLoaded(ArrayList<SubCata> subCatas) {
        // Tabs are built in a fresh list, so in teenager mode, or with null or empty input, the
        // adapter gets an empty catalogue at the end.
        ArrayList<SubCata> cataList = new ArrayList<>();
        // Sub-catalogues are not shown in teenager mode
        boolean isTeenager = TeenagerManager.isTeenager();
        if (subCatas != null && !isTeenager && subCatas.size() > 0) {
            cataList.addAll(subCatas);
            for (int i = 0; i < subCatas.size(); i++) {
                // Each sub-catalogue's id and name are recorded with EnterFromManager, and its
                // status starts at the current retryCount.
                EnterFromManager.recordFrom(subCatas.get(i).cataId, subCatas.get(i).cataName);
                subCatas.get(i).cataStatus = retryCount;
            }
            if (channelId == currentCataId) {
                for (int i = 0; i < subCatas.size(); i++) {
                    subCatas.get(i).cataStatus = retryCount;
                }
                // The first sub-catalogue becomes the active tab and its load is scheduled; later
                // reloads, once channelId differs, keep the user's tab.
                this.channelId = cataList.get(0).cataId;
                this.selectedCata = cataList.get(0);
                adapter.setListType(channelId);
                scheduleRetry(0);
            }
        }
        adapter.setCatalogue(cataList);
    }

    public void onRoomListLoaded(int page, ArrayList<RoomNode> bigRoom, ArrayList<RoomNode> smallRoom, String gameInfo) {
        // The empty state is hidden even when the adapter is missing.
        if (adapter != null) {
            adapter.appendRoomList(page, bigRoom, smallRoom, gameInfo);
        }
        hideEmptyStateWithTime();
    }

    public void onRoomsAppended(int position, ArrayList<RoomNode> bigRooms, ArrayList<RoomNode> smallRooms) {
        adapter.appendRecommendRooms(position, bigRooms, smallRooms);
        hideEmptyStateWithTime();
    }

    /**
     * Activity lists go to two separate adapter slots: this one to appendAdData, and
     * addActivityInfos to appendAd1Data.
     */
    public void onActivityInfoLoaded(ArrayList<ActivityInfo> activityInfos) {
        adapter.appendAdData(activityInfos);
    }

    public void addActivityInfos(List<ActivityInfo> activityList) {
        adapter.appendAd1Data(activityList);
    }

    @Override
    protected void scheduleRetry(int reason) {
        super.scheduleRetry(reason);
        // Reasons 1 and 2 also re-request the sub-catalogues, which can rerun tab setup in
        // onSubCataLoaded; reason 0, used on tab change, is left to the base class.
        if (reason == 1 || reason == 2) {
            getModel().requestSecondCata(currentCataId);
        }
    }

    public void onDynamicLoaded(List<DynamicItemT> dynamicItemList, boolean append) {
        adapter.appendVideoList(dynamicItemList, append);
        hideEmptyStateWithTime();
        // The error state shows only when the adapter's request id is 0 and the batch is null or
        // empty; otherwise auto-play is toggled.
        if (adapter.getRequestId() == 0 && (dynamicItemList == null || dynamicItemList.size() == 0)) {
            showErrorState();
            return;
        }
        onAutoPlayToggle(append);
    }


    private void requestSubPage(int position) {
        getModel().loadMoreIfNeeded(position);
    }

    private void loadMore(int page) {
        // Load-more pages use fetchList with the current cdnState and the base retry count for
        // reason 0.
        fetchList(true, page, cdnState, getRetryCount(0));
    }
}
