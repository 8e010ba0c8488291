/*
 * Loads the data for the hot tab: banners, pages of hot rooms and a column of live rooms. Each
 * loader enqueues an HTTP request and does its work in the callback, which then reports to the
 * view. Room pages accumulate in roomList, and retryCount limits how many empty responses in a row
 * are accepted. The column feed keeps cachedRooms between responses, so a short list of live rooms
 * can be topped up to ten from an earlier batch.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBannerListReq;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.main.homeFrag.i.HotInterface;
import com.galmeto.meshow.main.homeFrag.v.HotFragment;
import com.galmeto.meshow.room.ChargeBannerManager;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.sns.req.GetKKHotRoomListV2Req;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;
import java.util.Collections;

public class HotModel extends HotInterface.IModel<HotFragment> {

    /**
     * Counts consecutive empty room pages on the loadFirstPage=true path; any non-empty page
     * resets it.
     */
    private int retryCount;
    /**
     * Live rooms kept from earlier column responses of ten or more, used to pad later short
     * responses.
     */
    private ArrayList<RoomNode> cachedRooms;
    private ArrayList<RoomNode> roomList;

    private void handleColumnRooms(RoomParser parser) throws Exception {

        long resultCode = parser.getResultCode();

        if (resultCode != 0) {
            return;
        }
        if (cachedRooms == null) {
            cachedRooms = new ArrayList<>();
        }

        ArrayList<RoomNode> tmpList = new ArrayList<>();
        if (parser.getRoomNodes() != null && parser.getRoomNodes().size() > 0) {

            for (RoomNode room : parser.getRoomNodes()) {
                // Only rooms with a positive playState count as live; the others are dropped.
                if (room.playState > 0) {
                    tmpList.add(room);
                }
            }
        }

        // With no live rooms and ten or more cached, the cache is dropped and the column is
        // fetched again from offset 0; otherwise the view gets a null list.
        if (tmpList.size() == 0) {
            if (cachedRooms.size() >= 10) {
                cachedRooms.clear();
                requestColumnRooms();
            } else {
                cachedRooms.clear();
                getView().updateSearch(parser.getTitleName(), parser.getRoomTotal(), null, tmpList);
            }
            return;
        }


        String tmpEnterFrom = Util.buildChannelEnterFrom("2398", null);
        for(int i = 0; i < tmpList.size(); i++) {
            tmpList.get(i).enterFrom = tmpEnterFrom;
        }
        ArrayList<RoomNode> list = new ArrayList<>();
        list.addAll(tmpList);

        // Fewer than ten live rooms are padded from the end of the cache up to ten. With 4 live
        // and 15 cached, the last 6 cached rooms are added; with 3 cached, all 3 are added for 7
        // in total. The cache is then emptied, while a batch of ten or more is appended to it
        // instead.
        if (tmpList.size() < 10) {
            if (cachedRooms.size() > 10 - tmpList.size()) {
                list.addAll(cachedRooms.subList(cachedRooms.size() - (10 - tmpList.size()), cachedRooms.size()));
            } else if (cachedRooms.size() > 0) { // and <10, add all.
                    list.addAll(cachedRooms);
            }
            cachedRooms.clear();
        } else {
            cachedRooms.addAll(tmpList);
        }

        // The view gets the shuffled mix plus the unshuffled live-only list.
        Collections.shuffle(list);
        getView().updateSearch(parser.getTitleName(), parser.getRoomTotal(), list, tmpList);
    }


    public void loadBanners(boolean showHidden) {
        HttpTaskManager.getInstance().enqueueTask(new GetBannerListReq(new IHttpCallback<BannerListParser>() {
            @Override
            public void onResponse(BannerListParser bannerListParser) {
                if (bannerListParser.getResultCode() == 0) {
                    //second banner
                    ArrayList<ActivityInfo> secondBannerList = bannerListParser.banners;
                    // A null banner list becomes empty, so a visible charge banner can still be
                    // shown, always at the front.
                    if (secondBannerList == null) {
                        secondBannerList = new ArrayList<>();
                    }

                    ActivityInfo info = ChargeBannerManager.getVisibleActivityInfo();
                    if (info != null) {
                        secondBannerList.add(0, info);
                    }

                    getView().setActivities(secondBannerList);

                } else {
                    getView().onEmptyAction();
                }
            }
        }, GetBannerListReq.bannerTypeSecond, showHidden));
    }

    @Override
    public void loadPageWithFlag(boolean loadFirstPage, int pageIndex, boolean bBroadCast, int tagId) {
        IHttpCallback<RoomParser> callback = new IHttpCallback<RoomParser>() {
            @Override
            public void onResponse(RoomParser roomParser) {

                //刷新前端UI
                getView().onLoadFinished();


                // A failed request reports the empty state and leaves roomList untouched.
                if (roomParser.getResultCode() != 0) { // handle request fail
                    getView().updateEmptyState(loadFirstPage);
                    return;
                }
                // An empty response with loadFirstPage false shows the error state, so the retry
                // counting below only runs when loadFirstPage is true.
                if (!loadFirstPage && (roomParser.getRoomNodes() == null
                        || roomParser.getRoomNodes().size() == 0)) {
                    getView().showErrorState();
                    return;
                }
                getView().onAutoPlayToggle(loadFirstPage);
                if (roomParser.getRoomNodes() == null
                        || roomParser.getRoomNodes().size() == 0) {
                    // The first two empty responses in a row still reach onRoomsLoaded with the
                    // existing rooms; the third stops here.
                    if (retryCount >= 2) {
                        return;
                    }
                    retryCount++;
                } else {
                    retryCount = 0;
                }

                if (roomList == null) {
                    roomList = new ArrayList<RoomNode>();
                }
                if (!loadFirstPage) {
                    // HotFragment passes false for its page-1 load and true for load more, so a
                    // page-1 load replaces the old rooms and later pages are appended.
                    roomList.clear();
                }
                if (roomParser.getRoomNodes() != null) {
                    roomList.addAll(roomParser.getRoomNodes());
                }
                // The Home_Channel enter-from template, with $channel set to -1, is stamped on
                // every room in roomList, including rooms from earlier pages.
                String enterFrom = EnterFromManager.FromItem.Home_Channel.setCallback((String in) -> {
                    return in.replace("$channel", "-1");
                }).getValue();
                for(int i = 0; i < roomList.size(); i++) {
                    roomList.get(i).enterFrom = enterFrom;
                }

                getView().onRoomsLoaded(Integer.MAX_VALUE, pageIndex, roomList, roomParser.getRoomNodes(), loadFirstPage);

            }
        };

        HttpTaskManager.getInstance().enqueueTask(new GetKKHotRoomListV2Req(getContext(), callback, pageIndex, 20, bBroadCast, tagId));
    }

    public void requestColumnRooms() {

        IHttpCallback<RoomParser> callback = (RoomParser parser) -> {
            handleColumnRooms(parser);
        };

        // The offset is the cache size rounded down to a multiple of ten: 23 cached rooms request
        // from 20, and a null cache starts at 0.
        int start = cachedRooms == null ? 0 : cachedRooms.size() / 10 * 10;

        HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(getContext(), callback, 2398, ColumnItem.cdnState.API, start, 10, -2));
    }
}
