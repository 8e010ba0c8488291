/*
 * Drives a staged feed for one category page. For the hot code it loads first-level rooms, then
 * rooms of type 2152, then news items, and a stage only starts once the stage before it returns a
 * short page. Each request is queued on HttpTaskManager, and its callback updates the model's
 * lists and end flags before handing results to the view. Those flags decide which request the
 * next loadColumnData call sends. A non-append loadColumnData resets every flag and list and also
 * requests two banner sets.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBannerListReq;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.main.homeFrag.i.LiveBuyV2Interface;
import com.galmeto.meshow.main.homeFrag.v.LiveBuyV2CatalogueFragment;
import com.galmeto.meshow.room.sns.httpparser.TopicPageParser;
import com.galmeto.meshow.room.sns.req.ColumnDataReq;
import com.galmeto.meshow.room.sns.req.GetSecondCataReq;
import com.galmeto.meshow.room.sns.req.GetTopicPageReq;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.FlexibleLiveItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @decription LiveBuyV2CatalogueModel 带货v2版本
 */
public class LiveBuyV2CatalogueModel extends LiveBuyV2Interface.ILiveBuyV2Model<LiveBuyV2CatalogueFragment> {
    /**
     * Running count of news items received since the last reset; it is sent as the lastId of the
     * next news request and caps that feed at 20.
     */
    private int loadedCount;
    private boolean isEnd; // 标记动态数据是否加载完毕
    private boolean hasReachedEnd; // 一级列表是否已加载完
    /**
     * News category id, picked by the release flags at class load.
     */
    private static final int defaultCataId = ReleaseConfig.isPreRelease && ReleaseConfig.isStatEnabled ? 10614 : 323058; // 动态请求使用的分区

    private ArrayList<RoomNode> secondaryRoomList; // 存储二级列表房间
    private ArrayList<RoomNode> roomList; // 存储一级列表房间
    private boolean isEndOfList; // 二级列表是否已加载完

    /**
     * Fetches the sub-categories of the given id and passes them to the view on success; a failed
     * response is dropped without notifying the view.
     */
    public void requestSecondCata(int second) {
        GetSecondCataReq getSecondCataReq = new GetSecondCataReq(parser -> {
            if (parser.isSuccess()) {
                getView().onSubCataLoaded(parser.subCataList);
            }
        }, second);

        HttpTaskManager.getInstance().enqueueTask(getSecondCataReq);
    }

    @Override
    public void loadColumnData(int second_type, boolean hasRefresh, int uid, ColumnItem.cdnState cdn_t, int order_t) {
        // Any type other than the hot code skips the staged feed and pages only the second-tier
        // list, passing uid straight through.
        if (second_type != FlexibleLiveItem.getHotCode()) {
            requestCachedColumnPage(second_type, hasRefresh, uid, cdn_t, order_t);
            return;
        }

        // hasRefresh true means append. The stage order is first-level rooms until hasReachedEnd,
        // then type 2152 until isEndOfList, then news. The current list size goes in the uid slot
        // as the paging start, so 40 loaded rooms sends 40.
        if (hasRefresh) {
            // 加载更多
            if (hasReachedEnd) {
                if (isEndOfList) {
                    requestTopicPage(loadedCount, 20, true);
                } else {
                    requestCachedColumnPage(2152, true, secondaryRoomList != null ? secondaryRoomList.size() : 0, cdn_t, order_t);
                }
            } else {
                requestColumnPage(second_type, true, roomList != null ? roomList.size() : 0, cdn_t, order_t);
            }
        } else {
            // 全部请求初始化
            loadedCount = 0;
            isEnd = false;
            hasReachedEnd = false;
            isEndOfList = false;

            if (roomList != null) roomList.clear();
            if (secondaryRoomList != null) secondaryRoomList.clear();
            // 加载房间列表
            requestColumnPage(second_type, false, uid, cdn_t, order_t);
            requestFirstBanners(second_type, true);
            requestSecondBanners(second_type, true);
        }
    }

    @Override
    public void loadAdvanceList(int first_type) {

    }

    @Override
    public void loadBannerList(int second_type, boolean hasRefresh) {
        // The hot code fetches banners under 2142 instead of its own id. A successful response
        // with no banners still reaches the view as an empty list, while a failed one goes to
        // onEmptyAction.
        HttpTaskManager.getInstance().enqueueTask(new GetBannerListReq(parser -> {
            if (parser.getResultCode() == 0) {
                if (parser.banners != null && parser.banners.size() > 0) {
                    getView().setActivities(parser.banners);
                } else {
                    getView().setActivities(new ArrayList<>());
                }
            } else {
                getView().onEmptyAction();
            }
        }, second_type == FlexibleLiveItem.getHotCode() ? 2142 : second_type, hasRefresh));
    }

