/*
 * Model for the live-buy catalogue page, covering news feed paging, an advance match list and
 * banners. Each of these is fetched through HttpTaskManager and delivered to the view from the
 * response callback. The news feed keeps loadedCount as the next start offset and noMoreData as a
 * stop flag. refresh resets both and requests from 0, while loadMore and onScrolled continue from
 * loadedCount.
 */
package com.galmeto.meshow.main.homeFrag.m;

import com.galmeto.kkcommon.sns.http.parser.BannerListParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetBannerListReq;
import com.galmeto.kkcommon.struct.ActivityInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.http.GetAdvanceListReq;
import com.galmeto.meshow.main.homeFrag.i.LiveBuyInterface;
import com.galmeto.meshow.main.homeFrag.v.LiveBuyCatalogueFragment;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.FlexibleLiveItem;
import com.galmeto.meshow.struct.AdvanceListBean;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;
import java.util.List;

public class LiveBuyCatalogueModel extends LiveBuyInterface.ILiveBuyModel<LiveBuyCatalogueFragment> {

    int pageSize = 20;
    /**
     * Offset of the next news request; it grows by the number of news items plus topics in each
     * successful response.
     */
    int loadedCount;
    private boolean noMoreData;

    @Override
    public void loadColumnData(int columnId, boolean needAdd, int pageIndex, ColumnItem.cdnState useCdn, int pageSize) {
    }

    @Override
    public void loadAdvanceList(int dateDiff) {
        HttpTaskManager.getInstance().enqueueTask(
                new GetAdvanceListReq(context, dateDiff, 1, 20,
                        parser -> onAdvanceListLoaded(dateDiff, parser)));
    }

    @Override
    public void loadBannerList(int range, boolean showHidden) {
        HttpTaskManager.getInstance().enqueueTask(
            new GetBannerListReq(
                parser -> onBannersLoaded(parser),
            FlexibleLiveItem.getBuyCode(), showHidden));

    }

    // 加载第一页
    public void refresh(int dateDiff, int columnId) {
        loadedCount = 0;
        noMoreData = false;
        requestNews(0, pageSize);
        onRefreshed(dateDiff, columnId);
    }

    public void loadMore() {
        // Set when a response held no news and no topics; only refresh clears it.
        if (noMoreData)
            return;
        requestNews(loadedCount, pageSize);
    }

    public void requestNews(int startPosition, int requestSize) {
        HttpTaskManager.getInstance().enqueueTask(GetHotNewsReq.ofSecondary(getContext(), startPosition, requestSize,
                parser -> onNewsLoaded(startPosition, parser)));
    }

    public void onRefreshed(int dateDiff, int columnId) {
    }

    private void onNewsLoaded(int startPosition, HotNewsListParser parser) throws Exception {
        long resultCode = parser.getResultCode();
        getView().onLoadFinished();
        if (resultCode != 0) {
            // startPosition above 0 tells the view whether this was a later page or the first,
            // both for the empty state and for appending rows.
            getView().updateEmptyState(startPosition > 0);
            return;
        }

        final List<UserNews> newsList = parser.getNews();
        final ArrayList<NewsTopic> topics = parser.getTopics();

        List<DynamicItemT> items = new ArrayList<>();
        for (UserNews news : newsList) {
            items.add(new DynamicItemT(news, 1));
        }
        // Topics count toward the offset even though only news items become DynamicItemT rows, so
        // 18 news items and 2 topics move the offset by 20.
        loadedCount += items.size() + (topics == null ? 0 : topics.size());
        noMoreData = items.size() + (topics == null ? 0 : topics.size()) == 0;
        getView().setRefreshEnabled(noMoreData);
        getView().onDynamicLoaded(items, startPosition > 0);
        getView().onUserNewsLoaded(newsList, startPosition > 0);
    }

    private void onAdvanceListLoaded(int dateDiff, ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            // The response value is cast to AdvanceListBean, and its match previews go to the view
            // along with the requested dateDiff.
            getView().setSportData(((AdvanceListBean) parser.getValue()).matchPreviewList, dateDiff);
        }
    }

    private void onBannersLoaded(BannerListParser parser) throws Exception {
        long resultCode = parser.getResultCode();

        if (resultCode == 0) {
            ArrayList<ActivityInfo> activities = parser.banners;
            // Null or empty banners both reach the view as an empty list; only a failed request
            // triggers onEmptyAction.
            if (activities != null && activities.size() > 0) {
                getView().setActivities(activities);
            } else {
                getView().setActivities(new ArrayList<>());
            }
        } else {
            getView().onEmptyAction();
        }
    }


    public void onScrolled(int lastVisibleItem) {
        int preLoadItem;
        // Loading starts before the end of the list. With 30 loaded the threshold is 20, so
        // loading starts once item 10 is visible. With 12 loaded it is 12, so item 6, and with
        // none loaded any position triggers.
        if (loadedCount >= 20) {
            preLoadItem = loadedCount - 10;
        } else {
            preLoadItem = loadedCount;
        }

        if (lastVisibleItem >= preLoadItem / 2) {
            loadMore();
        }
    }
}
