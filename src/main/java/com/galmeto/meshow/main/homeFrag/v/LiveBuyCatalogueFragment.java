/*
 * Fills a live-shopping channel page, a pinned-section list whose adapter holds sub-catalogue
 * tabs, rooms, user news and short videos, from model callbacks. initView wires the adapter's
 * callbacks back into this fragment, and initListeners then starts the first model refresh. Each
 * tab keeps its own retryCount in cataStatus, which is swapped in and out on selection. Follow,
 * unfollow and like results reach the adapter through onResponse.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.main.episode.EpisodeDetailActivity;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.LiveBuyCataloguePageAdapter;
import com.galmeto.meshow.main.homeFrag.i.LiveBuyInterface;
import com.galmeto.meshow.main.homeFrag.m.LiveBuyCatalogueModel;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.struct.EpisodeSort;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.List;

public class LiveBuyCatalogueFragment extends BaseChannelFragment<LiveBuyCatalogueModel, LiveBuyCataloguePageAdapter>
        implements LiveBuyInterface.ILiveBuyView {

    private SubCata selectedCata;
    /**
     * Original channel, fixed in initView; model refreshes use it, while channelId follows the
     * selected tab.
     */
    private int currentCataId;

    public static BaseHomeSonFragment newInstance(int channel, int showRoomFlag) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_chanel", channel);
        LiveBuyCatalogueFragment fragment = new LiveBuyCatalogueFragment();
        fragment.channelId = channel;
        // showRoomFlag 0 gives retryCount -2, and any other value gives 0.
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
        adapter.setPositionListener(this::onPageSelected);
        currentCataId = channelId;
        adapter.setCatalogueClickListener(this::onCataSelected);
    }

    @Override
    protected void initListeners() {
        // With hasAutoPlayed set, the refresh is posted 2000 ms later; otherwise it runs at once.
        if (hasAutoPlayed) {
            mainHandler.postDelayed(this::loadCatalogue, 2000);
        } else {
            getModel().refresh(currentCataId, retryCount);
        }
    }

    @Override
    protected void showNetworkError() {
        // With tabs present, only the room list is cleared so the tabs stay usable.
        if (adapter != null && adapter.hasSubCatas()) {
            adapter.clearRoomList();
        } else {
            super.showNetworkError();
        }
    }

    @NonNull
    @Override
    protected LiveBuyCataloguePageAdapter createAdapter() {
        return new LiveBuyCataloguePageAdapter(getContext());
    }

    @Override
    protected void onRoomClicked(RoomNode room, int index) {
        // Episode rooms open EpisodeDetailActivity with an EpisodeSort built from the room, and
        // its cataId is also sent as key_actId; other rooms, null included, use the base handling.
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
        // Routes by expected code: -65481 updates a comment's like state, while 10003001 and
        // 10003002 apply follow and unfollow only on success with the matching parser type; other
        // codes are ignored.
        if (parser.getExpectedCode() == -65481) {
            UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
            if (comment != null && adapter != null) {
                adapter.updateLikeState(comment);
            }
        } else if (parser.getExpectedCode() == 10003001) {
            if (parser.isSuccess() && parser instanceof FollowParser) {
                Util.showShortToastRes(R.string.follow_success);
                adapter.setNewsState(((FollowParser) parser).getFollowId());
            }
        } else if (parser.getExpectedCode() == 10003002) {
            if (parser.isSuccess() && parser instanceof CancelFollowParser) {
                adapter.resetNewsState(((CancelFollowParser) parser).getFollowId());
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        adapter.setShortVideoMode(enabled);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            // Each lifecycle step passes the current user visibility; the null check covers calls
            // that arrive before initView.
            adapter.releaseShortVideoDialog(isUserVisible());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pauseShortVideo(isUserVisible());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resumeShortVideo(isUserVisible());
        }
    }

    public void onUserNewsLoaded(List<UserNews> list, boolean refresh) {
        adapter.addUserNews(list, refresh);
    }

    private void loadCatalogue() {
        getModel().refresh(currentCataId, retryCount);
    }

    /**
     * Saves the outgoing tab's retryCount in its cataStatus and loads the new tab's. Example:
     * going from A at -2 to B at 0 leaves A.cataStatus -2 and retryCount 0; going back to A
     * restores -2.
     */
    private void onCataSelected(SubCata subCata) {
        if (selectedCata != null) {
            selectedCata.cataStatus = retryCount;
        }
        channelId = subCata.cataId;
        selectedCata = subCata;
        retryCount = subCata.cataStatus;
        adapter.setListType(channelId);
        scheduleRetry(0);
    }

    @Override
    protected void scheduleRetry(int reason) {
        super.scheduleRetry(reason);
        // Reasons 1 and 2 also refresh the original channel; reason 0, used on tab change, is left
        // to the base class.
        if (reason == 1 || reason == 2) {
            getModel().refresh(currentCataId, retryCount);
        }
    }

    public void onDynamicLoaded(List<DynamicItemT> dynamicItemList, boolean append) {
        adapter.appendVideoList(dynamicItemList, append);
        hideEmptyStateWithTime();
        // Auto-play is toggled when appending to a null or non-empty list, or when the batch has
        // items; otherwise the error state shows, e.g. append false with an empty batch.
        if (append && (adapter.getVideoList() == null || adapter.getVideoList().size() != 0)
                || dynamicItemList != null && dynamicItemList.size() != 0) {
            onAutoPlayToggle(append);
            return;
        }
        showErrorState();
    }

    private void onPageSelected(int page) {
        getModel().onScrolled(page);
    }

    private void loadMore(int page) {
        // Load-more pages go through fetchList with the current cdnState and the base retry count
        // for reason 0.
        fetchList(true, page, cdnState, getRetryCount(0));
    }
}
