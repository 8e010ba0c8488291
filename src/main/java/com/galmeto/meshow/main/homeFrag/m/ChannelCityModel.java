/*
 * Loads pages of rooms for a city channel and hands them to the city fragment. When settings
 * report a selected area, that area id drives a province request; otherwise a nearby-city request
 * is sent. Both replies go to one handler that keeps an accumulated room list, writes an
 * enter-from value built from the column id onto every room and reports the total, the full list
 * and the new page to the view. Banner and advance loads do nothing here.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.NearByParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.main.homeFrag.i.ChannelInterface;
import com.galmeto.meshow.main.homeFrag.v.ChannelCityFragment;
import com.galmeto.meshow.room.sns.httpparser.NewRoomParser;
import com.galmeto.meshow.room.sns.req.ColumnCityReq;
import com.galmeto.meshow.room.sns.req.ColumnProvinceReq;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;

public class ChannelCityModel extends ChannelInterface.IModel<ChannelCityFragment> {

    @Override
    public void loadBannerList(int bannerType, boolean cache) {}
    @Override
    public void loadAdvanceList(int cataId) {}
    /**
     * Sent as the province argument of every province request.
     */
    private int provinceId;
    /**
     * Rooms accumulated across replies; created on the first reply that passes the error checks.
     */
    private ArrayList<RoomNode> roomList;

    /**
     * Returns the configured area id only when an area is selected, else 0, which sends
     * loadColumnData to the nearby-city branch.
     */
    private int getCityId(){
        int cityId = 0;
        if (MeshowSetting.getInstance().isAreaSelected()) {// 使用省市
            cityId = MeshowSetting.getInstance().getAreaId();
        }
        return cityId;
    }

    @Override
    public void loadColumnData(final int columnId, final boolean refresh, int start, ColumnItem.cdnState isCDN, int grade) {
        int cityId = getCityId();
        // Any positive id takes the province request; 0 or below falls through to the nearby
        // request with a fixed count of 20 after start.
        if (cityId > 0) {
            ColumnProvinceReq columnProvinceReq = new ColumnProvinceReq(getContext(),
                    new IHttpCallback<NewRoomParser>() {
                @Override
                public void onResponse(NewRoomParser parser) {
                    // Only this branch hides the loading indicator before handling the reply.
                    getView().hideLoading();
                    handleRoomList(parser.getResultCode(), parser.rooms, parser.roomTotal, refresh, columnId);
                }
            }, cityId, provinceId, start, 20);
            HttpTaskManager.getInstance().enqueueTask(columnProvinceReq);
        }else{
            ColumnCityReq columnCityReq = new ColumnCityReq(new IHttpCallback<NearByParser>() {
                @Override
                public void onResponse(NearByParser parser) throws Exception {
                    handleRoomList(parser.getResultCode(), parser.getRoomNodes(), parser.getRoomTotal(), refresh, columnId);
                }
            }, "", ColumnItem.cdnState.CDN_HAVE, start, 20);
            HttpTaskManager.getInstance().enqueueTask(columnCityReq);
        }
    }

    private void handleRoomList(long resultCode, ArrayList<RoomNode> rooms, int roomTotal, boolean refresh, int columnId){
        // A nonzero result code means failure, and the view gets an empty-state update keyed on
        // refresh.
        if (resultCode != 0) {
            getView().updateEmptyState(refresh);
        }else{
            // Only a non-refresh reply with no rooms shows the error state; a refresh reply goes
            // on to the view.
            if (!refresh && (rooms == null || rooms.size() == 0)) {
                getView().showErrorState();
            }else{
                getView().onAutoPlayToggle(refresh);
                if (roomList == null) {
                    roomList = new ArrayList<>();
                }
                // A non-refresh reply replaces the held rooms, a refresh reply appends to them:
                // with 20 held, a refresh page of 20 leaves 40, a non-refresh one leaves 20.
                if (!refresh) {
                    roomList.clear();
                }
                roomList.addAll(rooms);
                String enterFrom = Util.buildChannelEnterFrom(columnId + "", null);
                // Every held room, not only the new ones, gets the enter-from value of this
                // reply's column.
                for (int i = 0; i < roomList.size(); i++) {
                    roomList.get(i).enterFrom = enterFrom;
                }
                // The total comes from the reply, not from the list size.
                getView().onRoomsLoaded(roomTotal, roomList, rooms, refresh);
            }
        }
    }
}
