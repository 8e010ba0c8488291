/*
 * Keeps one list of recommended comments in a process-wide singleton and serves it to callers
 * through a callback. fetchComments answers at once from the kept list when it is newer than the
 * dynamic's updateTime. Otherwise it enqueues a GetRecommendTopicOrCommentReq, and
 * onCommentsLoaded stores a successful result before passing the result on.
 */
package com.galmeto.meshow.dynamic;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.meshow.room.sns.httpparser.TopicCommentParser;
import com.galmeto.meshow.room.sns.req.GetRecommendTopicOrCommentReq;

import java.util.List;

/**
 * The recommended quick comments shown as labels under a dynamic. The list is fetched once and
 * kept; it is fetched again only for a dynamic edited after the kept list was fetched.
 */
public class DynamicCommentCache {

    private static final int PAGE_SIZE = 10;

    private static DynamicCommentCache instance;

    private List<String> comments;
    private long fetchTime;

    public interface CommentGotCallback {
        void onCommentsGot(List<String> comments);
    }

    /**
     * Lazily created and not synchronized, so it should be called on the UI thread.
     */
    public static DynamicCommentCache getInstance() {
        if (instance == null) {
            instance = new DynamicCommentCache();
        }
        return instance;
    }

    public void fetchComments(long updateTime, CommentGotCallback callback) {
        // Both times are compared as millisecond stamps: with fetchTime 6000, an updateTime of
        // 5000 reuses the list while 7000 fetches again. The callback then runs synchronously.
        if (comments != null && updateTime <= fetchTime) {
            callback.onCommentsGot(comments);
            return;
        }
        // The stamp is taken before the request, so a dynamic edited while the request is in
        // flight is newer than fetchTime and causes another fetch.
        final long requestTime = System.currentTimeMillis();
        HttpTaskManager.getInstance().enqueueTask(
                new GetRecommendTopicOrCommentReq(1, PAGE_SIZE, parser -> onCommentsLoaded(parser, requestTime, callback)));
    }

    private void onCommentsLoaded(TopicCommentParser parser, long requestTime, CommentGotCallback callback) {
        // A failed or empty response keeps the old list and fetchTime.
        if (parser.isSuccess() && parser.commentItems != null) {
            comments = parser.commentItems;
            fetchTime = requestTime;
        }
        // Runs on success and failure alike, so the callback may receive null.
        callback.onCommentsGot(parser.commentItems);
    }
}
