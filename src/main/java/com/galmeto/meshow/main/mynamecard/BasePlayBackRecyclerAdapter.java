/*
 * Base RecyclerView adapter that keeps a list of UserNews in memory and lets callers patch entries
 * in place. Callers can add, remove or update a comment, toggle the read flag with its
 * reportCount, and set or clear a pending marker in shareCount. Entries are found by comparing
 * publishTime with an id from the event: commentId, toUserId or a timestamp. The comment and like
 * patches stop at the first match, while syncLikeState and the pending markers walk the whole
 * list. Only addNews calls notifyDataSetChanged, so after the other mutators the views are
 * refreshed elsewhere.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持视频播放的动态adapter
 */
public abstract class BasePlayBackRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    /**
     * Created empty in the constructor; clearNews empties it without dropping it, and addNews
     * re-creates it if it is null.
     */
    protected ArrayList<UserNews> newsList;
    /**
     * In this class only releaseVideo touches it: it dismisses the dialog if it is showing, then
     * clears the reference.
     */
    protected DynamicShortVideoDialog videoDialog;
    protected PositionListener positionListener;

    public void setPositionListener(PositionListener positionListener) {
        this.positionListener = positionListener;
    }

    public BasePlayBackRecyclerAdapter(Context context) {
        this.context = context;
        this.newsList = new ArrayList<>();
    }

    /**
     * No-op default: it reports no player, not playable, not buffering and position 0, and it
     * ignores progress and stop events.
     */
    protected DynamicVideoPlayerListener playerListener = new DynamicVideoPlayerListener() {

        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return null;
        }

        @Override
        public boolean isPlayable() {
            return false;
        }

        @Override
        public boolean isBuffering() {
            return false;
        }

        @Override
        public void onPlayProgress(TextureVideoPlayer player, long currentProgress) {

        }

        @Override
        public long getCurrentPosition() {
            return 0;
        }

        @Override
        public void onStop() {

        }
    };


    /**
     * New items go at the end and the whole list is refreshed, even for an empty argument; a null
     * argument makes addAll throw.
     */
    public void addNews(ArrayList<UserNews> newsListt) {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        newsList.addAll(newsListt);
        this.notifyDataSetChanged();
    }

    public void addComment(UserNewsComment newsComment) {

        // 替换新的comment
        // 给newsList添加数据
        if (newsComment == null || newsComment.newsComment == null || newsList == null || newsList.size() <= 0)
            return;
        // The target news is the one whose publishTime equals the event's commentId, and its
        // comments list must be non-null.
        for (UserNews userNews : newsList) {
            if (userNews != null && userNews.publishTime == newsComment.commentId) {
                List<NewsComment> comments = userNews.comments;

                // 列表中已存在的同一评论先移除
                for (NewsComment comment : comments) {
                    // When a comment with the same newsId is already listed, the stored object
                    // replaces the incoming one and is taken out, so the insert below moves it to
                    // the front instead of duplicating it; breaking right after remove keeps the
                    // for-each from failing on the changed list.
                    if (newsComment.newsComment.newsId == comment.newsId) {
                        newsComment.newsComment = comment;
                        comments.remove(comment);
                        break;
                    }
                }

                // viewCountOld rises on every matched call, including when the comment was only
                // moved.
                userNews.viewCountOld++;
                comments.add(0, newsComment.newsComment);
                break;
            }

        }
    }

    public void removeComment(NewsComment comment) {
        // 更新newsList的数据
        if (comment == null || newsList == null || newsList.size() <= 0) return;
        for (UserNews news : newsList) {
            // This method matches the comment's toUserId against publishTime, while addComment and
            // updateComment use commentId.
            if (news != null && news.publishTime == comment.toUserId) {
                List<NewsComment> comments = news.comments;
                for (NewsComment c : comments) {
                    if (comment.newsId == c.newsId) {
                        // Breaking right after remove avoids a ConcurrentModificationException
                        // from the for-each, and viewCountOld drops only when a comment was found.
                        comments.remove(c);
                        news.viewCountOld--;
                        break;
                    }
                }
                break;
            }
        }
    }

    public void updateComment(UserNewsComment comment) {
        if (comment == null || comment.newsComment == null || newsList == null || newsList.size() <= 0)
            return;
        for (UserNews news : newsList) {
            if (news != null && news.publishTime == comment.commentId) {
                for (NewsComment c : news.comments) {
                    // Only status and replyType are copied onto the stored comment; its other
                    // fields keep their values.
                    if (comment.newsComment.newsId == c.newsId) {
                        c.status = comment.newsComment.status;
                        c.replyType = comment.newsComment.replyType;
                        break;
                    }
                }
                break;
            }
        }
    }

    public void likeNews(long timestamp) {
    // 更新newsList的数据
        for (UserNews news : newsList) {
            // The !news.read check makes a repeated like on the same entry leave reportCount
            // unchanged.
            if (news != null && news.publishTime == timestamp && !news.read) {
                news.read = true;
                news.reportCount++;
                break;
            }
        }
    }

    public void unlikeNews(long timestamp) {
    // 更新newsList的数据
        for (UserNews news : newsList) {
            // Mirrors likeNews: only an entry that is read gets cleared, so repeated calls
            // decrement reportCount once.
            if (news != null && news.publishTime == timestamp && news.read) {
                news.read = false;
                news.reportCount--;
                break;
            }
        }
    }

    public void markNewsPending() {
        if (newsList == null || newsList.size() <= 0)
            return;

        for (UserNews news : newsList) {
            // Only shareCount 0 becomes 1, and clearNewsPending turns only 1 back into 0; other
            // values are left as they are.
            if (null != news && news.shareCount == 0)
                news.shareCount = 1;
        }
    }

    public void clearNewsPending() {
        if (newsList == null || newsList.size() <= 0)
            return;

        for (UserNews news : newsList) {
            if (null != news && news.shareCount == 1) {
                news.shareCount = 0;
            }
        }
    }

    public void syncLikeState(UserNewsComment newsComment) {
        // 更新newsList的数据
        if (newsComment == null || newsList == null || newsList.size() <= 0)
            return;

        for (UserNews news : newsList) {
            // There is no break, so every entry with this publishTime is synced.
            if (null != news && news.publishTime == newsComment.commentId) {
                // 更新like状态
                if (news.read != newsComment.selected) {
                    news.read = newsComment.selected;
                    if (news.read)
                        news.reportCount++;
                    else
                        news.reportCount--;
                }
            }
        }
    }

    public void releaseVideo(){
        // dismiss2 runs only for a dialog that is showing; the reference is dropped either way.
        if (videoDialog != null && videoDialog.isShowing()) {
            videoDialog.dismiss2();
        }
        videoDialog = null;
    }

    public void clearNews() {
        if (newsList != null)
            newsList.clear();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener fires only through this method, so an override that skips super stops these
        // callbacks.
        if(positionListener != null){
            positionListener.onPositionBound(position);
        }
    }

    public interface PositionListener{
        void onPositionBound(int position);
    }

}
