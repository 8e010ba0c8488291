/*
 * Fetches the home page's recommended rooms, first-slot banners and headline banner through
 * HttpTaskManager and hands each result to the fragment view. loadPageWithFlag builds up pages in
 * roomNodes and carouselList, clearing both on a first-page load, and tags every room with an
 * enter-from string before calling updateData. After each non-empty first page it copies the list
 * into cachedRoomNodes, and the next first-page load hands that copy to the view. requestHomeData
 * enqueues the same three kinds of request without reading any results. Both it and
 * loadHeadlineBanner skip the headline request when the app config hides the headline banner.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBannerListReq;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.http.GetHeadlineBannerReq;
import com.galmeto.meshow.http.GetHeadlineListReq;
import com.galmeto.meshow.main.homeFrag.i.RecommendV2Interface;
import com.galmeto.meshow.main.homeFrag.v.RecommendV2Fragment;
import com.galmeto.meshow.room.sns.httpparser.RecRoomParser;
import com.galmeto.meshow.room.sns.req.GetRecommendV3Req;
import com.galmeto.meshow.struct.RecRoomNode;

import java.util.ArrayList;

public class RecommendV2Model extends RecommendV2Interface.IModel<RecommendV2Fragment> {
    /**
     * Counts back-to-back successful responses that held no rooms, shared by refreshes and
     * load-more calls; any page with rooms sets it back to 0.
     */
    private int emptyCount;
    /**
     * Copy of roomNodes taken after the latest non-empty first-page load; a later first-page load
     * passes it to updateData as the previous list.
     */
    private ArrayList<RoomNode> cachedRoomNodes;

    /**
     * Static, so it needs no view. The recommend request asks for page 1 with 20 items, is never
     * cached and may be retried; nothing in this method reads any of the responses.
     */
    public static void requestHomeData() {
        GetRecommendV3Req getHomeDataReq = new GetRecommendV3Req(null, 1, 20, 0) {
            @Override
            public boolean isCacheable() {
                return false;
            }

            @Override
            public boolean isRetryable() {
                return true;
            }
        };
        HttpTaskManager.getInstance().enqueueTask(getHomeDataReq);

        GetBannerListReq getActivityListReq = new GetBannerListReq(null, GetBannerListReq.bannerTypeFirst, false);
        HttpTaskManager.getInstance().enqueueTask(getActivityListReq);

        if (!MeshowSetting.getInstance().getMeshowAppConfig().isHideFirstHeadLineBanner()) {
            GetHeadlineBannerReq getHeadlineBannerReq = new GetHeadlineBannerReq(null);
            HttpTaskManager.getInstance().enqueueTask(getHeadlineBannerReq);
        }
    }

    /**
     * Read below with the same index as roomNodes, so carousel entries are looked up by the room's
     * position in the combined list.
     */
    private ArrayList<RecRoomNode> carouselList;

    private ArrayList<RoomNode> roomNodes;

    @Override
    public void loadPageWithFlag(final boolean loadMore, final int page, boolean needFilter, int mode) {

        // onRequestFinished runs first on every response; then a non-zero result code leads to
        // updateEmptyState, an empty first page to showNoData, and anything else is merged into
        // the lists.
        IHttpCallback<RecRoomParser> homeCallback = new IHttpCallback<RecRoomParser>() {
            @Override
            public void onResponse(RecRoomParser parser) {
                getView().onRequestFinished();

                if (parser.getResultCode() != 0) {
                    getView().updateEmptyState(loadMore);
                } else if (!loadMore && (parser.getRoomNodes() == null || parser.getRoomNodes().size() == 0)) {
                    getView().showNoData();
                } else {
                    getView().onAutoPlayToggle(loadMore);
                    // Consecutive empty pages are tolerated at most twice before the response is ignored
                    if (parser.getRoomNodes() == null || parser.getRoomNodes().size() == 0) {
                        // Starting from 0, the first and second empty pages raise the count to 1
                        // and 2; the third returns here after onAutoPlayToggle has already run but
                        // before any merge or updateData.
                        if (emptyCount < 2) {
                            emptyCount++;
                        } else {
                            return;
                        }
                    } else {
                        emptyCount = 0;
                    }

                    if (roomNodes == null)
                        roomNodes = new ArrayList<RoomNode>();
                    if (carouselList == null)
                        carouselList = new ArrayList<>();
                    // A first-page load starts over, and reseeds the carousel counter from the
                    // clock modulo 3, giving 0, 1 or 2 (for example 1000 ms gives 1).
                    if (!loadMore) {
                        roomNodes.clear();
                        carouselList.clear();
                        RecRoomParser.setCarouselCounter((int) (System.currentTimeMillis() % 3));
                    }
                    if (parser.getRoomNodes() != null)
                        roomNodes.addAll(parser.getRoomNodes());
                    carouselList.addAll(parser.carouselNodes);
                    // The Home_Channel enter-from value with its "$channel" placeholder replaced
                    // by "16".
                    String fromFrame = EnterFromManager.FromItem.Home_Channel.setCallback(s -> s.replace("$channel", "16")).getValue();
                    for (int i = 0; i < roomNodes.size(); i++) {
                        RoomNode node = roomNodes.get(i);
                        // A positive recommendAttribute is added as a suffix, so a base of "A"
                        // with attribute 5 becomes "A.5"; 0 or below keeps the bare base. The loop
                        // covers the whole combined list, so rooms from earlier pages are tagged
                        // again.
                        node.enterFrom = fromFrame + (node.recommendAttribute > 0 ? "." + node.recommendAttribute : "");

                        // For a carousel slot, recordFrom gets the carousel's count and title, and
                        // its inner rooms get the base enter-from with no suffix and are flagged
                        // as carousel rooms.
                        if (node.isCarousel) {
                            RecRoomNode recRoomNode = carouselList.get(i);
                            if (recRoomNode != null && recRoomNode.roomList != null) {
                                EnterFromManager.recordFrom(recRoomNode.count, recRoomNode.title);
                                for (RoomNode roomNode : recRoomNode.roomList) {
                                    roomNode.enterFrom = fromFrame;
                                    roomNode.isCarousel = true;
                                }
                            }
                        }
                    }

                    // The previous-list argument is this response's rooms on load-more and
                    // cachedRoomNodes otherwise; the cache is not updated until after this call,
                    // so it still holds the last first page.
                    getView().updateData(Integer.MAX_VALUE, page, roomNodes, parser.getRoomNodes(),
                            loadMore ? parser.getRoomNodes() : cachedRoomNodes, carouselList, loadMore);

                    // Only a non-empty first page replaces the cache, so an empty refresh keeps
                    // the older copy.
                    if (!loadMore && !roomNodes.isEmpty()) {
                        if (cachedRoomNodes == null) {
                            cachedRoomNodes = new ArrayList<>();
                        } else {
                            cachedRoomNodes.clear();
                        }
                        cachedRoomNodes.addAll(roomNodes);
                    }
                }
            }

        };
        // Requests the given page with 20 items per page, passing on the filter flag and mode.
        GetRecommendV3Req getHomeDataReq = new GetRecommendV3Req(getContext(), homeCallback, page, 20, needFilter, mode);
        HttpTaskManager.getInstance().enqueueTask(getHomeDataReq);
    }

    /**
     * A successful response always reaches showActivities, with an empty list when no banners came
     * back; a failed one calls clearData.
     */
    public void loadBanner(boolean isInitiative) {
        GetBannerListReq getActivityListReq = new GetBannerListReq(new IHttpCallback<BannerListParser>() {
            @Override
            public void onResponse(BannerListParser parser) {
                if (parser.getResultCode() == 0) {
                    ArrayList<ActivityInfo> bannerList = parser.banners;
                    if (bannerList != null && bannerList.size() > 0)
                        getView().showActivities(bannerList);
                    else
                        getView().showActivities(new ArrayList<>());
                } else {
                    getView().clearData();
                }
            }
        }, GetBannerListReq.bannerTypeFirst, isInitiative);
        HttpTaskManager.getInstance().enqueueTask(getActivityListReq);
    }

    /**
     * A failed response does nothing; on success a missing value reaches showHeadLines as null
     * rather than an empty list.
     */
    private void handleHeadlineList(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            GetHeadlineListReq.HeadLineList list = (GetHeadlineListReq.HeadLineList) parser.getValue();
            getView().showHeadLines(list == null ? null : list.headList);
        }
    }

    /**
     * Uses the same config check as requestHomeData, so a hidden headline banner sends no request.
     */
    public void loadHeadlineBanner() {
        if (MeshowSetting.getInstance().getMeshowAppConfig().isHideFirstHeadLineBanner())
            return;
        GetHeadlineBannerReq getHeadlineBannerReq = new GetHeadlineBannerReq(parser -> handleHeadlineList(parser));
        HttpTaskManager.getInstance().enqueueTask(getHeadlineBannerReq);
    }
}
