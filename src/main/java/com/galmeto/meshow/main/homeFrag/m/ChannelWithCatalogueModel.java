/*
 * Loads data for a channel fragment that also shows a catalogue menu: column room pages, banners,
 * advance lists and second-level catalogues. A negative column id fetches episode sorts turned
 * into rooms and a non-negative one fetches rooms; both fill one accumulated list that a
 * non-refresh reply replaces and a refresh reply extends, with every entry stamped with an
 * enter-from value. Banner replies either set the activities or trigger the empty action, while
 * advance and sub-catalogue replies reach the view only on success.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBannerListReq;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.http.GetAdvanceListReq;
import com.galmeto.meshow.main.homeFrag.i.ChannelWithCatalogueInterface;
import com.galmeto.meshow.main.homeFrag.v.ChannelWithCatalogueFragment;
import com.galmeto.meshow.room.sns.httpparser.CataDetailedMenuParser;
import com.galmeto.meshow.room.sns.httpparser.EpisodeSortParser;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.sns.req.GetEpisodeSort;
import com.galmeto.meshow.room.sns.req.GetSecondCataReq;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.AdvanceListBean;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.ArrayList;
import java.util.List;

public class ChannelWithCatalogueModel extends ChannelWithCatalogueInterface.IModel<ChannelWithCatalogueFragment> {

    /**
     * Shared by both room paths; created by the first reply that gets past the error checks.
     */
    private ArrayList<RoomNode> roomList;

    @Override
    public void loadColumnData(int columnId, boolean refresh, int start, ColumnItem.cdnState isCDN, int grade) {
        loadColumnData2(columnId, refresh, start, isCDN, grade);
    }

    /**
     * Beyond the non-refresh case, an empty reply also counts as an error on a refresh when the
     * held list exists but is empty.
     */
    private void onColumnLoaded(final boolean refresh, int columnId, RoomParser parser) throws Exception {
        getView().hideLoading();
        if (parser.getResultCode() != 0) {
            getView().updateEmptyState(refresh);
        } else if ((!refresh || (roomList != null && roomList.size() == 0))
                && (parser.getRoomNodes() == null || parser.getRoomNodes().size() == 0)) {
            // The held rooms are dropped when the error state is shown, so the next reply builds
            // from an empty list.
            if (roomList != null) {
                roomList.clear();
            }
            getView().showErrorState();
        } else {
            // A non-refresh reply replaces the held rooms and a refresh reply appends: 20 held
            // plus a refresh page of 20 gives 40.
            getView().onAutoPlayToggle(refresh);
            if (roomList == null) {
                roomList = new ArrayList<RoomNode>();
            }
            if (!refresh) {
                roomList.clear();
            }
            // Checked for null because a refresh reply can reach this branch without rooms.
            if (parser.getRoomNodes() != null)
                roomList.addAll(parser.getRoomNodes());
            // Written onto every held room, older pages included.
            String enterFrom = Util.buildChannelEnterFrom(columnId + "", null);
            for (int i = 0; i < roomList.size(); i++) {
                roomList.get(i).enterFrom = enterFrom;
            }
            int roomTotal = parser.getRoomTotal();
            getView().onRoomsLoaded(roomTotal, roomList, parser.getRoomNodes(), refresh);
        }
    }

    @Override
    public void loadAdvanceList(int cataId) {
        // Requests page 1 with 20 entries; the catalogue id is captured so the view can pair the
        // data with it.
        HttpTaskManager.getInstance().enqueueTask(new GetAdvanceListReq(context, cataId,
                1, 20, parser -> onAdvanceListLoaded(cataId, parser)));
    }

    @Override
    public void loadBannerList(int bannerType, boolean useCache) {
        // The banner type and cache flag go to the request unchanged, with no special type handled
        // here.
        HttpTaskManager.getInstance().enqueueTask(new GetBannerListReq(parser -> onBannersLoaded(parser),
                bannerType, useCache));
    }

    /**
     * Not part of the interface contract, so only callers holding this concrete model can ask for
     * second-level catalogues.
     */
    public void loadSecondCata(int cataId) {
        HttpTaskManager.getInstance().enqueueTask(new GetSecondCataReq(parser ->
                onCataMenuLoaded(parser), cataId));
    }

    private void onBannersLoaded(BannerListParser parser) throws Exception {
        //非0错误,给出空页面提示
        if (0 == parser.getResultCode()) {
            ArrayList<ActivityInfo> banners = parser.banners;
            // A null or empty banner list reaches the view as a new empty list, never as null.
            if (banners == null || banners.size() <= 0) {
                getView().setActivities(new ArrayList<ActivityInfo>());
            } else {
                getView().setActivities(banners);
            }
        } else {
            // Any nonzero code shows the empty action and leaves the banners untouched.
            getView().onEmptyAction();
        }
    }

    private void onCataMenuLoaded(CataDetailedMenuParser parser) throws Exception {
        // On failure the view is not called.
        if (parser.isSuccess()) {
            getView().setCatalogues(parser.subCataList);
        }
    }

    private void onAdvanceListLoaded(int catalog, ObjectValueParser<AdvanceListBean> parser ) throws Exception {
        if (parser.isSuccess()) {
            // Only the match preview list of the reply's value reaches the view, together with the
            // catalogue id.
            getView().setSportData(parser.getValue().matchPreviewList, catalog);
        }
    }

    /**
     * Routes by sign: -12 goes to episode sort 12, while 12 asks column 12 with the given cdn
     * state and grade and a fixed count of 20.
     */
    private void loadColumnData2(final int columnId, final boolean refresh, int start, ColumnItem.cdnState isCDN, int grade) {
        if (columnId < 0) {
            loadEpisodeSort(columnId, refresh, start);
        } else {
            HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(
                    (IHttpCallback<RoomParser>) parser -> onColumnLoaded(refresh, columnId, parser), columnId, isCDN, start, 20, grade));
        }
    }

    private void loadEpisodeSort(int columnId, boolean refresh, int start) {
        // Negating the column id recovers the sort id; start and 20 pass through.
        HttpTaskManager.getInstance().enqueueTask(new GetEpisodeSort(-columnId,
                start, 20, new IHttpCallback<EpisodeSortParser>() {
            @Override
            public void onResponse(EpisodeSortParser response) {
                // A nonzero code ends with an empty-state update.
                if (response.getResultCode() != 0) {
                    getView().updateEmptyState(refresh);
                    return;
                }
                // Unlike the column path, a refresh reply with no sorts is not an error even when
                // the held list is empty.
                if (!refresh && (response.getPreviewActs() == null || response.getPreviewActs().size() == 0)) {
                    getView().showErrorState();
                    return;
                }
                getView().onAutoPlayToggle(refresh);
                if (roomList == null) {
                    roomList = new ArrayList<>();
                }
                if (!refresh) {
                    roomList.clear();
                }
                List<EpisodeSort> episodeSorts = response.getPreviewActs();
                // The converted page is kept apart from the held list so the view learns what this
                // reply added.
                ArrayList<RoomNode> episodeSortRooms = new ArrayList<>();
                if (episodeSorts != null) {
                    for (EpisodeSort es : episodeSorts) {
                        // Each sort becomes a room carrying its icon, name and id, flagged with
                        // isEpisode.
                        RoomNode room = new RoomNode();
                        room.roomThumb_small = es.sortIcon;
                        room.roomName = es.sortName;
                        room.cataId = es.sortId;
                        room.isEpisode = true;
                        episodeSortRooms.add(room);
                    }
                }
                roomList.addAll(episodeSortRooms);
                // Every held room, older ones included, gets the value built from the negative
                // column id.
                String enterFrom = Util.buildChannelEnterFrom(columnId + "", null);
                for (int i = 0; i < roomList.size(); i++) {
                    roomList.get(i).enterFrom = enterFrom;
                }
                // The total reported is the reply's count, not the held list size.
                int roomTotal = response.getCount();
                getView().onRoomsLoaded(roomTotal, roomList, episodeSortRooms, refresh);
            }
        }));
    }
}
