/*
 * Maps an enter-from string to one of several room-list sources and fetches that source's rooms
 * through HttpTaskManager, handing the results to an OnLostGot callback. fromEnterFrom picks the
 * constant and writes its categoryId, rankType and enterFrom fields, so it must run before
 * loadRooms on the returned constant. Each loadRooms turns the shared static position into a
 * 20-room page and enqueues a request whose response goes through onParsed or dispatchRooms.
 * dispatchRooms drops rooms with playState 0 and delivers the rest. When fewer than 15 remain, it
 * calls fillRooms to top the same list up to 20 from a default source.
 */
package com.galmeto.meshow.room.roomdata;

import android.text.TextUtils;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.sns.http.parser.MyAnchorParser;
import com.galmeto.kkcommon.sns.http.parser.NearByParser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.meshow.room.sns.httpparser.RecRoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.sns.req.ColumnCityReq;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.sns.req.GetFamilyRoomsReq;
import com.galmeto.meshow.room.sns.req.GetFollowRecommandsReq;
import com.galmeto.meshow.room.sns.req.GetKKHotRoomListV2Req;
import com.galmeto.meshow.room.sns.req.GetMyFollowsReq;
import com.galmeto.meshow.room.sns.req.GetMyManageReq;
import com.galmeto.meshow.room.sns.req.GetProvinceRoomsReq;
import com.galmeto.meshow.room.sns.req.GetRankListReq;
import com.galmeto.meshow.room.sns.req.GetRecommendV3Req;
import com.galmeto.meshow.room.sns.req.GetSpecifyRoomListReq;
import com.galmeto.meshow.room.sns.req.GetUserRelativeRoomsReq;
import com.galmeto.meshow.room.sns.req.GetUserViewedRoomsReq;
import com.galmeto.meshow.room.struct.ColumnItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 各页面对应的房间数据加载
 *
 */
public enum RoomDataCollection {

