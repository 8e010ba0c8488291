/*
 * Shows one video news item as a scrolling list. Position 0 is a header that holds the video
 * player and the like, comment, share and gift controls; the loaded comments follow, then an
 * optional load-more row and a bottom row. updateNews and addComments feed the news and the
 * comment pages. bindVideoHeader sizes the video, writes counts to both the header and the shared
 * detail controller, and either adopts a player already playing the same URL or attaches its own.
 * Header taps and controller callbacks are forwarded to the Listener, and the playback control
 * methods act on the header holder kept from onCreateViewHolder.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.flyway.NameSpan;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerDetailController;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.widget.EllipsizingTextView;

import java.util.List;

public class DynamicVideoRecyclerAdapter extends DynamicDetailRecyclerAdapter {

    public static final String TAG = "DynamicVideoRecyclerAdapter";

    /**
     * Set true when a topic link in the content is tapped, and cleared 100 ms later on the main
     * looper.
     */
    public boolean suppressClick;

    /**
     * The ordinals serve as RecyclerView view types, and both getItemViewType and
     * onCreateViewHolder go through ordinal(), so the two stay in step.
     */
    public enum ItemType {
        ITEM_TYPE_HEADER,
        ITEM_TYPE_ITEM,
        ITEM_TYPE_BOTTOM,
        ITEM_TYPE_LOAD_MORE,
    }

    private TextureVideoPlayer.VideoPlayerStatusListener statusListener;

    /**
     * Set by bindNews and cleared by the header bind once it plays the pulse on a liked item, so
     * the pulse runs at most once per bindNews.
     */
    public boolean playLikeAnimation;

    /**
     * totalCount comes from news.viewCountOld in updateNews, and loadedCount is the comment list
     * size after each addComments; comparing the two sets hasMore.
     */
    public int totalCount, loadedCount;

    /**
     * The next header bind seeks a newly attached player to seekPosition only while resumeOnBind
     * is true, and that bind then clears the flag.
     */
    public long seekPosition;
    /**
     * Selects the header layout: in full screen the video height is capped and the bottom bar is
     * hidden, otherwise the height is uncapped and the bar is shown.
     */
    public boolean fullScreen;
    public boolean resumeOnBind;
    /**
     * Created by the first header holder and reused by later ones; the header bind writes like and
     * comment counts to it as well as to the header views.
     */
    private DynamicVideoPlayerDetailController detailController;

    protected Listener listener;

    protected DynamicVideoRecyclerAdapter() {
        super(null, null, null);
    }

    /**
     * Kept from onCreateViewHolder; updateHeaderNews, releaseVideo, pauseVideo, resumeVideo and
     * stopVideo do nothing while it is null.
     */
    DynamicVideoRecyclerAdapter.MyHeaderViewHolder headerHolder;

    /**
     * Receives header and comment actions; every call site in this adapter checks for a null
     * listener first.
     */
    public interface Listener {
        void onBackClick();
        void onTopBarToggle(boolean showTopBar);
        void onCloseClick();

        void onShareClick();

        void onLikeClick();

        void onCommentClick();

        void onForwardClick();

        void onGiftClick();

        void onCommentItemClick(NewsComment comment, int position);

    }

    @Override
    public int getItemCount() {
        // The header and bottom rows are always counted, and a load-more row is added only when
        // more comments exist and at least one is loaded: 5 comments with hasMore gives 8 items, 0
        // comments with hasMore gives 2.
        return hasMore && comments.size() > 0 ? comments.size() + 3 : comments.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return ItemType.ITEM_TYPE_HEADER.ordinal();
        } else if(position == getItemCount() - 1) {
            return ItemType.ITEM_TYPE_BOTTOM.ordinal();
        } else if(position == getItemCount() - 2) {
            if(hasMore) {
                return ItemType.ITEM_TYPE_LOAD_MORE.ordinal();
            } else {
                return ItemType.ITEM_TYPE_ITEM.ordinal();
            }
        } else {
            return ItemType.ITEM_TYPE_ITEM.ordinal();
        }
    }

    /**
     * Appends a page and recomputes hasMore: with totalCount 25, reaching 20 loaded keeps hasMore
     * true, while reaching 25 or more sets it false. Every row is then rebound.
     */
    public void addComments(List<NewsComment> comments) {
        this.comments.addAll(comments);
        loadedCount = this.comments.size();
        if(loadedCount >= totalCount) {
            hasMore = false;
        } else {
            hasMore = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Hands the news to the current header player only; no row is rebound.
     */
    public void updateHeaderNews(UserNews news) {
        if(headerHolder != null) {
            headerHolder.player.setUserNews(news);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MyViewHolder) {
            bindComment((MyViewHolder) holder, position);
        }

        if(holder instanceof MyHeaderViewHolder) {
            bindVideoHeader((MyHeaderViewHolder) holder, position);
        }

        if(holder instanceof MyLoadMoreHolder) {
            MyLoadMoreHolder loadMoreHolder = (MyLoadMoreHolder) holder;
            if (comments.size() == 0) {
                //没有评论隐藏加载更多
                loadMoreHolder.itemView.setVisibility(View.GONE);
            } else {
                loadMoreHolder.itemView.setVisibility(View.VISIBLE);
                Log.logNetwork(TAG, "show load more");
            }
        }
    }

    private DynamicVideoPlayerListener videoListener;

    /**
     * Does nothing until the news has a source. Each bind rewrites layout, counts, texts and the
     * controller listener, then reconciles the player with news.source.nickname, which serves as
     * the video URL.
     */
    private void bindVideoHeader(MyHeaderViewHolder holder, int position) {
        if (news.source == null) {
            return;
        }
        if (fullScreen) {
            // Height scales the window width by sourceType over mediaType with integer division,
            // e.g. 1080 * 9 / 16 = 607. In full screen it is capped at windowHeight minus
            // deviceLevel, so with 1920 and 100 a result of 2400 becomes 1820. A zero mediaType
            // throws ArithmeticException.
            int videoHeight = Global.windowWidth * (news.source.sourceType) / news.source.mediaType;
            int videoMaxHeight = Global.windowHeight - Global.deviceLevel;
            ViewGroup.LayoutParams containerParams = holder.videoContainer.getLayoutParams();
            containerParams.height = videoHeight >= videoMaxHeight ? videoMaxHeight : videoHeight;
            holder.videoContainer.setLayoutParams(containerParams);
            holder.bottomBar.setVisibility(View.GONE);
            detailController.setShareLayoutVisible(true);
            holder.headerDivider.setVisibility(View.GONE);
            holder.player.setPlayerFullScreen(true);
        } else {
            int videoHeight = Global.windowWidth * (news.source.sourceType) / news.source.mediaType;
            ViewGroup.LayoutParams containerParams = holder.videoContainer.getLayoutParams();
            containerParams.height = videoHeight;
            holder.videoContainer.setLayoutParams(containerParams);
            holder.bottomBar.setVisibility(View.VISIBLE);
            detailController.setShareLayoutVisible(false);
            holder.headerDivider.setVisibility(View.VISIBLE);
            holder.player.setPlayerFullScreen(false);
        }

        // Counts above zero are shown as numbers in both the header and the controller; otherwise
        // both show the like label.
        if (news.reportCount > 0) {
            holder.likeCountText.setText(String.valueOf(news.reportCount));
            detailController.likeCountText.setText(String.valueOf(news.reportCount));
        } else {
            holder.likeCountText.setText(context.getString(R.string.like));
            detailController.likeCountText.setText(context.getString(R.string.like));
        }

        // news.read selects the liked icon and the red text color; otherwise the plain icon and
        // grey text are used.
        Drawable drawable = news.read ? context.getResources().getDrawable(R.drawable.btn_share_like_red)
                : context.getResources().getDrawable(R.drawable.kk_dynamic_share_like_icon);
        holder.likeIcon.setImageDrawable(drawable);
        holder.likeCountText.setTextColor(news.read ? context.getResources().getColor(R.color.kk_dynamic_red) : context.getResources().getColor(R.color.kk_gray_white999999));
        if (news.read && playLikeAnimation) {
            playPulseAnimation(holder.likeIcon);
            playLikeAnimation = false;
        }

        Drawable drawableController = news.read ? context.getResources().getDrawable(R.drawable.image_share_like_red)
                : context.getResources().getDrawable(R.drawable.image_share_like);
        detailController.likeIcon.setImageDrawable(drawableController);

        // The controller's back text is shown only for categoryId 1.
        detailController.backText.setVisibility(news.categoryId == 1 ? View.VISIBLE : View.GONE);

        detailController.setFrameImg(news.source.title);

        // The title is shown only when hasUnreadNews is true and the title is non-empty.
        if (Util.hasUnreadNews(news) && !TextUtils.isEmpty(news.title)) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(news.title);
        } else {
            holder.titleText.setVisibility(View.GONE);
        }

        String contentStr = "";
        if (news.getContent() != null) {
            contentStr = news.getContent();
        }
        // Brings back the short text unless the full text is showing, so a rebind does not
        // collapse a post the user expanded.
        if (holder.fullContentText.getVisibility() != View.VISIBLE) {
            holder.contentText.setVisibility(View.VISIBLE);
        }
        // With a summary, both text views get the hash-wrapped summary ahead of the content as a
        // clickable span colored red.
        if (!TextUtils.isEmpty(news.getSummary())) {
            StringBuilder ssb = new StringBuilder();
            String topicStr = Util.wrapWithHash(news.getSummary());
            ssb.append(topicStr).append(" ").append(contentStr);
            NameSpan nameSpan = new NameSpan() {
                @Override
                public void onClick(View widget) {
                    // Raises the flag for 100 ms, then opens the topic screen with news.editTime
                    // as topic id and the summary as title, and logs an action event.
                    suppressClick = true;
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            suppressClick = false;
                        }
                    }, 100);
                    Intent intent = new Intent(context, TopicActivity.class);
                    NewsTopic newsTopic = new NewsTopic();
                    newsTopic.topicId = news.editTime;
                    newsTopic.title = news.getSummary();
                    intent.putExtra("key_data", newsTopic);
                    context.startActivity(intent);
                    MeshowUtilActionEvent.insertTopicRemark(context, "84", "8102",
                            newsTopic.topicId, newsTopic.title, null);
                }
            };
            nameSpan.setColor(context.getResources().getColor(R.color.kk_dynamic_red));
            // LinkMovementMethod is needed for the span's onClick to receive taps in the text
            // view.
            holder.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.contentText.setExpandableText(contentStr, topicStr, nameSpan);
            holder.fullContentText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.fullContentText.setExpandableText(contentStr, topicStr, nameSpan);
        } else {
            // With no summary and no content, both text views are hidden. The short view is shown
            // again on a later bind unless the full view is showing.
            if(TextUtils.isEmpty(contentStr)){
                holder.contentText.setVisibility(View.GONE);
                holder.fullContentText.setVisibility(View.GONE);
            }else{
                holder.contentText.setExpandableText(contentStr, null, null);
                holder.fullContentText.setExpandableText(contentStr, null, null);
            }
        }
        holder.timeText.setText(Util.formatRelativeTime(news.createTime));


        String commentText = context.getResources().getString(R.string.fp_comment);
        // With 12 comments the label reads the comment string followed by (12); at zero the label
        // is hidden.
        if (news.viewCountOld > 0) {
            commentText += "(" + news.viewCountOld + ")";
            holder.commentLabelText.setVisibility(View.VISIBLE);
            holder.commentLabelText.setText(commentText);
        } else {
            holder.commentLabelText.setVisibility(View.GONE);
        }

        if(news.viewCountOld > 0) {
            holder.commentCountText.setText(String.valueOf(news.viewCountOld));
            detailController.commentCountText.setText(String.valueOf(news.viewCountOld));
        } else {
            holder.commentCountText.setText(context.getString(R.string.fp_comment));
            detailController.commentCountText.setText(context.getString(R.string.fp_comment));
        }
        // The comment button appears only when the current user id equals news.newsId and
        // likeCount equals UserNews.maxPicCount.
        long userId = CommonSetting.getInstance().getUserId();
        if(userId == news.newsId
                && news.likeCount == UserNews.maxPicCount) {
            holder.commentButton.setVisibility(View.VISIBLE);
        } else {
            holder.commentButton.setVisibility(View.GONE);
        }

        // Each bind installs a new controller listener that forwards to the adapter's Listener; a
        // double tap likes only while the news is not yet liked.
        detailController.setListener(new DynamicVideoPlayerDetailController.VideoViewControllerListener() {
            @Override
            public void onDoubleTap() {
                if (!news.read) {
                    if (listener != null) {
                        listener.onLikeClick();
                    }
                }
            }

            @Override
            public void onCommentClick() {
                Log.logNetwork(TAG, "on press zan + isPraise = " + news.read);
                if (listener != null) {
                    listener.onLikeClick();
                }
            }

            @Override
            public void onLikeClick() {
                if (listener != null) {
                    listener.onShareClick();
                }
            }

            @Override
            public void onGiftClick() {
                if (listener != null) {
                    listener.onGiftClick();
                }
            }

            @Override
            public void onTopBottomVisibilityChanged(boolean isShowing) {
                if (listener != null) {
                    // The controller reports whether its top and bottom bars are showing, and the
                    // listener receives the opposite value.
                    listener.onTopBarToggle(!isShowing);
                }
            }

            @Override
            public void onBackClick() {
                if (listener != null) {
                    listener.onBackClick();
                }
            }

            @Override
            public void onCloseClick() {
                if (listener != null) {
                    listener.onCloseClick();
                }
            }

            @Override
            public void onForwardClick() {
                if (listener != null) {
                    listener.onForwardClick();
                }
            }
        });

        // A header player that holds a different URL is released before the reuse test.
        if(holder.player != null && holder.player.getUrl() != null
                && !holder.player.getUrl().equals(news.source.nickname)) {
            holder.player.release();
        }
        TextureVideoPlayer videoPlayer = null;

        // The player stays null and the position stays 0 without a videoListener, and then the
        // reuse test below cannot pass.
        long publishTime = 0;
        if(videoListener != null) {
            videoPlayer = videoListener.getVideoPlayer();
            publishTime = videoListener.getCurrentPosition();
        }

        // Reuse needs news.publishTime to equal the listener's current position and the listener's
        // player to hold this news's URL.
        if (news.publishTime == publishTime
                && videoPlayer != null
                && videoPlayer.getUrl() != null
                && videoPlayer.getUrl().equals(news.source.nickname)) {

            // reuse the player that is already playing this video
            holder.playerHolder.removeView(holder.player);
            // The adopted player is detached from its old parent first, because a View can have
            // only one parent and addView throws otherwise.
            if (videoPlayer.getParent() != null) {
                ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
            }
            holder.player = videoPlayer;
            holder.player.setPlayerFullScreen(fullScreen);
            holder.player.setVolumeOpen(true);
            holder.player.init();

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            holder.player.setController(detailController);
            holder.player.setVideoPlayerStatusListener(statusListener);
            detailController.startProgressTimer();
            holder.playerHolder.addView(holder.player, 0, params);

            // When resumeOnBind is false, or the state is none of 7, 0 and -1, the controller is
            // synced with the adopted player's state; otherwise the player is released and
            // restarted on this URL.
            if (!resumeOnBind || (holder.player.getCurrentState() != 7
                    && holder.player.getCurrentState() != 0
                    && holder.player.getCurrentState() != -1)) {
                detailController.onPlayerStateChanged(videoPlayer.getPlayerState(), videoPlayer.getCurrentState());
            } else {
                holder.player.release();
                holder.player.setDataSource(news.source.nickname, null);
                holder.player.start();
            }
        } else {
            // A new player is created only when the container is empty; otherwise the existing
            // child is kept and only its source is set again.
            if (holder.playerHolder.getChildCount() == 0) {
                holder.player = new TextureVideoPlayer(context);
                holder.player.setPlayerFullScreen(fullScreen);
                holder.player.setVolumeOpen(true);
                holder.player.init();
                holder.player.setController(detailController);
                holder.player.setVideoPlayerStatusListener(statusListener);
                detailController.startProgressTimer();

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                holder.playerHolder.addView(holder.player, 0, params);
            }
            // On a resume bind the seekPosition stored by updateNews is passed before the source
            // is set.
            if (resumeOnBind) {
                holder.player.seekTo(seekPosition);
            }
            holder.player.setDataSource(news.source.nickname, null);

        }
        // Cleared on every header bind, so only the first bind after the flag is set resumes.
        resumeOnBind = false;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        if(viewType == ItemType.ITEM_TYPE_HEADER.ordinal()) {
            v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_video_detail_header, viewGroup, false);
            holder = new MyHeaderViewHolder(v);
            headerHolder = (MyHeaderViewHolder) holder;
        } else if(viewType == ItemType.ITEM_TYPE_LOAD_MORE.ordinal()) {
            v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_picture_detail_loadmore, viewGroup, false);
            holder = new MyLoadMoreHolder(v);
        } else if(viewType == ItemType.ITEM_TYPE_BOTTOM.ordinal()) {
            v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_detail_press_zan, viewGroup, false);
            holder = new MyBottomViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_detail_item, viewGroup, false);
            holder = new MyViewHolder(v);
        }
        return holder;
    }

    @Override
    public void bindComment(MyViewHolder holder, int position) {
        super.bindComment(holder, position);
        final NewsComment comment = comments.get(position - 1);
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentItemClick(comment, position);
                }
            }
        });
    }

    public void hideGuideLayout() {
        if (detailController != null) {
            detailController.hideGuideLayout();
        }
    }

    public void playGuideAnimation() {
        if (detailController != null) {
            detailController.playGuideAnimation();
        }
    }

    /**
     * Starts a new news item: clears the comments, resets loadedCount, takes totalCount from
     * viewCountOld, stores the seek position and full-screen mode for the next header bind, then
     * rebinds every row.
     */
    public void updateNews(UserNews news, long position, boolean isFullScreen) {
        this.news = news;
        this.loadedCount = 0;
        this.totalCount = news.viewCountOld;
        comments.clear();
        this.seekPosition = position;
        this.fullScreen = isFullScreen;
        notifyDataSetChanged();
    }


    @Override
    public void bindNews(UserNews news) {
        this.news = news;
        playLikeAnimation = true;

        notifyDataSetChanged();
        final UserNewsComment comment = new UserNewsComment();
        if(news != null) {
            comment.commentId = this.news.publishTime;
            comment.selected = this.news.read;
        }

        AppMsgReq req = new AppMsgReq() {
            @Override
            public int getRequestType() {
                return -65481;
            }

            @Override
            public AppMsgParser createParser() {
                AppMsgParser parser = new AppMsgParser();
                parser.setExtra(comment);
                return parser;
            }
        };
        HttpMessageDump.getInstance().dispatch(req);
    }

    /**
     * Finds the header views, routes taps on the four action layouts and the comment button to
     * onClick, and attaches the shared detail controller to the layout's player.
     */
    public class MyHeaderViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextureVideoPlayer player;
        TextView titleText;
        EllipsizingTextView contentText;
        EllipsizingTextView fullContentText;

        RelativeLayout playerHolder;
        TextView timeText;

        LinearLayout shareLayout;
        LinearLayout likeLayout;
        LinearLayout forwardLayout;
        LinearLayout giftLayout;

        TextView shareCountText;
        TextView commentCountText;
        TextView likeCountText;
        TextView giftText;


        TextView commentButton;
        LinearLayout bottomBar;
        ImageView likeIcon;
        RelativeLayout videoContainer;
        View headerDivider;
        ImageView giftIcon;

        TextView commentLabelText;

        MyHeaderViewHolder(View v) {
            super(v);
            headerDivider = v.findViewById(R.id.header_divider);
            videoContainer = v.findViewById(R.id.player_holder_wrapper);
            player = v.findViewById(R.id.player);
            // Uses the adapter's statusListener as it stands at construction; the header bind sets
            // it again on any player it attaches.
            player.setVideoPlayerStatusListener(statusListener);
            titleText = v.findViewById(R.id.title);
            contentText = v.findViewById(R.id.content);
            contentText.setMaxLines(4);
            contentText.setVisibility(View.VISIBLE);
            // Tapping the short text swaps in the full text; the listener reads fullContentText at
            // click time, after the constructor has assigned it.
            contentText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    contentText.setVisibility(View.GONE);
                    fullContentText.setVisibility(View.VISIBLE);
                }
            });
            fullContentText = v.findViewById(R.id.content_full);
            fullContentText.setMaxLines(Integer.MAX_VALUE);
            fullContentText.setVisibility(View.GONE);
            playerHolder = v.findViewById(R.id.player_holder);
            timeText = v.findViewById(R.id.time);
            commentButton = v.findViewById(R.id.kk_dynamic_detail_item_press_zan_layout);

            bottomBar = v.findViewById(R.id.dynamic_header_bottom);
            likeLayout = v.findViewById(R.id.dynamic_video_like_layout);
            shareLayout = v.findViewById(R.id.dynamic_video_share_layout);
            forwardLayout = v.findViewById(R.id.dynamic_video_comment_layout);
            giftLayout = v.findViewById(R.id.dynamic_video_gift_layout);
            likeLayout.setOnClickListener(this);
            shareLayout.setOnClickListener(this);
            forwardLayout.setOnClickListener(this);
            giftLayout.setOnClickListener(this);
            commentButton.setOnClickListener(this);

            likeIcon = v.findViewById(R.id.dynamic_video_like_icon);
            likeCountText = v.findViewById(R.id.dynamic_video_like_count);
            commentCountText = v.findViewById(R.id.dynamic_video_share_count);
            shareCountText = v.findViewById(R.id.dynamic_video_comment_text);
            giftText = v.findViewById(R.id.dynamic_video_gift_count);
            giftIcon = v.findViewById(R.id.dynamic_video_gift_icon);
            // The gift layout is made unclickable and greyed when the news id equals the current
            // user id and likeCount equals UserNews.maxVideoCount.
            if (news != null && news.newsId == CommonSetting.getInstance().getUserId()
                    && news.likeCount == UserNews.maxVideoCount) { //自己的视频
                giftLayout.setClickable(false);
                giftIcon.setImageResource(R.drawable.btn_gift_default);
                giftText.setTextColor(ContextCompat.getColor(context, R.color.kk_black_999));
            } else {
                giftLayout.setClickable(true);
                giftIcon.setImageResource(R.drawable.btn_gift_dynamic);
                giftText.setTextColor(ContextCompat.getColor(context, R.color.kk_gray_white999999));

            }
            commentLabelText = v.findViewById(R.id.comment_label_text);
            player.setVolumeOpen(true);
            // Only the first header holder creates the controller, using the news held at that
            // moment; later holders reset and reuse it.
            if(detailController == null) {
                detailController = new DynamicVideoPlayerDetailController(context, news);
            }
            detailController.onReset();
            player.setController(detailController);
        }

        @Override
        public void onClick(View v) {
            if(v == shareLayout) {
                if(listener != null) {
                    listener.onShareClick();
                }
            } else if(v == likeLayout) {
                if(listener != null) {
                    listener.onLikeClick();
                }
            } else if(v == forwardLayout) {
                if(listener != null) {
                    listener.onForwardClick();
                }
            } else if(v == giftLayout) {
                if(listener != null) {
                    listener.onGiftClick();
                }
            } else if(v == commentButton) {
                if(listener != null) {
                    listener.onCommentClick();
                }
            }
        }
    }

    /**
     * These controls act on whichever player the header holder holds now, which may be one adopted
     * from the videoListener.
     */
    public void releaseVideo() {
        if(headerHolder != null) {
            headerHolder.player.release();
        }
    }
    public void pauseVideo() {
        if(headerHolder != null) {
            headerHolder.player.pause();
        }
    }

    public void resumeVideo() {
        if(headerHolder != null) {
            headerHolder.player.resume();
        }
    }

    public void cancelGuideAnimation() {
        if (detailController != null) {
            detailController.cancelGuideAnimation();
        }
    }

    public void stopVideo() {
        if(headerHolder != null) {
            headerHolder.player.stop();
        }
    }
    public class MyBottomViewHolder extends RecyclerView.ViewHolder {
        public MyBottomViewHolder(View v) {
            super(v);
        }
    }

    public void releaseController() {
        if (detailController != null) {
            detailController.release();
        }
    }

    /**
     * Ignored when the news is null or no controller exists yet.
     */
    public void setControllerNews(UserNews news) {
        if (news != null && detailController != null) {
            detailController.setUserNews(news);
        }
    }

    /**
     * Returns 0 when the header holder has no player.
     */
    public int getPlayerState() {
        if (headerHolder.player != null) {
            return headerHolder.player.getCurrentState();
        }
        return 0;
    }
}
