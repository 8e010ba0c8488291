/*
 * A channel page backed by ChannelModel that reuses BaseChannelFragment's list, adapter and
 * loading unchanged. It differs in two ways: the factory also fixes the cdn state that every later
 * fetchList call uses, and tapping an episode opens the episode detail screen instead of the
 * default room handling.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.meshow.main.episode.EpisodeDetailActivity;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.SectionRoomListActivity;
import com.galmeto.meshow.main.homeFrag.adapter.HomeChannelPageAdapter;
import com.galmeto.meshow.main.homeFrag.i.ChannelInterface;
import com.galmeto.meshow.main.homeFrag.m.ChannelModel;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.EpisodeSort;

public class ChannelFragment extends BaseChannelFragment<ChannelModel, HomeChannelPageAdapter> implements ChannelInterface.IView {


    /**
     * cdnState_ is stored on the fragment and goes into every page request made through fetchList.
     * retryCount maps 0 to -2 and any other value to 0; for example, 3 becomes 0.
     */
    public static BaseHomeSonFragment newInstance(int chanel_,  ColumnItem.cdnState cdnState_, int retryCount) {
        Bundle args = new Bundle();
        args.putInt("key_chanel", chanel_);
        ChannelFragment fragment = new ChannelFragment();
        fragment.channelId = chanel_;
        fragment.cdnState = cdnState_;
        fragment.retryCount = (retryCount == 0) ? -2 : 0;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Episode nodes open EpisodeDetailActivity. They pass an EpisodeSort built from the node's
     * small thumbnail, name and catalogue id, and send that id on its own under key_actId as well.
     * Null nodes and non-episode nodes go to the parent handler.
     */
    @Override
    protected void onRoomClicked(RoomNode node, int position) {
        if (node != null && node.isEpisode) {
            EpisodeSort episodeSort = new EpisodeSort();
            episodeSort.sortIcon = node.roomThumb_small;
            episodeSort.sortName = node.roomName;
            episodeSort.sortId = node.cataId;
            Intent intent = new Intent(getContext(), EpisodeDetailActivity.class);
            intent.putExtra("key_actId", episodeSort.sortId);
            intent.putExtra("key_sort", episodeSort);
            startActivity(intent);
        } else {
            super.onRoomClicked(node, position);
        }
    }

    @Override
    public void initViews(View view, @Nullable Bundle savedInstanceState) {
        super.initViews(view, savedInstanceState);
        if (getContext() instanceof SectionRoomListActivity) {
        }
    }
}
