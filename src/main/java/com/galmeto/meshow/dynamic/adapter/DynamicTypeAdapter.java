/*
 * Backs a ListView of feed rows, each holding a UserNews bound into a
 * DynamicContentCommentMoreView, plus one footer row once the list is non-empty. The adapter holds
 * one TextureVideoPlayer at a time, keyed by playingNewsId, and shares it through
 * videoPlayerListener with the short-video and detail dialogs that row callbacks open. When either
 * dialog closes, refreshVisibleVideo rebinds the row still playing or stops the player. The update
 * methods for comments, likes, follows and removal find news by publishTime, change the shared
 * UserNews objects in place, and call notifyDataSetChanged only when something changed. pause,
 * resume and release let the host pass its own lifecycle on to the player or the open dialog.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.AudioBackPlayControl;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.widget.DynamicContentCommentMoreView;
import com.galmeto.meshow.widget.DynamicContentCommentView;
import com.galmeto.meshow.widget.DynamicContentView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicTypeAdapter extends LoadMoreAdapter<DynamicItemT>{
    
    /**
     * Handed to every news row on each getView call; they can be set directly or through the
     * setters further down.
     */
    public DynamicContentCommentView.IAddCommentListener addCommentListener;
    public DynamicContentCommentMoreView.IShareDynamicListener shareDynamicListener;
    //是否隐藏首条动态的顶部分隔线
    protected boolean hideFirstItem;

    /**
     * The single row player the adapter holds; the row callbacks replace it, and onStop or release
     * frees it.
     */
    private TextureVideoPlayer currentVideoPlayer;
    /**
     * publishTime of the news being played, or 0 when nothing plays; refreshVisibleVideo finds the
     * playing row by comparing against it.
     */
    private long playingNewsId;
    private boolean itemVisible = true;

    // 短视频弹窗管理
    private DynamicShortVideoDialog shortVideoDialog;
    // 动态详情弹窗管理
    private DynamicDetailDialog detailDialog;
    
    /**
     * Context used to build the short-video and detail dialogs inside the row callbacks.
     */
    private android.content.Context ownerContext;

    /**
     * Shared by every row and by the dialogs that onVideoPlay and onDetailOpen create, so all of
     * them read and replace the same currentVideoPlayer and playingNewsId.
     */
    private DynamicVideoPlayerListener videoPlayerListener = new DynamicVideoPlayerListener() {
        @Override
        public TextureVideoPlayer getVideoPlayer() {
            return currentVideoPlayer;
        }

        @Override
        public boolean isPlayable() {
            return false;
        }

        // Returns true only while neither dialog is showing; getView uses it to decide whether to
        // rebind a row and whether to start autoplay, so rows are left alone while a dialog is
        // using the player.
        @Override
        public boolean isBuffering() {
            if (shortVideoDialog != null && shortVideoDialog.isShowing()) {
                return false;
            }
            if (detailDialog != null && detailDialog.isDialogShowing()) {
                return false;
            }
            return true;
        }

        // Lets a row or dialog register the player it started and the news it belongs to.
        @Override
        public void onPlayProgress(TextureVideoPlayer player, long newsId) {
            currentVideoPlayer = player;
            playingNewsId = newsId;
        }

        @Override
        public long getCurrentPosition() {
            return playingNewsId;
        }

        // Releases and forgets the player and resets playingNewsId to 0; refreshVisibleVideo calls
        // this when the playing row is no longer on screen.
        @Override
        public void onStop() {
            if (currentVideoPlayer != null) {
                currentVideoPlayer.release();
                currentVideoPlayer = null;
            }
            playingNewsId = 0;
        }
    };

    /**
     * When a short-video dialog exists and Util.hasUnreadNews accepts its news, the call goes to
     * the dialog and the list player is not touched; otherwise the list player, if any, resumes.
     */
    public void resume() {
        if (shortVideoDialog != null && Util.hasUnreadNews(shortVideoDialog.getNews())) {
            shortVideoDialog.onPlayerPause();
        } else
            if (currentVideoPlayer != null) {
            currentVideoPlayer.resume();
        }
    }

    /**
     * Same routing as resume: the dialog gets pauseForHost, otherwise the list player is paused.
     */
    public void pause() {
        if (shortVideoDialog != null && Util.hasUnreadNews(shortVideoDialog.getNews())) {
            shortVideoDialog.pauseForHost();
        } else if (currentVideoPlayer != null) {
            currentVideoPlayer.pause();
        }
    }

    /**
     * Frees the list player and drops both dialog references without dismissing them; afterwards
     * isBuffering sees no dialog and returns true.
     */
    public void release() {
        if (currentVideoPlayer != null) {
            currentVideoPlayer.release();
            currentVideoPlayer = null;
        }
        playingNewsId = 0;
        if (shortVideoDialog != null) {
            shortVideoDialog = null;
        }
        if (detailDialog != null) {
            detailDialog = null;
        }
    }

    /**
     * Dismisses through dismiss2, but this method does not clear the shortVideoDialog field
     * itself.
     */
    public void releaseShortVideoDialog() {
        if (shortVideoDialog != null) {
            shortVideoDialog.dismiss2();
        }
    }

    // 收集最新的 items 中的 UserNews，用于短视频弹窗列表
    private List<UserNews> collectNewsList() {
        // Builds a new list on each call, in adapter order, keeping only link or video news;
        // because it is an ArrayList, the casts at the show2 calls hold.
        List<UserNews> newsList = new ArrayList<UserNews>();
        for (DynamicItemT item : items) {
            if (item.item != null && item.item instanceof UserNews) {
                UserNews news = (UserNews) item.item;
                if (news.isLink() || news.isVideo()) {
                    newsList.add(news);
                }
            }
        }
        return newsList;
    }

    /**
     * No-op listener given to the dialog opened by onNewsClick, so that dialog cannot read or
     * replace the adapter's player or playingNewsId.
     */
    private DynamicVideoPlayerListener emptyVideoPlayerListener = new DynamicVideoPlayerListener() {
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
        public void onPlayProgress(TextureVideoPlayer player, long newsId) {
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
     * 刷新可视区域的视频item
     */
    public void refreshVisibleVideo(ListView listView) {
        // Rebinds the visible row whose news publishTime equals playingNewsId, or stops the player
        // when no such row is on screen.
        if (listView == null) {
            return;
        }
        int firstIdx = listView.getFirstVisiblePosition();
        int lastidx = listView.getLastVisiblePosition();

        if (firstIdx < 0 || lastidx < 0) {
            return;
        }

        List<DynamicItemT> itemTList = null;
        // The adapter is read from the ListView, either directly or unwrapped from the
        // HeaderViewListAdapter that wraps it once header views exist; with any other adapter the
        // method returns without stopping the player.
        if (listView.getAdapter() instanceof DynamicTypeAdapter) {
            DynamicTypeAdapter adapter = (DynamicTypeAdapter) listView.getAdapter();
            itemTList = adapter.getItemList();
        } else if (listView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof DynamicTypeAdapter) {
            DynamicTypeAdapter adapter = (DynamicTypeAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
            itemTList = adapter.getItemList();
        }
        if (itemTList == null) {
            return;
        }

        boolean refresh = false;
        for (int i = firstIdx; i <= lastidx; i++) {
            int index = i;
            // List positions count header rows, so the item index is shifted: with 2 headers and
            // firstIdx 3, i = 3 maps to item 1 and to child 0.
            if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                index = i - listView.getHeaderViewsCount();
                if (index < 0) {
                    continue;
                }
            }
            if (index >= 0 && index < itemTList.size() && itemTList.get(index).item instanceof UserNews) {
                UserNews news = (UserNews) itemTList.get(index).item;
                if (news != null && news.publishTime == playingNewsId) {
                    // Children are indexed from the first visible position, and passing the
                    // existing child to getView rebinds it in place. The loop stops at the first
                    // match; if that child is missing, refresh stays false and the player is
                    // stopped below.
                    int viewIndex = i - firstIdx;
                    if (viewIndex < listView.getChildCount()) {
                        View view = listView.getChildAt(viewIndex);
                        listView.getAdapter().getView(i, view, listView);
                        refresh = true;
                    }
                    break;
                }
            }
        }

        if (!refresh) {
            //视频已经滑出不可视区域，需要回收
            if (videoPlayerListener != null) {
                videoPlayerListener.onStop();
            }
        }
    }

    /**
     * ownerContext is kept for the dialogs, and listView is the list that refreshVisibleVideo
     * rebinds when a dialog closes.
     */
    public DynamicTypeAdapter(Context context, ListView listView) {
        super(context);
        this.ownerContext = context;
        this.listView = listView;
    }

    private ListView listView;

    public void setAddCommentListener(DynamicContentCommentView.IAddCommentListener listener) {
        addCommentListener = listener;
    }

    /**
     * Finds the news whose publishTime equals content.commentId, then its comment with the same
     * newsId, and copies status and replyType onto that object. The labelled break leaves both
     * loops on a hit. A matching news without that comment also ends the scan, and then nothing is
     * redrawn.
     */
    public void updateComment(UserNewsComment content) {
        if (content != null && content.newsComment != null) {
            boolean refresh = false;
            label:
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.publishTime == content.commentId) {
                        for (NewsComment comment : news.comments) {
                            if (content.newsComment.newsId == comment.newsId) {
                                comment.status = content.newsComment.status;
                                comment.replyType = content.newsComment.replyType;
                                refresh = true;
                                break label;
                            }
                        }
                        break;
                    }
                }
            }

            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Every news with this publishTime is updated, but only where read differs from selected, so a
     * repeated event cannot count twice: read false with selected true takes reportCount from 5 to
     * 6, and a second identical event changes nothing.
     */
    public void updateCommentLike(UserNewsComment comment) {
        if (comment != null) {
            boolean refresh = false;
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.publishTime == comment.commentId && news.read != comment.selected) {
                        news.read = comment.selected;
                        if (comment.selected) {
                            news.reportCount++;
                        } else {
                            news.reportCount--;
                        }

                        refresh = true;
                    }
                }
            }

            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * If the news already holds a comment with this newsId, the existing object is kept, taken out
     * and re-added at index 0, so the latest comment comes first. Breaking right after remove ends
     * the for-each before its iterator is used again. viewCountOld goes up by one each time the
     * news is found.
     */
    public void addComment(UserNewsComment comment) {
        if (comment != null && comment.newsComment != null) {
            boolean refresh = false;
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.publishTime == comment.commentId) {
                        List<NewsComment> comments = news.comments;
                        for (NewsComment comment1 : comments) {
                            if (comment.newsComment.newsId == comment1.newsId) {
                                comment.newsComment = comment1;
                                comments.remove(comment1);
                                break;
                            }
                        }

                        ++news.viewCountOld;
                        comments.add(0, comment.newsComment);
                        refresh = true;
                        // 评论动态
                        String para = MeshowUtilActionEvent.resolvePageName("80");
                        MeshowUtilActionEvent.insertNormalPage(this.context, para, "8009");
                        break;
                    }
                }
            }
            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * The news is matched by comparing comment.toUserId against publishTime. Only the first
     * comment with the same newsId is removed, and viewCountOld drops by one; the break right
     * after remove stops iterating the changed list. The scan also ends at the first matching news
     * when it has no such comment.
     */
    public void deleteComment(NewsComment comment) {
        if (comment != null) {
            boolean refresh = false;
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.publishTime == comment.toUserId) {
                        List<NewsComment> comments = news.comments;
                        for (NewsComment comment1 : comments) {
                            if (comment.newsId == comment1.newsId) {
                                comments.remove(comment1);
                                --news.viewCountOld;
                                refresh = true;
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            if (refresh) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Changes the first news with this publishTime that is not yet read: read is set and
     * reportCount rises by one. A news already read is skipped and the scan goes on, so liking an
     * already-liked news causes no redraw.
     */
    public void addLike(long newsId) {
        boolean isAdd = false;
        for (DynamicItemT item : items) {
            if (item.item != null
                    && item.item instanceof UserNews) {
                UserNews news = (UserNews) item.item;
                if (news.publishTime == newsId) {
                    if (!news.read) {
                        isAdd = true;
                        news.read = true;
                        news.reportCount++;
                        break;
                    }
                }
            }
        }
        if (isAdd) {
            notifyDataSetChanged();
        }
    }

    /**
     * Mirror of addLike: the first read news with this publishTime becomes unread and reportCount
     * drops by one; no change means no redraw.
     */
    public void removeLike(long newsId) {
        boolean isRemove = false;
        for (DynamicItemT item : items) {
            if (item.item != null
                    && item.item instanceof UserNews) {
                UserNews news = (UserNews) item.item;
                if (news.publishTime == newsId) {
                    if (news.read) {
                        isRemove = true;
                        news.read = false;
                        news.reportCount--;
                        break;
                    }
                }
            }
        }
        if (isRemove) {
            notifyDataSetChanged();
        }
    }

    /**
     * getView reads this flag: false hides every row's top divider from the next bind on.
     */
    public void setItemVisible(boolean visible) {
        this.itemVisible = visible;
    }

    /**
     * Rows are read from items directly, so getItem and getItemId return null and 0 for every
     * position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
    /**
     * Stores the count in itemCount, which getItemViewType reads to find the footer: 10 items give
     * 11 rows with the footer at 10, and an empty list gives 0 rows and no footer.
     */
    @Override
    public int getCount() {
        itemCount = items.size();
        if (itemCount > 0) {
            itemCount += 1;
        }
        return itemCount;
    }
    
    /**
     * ListView needs every view type below this count, so each item's position field, used as its
     * view type, must stay within 0 to 2.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    /**
     * The superclass decides first. Otherwise, when there are no more pages, the last row is the
     * footer (type 2), and each item row takes the type stored in its position field. Anything
     * else gets -1.
     */
    @Override
    public int getItemViewType(int position) {
        int superViewType = super.getItemViewType(position);
        if (superViewType != -1) {
            return superViewType;
        }
        if (!hasMore && position == itemCount - 1) {
            return getLoadMoreViewType2();
        } else {
            if (position < items.size()) {
                return items.get(position).position;
            }
        }


        return -1;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View superView = super.getView(position, view, parent);
        if (superView != null) {
            return superView;
        }

        // isHeaderViewType is given a view type, so rows of type 0 are the ones built as news rows
        // here.
        if (isHeaderViewType(getItemViewType(position))) {
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_show_content_comment_item, parent, false);
            }

            // Stores the position on the view, so code that holds only the view can recover which
            // row it is.
            view.setTag(R.id.tag_dynamic_position, position);

            View divider = view.findViewById(R.id.dynamic_comment_item_top_divider);
            if (divider != null) {
                // With hideFirstItem true, row 0 hides its divider while later rows show theirs;
                // itemVisible false hides the divider on every row.
                divider.setVisibility((position != 0 || !hideFirstItem) && itemVisible ? View.VISIBLE : View.GONE);
            }

            DynamicItemT item = null;
            if (position < items.size()) {
                item = items.get(position);
            }
            if (item != null && item.item != null && item.item instanceof UserNews) {
                final UserNews news = (UserNews) item.item;
                if (view instanceof DynamicContentCommentMoreView) {
                    DynamicContentCommentMoreView commentView = (DynamicContentCommentMoreView) view;
                    // A row is rebound only while no dialog is showing, so a row whose player a
                    // dialog is using is not reset underneath it. The listeners are set again on
                    // every call because a recycled view may have belonged to another row.
                    if (videoPlayerListener != null && videoPlayerListener.isBuffering()) {
                        commentView.bindNews(news, getFeedType());
                    }
                    commentView.setAddCommentListener(addCommentListener);
                    commentView.setAttentionListener(attentionSuccessListener);
                    commentView.setShareDynamicListener(shareDynamicListener);
                    commentView.setDynamicVideoPlayerListener(videoPlayerListener);
                    // 按列表类型自动播放对应位置的视频
                    if (Util.isAutoPlayEnabled() && videoPlayerListener != null && videoPlayerListener.isBuffering()) {
                        // Each feed type autoplays the row at one fixed position: types 0 and 5 at
                        // position 1, type 1 at 0, type 4 at 2, type 6 at 1. getFeedType returns
                        // -1 in this class, so a branch can match only when a subclass overrides
                        // it.
                        if (getFeedType() == 0 && position == 1) {
                            ((DynamicContentCommentMoreView) view).getFrameView().startVideo(0);
                        } else if (getFeedType() == 1 && position == 1 - 1) {
                            ((DynamicContentCommentMoreView) view).getFrameView().startVideo(0);
                        } else if (getFeedType() == 4 && position == 3 - 1) {
                            ((DynamicContentCommentMoreView) view).getFrameView().startVideo(0);
                        } else if (getFeedType() == 5 && position == 1) {
                            ((DynamicContentCommentMoreView) view).getFrameView().startVideo(0);
                        } else if (getFeedType() == 6 && position == 2 - 1) {
                            ((DynamicContentCommentMoreView) view).getFrameView().startVideo(0);
                        }
                    }

                    ((DynamicContentCommentMoreView) view).setOnDynamicClickListener(new DynamicContentView.OnDynamicClickListener() {
                        // Opens a separate short-video list, starting at this news, with the no-op
                        // listener. Its dismiss listener clears shortVideoDialog only if the field
                        // still points at this dialog, so a dialog opened later is not lost.
                        @Override
                        public void onNewsClick(UserNews news) {
                            final DynamicShortVideoDialog dialog = new DynamicShortVideoDialog(context, emptyVideoPlayerListener);
                            dialog.setDismissListener(new DynamicShortVideoDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    if (shortVideoDialog == dialog) {
                                        shortVideoDialog = null;
                                    }
                                }
                            });
                            shortVideoDialog = dialog;
                            shortVideoDialog.show2((ArrayList<UserNews>) collectNewsList(), news, 0).showNewsDialog();
                        }

                        // Takes over the row's player. A different previous player is released
                        // first, so only one list player exists, and background audio is closed
                        // through AudioBackPlayControl. A player with no URL yet gets
                        // news.source.nickname as its URL. playingNewsId is set from publishTime,
                        // the key refreshVisibleVideo matches on.
                        @Override
                        public void onVideoPlay(long newsId, int type, TextureVideoPlayer player) {
                            if (getFeedType() == 1) {
                                news.shareCount = 1;
                            }
                            if (currentVideoPlayer != null && !currentVideoPlayer.equals(player)) {
                                currentVideoPlayer.release();
                            }
                            AudioBackPlayControl.checkAndClose();
                            // save current player and process
                            currentVideoPlayer = player;

                            if (currentVideoPlayer != null && TextUtils.isEmpty(currentVideoPlayer.getUrl()) && currentVideoPlayer != null && news.source != null
                                    && !TextUtils.isEmpty(news.source.nickname)) {
                                currentVideoPlayer.setVideoUrl(news.source.nickname, null);
                            }

                            playingNewsId = news.publishTime;

                            // One short-video dialog is reused while it exists, and it shares
                            // videoPlayerListener and therefore the same player. On dismiss the
                            // list is refreshed only when the detail dialog is not showing,
                            // because refreshVisibleVideo may stop the player that dialog is still
                            // using.
                            if (shortVideoDialog == null) {
                                shortVideoDialog = new DynamicShortVideoDialog(DynamicTypeAdapter.this.ownerContext, videoPlayerListener);
                                shortVideoDialog.setDismissListener(new DynamicShortVideoDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        // 短视频弹窗关闭后，只有在详情弹窗也关闭时才刷新
                                        if (detailDialog == null || !detailDialog.isDialogShowing()) {
                                            refreshVisibleVideo(listView);
                                        }
                                        shortVideoDialog = null;
                                    }
                                });
                            }
                            if (shortVideoDialog != null) {
                                shortVideoDialog.show2((ArrayList<UserNews>) collectNewsList(), news, newsId).showNewsDialog();
                            }
                        }

                        // Takes over the player the same way onVideoPlay does, without closing
                        // background audio, then shows the news in a detail dialog created on
                        // first use. Its dismiss refreshes the list only when no short-video
                        // dialog is showing, for the same reason.
                        @Override
                        public void onDetailOpen(TextureVideoPlayer player) {
                            if (currentVideoPlayer != null && !currentVideoPlayer.equals(player)) {
                                currentVideoPlayer.release();
                            }
                            currentVideoPlayer = player;
                            if (currentVideoPlayer != null && TextUtils.isEmpty(currentVideoPlayer.getUrl()) && currentVideoPlayer != null && news.source != null
                                    && !TextUtils.isEmpty(news.source.nickname)) {
                                currentVideoPlayer.setVideoUrl(news.source.nickname, null);
                            }

                            playingNewsId = news.publishTime;
                            if (detailDialog == null) {
                                detailDialog = new DynamicDetailDialog(DynamicTypeAdapter.this.ownerContext, videoPlayerListener);
                                detailDialog.setDismissListener(new DynamicDetailDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        //  详情弹窗关闭后，只有在短视频弹窗也关闭时才刷新
                                        if (shortVideoDialog == null || !shortVideoDialog.isShowing()) {
                                            refreshVisibleVideo(listView);
                                        }
                                        detailDialog = null;
                                    }
                                });
                            }
                            if (detailDialog != null) {
                                detailDialog.createDialog(news).showCurrentNews();
                            }
                        }

                        @Override
                        public void onDoubleTap() {

                        }
                    });
                }
            }
            
            return view;
        } else if (getItemViewType(position) == getLoadMoreViewType2()) {
            // The holder is created once for each inflated footer and read back from the tag
            // afterwards. The progress bar stays hidden in both states, and the end-of-list text
            // shows only when hasMore is false.
            DefaultHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_listview_item, parent, false);
                holder = new DefaultHolder();
                holder.progressBar = (ProgressBar) view.findViewById(R.id.msg_progress);
                holder.messageView = (TextView) view.findViewById(R.id.load_txt);
                holder.progressBar.setVisibility(View.GONE);
                holder.messageView.setVisibility(View.GONE);
                view.setTag(holder);
            } else {
                holder = (DefaultHolder) view.getTag();
            }
            if (!hasMore) {
                holder.progressBar.setVisibility(View.GONE);
                holder.messageView.setVisibility(View.VISIBLE);
                holder.messageView.setText(R.string.kk_show_news_load_over);
            } else {
                holder.progressBar.setVisibility(View.GONE);
                holder.messageView.setVisibility(View.GONE);
            }
            return view;
        }
        return null;
    }
    
    /**
     * Receives a view type, not a list position; only type 0 counts. It is protected, so a
     * subclass can treat other types as news rows.
     */
    protected boolean isHeaderViewType(int position) {
        return position == 0;
    }
    
    /**
     * -1 matches none of the feed types checked in getView, so without an override this adapter
     * neither autoplays nor sets shareCount in onVideoPlay.
     */
    protected int getFeedType() {
        return -1;
    }
    
    /**
     * Type 1 is the load-more type reported to the superclass, while type 2 from
     * getLoadMoreViewType2 is the footer this class builds itself in getView.
     */
    @Override
    public int getLoadMoreViewType() {
        return 1;
    }

    public int getLoadMoreViewType2() {
        return 2;
    }

    /**
     * Reported to LoadMoreAdapter: pages of 10 items.
     */
    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * Reported to LoadMoreAdapter: paging starts at offset 0.
     */
    @Override
    public int getStartOffset() {
        return 0;
    }

    /**
     * Sends a follow event from outside through the same listener the rows use, so every news by
     * that user is updated.
     */
    public void notifyAttentionSuccess(long userId) {
        if (attentionSuccessListener != null) {
            attentionSuccessListener.onAttentionSuccess(userId);
        }
    }

    /**
     * Sets shareCount from 0 to 1 on every news whose newsId equals userId, and redraws once if
     * any changed; news already at 1 are left as they are.
     */
    private DynamicContentView.IAttentionSuccessListener attentionSuccessListener = new DynamicContentView.IAttentionSuccessListener() {
        @Override
        public void onAttentionSuccess(long userId) {
            boolean refresh = false;
            for (DynamicItemT item : items) {
                if (item.item != null && item.item instanceof UserNews) {
                    UserNews news = (UserNews) item.item;
                    if (news.newsId == userId && news.shareCount == 0) {
                        refresh = true;
                        news.shareCount = 1;
                    }
                }
            }

            if (refresh) {
                notifyDataSetChanged();
            }
        }
    };

    public void setShareDynamicListener(DynamicContentCommentMoreView.IShareDynamicListener shareDynamicListener) {
        this.shareDynamicListener = shareDynamicListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes a caller makes show up after
     * the next notifyDataSetChanged.
     */
    public List<DynamicItemT> getItemList() {
        return this.items;
    }

    public boolean isHideFirstItem() {
        return this.hideFirstItem;
    }

    /**
     * Removes only the first news with this publishTime. It calls items.remove rather than the
     * iterator's remove, which works because the loop breaks right after.
     */
    public void removeNews(long removeNewsId) {
        boolean refresh = false;
        Iterator it = this.items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            DynamicItemT itemT = (DynamicItemT) it.next();
            Object t = itemT.item;
            if (t != null && (t instanceof UserNews) && ((UserNews) t).publishTime == removeNewsId) {
                this.items.remove(itemT);
                refresh = true;
                break;
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Gives host code the shared listener, for example to call onStop or read the current player.
     */
    public DynamicVideoPlayerListener getVideoPlayerListener() {
        return this.videoPlayerListener;
    }

    public interface IDynamicCallBack {
    }

    /**
     * Takes effect on row 0's divider the next time that row is bound.
     */
    public void setHideFirstItem(boolean hideFirst) {
        this.hideFirstItem = hideFirst;
    }

    /**
     * Reverse of onAttentionSuccess: every news whose newsId equals userId and whose shareCount is
     * 1 goes back to 0, with one redraw if anything changed.
     */
    public void onAttentionCancelled(long userId) {
        boolean refresh = false;
        for (DynamicItemT item : items) {
            if (item.item == null || !(item.item instanceof UserNews)) {
                continue;
            }
            final UserNews news = (UserNews) item.item;
            if (news.newsId == userId && news.shareCount == 1) {
                refresh = true;
                news.shareCount = 0;
            }
        }
        if (refresh) {
            notifyDataSetChanged();
        }
    }
}
