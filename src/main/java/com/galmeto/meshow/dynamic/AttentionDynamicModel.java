/*
 * Fetches one range of news items over HTTP and hands the result to a single registered callback.
 * loadNews builds a GetFollowNewsListReq for a start offset and count, then queues it with
 * HttpTaskManager. When the response arrives, each UserNews is wrapped in a DynamicItemT. The
 * callback then receives the result code, total, list, load-more flag and last-page flag.
 * setCallback must be called before a response arrives, or that response is lost.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.goldtask.BasePageModel;
import com.galmeto.meshow.room.sns.httpparser.UserNewListParser;
import com.galmeto.meshow.room.sns.req.GetFollowNewsListReq;

import java.util.ArrayList;
import java.util.List;

public class AttentionDynamicModel extends BasePageModel {

    private IAttentionModelCallback callback;
    private Context context;

    public AttentionDynamicModel(Context context) {
        this.context = context;
    }

    /**
     * On success the list holds one item per parsed news in parser order. On failure the list is
     * null and total is 0.
     */
    public interface IAttentionModelCallback {
        void onNewsLoaded(long rc, int total, List<DynamicItemT> dynamicLists, boolean isLoadMore, boolean isLastPage);
    }

    public void setCallback(IAttentionModelCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns as soon as the request is queued, and results come later through the callback.
     * isLoadMore is not used here; it is carried through to the callback so the receiver can
     * choose to append or replace.
     */
    public void loadNews(int start, int count, final boolean isLoadMore) {
        GetFollowNewsListReq req = new GetFollowNewsListReq(context, start, count,
                new IHttpCallback<UserNewListParser>() {
                    @Override
                    public void onResponse(UserNewListParser parser) {
                        long rc = parser.getResultCode();
                        int total = 0;
                        // A result code of 0 is the only success case; for any other code total
                        // stays 0.
                        if (rc == 0) {
                            total = parser.getCountTotal();
                            List<UserNews> newsList = parser.getNewsList();
                            List<DynamicItemT> userNewsList = new ArrayList<>();
                            // If the page is empty, an empty list is still passed on success, not
                            // null, so receivers must check size as well as null.
                            for (UserNews userNews : newsList) {
                                userNewsList.add(new DynamicItemT(userNews, 0));
                            }

                            // Results are dropped while no callback is set.
                            if (callback != null) {
                                callback.onNewsLoaded(rc, total, userNewsList, isLoadMore, parser.lastPage);
                            }
                        } else {
                            // On failure the last-page flag from the parser is still forwarded
                            // alongside the null list.
                            if (callback != null) {
                                callback.onNewsLoaded(rc, 0, null, isLoadMore, parser.lastPage);
                            }
                        }

                    }
                });
        HttpTaskManager.getInstance().enqueueTask(req);
    }

}