    //直播
    CHANNEL {
        @Override
        public void loadRooms(OnLostGot callback) {
            // Pages hold 20 rooms and pageNum is 1-based: position 45 gives pageNum 3, so the
            // request below asks for offset (3-1)*20 = 40 with count 20.
            int pageNum = position / 20 + 1;
            if(categoryId==42){
                // 同城
                if (MeshowSetting.getInstance().isAreaSelected()) {
                    // With an area selected, its id is used as the province, so loadProvinceOrCity
                    // sends a province request; otherwise province 0 makes it send a city column
                    // request instead.
                    int province = MeshowSetting.getInstance().getAreaId();
                    loadProvinceOrCity( province, 0 , callback, pageNum);
                }else{
                    loadProvinceOrCity( 0,0 , callback,pageNum);
                }
            }else if(categoryId==16){
                //推荐
                fillWithDefault( callback, null);
            }else{
                // The source is API when enterFrom contains "official" and CDN_HAVE otherwise; the
                // null check keeps a missing enterFrom on CDN_HAVE.
                HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(new IHttpCallback<RoomParser>() {
                    @Override
                    public void onResponse(RoomParser roomParser) throws Exception {
                        onParsed(roomParser, callback);
                    }
                }, (int) categoryId, (enterFrom != null && enterFrom.contains("official") ? ColumnItem.cdnState.API : ColumnItem.cdnState.CDN_HAVE), (pageNum - 1) * 20, 20));
            }
        }
    },
    //热门直播
    HOT {
        @Override
        public void loadRooms( OnLostGot callback) {
            int pageNum = position / 20 + 1;
            HttpTaskManager.getInstance().enqueueTask(new GetKKHotRoomListV2Req(new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }, (pageNum - 1) * 20, 20,0));
        }
    },
    //推荐
    RECOMEND{
        @Override
        public void loadRooms( OnLostGot callback) {
            int pageNum = position / 20 + 1;
            // Enter-from strings from the two star rank entries get the default room list instead
            // of the recommendation request.
            if(enterFrom.startsWith(EnterFromManager.FromItem.Home_Rank_Star.getValue()) || enterFrom.startsWith(EnterFromManager.FromItem.Home_Audio_Rank_Star.getValue())) {
                fillWithDefault(callback, null);
            }else{
                loadRecommend( callback, pageNum);
            }
        }
    },
    //首页
    HOME {
        @Override
        public void loadRooms(OnLostGot callback) {
            int pageNum = position / 20 + 1;
            // Only the floating home entry loads anything; any other enterFrom enqueues no
            // request, so the callback is not called.
            if (enterFrom.startsWith(EnterFromManager.FromItem.Home_Floating.getValue())) {
                    HttpTaskManager.getInstance().enqueueTask(new GetUserRelativeRoomsReq(new IHttpCallback<MyAnchorParser>() {
                        @Override
                        public void onResponse(MyAnchorParser roomParser) throws Exception {
                            onParsed(roomParser, callback);
                        }
                    }, (pageNum - 1) * 20, 20));
            }
        }
    },
    //我
    ME {
        @Override
        public void loadRooms(OnLostGot callback) {
            int pageNum = position / 20 + 1;
            if(enterFrom.startsWith(EnterFromManager.FromItem.File_Follow.getValue())){
                // Follows load only when lastFlutterTime() is false, and the value of
                // newMessageShowFlag() is passed as the userId argument of loadMyFollows.
                if(!MeshowSetting.getInstance().lastFlutterTime()){
                    loadMyFollows(MeshowSetting.getInstance().newMessageShowFlag(), pageNum, callback);
                }
            }else if (enterFrom.startsWith(Util.buildChannelEnterFrom(null,"My.RecFollow"))) {
                // Recommended follows use a fixed count of 20 and no page offset.
                HttpTaskManager.getInstance()
                        .enqueueTask(new GetFollowRecommandsReq(20, new IHttpCallback<RoomParser>() {
                            @Override
                            public void onResponse(RoomParser roomParser) throws Exception {
                                onParsed(roomParser,callback);
                            }
                        }));
            }else if (enterFrom.startsWith(EnterFromManager.FromItem.My_Manager.getValue())) {
                // Unlike the other requests, this one receives the 1-based page number rather than
                // an offset.
                HttpTaskManager.getInstance().enqueueTask(new GetMyManageReq(pageNum, new IHttpCallback<RoomParser>() {
                    @Override
                    public void onResponse(RoomParser roomParser) throws Exception {
                        onParsed(roomParser, callback);
                    }
                }));
            }else if (enterFrom.startsWith(EnterFromManager.FromItem.My_History.getValue())) {
                // areaName is treated as a comma-separated list here: roomLen counts its entries,
                // e.g. "12,34" gives 2. The viewed-rooms request is enqueued only when that count
                // is above zero, and it passes the whole string along.
                String areaName = MeshowSetting.getInstance().areaName();
                int roomLen = 0;
                if(!TextUtils.isEmpty(areaName)){
                    String[] idArray = areaName.split(",");
                    if(idArray!=null)
                        roomLen = idArray.length;
                }
                if(roomLen>0)
                    HttpTaskManager.getInstance().enqueueTask(new GetUserViewedRoomsReq(areaName,new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }));
            }
        }

        // Enqueues a follows request for the given userId and page, and routes the response
        // through onParsed.
        protected void loadMyFollows(long userId,int pageNum, OnLostGot callback) {
            HttpTaskManager.getInstance().enqueueTask(new GetMyFollowsReq(userId, pageNum, new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }));
        }
    },
    //家族间
    FAMILY {
        @Override
        public void loadRooms( OnLostGot callback) {
            int pageNum = position / 20 + 1;
            // The decrement makes pageNum 0-based, so pageNum*20 equals the (pageNum-1)*20 offset
            // of the other constants; position 0 gives offset 0.
            pageNum--;
            HttpTaskManager.getInstance().enqueueTask(new GetFamilyRoomsReq(null, (int) categoryId, pageNum * 20, 20, new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }));
        }
    },
    //playTogether
    PLAYTOGETHER{
        @Override
        public void loadRooms( OnLostGot callback) {
            int pageNum = position / 20 + 1;
            // Same column request as CHANNEL's general case, but always with the API source.
            HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);

                }
            }, (int)categoryId, ColumnItem.cdnState.API, (pageNum - 1) * 20, 20));
        }
    },
    //指定数据房间
    SPECIFY {
        @Override
        public void loadRooms( OnLostGot callback) {
            // categoryId and rankType come from fromEnterFrom's Specify branch; the request always
            // asks for the first 20 rooms and ignores position.
            HttpTaskManager.getInstance().enqueueTask(new GetSpecifyRoomListReq(
                    new IHttpCallback<RoomParser>() {
                        @Override
                        public void onResponse(RoomParser roomParser) throws Exception {
                            onParsed(roomParser, callback);
                        }
                    }, (int) categoryId, rankType, false, 0, 20));
        }
    },
    //整点房
    HOUR_RANK{
        @Override
        public void loadRooms(OnLostGot callback) {
            // rankType is -1 or 0 as set in fromEnterFrom's hour-rank branch; the count is 20 and
            // position is not used.
            HttpTaskManager.getInstance().enqueueTask(new GetRankListReq(12, rankType, 20, false, new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }));
        }
    },

    //好友分区页面
    FRIEND_CATEGORY_ROOM{
        @Override
        public void loadRooms(OnLostGot callback) {
            int pageNum = position / 20 + 1;
            IHttpCallback<RoomParser> recHttpCallback = new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    handleFriendRooms(callback, roomParser);
                }
            };
            HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(recHttpCallback, (int) categoryId, ColumnItem.cdnState.API, (pageNum - 1) * 20, 20));
        }

        // Unlike onParsed, this passes enterFrom to dispatchRooms, so a top-up in fillRooms can
        // choose the friend column used there for Friend_Main entries.
        private void handleFriendRooms(OnLostGot callback, RoomParser roomParser) throws Exception {
            // 房间数据
             dispatchRooms(roomParser, callback, enterFrom);
        }
    },

    //默认
    DEFAULT {
        @Override
        public void loadRooms( OnLostGot callback) {
            // Because position is static, this resets it to -1 for every constant before fetching
            // a fresh default list.
            position = -1;
            fillWithDefault(callback, null);
        }
    };

    /**
     * These three fields are per constant, but each constant is one shared instance, so every
     * fromEnterFrom call overwrites earlier values and loadRooms reads the latest ones.
     */
    public long categoryId;
    public int rankType;
    public String enterFrom;
    /**
     * One static value shared by all constants; it is read only to compute the 20-room page.
     */
    public static int position;

    /**
     * dispatchRooms tops a list up from the default source when fewer than this many playable
     * rooms remain.
     */
    private static int minRoomCount = 15;

    public static int fallbackId = 886;

    /**
     * onRoomsLoaded receives the first list of a load; onMoreRoomsLoaded receives a list after
     * fillRooms has extended it.
     */
    public interface OnLostGot {
        void onRoomsLoaded(ArrayList<RoomNode> roomNodes);
        void onMoreRoomsLoaded(ArrayList<RoomNode> roomNodes);
    }

    /**
     * 由enter from解析出来的分类, 分类来自com.galmeto.meshow.room.roomdata.RoomDataCollection
     * @param enterFrom enter from
     * @return enter from对应的加载页面
     */
    public static RoomDataCollection fromEnterFrom(String enterFrom){
        // enterFrom must not be null, since every branch calls a method on it; the branches are
        // tested in order and the first match wins.
        if (enterFrom.startsWith(Util.buildChannelEnterFrom("Specify", null))) {
            // A parse failure is caught, and control falls past the whole chain to the DEFAULT
            // return at the end.
            try {
                // The +1 skips the separator after the prefix. The rest is either
                // "<categoryId>.<rankType>", e.g. "5.2" giving categoryId 5 and rankType 2, or
                // just "<categoryId>", which leaves SPECIFY's rankType as an earlier call set it.
                enterFrom = enterFrom.substring(Util.buildChannelEnterFrom("Specify", null).length() + 1);
                int pointIndex = enterFrom.indexOf(".");
                if (pointIndex >= 0) {
                    SPECIFY.categoryId = Long.parseLong(enterFrom.substring(0, pointIndex));
                    enterFrom = enterFrom.substring(pointIndex + 1);
                    SPECIFY.rankType = Integer.parseInt(enterFrom);
                } else {
                    SPECIFY.categoryId = Long.parseLong(enterFrom);
                }
                return SPECIFY;
            } catch (Exception e) {
                // 解析失败时使用默认分类
            }
        } else if (enterFrom.startsWith(EnterFromManager.FromItem.Home_Channel.setCallback(value -> value.replace("$channel",""))
                .getValue())) {
            // The Home_Channel value with "$channel" removed serves as the prefix; channelId is
            // the text after it up to the first dot, e.g. "23.x" gives 23.
            String channelId = enterFrom.substring(EnterFromManager.FromItem.Home_Channel.setCallback(value -> value.replace("$channel",""))
                    .getValue().length());
            int pointIndex = channelId.indexOf(".");
            if (pointIndex >= 0) {
                channelId = channelId.substring(0, pointIndex);
            }
            // A channel id that is not a number falls back to DEFAULT.
            int categoryId;
            try {
                categoryId = Integer.parseInt(channelId);
            } catch (NumberFormatException e) {
                DEFAULT.enterFrom = enterFrom;
                return DEFAULT;
            }
            // Channel -1 maps to HOT and channel 16 to RECOMEND, both with rankType 1. Other
            // numbers go to CHANNEL. In each case enterFrom is set to the bare channel id text,
            // not the full string.
            if(categoryId==-1){
                HOT.rankType = 1;
                HOT.enterFrom = channelId;
                return HOT;
            }
            else if(categoryId==16){
                RECOMEND.rankType = 1;
                RECOMEND.enterFrom = channelId;
                return RECOMEND;
            }
            else {
                CHANNEL.enterFrom = channelId;
                CHANNEL.categoryId = categoryId;
                return CHANNEL;
            }
        } else if (enterFrom.startsWith(Util.buildChannelEnterFrom(null,"My"))) {
            ME.enterFrom = enterFrom;
            return ME;
        }else if( enterFrom.equals(EnterFromManager.FromItem.File_Follow.getValue())){
            ME.enterFrom = enterFrom;
            return ME;
        }else if (enterFrom.startsWith(Util.buildChannelEnterFrom(null,"Family.FamilyHome"))) {
            FAMILY.enterFrom = enterFrom;
            return FAMILY;
        }else if(enterFrom.startsWith(Util.getKkPrefix()+"play_together")){
            PLAYTOGETHER.enterFrom = Util.getKkPrefix()+"play_together";
            String channelId = enterFrom.substring(PLAYTOGETHER.enterFrom.length());
            CHANNEL.categoryId =  Long.parseLong(channelId);
            return CHANNEL;
        }else if(enterFrom.startsWith(EnterFromManager.FromItem.Home_Rank_Hour.getValue())){
            HOUR_RANK.enterFrom = enterFrom;
            String typeName = enterFrom.substring(EnterFromManager.FromItem.Home_Rank_Hour.getValue().length());
            // pointIndex is taken from the suffix, so typeName keeps the suffix text before its
            // first dot.
            int pointIndex = typeName.indexOf(".");
            if (pointIndex >= 0) {
                typeName = typeName.substring(0, pointIndex);
            }
            // Any "Last" in that part selects rankType -1; everything else gives 0.
            if(typeName.contains("Last"))
                HOUR_RANK.rankType = -1;
            else
                HOUR_RANK.rankType = 0;
            return HOUR_RANK;
        }else if(enterFrom.startsWith(EnterFromManager.FromItem.Friend_Main.getValue())) {
            FRIEND_CATEGORY_ROOM.enterFrom = enterFrom;
            return FRIEND_CATEGORY_ROOM;
        }
        // Strings matching no branch, and Specify strings that failed to parse, end here, with
        // DEFAULT keeping the full enterFrom.
        DEFAULT.enterFrom = enterFrom;
        return DEFAULT;
    }

    /**
     * 拉数据
     * @param callback 下层回调，一般是roommanager
     */
    public abstract void loadRooms(OnLostGot callback);

    /**
     * Drops every room whose playState is 0. It removes through the iterator, so the list changes
     * in place without a concurrent-modification error.
     */
    protected static void removeUnplayable(ArrayList<RoomNode> roomNodes) {
        Iterator<RoomNode> iterator = roomNodes.iterator();
        while(iterator.hasNext()){
            RoomNode roomNode = iterator.next();
            if(roomNode.playState== 0){
                iterator.remove();
            }
        }
    }

    /**
     * Fetches up to 20 default rooms. With result null, they go unfiltered to onRoomsLoaded.
     * Otherwise, playable rooms not already in result (by RoomNode.equals) are appended until
     * result holds 20, and the extended list goes to onMoreRoomsLoaded. Example: a result of 8 and
     * a response with 20 new playable rooms ends at 20 after 12 are added.
     */
    private static void fillRooms(OnLostGot callback, ArrayList<RoomNode> result, String enterFrom) {
        IHttpCallback<RoomParser> httpCallback = new IHttpCallback<RoomParser>() {
            @Override
            public void onResponse(RoomParser parser) throws Exception {
                ArrayList<RoomNode> moreRooms = parser.getRoomNodes();
                Iterator<RoomNode> iterator = moreRooms.iterator();

                if(result==null){
                    callback.onRoomsLoaded(moreRooms);
                }else{
                    while (iterator.hasNext()) {
                        RoomNode roomNode = iterator.next();
                        if(roomNode.playState== 0)
                            continue;
                        if (!result.contains(roomNode)) {
                            result.add(roomNode);
                            if (result.size() >= 20)
                                break;
                        }
                    }
                    callback.onMoreRoomsLoaded(result);
                }
            }
        };

        // Friend_Main entries top up from column 2102 via API. Other entries use the configured
        // hot column via CDN_HAVE when its id is above 0, and the specify list with category 0
        // otherwise.
        if(!TextUtils.isEmpty(enterFrom) && enterFrom.startsWith(EnterFromManager.FromItem.Friend_Main.getValue())){
            HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(httpCallback, 2102, ColumnItem.cdnState.API, 0, 20));
        }else{
            if(AppConfig.getInstance().getConfig().hotColumnId>0)
                HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(httpCallback, AppConfig.getInstance().getConfig().hotColumnId,ColumnItem.cdnState.CDN_HAVE, 0, 20));
            else
                HttpTaskManager.getInstance().enqueueTask(new GetSpecifyRoomListReq(httpCallback, 0, 0,false, 0, 20));
        }
    }

    /**
     * Shared handler for constants that pass no enterFrom, so any top-up uses the non-friend
     * sources; it also receives NearByParser, RecRoomParser and MyAnchorParser responses, which
     * are therefore RoomParser subtypes.
     */
    protected static void onParsed(RoomParser roomParser, OnLostGot callback) {
        dispatchRooms(roomParser, callback, null);
    }

    /**
     * 拉默认房间
     * @param result 已有的房间数据, 为null时直接回调新数据
     */
    private static void fillWithDefault(OnLostGot callback, ArrayList<RoomNode> result){
        fillRooms(callback, result, null);
    }

    /**
     * A positive province sends a province-room request with the given city. Province 0 or below
     * sends a city column request with an empty string and the API source. Both use offset
     * (pageNum-1)*20 and count 20.
     */
    private static void loadProvinceOrCity(int province,int city, OnLostGot callback,int pageNum){
        if (province > 0) {
            HttpTaskManager.getInstance().enqueueTask(new GetProvinceRoomsReq(province, city, (pageNum - 1) * 20, 20, new IHttpCallback<RoomParser>() {
                @Override
                public void onResponse(RoomParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }));
        } else {
            HttpTaskManager.getInstance().enqueueTask(new ColumnCityReq(new IHttpCallback<NearByParser>() {
                @Override
                public void onResponse(NearByParser roomParser) throws Exception {
                    onParsed(roomParser, callback);
                }
            }, "", ColumnItem.cdnState.API, (pageNum - 1) * 20, 20));
        }
    }

    private static void loadRecommend( OnLostGot callback, int pageNum) {
        HttpTaskManager.getInstance()
                .enqueueTask(new GetRecommendV3Req(new IHttpCallback<RecRoomParser>() {
                    @Override
                    public void onResponse(RecRoomParser roomParser) throws Exception {
                        onParsed(roomParser, callback);
                    }
                }, (pageNum - 1) * 20, 20, 0));
    }

    /**
     * Does nothing when callback is null or the parser reports failure. Otherwise it removes
     * unplayable rooms and delivers the rest. If fewer than minRoomCount remain, the same list
     * object goes to fillRooms, which later extends it and passes it to onMoreRoomsLoaded; e.g. 9
     * playable rooms trigger a top-up to 20, while 15 do not.
     */
    protected static void dispatchRooms(RoomParser roomParser, OnLostGot callback, String enterFrom) {
        if (callback == null)
            return;
        if (roomParser.isSuccess()) {
            ArrayList<RoomNode> roomNodes = roomParser.getRoomNodes();
            removeUnplayable(roomNodes);
            callback.onRoomsLoaded(roomNodes);
            if(roomNodes.size()<minRoomCount){
                fillRooms(callback, roomNodes, enterFrom);
            }
        }
    }
}
