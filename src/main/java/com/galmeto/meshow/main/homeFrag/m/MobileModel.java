/*
 * Loads pages of rooms for one column and keeps every page received since the last refresh in
 * roomList, which the view gets whole after each response. A position and a page size of 20 go out
 * with each request. The view is told more pages exist when a page comes back full.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.main.homeFrag.i.MobileInterface;
import com.galmeto.meshow.main.homeFrag.v.MobileFragment;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;

public class MobileModel extends MobileInterface.IModel<MobileFragment> {

    private ArrayList<RoomNode> roomList; // 已加载的房间列表

    public void loadRooms(int secondType, boolean isLoadMore, int position, int type) {
        HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(getContext(), new IHttpCallback<RoomParser>() {
            @Override
            public void onResponse(RoomParser roomParser) {
                // 标记停止刷新
                getView().stopRefresh();
                // A failed code both updates the empty state and fires onEmptyAction, leaving
                // roomList as it was.
                if (roomParser.getResultCode() != 0) {
                    getView().updateEmptyState(isLoadMore);
                    getView().onEmptyAction();
                    return;
                }
                long result = roomParser.getResultCode();
                if (result == 0) {
                    // A refresh that returns no rooms shows the error state and keeps the earlier
                    // list instead of clearing it; an empty append falls through and adds nothing.
                    if (isLoadMore == false && (roomParser.getRoomNodes() == null || roomParser.getRoomNodes().size() == 0)) {
                        // 如果是刷新，且没有新数据，显示错误状态
                        getView().showErrorState();
                        return;
                    }

                    getView().onAutoPlayToggle(isLoadMore);
                    if (null == roomList) {
                        roomList = new ArrayList<>();
                    }
                    if (!isLoadMore) { //如果是首次加载或者刷新状态，清空原有数据
                        roomList.clear();
                    }
                    // Every room on the new page is tagged with the same enterFrom built from
                    // "431", whatever secondType is.
                    String enterFrom = Util.getEnterFrom("431", null);
                    ArrayList<RoomNode> arrayList = new ArrayList<>();
                    // A null room list adds nothing.
                    if (roomParser.getRoomNodes() != null)
                        arrayList.addAll(roomParser.getRoomNodes());
                    for (int i = 0; i < arrayList.size(); i++) {
                        arrayList.get(i).enterFrom = enterFrom;
                    }
                    roomList.addAll(arrayList);
                    int total = roomParser.getRoomTotal();
                    // The more-pages flag is true only for a full page of at least 20 rooms; 20
                    // rooms signals more, while 19 signals the end.
                    getView().onRoomsLoaded(roomList, total, roomParser.getRoomNodes() != null && roomParser.getRoomNodes().size() >= 20);
                }
            }
        }, secondType, ColumnItem.cdnState.CDN_HAVE, position, 20, type));
    }

}
