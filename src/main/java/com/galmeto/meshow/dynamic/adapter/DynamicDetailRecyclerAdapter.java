/*
 * RecyclerView adapter for a news-item detail screen: position 0 is a header bound from the
 * current UserNews, the following positions show its comments, and, while more comments can be
 * loaded and at least one is present, the last position is a load-more footer. The adapter holds
 * all shared state (the comment list, the news object, the pending like-animation ids and a
 * headerDirty flag). Every mutator changes that state first and then calls a notify method, and
 * onBindViewHolder reads it back through bindHeader and bindComment. Liking a comment and binding
 * a news item also dispatch an AppMsgReq through HttpMessageDump. Deleting a comment enqueues a
 * DeleteNewsCommentReq through HttpTaskManager.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicShortVideoDialog;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.main.NameUserCard;
import com.galmeto.meshow.room.sns.req.DeleteNewsCommentReq;
import com.galmeto.meshow.widget.DynamicContentView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DynamicDetailRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Created lazily by the header's onVideoPlay callback and cleared by its own dismiss listener,
     * so a null value means no full-screen player is open.
     */
    private DynamicShortVideoDialog videoDialog;

    /**
     * Scans every loaded comment whose newsId matches the argument and returns true as soon as one
     * has status 1 (the same value bindComment draws as liked). Null or no match gives false.
     */
    public boolean isLikedComment(NewsComment newsComment) {
        if (newsComment == null) {
            return false;
        }
        for (int i = 0; i < comments.size(); i++) {
            NewsComment tmpComment = comments.get(i);
            if (newsComment.newsId != tmpComment.newsId) {
                continue;
            }
            if (tmpComment.status == 1) {
                return true;
            }
        }
        return false;
    }

    public enum ItemType {
        ITEM_TYPE_HEADER, ITEM_TYPE_ITEM, ITEM_TYPE_LOAD_MORE,
    }

    /**
     * Comment rows in display order; list index i is shown at adapter position i + 1 because the
     * header takes position 0.
     */
    protected List<NewsComment> comments = new ArrayList<>();

    private DynamicVideoPlayerListener videoPlayerListener;
    /**
     * Wraps the caller's listener instead of passing it straight to the header view, so every
     * delegated call is null-guarded and playback state can be tied to the dialog.
     */
    public DynamicDetailRecyclerAdapter(Context context, RecyclerView recyclerView,DynamicVideoPlayerListener playerListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.videoPlayerListener=new DynamicVideoPlayerListener() {
            @Override
            public boolean isPlayable() {
                return false;
            }

            @Override
            public TextureVideoPlayer getVideoPlayer() {
                return playerListener!=null?playerListener.getVideoPlayer():null;
            }

            @Override
            public boolean isBuffering() {
                // Reports buffering whenever no dialog exists or the dialog is hidden, so playback
                // state follows dialog visibility.
                return videoDialog == null || !videoDialog.isShowing();
            }

            @Override
            public void onPlayProgress(TextureVideoPlayer progress,long currentPosition) {
                if (playerListener!=null){
                    playerListener.onPlayProgress(progress, currentPosition);
                }
            }
            @Override
            public long getCurrentPosition() {
                return playerListener!=null?playerListener.getCurrentPosition():0;
            }
            @Override
            public void onStop() {
                if (playerListener!=null){
                    playerListener.onStop();
                }
            }
        };
    }

    protected Context context;
    protected RecyclerView recyclerView;
    /**
     * Decides whether getItemCount reserves a footer row; starts true and is replaced on each
     * appendComments call.
     */
    protected boolean hasMore = true;
    protected UserNews news;
    protected Listener listener;
    /**
     * Comment ids whose like icon should pulse the next time their row is bound; bindComment
     * removes each id once it has animated, so rebinding does not replay the pulse.
     */
    protected ArrayList<Long> pendingCommentIds = new ArrayList<>();
    protected OnLongClickListener longClickListener;
    /**
     * When true, the next header bind calls bindImages before refreshData. Only replaceNews and
     * the dialog dismiss set it; the other mutators clear it, and binding itself leaves it
     * unchanged.
     */
    private boolean headerDirty = false;

    /**
     * Acts only when the id matches the shown news, then redraws every row.
     */
    public void markLiked(long newsId) {
        if (news == null || news.newsId != newsId) {
            return;
        }
        news.liked = 1;
        headerDirty = false;
        notifyDataSetChanged();
    }

    public void cancelLike(long comId) {
        if (news == null || news.newsId != comId) {
            return;
        }
        news.liked = 0;
        headerDirty = false;
        notifyDataSetChanged();
    }

    public void addPendingId(long id) {
        pendingCommentIds.add(id);
    }

    public void setLongClickListener(OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    /**
     * Position 0 is always the header, even when it is also the last position. For the last
     * position, hasMore picks footer or comment. Example: 3 comments with hasMore give 5 rows, and
     * position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else if (position == getItemCount() - 1) {
            return hasMore ? ItemType.ITEM_TYPE_LOAD_MORE.ordinal() : ItemType.ITEM_TYPE_ITEM.ordinal();
        } else {
            return ItemType.ITEM_TYPE_ITEM.ordinal();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, plus one for the footer only when hasMore is set and
        // comments exist. With hasMore and 0 comments the count is 1, so no footer shows.
        return hasMore && comments.size() > 0 ? comments.size() + 2 : comments.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_detail_header, parent, false);
            return new MyHeaderViewHolder(view);
        } else if (viewType == ItemType.ITEM_TYPE_LOAD_MORE.ordinal()) {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_load_more, parent, false);
            return new MyLoadMoreHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_reply_item, parent, false);
            return new MyViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null news leaves the header holder unbound.
        if (holder instanceof MyHeaderViewHolder) {
            if (news != null) {
                if (headerDirty) {
                    ((MyHeaderViewHolder) holder).contentView.bindImages(news, 2);
                }
                ((MyHeaderViewHolder) holder).contentView.refreshData(news, 2);
                bindHeader((MyHeaderViewHolder) holder, position);
            }
        }
        if (holder instanceof DynamicDetailRecyclerAdapter.MyViewHolder) {
            bindComment((MyViewHolder) holder, position);
        }
        if (holder instanceof DynamicDetailRecyclerAdapter.MyLoadMoreHolder) {
        }
    }

    /**
     * Starts a fresh detail page: old comments are dropped and headerDirty forces the header
     * images to be rebound.
     */
    public void replaceNews(UserNews userNews) {
        news = userNews;
        comments.clear();
        headerDirty = true;
        notifyDataSetChanged();
    }

    /**
     * Returns the backing list itself, so changes made through it are not followed by any notify
     * call.
     */
    public List<NewsComment> getData() {
        return comments;
    }

    public int getCommentCount() {
        return comments.size();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The header's comment total is decremented whether or not remove found the comment in the
     * list.
     */
    public void removeComment(NewsComment newsComment) {
        if (comments != null) {
            comments.remove(newsComment);
            if (news != null) {
                news.viewCountOld--;
            }
            headerDirty = false;
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the local row first so the UI reflects the like at once, then sends the change to
     * the server with the news publishTime and the comment attached as parser extra.
     */
    public void likeComment(NewsComment comment) {
        upsertComment(comment);

        UserNewsComment userNewsComment = new UserNewsComment();
        if (news != null) {
            userNewsComment.commentId = news.publishTime;
        }
        userNewsComment.newsComment = comment;

        AppMsgReq appMsgReq = new AppMsgReq(){
            @Override
            public AppMsgParser createParser() {
                AppMsgParser parser = new AppMsgParser();
                parser.setExtra(userNewsComment);
                return parser;
            }

            @Override
            public int getRequestType() {
                // Request type code that AppMsgReq dispatch uses to route this message.
                return -65518;
            }
        };
        HttpMessageDump.getInstance().dispatch(appMsgReq);
    }

    /**
     * Matches on newsId only and returns the list element, not the argument; null when absent.
     */
    public NewsComment findComment(NewsComment targetNews) {
        for (int i = 0; i < comments.size(); i++) {
            NewsComment newsComment = comments.get(i);
            if (newsComment.newsId == targetNews.newsId) {
                return newsComment;
            }
        }
        return null;
    }

    /**
     * Replaces a comment with the same newsId in place, or prepends it as new. pos is the list
     * index plus one for the header, so a match at index 2 refreshes only adapter row 3. A new
     * comment shifts every row, so it needs a full refresh and also raises the header's comment
     * total.
     */
    public void upsertComment(NewsComment targetNews) {
        boolean newComment = true;
        int pos = 0;
        for (int i = 0; i < comments.size(); i++) {
            NewsComment newsComment = comments.get(i);
            if (newsComment.newsId == targetNews.newsId) {
                comments.remove(newsComment);
                comments.add(i, targetNews);
                newComment = false;
                pos = i + 1;
                break;
            }
        }

        if (newComment) {
            comments.add(0, targetNews);
            if (news != null) {
                news.viewCountOld++;
            }
        }
        headerDirty = false;
        if (pos > 0) {
            notifyItemChanged(pos);
        } else {
            notifyDataSetChanged();
        }
        if (newComment) {
            // Position 1 is the first comment row, where a prepended comment lands.
            recyclerView.smoothScrollToPosition(1);// scroll to top to show new message
        }
    }

    public void insertComment(NewsComment newsComment) {
        upsertComment(newsComment);
    }

    /**
     * Appends at the end, after any comments prepended by upsertComment, and the hasMore value
     * decides whether the footer row remains.
     */
    public void appendComments(List<NewsComment> data, boolean hasMore) {
        comments.addAll(data);
        this.hasMore = hasMore;
        headerDirty = false;
        notifyDataSetChanged();
    }

    /**
     * Redraws with the new news at once, then reports it to the server, carrying its read flag as
     * the selected value.
     */
    public void bindNews(UserNews userNews) {
        news = userNews;
        headerDirty = false;
        notifyDataSetChanged();

        final UserNewsComment userNewsComment = new UserNewsComment();
        if (news != null) {
            userNewsComment.commentId = news.publishTime;
            userNewsComment.selected = news.read;
        }
        AppMsgReq appMsgReq = new AppMsgReq(){
            @Override
            public AppMsgParser createParser() {
                AppMsgParser parser = new AppMsgParser();
                parser.setExtra(userNewsComment);
                return parser;
            }

            @Override
            public int getRequestType() {
                return -65481;
            }
        };
        HttpMessageDump.getInstance().dispatch(appMsgReq);
    }

    private void handleCommentClick(NewsComment newsComment, int position, View v) {
        if (listener != null) {
            listener.onCommentClick(newsComment, position);
        }
    }

    /**
     * Only runs the long-click callback when the current user id equals the news newsId or the
     * comment parentId. Returning false in that case leaves the event unconsumed; returning true
     * otherwise consumes it with no action. The adapter position is converted to a list index by
     * subtracting 1 for the header, and toUserId is filled from the news before the comment is
     * handed on.
     */
    private boolean handleCommentLongClick(NewsComment newsComment, int position, View v) {
        if (news.newsId == CommonSetting.getInstance().getUserId()
                || newsComment.parentId == CommonSetting.getInstance().getUserId()) {
            if (longClickListener != null) {
                NewsComment longClickComment = comments.get(position - 1);
                if (news != null) {
                    longClickComment.toUserId = news.publishTime;
                }
                longClickListener.onCommentLongClick(longClickComment, position - 1);
            }
            return false;
        }
        return true;
    }
    /**
     * The position and comment are stored as parser extras so the response handling can identify
     * which row the delete referred to. This method does not touch the local list itself.
     */
    public void deleteComment(final NewsComment newsComment, final int position) {
        HttpTaskManager.getInstance().enqueueTask(new DeleteNewsCommentReq(context, newsComment.newsId) {
            @Override
            public Parser createParser() {
                Parser parser = new RcParser();
                parser.putExtra("position", position);
                parser.putExtra("NewsComment", newsComment);
                return parser;
            }
        });
    }
    private void handleAvatarClick(NewsComment newsComment, View v) {
        // No action when the host context is a NameUserCard.
        if (!(context instanceof NameUserCard)) {
            Util.noOp(context, newsComment.parentId, false, false, newsComment.nickName, false);
        }
    }

    public void playPulseAnimation(View likeIcon) {
        // 大小从 1.0 -> 1.7 -> 1.0 -> 1.3 -> 1.0
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 1.7f, 1f, 1.3f, 1f);
        animator.addUpdateListener(animation -> {
            float scale = (float) animation.getAnimatedValue();
            likeIcon.setScaleX(scale);
            likeIcon.setScaleY(scale);
        });
        animator.setDuration(800);
        animator.start();
    }

    public interface Listener {
        void onCommentClick(NewsComment newsComment, int position);

        void onShareClick();

        void onFollowClick();

        void onGiftClick();

        void onLikeClick();
    }

    public interface OnLongClickListener {
        void onCommentLongClick(NewsComment newsComment, int position);
    }

    /**
     * The list index is position - 1 because the header occupies row 0. Every view is rewritten on
     * each bind, so a recycled holder carries no stale state.
     */
    public void bindComment(MyViewHolder holder, final int position) {
        final NewsComment newsComment = comments.get(position - 1);

        holder.nameText.setText(newsComment.portrait);

        holder.contentText.setText(newsComment.content);

        GlideUtil.loadWithWrap(holder.avatarImage, newsComment.nickName , null, builder -> builder.error(R.drawable.kk_default_avatar));

        // A positive replyType is shown as the like count; zero or less falls back to the kk_love
        // label.
        holder.likeCountText.setText(String.valueOf(newsComment.replyType > 0 ? newsComment.replyType : context.getString(R.string.kk_love)));

        if (newsComment.status == 1) {
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.kk_tab_selected));
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.kk_dynamic_liked));
            // Only rows already drawn as liked can pulse. Removing through the iterator avoids a
            // ConcurrentModificationException while the loop is still walking the list.
            Iterator<Long> iterator = pendingCommentIds.iterator();
            while (iterator.hasNext()) {
                Long pendingCommentId = iterator.next();
                if (newsComment.newsId == pendingCommentId) {
                    playPulseAnimation(holder.likeIcon);
                    iterator.remove();
                }
            }
        } else {
            holder.likeCountText.setTextColor(context.getResources().getColor(R.color.kk_grey_b0b0b0));
            holder.likeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.kk_dynamic_unlike));
        }

        // commentId is passed to the relative-time formatter.
        holder.timeText.setText(Util.formatRelativeTime(newsComment.commentId));

        int blood = newsComment.level;
        holder.replyCountText.setVisibility(View.VISIBLE);

        // A level of 0 shows the location-unknown string instead of a city lookup.
        if (blood != 0) {
            holder.replyCountText.setText(Util.getCityNameById(blood));
        } else {
            holder.replyCountText.setText(R.string.location_unkonwn);
        }

        // The position is captured at bind time. The click is forwarded through handleCommentClick
        // to Listener.onCommentClick.
        holder.likeIcon.setOnClickListener(v -> {
            handleCommentClick(newsComment, position, v);
        });

        holder.itemView.setOnLongClickListener(v -> handleCommentLongClick(newsComment, position, v));

        holder.avatarImage.setOnClickListener(v -> handleAvatarClick(newsComment, v));
    }

    /**
     * Assumes news is non-null; onBindViewHolder checks that before calling. The like icon and
     * colour follow news.read, and the like count follows reportCount.
     */
    public void bindHeader(MyHeaderViewHolder holder, final int position) {
        final Drawable likeDrawable = news.read ? context.getResources().getDrawable(R.drawable.kk_dynamic_detail_liked) : context.getResources().getDrawable(R.drawable.kk_dynamic_detail_like);
        holder.likeCountText.setTextColor(news.read ? context.getResources().getColor(R.color.kk_tab_selected) : context.getResources().getColor(R.color.kk_b0b0b0));
        holder.iconImage.setImageDrawable(likeDrawable);

        String total = context.getResources().getString(R.string.total_comment);
        String totalCountStr = "";
        // With no comments the total label is left empty rather than showing a zero count.
        if (news.viewCountOld > 0) {
            totalCountStr = total + "(" + news.viewCountOld + ")";
        }

        holder.totalCountText.setText(totalCountStr);

        if (news.reportCount > 0) {
            holder.likeCountText.setText(String.valueOf(news.reportCount));
        } else {
            holder.likeCountText.setText(context.getString(R.string.kk_love));
        }

        // Written only when positive, so a count of zero leaves whatever text the view already
        // had.
        if (news.viewCountOld > 0) {
            holder.commentCountText.setText(String.valueOf(news.viewCountOld));
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView replyCountText;
        TextView likeCountText;
        ImageView likeIcon;
        TextView nameText;
        TextView contentText;
        TextView timeText;
        ImageView avatarImage;

        MyViewHolder(View view) {
            super(view);
            avatarImage = view.findViewById(R.id.avatar_image);
            likeIcon = view.findViewById(R.id.like_icon);
            contentText = view.findViewById(R.id.content_text);
            nameText = view.findViewById(R.id.name_text);
            likeCountText = view.findViewById(R.id.like_count_text);
            timeText = view.findViewById(R.id.time_text);
            replyCountText = view.findViewById(R.id.reply_count_text);
        }
    }

    /**
     * Built once for position 0. Its follow-button state and share visibility are decided from
     * news and app state at construction time, not at each bind.
     */
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        DynamicContentView contentView;
        LinearLayout topLayout;
        LinearLayout likeLayout;
        LinearLayout giftLayout;
        LinearLayout shareLayout;
        LinearLayout followLayout;
        ImageView iconImage;

        TextView likeCountText;
        TextView commentCountText;
        TextView giftCountText;
        TextView followText;
        TextView totalCountText;
        ImageView followIcon;

        MyHeaderViewHolder(View view) {
            super(view);
            contentView =
                    view.findViewById(R.id.dynamic_content_view);
            // The wrapped listener from the adapter constructor, so the content view sees
            // isPlayable as false.
            contentView.setDynamicVideoPlayerListener(videoPlayerListener);
            contentView.setOnDynamicClickListener(new DynamicContentView.OnDynamicClickListener() {
                @Override
                public void onVideoPlay( long currentPosition,int videoWidth,TextureVideoPlayer player) {
                    // Reuses an open dialog instead of stacking a second one. On dismiss the
                    // header is marked dirty and rebound so its images return, and the field is
                    // nulled so the next play builds a new dialog.
                    if (videoDialog == null) {
                        videoDialog = new DynamicShortVideoDialog(context, videoPlayerListener);
                        videoDialog.setDismissListener(new DynamicShortVideoDialog.DismissListener() {
                            @Override
                            public void onDismiss() {
                                headerDirty = true;
                                notifyItemChanged(0);
                                videoDialog = null;
                            }
                        });
                    }
                    videoDialog.show2(null, news, currentPosition).showNewsDialog();
                }

                @Override
                public void onDoubleTap() {
                    if (listener != null) {
                        listener.onLikeClick();
                    }
                }

                @Override
                public void onNewsClick(UserNews userNews) {

                }

                @Override
                public void onDetailOpen(TextureVideoPlayer player) {

                }
            });
            topLayout = view.findViewById(R.id.top_layout);
            likeLayout = view.findViewById(R.id.like_layout);
            giftLayout = view.findViewById(R.id.gift_layout);
            shareLayout = view.findViewById(R.id.share_layout);
            followLayout = view.findViewById(R.id.follow_layout);

            // Checked only when the holder is created; the visibility does not change later if the
            // app returns to the foreground.
            if (!KKCommonApplication.getInstance().getForeground())
                shareLayout.setVisibility(View.GONE);


            likeLayout.setOnClickListener(this);
            giftLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            followLayout.setOnClickListener(this);

            iconImage = view.findViewById(R.id.icon_image);
            likeCountText = view.findViewById(R.id.like_count_text);
            commentCountText = view.findViewById(R.id.comment_count_text);
            giftCountText = view.findViewById(R.id.gift_count_text);
            followText = view.findViewById(R.id.follow_text);
            totalCountText = view.findViewById(R.id.total_comment_count_text);
            followIcon = view.findViewById(R.id.follow_icon);

            //排除自己
            if (news != null && news.newsId == CommonSetting.getInstance().getUserId() && news.likeCount == UserNews.maxVideoCount) {
                followLayout.setClickable(false);
                followIcon.setImageResource(R.drawable.kk_dynamic_detail_follow);
                followText.setTextColor(ContextCompat.getColor(context, R.color.kk_grey_d1d1d1));
            } else {
                followLayout.setClickable(true);
                followIcon.setImageResource(R.drawable.kk_detail_follow_selector);
                followText.setTextColor(ContextCompat.getColor(context, R.color.kk_b0b0b0));
            }
        }

        @Override
        public void onClick(View v) {
            // Chooses the Listener callback by comparing the clicked view with the four stored
            // layouts; a null listener makes every click a no-op.
            if (v == likeLayout) {
                if (listener != null) {
                    listener.onLikeClick();
                }
            } else if (v == giftLayout) {
                if (listener != null) {
                    listener.onShareClick();
                }
            } else if (v == shareLayout) {
                if (listener != null) {
                    listener.onFollowClick();
                }
            } else if (v == followLayout) {
                if (listener != null) {
                    listener.onGiftClick();
                }
            }
        }
    }

    /**
     * Carries no state; the footer row only needs its inflated layout, and onBindViewHolder does
     * nothing for it.
     */
    public class MyLoadMoreHolder extends RecyclerView.ViewHolder {
        MyLoadMoreHolder(View view) {
            super(view);
        }
    }

}
