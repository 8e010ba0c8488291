/*
 * Loads data for a channel fragment: room pages for a column, banner lists and an advance list for
 * a catalogue. A negative column id becomes an episode-sort request whose sorts are turned into
 * rooms; a non-negative id fetches column rooms. Both room paths share one accumulated list,
 * cleared when refresh is false and extended when it is true, then stamp every entry with an
 * enter-from value and pass the total, the full list and the new page to the view. Each request is
 * queued on HttpTaskManager and answered through a callback.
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
import com.galmeto.meshow.main.homeFrag.i.ChannelInterface;
import com.galmeto.meshow.main.homeFrag.v.ChannelFragment;
import com.galmeto.meshow.room.sns.httpparser.EpisodeSortParser;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.sns.req.GetEpisodeSort;
import com.galmeto.meshow.room.sns.req.GetVRBannerListReq;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.struct.AdvanceListBean;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.ArrayList;
import java.util.List;

public class ChannelModel extends ChannelInterface.IModel<ChannelFragment> {

    /**
     * Delegates to loadColumn; the cdn state and grade only matter on the column branch.
     */
    @Override
    public void loadColumnData(int columnId, boolean refresh, int start, ColumnItem.cdnState isCDN, int grade) {
        loadColumn(columnId, refresh, start, isCDN, grade);
    }

    /**
     * Shared by the column and episode-sort paths; created by whichever reply first passes the
     * error checks.
     */
    private ArrayList<RoomNode> roomList;

    private void loadColumn(final int columnId, final boolean refresh, int start, ColumnItem.cdnState isCDN, int grade) {
        // For example, columnId -7 asks for episode sorts of id 7, since loadEpisodeSort negates
        // it, while 0 and above fetch the column with a fixed count of 20.
        if (columnId < 0) {
            loadEpisodeSort(columnId, refresh, start);
        } else {
            HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(getContext(),
                    (IHttpCallback<RoomParser>) parser -> onColumnLoaded(refresh, columnId, parser),
                    columnId, isCDN, start, 20, grade));
        }
    }

    /**
     * Requests the banner set named by the request's own default and cached type constants; the
     * caller's cache flag is not used.
     */
    private void loadVRBanners() {
        GetVRBannerListReq request = new GetVRBannerListReq(new IHttpCallback<BannerListParser>() {
            @Override
            public void onResponse(BannerListParser response) {
                //非0错误,给出空页面提示
                if (0 == response.getResultCode()) {
                    ArrayList<ActivityInfo> banners = response.banners;
                    // A null or empty banner list is replaced with a new empty list, so the view
                    // never gets null from this branch.
                    if (banners == null || banners.size() <= 0) {
                        getView().setActivities(new ArrayList<ActivityInfo>());
                    } else {
                        getView().setActivities(banners);
                    }
                } else {
                    // Any nonzero result code shows the empty action and leaves the banners
                    // untouched.
                    getView().onEmptyAction();
                }
            }
        }, GetVRBannerListReq.defaultBannerType, GetVRBannerListReq.cachedBannerType);
        HttpTaskManager.getInstance().enqueueTask(request);
    }

    /**
     * Hides loading first, then picks one of three outcomes from the result code and the page
     * contents.
     */
    private void onColumnLoaded(final boolean refresh, int columnId, RoomParser parser) throws Exception {
        getView().hideLoading();
        if (parser.getResultCode() != 0) {
            getView().updateEmptyState(refresh);
        } else if (!refresh && (parser.getRoomNodes() == null || parser.getRoomNodes().size() == 0)) {
            getView().showErrorState();
        } else {
            getView().onAutoPlayToggle(refresh);
            if (roomList == null) {
                roomList = new ArrayList<RoomNode>();
            }
            // A non-refresh reply replaces the held rooms and a refresh reply appends: 20 held
            // plus a refresh page of 20 gives 40, a non-refresh page gives 20.
            if (!refresh) {
                roomList.clear();
            }
            // Checked for null because a refresh reply can reach this branch without rooms.
            if (parser.getRoomNodes() != null)
                roomList.addAll(parser.getRoomNodes());
            // The value is rebuilt for each reply and written onto every held room, older pages
            // included.
            String enterFrom = Util.buildChannelEnterFrom(columnId + "", null);
            for (int i = 0; i < roomList.size(); i++) {
                roomList.get(i).enterFrom = enterFrom;
            }
            int roomTotal = parser.getRoomTotal();
            // The total is taken from the reply, not from the list size.
            getView().onRoomsLoaded(roomTotal, roomList, parser.getRoomNodes(), refresh);
        }
    }

    @Override
    public void loadAdvanceList(int cataId) {
        requestAdvanceList(cataId);
    }

    @Override
    public void loadBannerList(int bannerType, boolean useCache) {
        // banner type 651 loads the VR banners
        if (bannerType == 651) {
            loadVRBanners();
        } else {
            // Every other banner type goes to the generic banner request with the caller's cache
            // flag.
            requestBanners(bannerType, useCache);
        }
    }

    /**
     * Handles the reply like the VR banners: a null or empty list becomes an empty list and a
     * nonzero code triggers the empty action.
     */
    private void requestBanners(int bannerType, boolean useCache) {
        GetBannerListReq request = new GetBannerListReq(new IHttpCallback<BannerListParser>() {
            @Override
            public void onResponse(BannerListParser response) {
                //非0错误,给出空页面提示
                if (0 == response.getResultCode()) {
                    ArrayList<ActivityInfo> banners = response.banners;
                    if (banners == null || banners.size() <= 0) {
                        getView().setActivities(new ArrayList<ActivityInfo>());
                    } else {
                        getView().setActivities(banners);
                    }
                } else {
                    getView().onEmptyAction();
                }
            }
        }, bannerType, useCache);
        HttpTaskManager.getInstance().enqueueTask(request);
    }

    /**
     * Asks for page 1 with 20 entries; the catalogue id is captured for the callback so the view
     * can pair the data with its catalogue.
     */
    private void requestAdvanceList(int catalog) {
        HttpTaskManager.getInstance().enqueueTask(new GetAdvanceListReq(context, catalog,
                1, 20, parser -> onAdvanceListLoaded(catalog, parser)));
    }

    private void onAdvanceListLoaded(int catalog, ObjectValueParser<AdvanceListBean> parser) throws Exception {
        // On failure the view is not called.
        if (parser.isSuccess()) {
            getView().setSportData(parser.getValue().matchPreviewList, catalog);
        }
    }

    private void loadEpisodeSort(int columnId, boolean refresh, int start){
        // The column id arrives negative, so negating it gives the sort id; start and 20 pass
        // through.
        HttpTaskManager.getInstance().enqueueTask(new GetEpisodeSort(-columnId, start, 20, new IHttpCallback<EpisodeSortParser>() {
            @Override
            public void onResponse(EpisodeSortParser response) {
                // A nonzero code updates the empty state and stops.
                if (response.getResultCode() != 0) {
                    getView().updateEmptyState(refresh);
                    return;
                }
                // Only a non-refresh reply with no sorts shows the error state.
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
                // The converted page is kept apart from the held list so the view can tell what
                // this reply added.
                ArrayList<RoomNode> episodeSortRooms = new ArrayList<>();
                if (episodeSorts != null) {
                    for (EpisodeSort es : episodeSorts) {
                        // Each sort becomes a room carrying its icon, name and id in the
                        // thumbnail, name and catalogue id fields, with isEpisode set.
                        RoomNode room = new RoomNode();
                        room.roomThumb_small = es.sortIcon;
                        room.roomName = es.sortName;
                        room.cataId = es.sortId;
                        room.isEpisode = true;
                        episodeSortRooms.add(room);
                    }
                }
                roomList.addAll(episodeSortRooms);
                // The value is built from the negative column id and written onto every held room.
                String enterFrom = Util.buildChannelEnterFrom(columnId + "", null);
                for (int i = 0; i < roomList.size(); i++) {
                    roomList.get(i).enterFrom = enterFrom;
                }
                // The total is the reply's count, not the list size.
                int roomTotal = response.getCount();
                getView().onRoomsLoaded(roomTotal, roomList, episodeSortRooms, refresh);
            }
        }));
    }
}
