/*
 * Issues the network requests for the hot-dynamic page and turns their parsed results into lists
 * for an IHotDynamicModelCallback. The three load methods each enqueue one request on the shared
 * HttpTaskManager. Their lambdas build the lists and hand them to the callback. Follow and
 * unfollow results arrive separately through onResponse. Every dispatch checks callback for null,
 * so responses that arrive with no callback are dropped.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.goldtask.BasePageModel;
import com.galmeto.meshow.room.sns.req.ChangeHotCommentsReq;
import com.galmeto.meshow.room.sns.req.GetHotMediaNewsListReq;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.struct.HotComment;

import java.util.ArrayList;
import java.util.List;

public class HotDynamicModel extends BasePageModel implements IHttpCallback<Parser> {
    /**
     * Passed to every request constructor.
     */
    private Context context;
    /**
     * Receiver of all results. Each call site guards it against null.
     */
    private IHotDynamicModelCallback callback;

    public interface IHotDynamicModelCallback {
        void onHotComments(List<NewsComment> hotComments);

        void onUnfollowed(long followId);

        void onFollowed(long followId);

        void onItemsLoaded(int type, List<DynamicItemT> items);

        void onHotNewsLoaded(List<DynamicItemT> records);

        void onLoadStart();
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            case 10003001:
                if (parser.isSuccess()) {
                    long userI2 = ((FollowParser) parser).getFollowId();
                    // A follow id of zero or less is not reported, even when the request
                    // succeeded.
                    if (userI2 > 0 && callback != null) {
                        callback.onFollowed(userI2);
                    }
                }
                break;
            case 10003002:
                if (parser.isSuccess()) {
                    long userId = ((CancelFollowParser) parser).getFollowId();
                    if (userId > 0 && callback != null) {
                        callback.onUnfollowed(userId);
                    }
                }
                break;
        }
    }

    /**
     * 加载热点资讯动态
     */
    public void loadHotNews(int page, int pageSize) {
        HttpTaskManager.getInstance().enqueueTask(GetHotNewsReq.ofDefault(context, page, pageSize,
                parser -> {
                    if (parser.getResultCode() == 0) {
                        List<UserNews> data = parser.getNews();
                        List<DynamicItemT> records = new ArrayList<>();
                        for (UserNews userNews : data) {
                            records.add(new DynamicItemT(userNews, 4));
                        }
                        if (callback != null) {
                            callback.onHotNewsLoaded(records);
                        }
                    }else {
                        if (callback != null) {
                            callback.onHotNewsLoaded(null);
                        }
                    }
                }));
    }

    /**
     * 加载热门评论
     */
    public void loadHotComments() {
        HttpTaskManager.getInstance().enqueueTask(new ChangeHotCommentsReq(context,
                parser1 -> {
                    if (parser1.getResultCode() == 0) {
                        if (parser1.comments != null && parser1.comments.size() > 0) {
                            List<NewsComment> newsComments = new ArrayList<>();
                            // Only the content and one time field are copied into each
                            // NewsComment; other NewsComment fields keep their defaults.
                            for (HotComment hotComment : parser1.comments) {
                                NewsComment newsComment = new NewsComment();
                                newsComment.newsId = hotComment.commentTime;
                                newsComment.content = hotComment.content;
                                newsComments.add(newsComment);
                            }
                            if (callback != null) {
                                callback.onHotComments(newsComments);
                            }
                        }
                    }
                }));
    }

    /**
     * 加载热点头条话题/头条新闻/头条评论/推荐资讯
     */
    public void loadHotMedia() {
        HttpTaskManager.getInstance().enqueueTask(new GetHotMediaNewsListReq(context,
                parser -> {
                    if (parser.getResultCode() == 0) {
                        if (callback != null) {
                            // onLoadStart runs only on success and before the records are built.
                            callback.onLoadStart();
                        }
                        List newsTopics = parser.getHotTopics();
                        List<UserNews> newsList = parser.getHotNews();
                        List newsCommentsList = parser.getHotComments();
                        List<UserNews> recommendNews = parser.getRecommendNews();

                        List<DynamicItemT> records = new ArrayList<>();
                        // Example: 2 topics, 3 hot news, no comments and 2 recommended news give 1
                        // + 3 + 0 + 2 = 6 records.
                        if (newsTopics != null && newsTopics.size() > 0) {
                            records.add(new DynamicItemT(newsTopics, 0));
                        }
                        for (UserNews userNews : newsList) {
                            records.add(new DynamicItemT(userNews, 1));
                        }
                        if (newsCommentsList != null && newsCommentsList.size() > 0) {
                            records.add(new DynamicItemT(newsCommentsList, 2));
                        }
                        for (UserNews userNews : recommendNews) {
                            records.add(new DynamicItemT(userNews, 3));
                        }

                        if (callback != null) {
                            // On success the first argument is LoadMoreAdapter.unlimitedCount. On
                            // failure it is 0 and the list is null.
                            callback.onItemsLoaded(LoadMoreAdapter.unlimitedCount, records);
                        }
                    }else {
                        if (callback != null) {
                            callback.onItemsLoaded(0,null);
                        }
                    }
                }));
    }
}
