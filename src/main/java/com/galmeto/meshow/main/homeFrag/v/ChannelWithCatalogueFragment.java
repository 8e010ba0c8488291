/*
 * A channel page that can show a row of sub-catalogues above its room list and switches the loaded
 * channel when one is chosen. catalogueId keeps the channel the fragment was made for. channelId
 * is overwritten with whichever catalogue is current, so every base-class fetch follows the
 * selection. initListeners asks the model for sub-catalogues, and setCatalogues builds the tab
 * list from the reply; it may also switch channelId and reload. Tapping a catalogue reloads
 * through onCatalogueSelected. Teenager mode forces hasCatalogue off and leaves out the model's
 * catalogues.
 */
package com.galmeto.meshow.main.homeFrag.v;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.episode.EpisodeDetailActivity;
import com.galmeto.meshow.main.homeFrag.BaseHomeSonFragment;
import com.galmeto.meshow.main.homeFrag.adapter.BaseRefreshAdapter;
import com.galmeto.meshow.main.homeFrag.adapter.ChannelWithCataloguePageAdapter;
import com.galmeto.meshow.main.homeFrag.i.ChannelWithCatalogueInterface;
import com.galmeto.meshow.main.homeFrag.m.ChannelWithCatalogueModel;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.ArrayList;

public class ChannelWithCatalogueFragment extends BaseChannelFragment<ChannelWithCatalogueModel, ChannelWithCataloguePageAdapter> implements ChannelWithCatalogueInterface.IView {

    /**
     * The channel id at creation, copied in initView before any selection overwrites channelId. It
     * is used to request sub-catalogues and to check for catalogue 1286.
     */
    private int catalogueId;
    /**
     * When true, the catalogue row starts with a recommend entry for the original channel, and
     * initListeners lets the base class start loading (unless the channel is 1286).
     */
    boolean hasCatalogue;

    /**
     * hasCatalogue is forced to false in teenager mode, whatever the caller passes. retryCount
     * maps 0 to -2 and anything else to 0.
     */
    public static BaseHomeSonFragment newInstance(int chanel_,  ColumnItem.cdnState cdnState_, int retryCount, boolean hasCatalogue) {
        Bundle args = new Bundle();
        args.putInt("key_chanel", chanel_);
        ChannelWithCatalogueFragment fragment = new ChannelWithCatalogueFragment();
        fragment.channelId = chanel_;
        fragment.cdnState = cdnState_;
        fragment.retryCount = (retryCount == 0) ? -2 : 0;
        fragment.hasCatalogue = TeenagerManager.isTeenager()? false : hasCatalogue;
        fragment.setArguments(args);
        return fragment ;
    }

    /**
     * Marks the catalogue as selected in the adapter, makes it the current channel and reloads
     * from page 0.
     */
    private void selectCatalogue(int cataId) {
        this.adapter.setSelectedCataIndex(cataId);
        channelId = cataId;
        scheduleRetry(0);
    }

    /**
     * Used by the more-listener that the no-catalogue branch of initView registers.
     */
    private void loadMore(int page) {
        fetchList(true, page, cdnState, getRetryCount(0));
    }

    /**
     * Unlike selectCatalogue, this leaves the adapter's selected index alone; it only switches
     * channelId and reloads.
     */
    private void onCatalogueSelected(SubCata cata) {
        this.channelId = cata.cataId;
        scheduleRetry(0);
    }

