/*
 * Pages a hot-news video feed and its banner header for the view, keeping a running offset that
 * each successful response advances. refresh resets the offset and end flag, then requests the
 * first page plus banners. Later pages come through loadMoreIfNeeded or loadNextPage, which stop
 * once a response returns nothing.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBannerListReq;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.main.homeFrag.i.VideoInterface;
import com.galmeto.meshow.main.homeFrag.v.LiveBuyVideoFragment;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;
import java.util.List;

public class LiveBuyVideoModel extends VideoInterface.ILiveBuyModel<LiveBuyVideoFragment> {

    private boolean isEnd;

    int pageSize = 20;
    int offset;

    public void loadNextPage() {
        if (isEnd) {
            return;
        }
        requestHotNews(offset, pageSize);
    }

    public void loadMoreIfNeeded(int visibleStart) {
        // Loads only when the first visible position is more than 10 past the offset; with offset
        // 20, position 31 triggers and 30 does not.
        if (visibleStart > offset + 10) {
            loadNextPage();
        }
    }

    public void requestHotNews(int offset, int pageSize) {
        // The requested offset travels into the handler, so the view can tell a first page at 0
        // from an append.
        GetHotNewsReq hotNewsReq = GetHotNewsReq.ofSecondary(getContext(), offset, pageSize, parser -> {
            handleHotNewsResult(offset, parser);
        });
        HttpTaskManager.getInstance().enqueueTask(hotNewsReq);
    }

    public void requestBanners() {
        GetBannerListReq bannerListReq = new GetBannerListReq(parser -> {
            handleBannerResult(parser);
        }, GetBannerListReq.bannerMaxCount, false);

        HttpTaskManager.getInstance().enqueueTask(bannerListReq);
    }

    private void handleBannerResult(BannerListParser bannerListParser) throws Exception {
        // A failed response leaves the current header, while an empty banner list clears it with
        // null.
        if (bannerListParser.getResultCode() != 0) return;
        if (bannerListParser.banners != null && bannerListParser.banners.size() > 0) {
            DynamicItemT activityDynamics = new DynamicItemT(bannerListParser.banners, 0);
            getView().setHeaderItem(activityDynamics);
        } else {
            getView().setHeaderItem(null);
        }
    }

    private void handleHotNewsResult(int offset, HotNewsListParser hotNewsListParser) throws Exception {
        // A failed response changes no state and tells the view nothing.
        if (hotNewsListParser.getResultCode() == 0) {

            List<UserNews> userNewsList = hotNewsListParser.getNews();

            ArrayList<NewsTopic> newsTopics = hotNewsListParser.getTopics();

            List<DynamicItemT> dynamicList = new ArrayList<>();

            for (UserNews news : userNewsList) {
                DynamicItemT dynamicItemT = new DynamicItemT(news, 1);
                dynamicList.add(dynamicItemT);
            }

            // Topics count toward the offset and the end test along with news, though only news
            // items become list entries; for example, 18 news and 2 topics move the offset by 20.
            this.offset += dynamicList.size() + (newsTopics == null ? 0 : newsTopics.size());

            isEnd = dynamicList.size() + (newsTopics == null ? 0 : newsTopics.size()) == 0;
            getView().setHasMore(!isEnd);
            getView().setVideoList(dynamicList, offset > 0);
            getView().updateNewsList(userNewsList, offset > 0);
        }
    }

    public void refresh() {
        // 重置分页状态
        offset = 0;
        isEnd = false;
        // 请求第一页数据
        requestHotNews(0, pageSize);
        requestBanners();
        onFragmentResumed();
    }

    public void onFragmentResumed() {
    }
}