    /**
     * 请求一级房间列表
     */
    public void requestColumnPage(int second_type, boolean hasRefresh, int uid, ColumnItem.cdnState cdn_t, int order_t) {
        IHttpCallback<RoomParser> httpCallback = parser -> {
            getView().stopRefresh();
            // On a failed code the view only stops refreshing and updates its empty state;
            // roomList and hasReachedEnd stay as they were.
            if (parser.getResultCode() != 0) {
                getView().updateEmptyState(hasRefresh);
                return;
            }
            getView().onAutoPlayToggle(hasRefresh);
            if (null == roomList) {
                roomList = new ArrayList<>();
            }
            // A non-append response replaces the list, while an append keeps earlier pages.
            if (!hasRefresh) {
                roomList.clear();
            }
            roomList.addAll(parser.getRoomNodes());
            // enterFrom is rewritten on every accumulated room, not only on the new page.
            String enterFrom = Util.getEnterFrom(second_type + "", null);
            for (int i = 0; i < roomList.size(); i++) {
                roomList.get(i).enterFrom = enterFrom;
            }
            removeOfflineRooms(parser.getRoomNodes());
            // A page under the 20-room request size, or a null or empty page, marks the first tier
            // done; for example, 12 rooms sets it and 20 does not.
            hasReachedEnd = (parser.getRoomNodes() != null && parser.getRoomNodes().size() < 20) || (parser.getRoomNodes() == null || parser.getRoomNodes().isEmpty());
            int total = parser.getRoomTotal();
            getView().onRoomsAppended(total, roomList, parser.getRoomNodes());
            // If the tier ended with under 20 rooms in total, an append is issued at once. With
            // hasReachedEnd now set, loadColumnData moves on to type 2152, or to news if that tier
            // is already done. For example, a first page of 12 rooms triggers the 2152 request at
            // start 0.
            if (hasReachedEnd && roomList.size() < 20) {
                loadColumnData(FlexibleLiveItem.getHotCode(), true, 0, cdn_t, order_t);
            }
        };

        HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(httpCallback, second_type, cdn_t, uid, 20, order_t));
    }

    /**
     * 请求二级房间列表
     */
    private void requestCachedColumnPage(int second_type, boolean hasRefresh, int uid, ColumnItem.cdnState cdn_t, int order_t) {
        // Same flow as requestColumnPage but for secondaryRoomList and isEndOfList, and the view
        // also receives the parser's title name.
        IHttpCallback<RoomParser> httpCallback = parser -> {
            getView().stopRefresh();
            if (parser.getResultCode() != 0) {
                getView().updateEmptyState(hasRefresh);
                return;
            }
            getView().onAutoPlayToggle(hasRefresh);
            if (null == secondaryRoomList) {
                secondaryRoomList = new ArrayList<>();
            }
            if (!hasRefresh) {
                secondaryRoomList.clear();
            }
            secondaryRoomList.addAll(parser.getRoomNodes());
            String enterFrom = Util.getEnterFrom(second_type + "", null);
            for (int i = 0; i < secondaryRoomList.size(); i++) {
                secondaryRoomList.get(i).enterFrom = enterFrom;
            }
            removeOfflineRooms(parser.getRoomNodes());
            // Same short-page rule as hasReachedEnd, applied to the second tier.
            isEndOfList = (parser.getRoomNodes() != null && parser.getRoomNodes().size() < 20) || (parser.getRoomNodes() == null || parser.getRoomNodes().isEmpty());
            int total = parser.getRoomTotal();
            getView().onRoomListLoaded(total, secondaryRoomList, parser.getRoomNodes(), parser.getTitleName());
            // Once type 2152 runs out, news is requested at once only while both tiers together
            // hold under 20 rooms. For example, 12 + 5 = 17 chains on, while 12 + 10 = 22 waits
            // for the next append call.
            if (second_type == 2152 && isEndOfList) {
                if ((roomList != null ? roomList.size() : 0) + secondaryRoomList.size() < 20) {
                    loadColumnData(FlexibleLiveItem.getHotCode(), true, 0, cdn_t, order_t);
                }
            }
        };
        HttpTaskManager.getInstance().enqueueTask(new ColumnDataReq(httpCallback, second_type, cdn_t, uid, 20, order_t));
    }


    /**
     * 请求动态列表
     */
    public void requestTopicPage(int lastId, int count, boolean start) {

        // start true continues paging and does nothing once isEnd is set; start false begins again
        // from zero.
        if (start) {
            if (isEnd) return;
        } else {
            loadedCount = 0;
            isEnd = false;
        }

        GetTopicPageReq getTopicPageReq = new GetTopicPageReq(context, 0, defaultCataId,
                lastId, count, 1, new IHttpCallback<TopicPageParser>() {
            @Override
            public void onResponse(TopicPageParser topicPageParser) {
                long result = topicPageParser.getResultCode();
                getView().stopRefresh();
                if (result != 0) {
                    // lastId above zero marks an append, and that flag is what the view receives
                    // here and in both list callbacks below.
                    getView().updateEmptyState(lastId > 0);
                    return;
                }
                List<UserNews> userNewsList = topicPageParser.getNewsList();
                if (null == userNewsList) {
                    userNewsList = new ArrayList<>();
                }

                List<DynamicItemT> dynamicList = new ArrayList<>();
                for (UserNews userNews : userNewsList) {
                    DynamicItemT dynamicItemT = new DynamicItemT(userNews, 1);
                    dynamicList.add(dynamicItemT);
                }

                // The feed ends on an empty page or once 20 items in total have arrived; for
                // example, pages of 15 then 8 give 23 and end it. The view's refresh switch
                // follows isEnd.
                loadedCount += userNewsList.size();
                isEnd = userNewsList.size() == 0 || loadedCount >= 20;
                getView().setRefreshEnabled(isEnd);

                getView().onDynamicLoaded(dynamicList, lastId > 0);
                getView().onUserNewsLoaded(userNewsList, lastId > 0);

                if (!isEnd && dynamicList.isEmpty()) {
                    requestTopicPage(loadedCount, 20, true);
                }
            }

        }) {
            @Override
            public long[] getIgnoredErrorCodes() {
                return new long[]{0L, 6070006};
            }
        };
        HttpTaskManager.getInstance().enqueueTask(getTopicPageReq);
    }

    /**
     * 加载更多
     */
    public void loadMoreIfNeeded(int visibleStart) {
        // The threshold shrinks by 10 once 20 items are loaded, and a request fires when the first
        // visible position reaches half of it. With 30 loaded the threshold is 20, so position 10
        // triggers; with 8 loaded, position 4 triggers; with nothing loaded, any position
        // triggers. requestTopicPage drops the call if the feed has already ended.
        int loadedCount = this.loadedCount >= 20 ? this.loadedCount - 10 : this.loadedCount;

        if (visibleStart >= loadedCount / 2) {
            requestTopicPage(this.loadedCount, 20, true);
        }
    }

    public void requestFirstBanners(int secondType, boolean isAd) {
        // Ignores secondType and always asks for banner list 2137. Empty or missing banners reach
        // addActivityInfos as an empty list, and a failed response goes to onEmptyAction.
        GetBannerListReq activityListReq = new GetBannerListReq(parser -> {
            if (parser.getResultCode() == 0) {
                if (parser.banners != null && parser.banners.size() > 0) {
                    getView().addActivityInfos(parser.banners);
                } else {
                    getView().addActivityInfos(new ArrayList<>());
                }
            } else {
                getView().onEmptyAction();
            }
        }, 2137, isAd);

        HttpTaskManager.getInstance().enqueueTask(activityListReq);
    }

    public void requestSecondBanners(int secondType, boolean isAd) {
        // Same handling as requestFirstBanners, but for list 2147 and onActivityInfoLoaded.
        GetBannerListReq activityListReq = new GetBannerListReq(parser -> {
            if (parser.getResultCode() == 0) {
                if (parser.banners != null && parser.banners.size() > 0) {
                    getView().onActivityInfoLoaded(parser.banners);
                } else {
                    getView().onActivityInfoLoaded(new ArrayList<>());
                }
            } else {
                getView().onEmptyAction();
            }
        }, 2147, isAd);

        HttpTaskManager.getInstance().enqueueTask(activityListReq);
    }

    /**
     * 过滤离线房间
     */
    protected void removeOfflineRooms(List<RoomNode> roomNodeList) {
        // Mutates the given list in place. With an odd size the first room whose playState is 0 is
        // kept and every later one is removed; with an even size all of them are removed. For
        // example, five rooms with playState 0 at the second and fourth keep the second and end
        // with four rooms.
        boolean foundLive = roomNodeList != null && roomNodeList.size() % 2 != 0; // 数量为奇数时保留第一个离线房间
        Iterator<RoomNode> iterator = roomNodeList.iterator();

        while (iterator.hasNext()) {
            RoomNode room = iterator.next();
            if (room.playState == 0) {
                if (foundLive) {
                    foundLive = false;  // 保留这个离线房间
                } else {
                    iterator.remove();  // 移除其余离线房间
                }
            }
        }
    }

}