    /**
     * Both branches build the same list and adapter. With hasCatalogue the base version runs;
     * otherwise the steps are repeated here with this class's loadMore. catalogueId has to be
     * captured here, before any catalogue switch replaces channelId.
     */
    @Override
    protected void initView() {
        if(hasCatalogue){
            super.initView();
        } else {
            pinnedListView = findRootViewById(R.id.lv_channel);
            adapter = createAdapter();
            adapter .setListType(channelId);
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
        catalogueId = channelId;
        adapter.setOnCatalogueClickListener(this::onCatalogueSelected);
    }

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

    /**
     * Creates a real ChannelWithCataloguePageAdapter so the base class's default cast to A is not
     * used.
     */
    @NonNull
    @Override
    protected ChannelWithCataloguePageAdapter createAdapter() {
        ChannelWithCataloguePageAdapter adapter = new ChannelWithCataloguePageAdapter(getContext());
        adapter.setPageSource(channelId);
        return adapter;
    }

    /**
     * The base first load runs only when catalogues are shown and the channel is not 1286. In the
     * other cases the first list load comes from setCatalogues once it picks a channel. The
     * sub-catalogue request is made in every case.
     */
    @Override
    protected void initListeners() {
        if (catalogueId != 1286 && hasCatalogue) {
            super.initListeners();
        }

        getModel().loadSecondCata(catalogueId);
    }

    /**
     * When catalogues are already shown, only the rooms are cleared so the catalogue row stays
     * usable. Otherwise the parent's network error view appears.
     */
    @Override
    protected void showNetworkError() {
        if (adapter != null && adapter.hasCatalogues()) {
            adapter.clearRooms();
        } else {
            super.showNetworkError();
        }
    }

    /**
     * On retry counts 1 and 2, the sub-catalogues are requested again after the base class has
     * reissued its list requests.
     */
    @Override
    protected void scheduleRetry(int retryCount) {
        super.scheduleRetry(retryCount);
        if (retryCount == 1 ||  retryCount == 2) {
            getModel().loadSecondCata(catalogueId);
        }
    }

    /**
     * Builds the tab list in this order: a recommend entry when hasCatalogue is true, then the
     * fixed entries for 1286, then the server catalogues.
     */
    public void setCatalogues(ArrayList<SubCata> cataList) {
        ArrayList<SubCata> subCatas = new ArrayList<>();
        boolean isTeenagerMode = TeenagerManager.isTeenager();
        if(hasCatalogue){
            SubCata recSub = new SubCata();
            recSub.cataId = this.channelId;
            recSub.cataName = ResourceUtil.getStringById(R.string.kk_recommend);
            subCatas.add(recSub);
        }
        // Catalogue 1286 gets two fixed entries with ids -7 and -5. In teenager mode the list
        // switches to -7 and loads it at once.
        if(this.catalogueId == 1286) {
            SubCata followSub = new SubCata();
            followSub.cataId = -7;
            followSub.cataName = Util.getResString(R.string.recommend_follow);
            subCatas.add(followSub);
            SubCata watchSub = new SubCata();
            watchSub.cataId = -5;
            watchSub.cataName = Util.getResString(R.string.recently_watch);
            subCatas.add(watchSub);
            if(isTeenagerMode) {
                channelId = -7;
                adapter.setListType(-7);
                scheduleRetry(0);
            }
        }
        // Server catalogues are left out in teenager mode or when the list is empty. Each one's id
        // and name is recorded with EnterFromManager.
        if(!isTeenagerMode && cataList.size() > 0) {
            subCatas.addAll(cataList);
            for(int i = 0; i  < cataList.size(); i++) {
                EnterFromManager.recordFrom(cataList.get(i).cataId, cataList.get(i).cataName);
            }
            // With no recommend entry and no switch made yet, the first server catalogue becomes
            // the current channel and is loaded. Example: created for channel 50 with catalogues
            // 51 and 52, channelId becomes 51.
            if(!hasCatalogue && channelId == catalogueId) {
                channelId = cataList.get(0).cataId;
                adapter.setListType(channelId);
                scheduleRetry(0);
            }
            // With catalogues shown on 1286, the -5 entry is selected and loaded; this is the
            // first load that initListeners held back.
            if (this.catalogueId == 1286 && hasCatalogue) {
                selectCatalogue(-5);
            }
        }
        // The adapter gets the full list even when it holds only the fixed entries.
        adapter.appendCatalogues(subCatas);
    }
}
