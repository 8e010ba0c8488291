/*
 * Shows mobile rooms in a plain ListView backed by MobilePageAdapter and loaded through
 * MobileModel. Each reload goes through scheduleRetry, which requests the first page of channelId.
 * The adapter's load-more callback requests later pages while the last response reported more
 * data, and otherwise adds a no-more footer.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.MobilePageAdapter;
import com.galmeto.meshow.main.homeFrag.i.MobileInterface;
import com.galmeto.meshow.main.homeFrag.m.MobileModel;

import java.util.ArrayList;

public class MobileFragment extends BaseHomeSonFragment<MobileModel> implements MobileInterface.IView {

    public static final String TAG = MobileFragment.class.getSimpleName();

    private ListView listView;

    private View footerView;

    private MobilePageAdapter adapter;

    /**
     * Set by each onRoomsLoaded; it starts true so the first load-more is allowed.
     */
    private boolean hasMore = true;

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        return inflater.inflate(R.layout.frag_room_list_mobile, null);
    }

    @Override
    protected String getCollectTag() {
        return null;
    }

    public void onRetry() {

    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // After auto-play, the reload is posted on the root view 2000 ms later; otherwise it runs
        // at once.
        if (hasAutoPlayed) {
            getView().postDelayed(this::reload, 2000);
        } else {
            scheduleRetry(0);
        }
    }

    private void reload() {
        scheduleRetry(0);
    }

    @Override
    public void initViews(View contentView, @Nullable Bundle savedInstanceState) {
        super.initViews(contentView, savedInstanceState);
        setupListView();
    }

    @Override
    public void scheduleRetry(int reason) {
        super.scheduleRetry(reason);
        // The empty view is hidden for reasons other than 1 and 2, while the load from offset 0
        // runs for every reason.
        if (reason != 1 && reason != 2) {
            postHideEmpty();
        }
        getModel().loadRooms(channelId, false, 0, getRetryCount(reason));
    }

    private void setupListView() {
        listView = (ListView) findRootViewById(2131299097);
        adapter = new MobilePageAdapter(getContext());
        listView.setAdapter(adapter);
        adapter.setOnRoomClickListener(new MobilePageAdapter.OnRoomClickListener() {
            @Override
            public void onRoomClick(RoomNode room, int index) {
                if (room == null) {
                    return;
                }

                // Only rooms with playState 0 and isPlaybackActor not 1 are passed on with their
                // user id, avatar and actor flag; null rooms are dropped above.
                if (room.playState == 0 && (room.isPlaybackActor != 1 && room.isPlaybackActor != 1)) {
                    Util.noOp(getContext(), room.userId, false, false, room.avatar, room.isActor());
                }
            }
        });
        adapter.setLoadMoreListener(new MobilePageAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.logNetwork(TAG, "on load more hasMore = " + hasMore);
                if (hasMore) {
                    // The offset is the adapter's row count, so the next request starts after the
                    // rows already shown.
                    getModel().loadRooms(channelId, true, adapter.getCount(), getRetryCount(0));
                } else {
                    showNoMoreFooter();
                }
            }
        });
        attachScrollListener(listView);
    }

    public void onRoomsLoaded(ArrayList<RoomNode> rooms, int page, boolean hasMore) {
        Log.logNetwork(TAG, "has more = " + hasMore);
        // hasMore from this response gates the next load-more request.
        adapter.setRooms(rooms, page);
        this.hasMore = hasMore;
        hideEmptyStateWithTime();
    }

    @Override
    public void onAutoPlayToggle(boolean autoPlay) {

    }

    private void showNoMoreFooter() {
        // The footer is inflated and added once, with its not_much child hidden; later calls do
        // nothing.
        if (footerView == null) {
            footerView = LayoutInflater.from(getContext()).inflate(R.layout.lv_footer_no_more_v2, null, false);
            footerView.findViewById(R.id.not_much).setVisibility(View.GONE);
            listView.addFooterView(footerView);
        }
    }
}
