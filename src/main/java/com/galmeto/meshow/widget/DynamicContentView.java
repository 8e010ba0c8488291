/*
 * Renders one feed item for a user news post: a header with avatar, name, time, location text and
 * follow or chat buttons, the post text with an optional clickable topic prefix, and a media frame
 * for a linked source, one picture or several. bindNews stores the post and the caller's fromType,
 * and every click handler later reads both to pick the action and the event code logged through
 * MeshowUtilActionEvent. Taps on the whole view are counted for 170 ms and then dispatched as a
 * single tap or a double tap. Actions that leave the view go to an OnDynamicClickListener, or
 * start activities directly from the context.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.flyway.NameSpan;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.struct.NewsMediaSource;
import com.galmeto.kkcommon.struct.NewsPicInfo;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerListener;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.imageviewer.DynamicPhotoViewer;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.DynamicImage;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;

public class DynamicContentView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    protected Context context;
    protected RelativeLayout headerLayout;
    protected ImageView avatarView, rankImage;
    protected TextView titleText;
    protected TextView timeText;
    protected TextView countText;
    protected TextView tagText;
    protected View followButton;
    protected RelativeLayout typeLayout;
    protected View chatButton;
    protected ImageView loadingView;
    protected EllipsizingTextView contentText;
    protected DynamicImageFrameView imageFrameView;
    protected ImageView typeIcon;
    public IAttentionSuccessListener attentionListener;
    /**
     * Set for 100 ms after a topic span is clicked, so that onDetailClick skips the detail opening
     * that the same tap would otherwise trigger; onDetailClick also clears it when it skips.
     */
    boolean ignoreClick = false;
    /**
     * Caller-supplied origin of the item, set by refreshData. It picks which buttons show, which
     * clicks act, and which page position and event code are logged.
     */
    protected int fromType = 0;
    /**
     * Post last bound by refreshData; onClick does nothing while it is still null.
     */
    protected UserNews news;
    protected DynamicVideoPlayerListener videoPlayerListener;
    private OnDynamicClickListener clickListener;
    /**
     * Reused on every bindImages call and cleared before it is refilled, then handed to the image
     * frame.
     */
    private ArrayList<DynamicImage> imageList = new ArrayList<>();
    /**
     * Posted with a delay on the first ACTION_UP; it counts the later ups until it runs.
     */
    TouchEventCountThread touchCountThread = new TouchEventCountThread();
    /**
     * Created with the no-argument Handler constructor, so it delivers on the looper of the thread
     * that constructs the view.
     */
    TouchEventHandler touchHandler = new TouchEventHandler();

    /**
     * Delegates to the three-argument constructor with defStyle 0, which inflates and wires the
     * layout.
     */
    public DynamicContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DynamicContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Inflation has to come first, because initViews looks up the child views that
        // inflateLayout adds to this frame.
        inflateLayout();
        initViews();
    }

    /**
     * Routes a tap on the post content: a video post plays in the frame, a link post goes to
     * onNewsClick when a listener is set, and anything else, or a missing post or frame, falls
     * through to onDetailClick.
     */
    private void handleContentClick() {
        if (news != null && imageFrameView != null) {
            if (news.isVideo()) {
                imageFrameView.performVideoClick();
            } else if (news.isLink() && clickListener != null) {
                clickListener.onNewsClick(news);
            } else {
                onDetailClick();
            }
        } else {
            onDetailClick();
        }
    }

    /**
     * refreshData stores news and fromType for the click handlers, and bindImages fills the media
     * frame from its own arguments. Both return without change on null news.
     */
    public void bindNews(UserNews news, int fromType) {
        refreshData(news, fromType);
        bindImages(news, fromType);
    }

    protected void initViews() {
        // The view listens to its own touches for tap counting. Clicks on the root view reach
        // onClick but match no case there.
        setOnTouchListener(this);
        setOnClickListener(this);
        headerLayout = (RelativeLayout) findViewById(R.id.item_header_layout);
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title);
        titleText.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.time);
        countText = (TextView) findViewById(R.id.reply_number);
        followButton = findViewById(R.id.fast_follow_btn);
        followButton.setOnClickListener(this);

        typeLayout = (RelativeLayout) findViewById(R.id.topic_layout);
        typeLayout.setVisibility(GONE);
        chatButton = findViewById(R.id.quicklychat_btn);
        chatButton.setOnClickListener(this);
        loadingView = (ImageView) findViewById(R.id.loading_iv);
        // Starts the loading animation only if the view's drawable is an AnimationDrawable that is
        // present; the cast assumes the layout supplies that type.
        AnimationDrawable loadingDrawable = (AnimationDrawable) loadingView.getDrawable();
        if (loadingDrawable != null) {
            loadingDrawable.start();
        }

        tagText = (TextView) findViewById(R.id.tag);

        contentText = (EllipsizingTextView) findViewById(R.id.content);
        contentText.setOnClickListener(this);

        imageFrameView = (DynamicImageFrameView) findViewById(R.id.imageframe);
        // At construction videoPlayerListener has not been set yet, so
        // setDynamicVideoPlayerListener passes it to the frame again later.
        imageFrameView.setOnDynamicClickListener(videoPlayerListener);
        imageFrameView.setDynamicImageListen(new DynamicImageFrameView.DynamicImageListen() {
            @Override
            public void onImageClick(ArrayList<DynamicImage> mList, int postion) {
                // A null or empty image list opens nothing.
                if (mList == null || mList.size() == 0) {
                    return;
                }
                MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "8011"); // 大图查看
                Intent intent = new Intent(context, DynamicPhotoViewer.class);
                intent.putExtra("dynamic_img", mList);
                intent.putExtra("viewStart", postion);
                context.startActivity(intent);
            }

            @Override
            public void onVideoClick(long newsId) {
                if (clickListener != null) {
                    clickListener.onVideoPlay(newsId, fromType, imageFrameView.getDynamicVideoPlayer());
                    if (fromType == 0) {
                        MeshowUtilActionEvent.insertNewsRemark(context, getPagePosition(fromType), "19509", news.publishTime);
                    } else if (fromType == 1) {
                        MeshowUtilActionEvent.insertNewsRemark(context, getPagePosition(fromType), "19602", news.publishTime);
                    }
                }
            }

            @Override
            public void onGifClick() {
                if (clickListener != null) {
                    clickListener.onNewsClick(news);
                }
            }
        });
        typeIcon = (ImageView) findViewById(R.id.follow_icon);
        rankImage = (ImageView) findViewById(R.id.rank_number);
    }

    /**
     * Fills the media frame from one of two sources, checked in order. A non-null news.source
     * gives one entry built from the source fields, marked selected for a link and uploaded for a
     * video. Otherwise pics gives one entry per picture. With neither, the frame is hidden.
     */
    public void bindImages(UserNews news, int fromType) {
        if (news == null) {
            return;
        }
        if (news.source != null) {
            imageFrameView.setVisibility(View.VISIBLE);
            imageList.clear();
            NewsMediaSource source = news.source;
            DynamicImage dynamicImage = new DynamicImage(source.pageUrl, source.title, 0, 0);
            dynamicImage.setIndex(source.mediaId);
            dynamicImage.setLocalPath(source.nickname);
            dynamicImage.setSourceType(source.sourceType);
            dynamicImage.setMediaType(source.mediaType);
            if (news.isLink()) { // is link show play
                dynamicImage.setSelected(true);
            } else if (news.isVideo()) {
                dynamicImage.setUploaded(true);
            }
            imageList.add(dynamicImage);

            imageFrameView.setData(imageList, news);
        } else if (news.pics != null && news.pics.size() > 0) {
            imageFrameView.setVisibility(View.VISIBLE);
            imageList.clear();
            // A single picture builds its entry from description and sourceName, while several
            // pictures use title and sourceName for each entry.
            if (news.pics.size() == 1) {
                DynamicImage dynamicImage = new DynamicImage(news.pics.get(0).description, news.pics.get(0).sourceName, 0, 0);
                dynamicImage.setUploaded(false);
                imageList.add(dynamicImage);
            } else {
                for (NewsPicInfo newsPicInfo : news.pics) {
                    DynamicImage dynamicImage = new DynamicImage(newsPicInfo.title, newsPicInfo.sourceName, 0, 0);
                    dynamicImage.setUploaded(false);
                    imageList.add(dynamicImage);
                }
            }

            imageFrameView.setData(imageList, news);
        } else {
            imageFrameView.setVisibility(View.GONE);
        }
    }

    public DynamicImageFrameView getFrameView() {
        return imageFrameView;
    }

    public UserNews getUserNews() {
        return news;
    }

    @Override
    public void onClick(View v) {
        // Returns before bindNews or refreshData has stored a post, since every branch reads
        // fields of news.
        if (news == null) {
            return;
        }
        Integer position = (Integer) getTag(2131827040);
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.title:
                // fromType 6 disables opening the user page from the avatar and the name.
                if (fromType == 6) {
                    return;
                }
                Util.openUserPage(context, news.newsId, false, false, news.avatarUrl, news.isHot());
                if (fromType == 1) {
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19603");
                } else {
                    MeshowUtilActionEvent.insertProfileRemark(context, getPagePosition(fromType), "8013", news.newsId);
                }
                break;
            case R.id.quicklychat_btn:
                if (fromType == 2) {
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19906");
                } else if (fromType == 0) {
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19504");
                }
                Global.retryCount = 9;
                break;
            case R.id.fast_follow_btn:
                // Visitors are sent to login and no follow request is queued.
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                    return;
                }
                // Queues the follow request for news.newsId; this view does not change the button
                // when the request is queued.
                HttpTaskManager.getInstance().enqueueTask(new FollowReq(getContext(), news.newsId, 0L));
                if (fromType == 4) {
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19803"); // 关注
                } else if (fromType == 2) {
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19901"); // 动态关注
                } else if (fromType == 0) {
                    MeshowUtilActionEvent.insertNormalPage(context, getPagePosition(fromType), "19503");
                }
                break;
            case R.id.content:
                handleContentClick();
                break;
            default:
                break;
        }
    }

    /**
     * Counts completed taps. The first ACTION_UP schedules touchCountThread and later ups only
     * raise the count. For example, two ups 100 ms apart give tapCount 2 when it runs at 170 ms,
     * so a double tap is dispatched. The event still goes on to the view's normal touch handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touchCountThread.tapCount == 0) {
                postDelayed(touchCountThread, 170L);// 170ms 后按累计的点击次数分发单击或双击
            }
            touchCountThread.tapCount++;
        }
        return super.onTouchEvent(event);
    }

    public void refreshData(UserNews news, int fromType) {
        if (news == null) {
            return;
        }
        int defaultAvatar;
        Log.logTaskMessage("DynamicContentView", "refreshData from " + fromType);

        this.news = news;
        this.fromType = fromType;

        // Picks the fallback avatar by layout: 0 and 1 have their own drawables, and any other
        // value uses the common user avatar.
        if (news.layout == 0) {
            defaultAvatar = R.drawable.kk_dynamic_live_default;
        } else if (news.layout == 1) {
            defaultAvatar = R.drawable.kk_dynamic_default_avatar;
        } else {
            defaultAvatar = R.drawable.kk_common_icon_user_avatar;
        }
        GlideUtil.loadWithWrap(avatarView, news.avatarUrl, modifier -> modifier.setSize(50),
                wrap -> wrap.error(defaultAvatar));

        if (news.sourceName == null) {
            titleText.setText("");
        } else {
            titleText.setText(news.sourceName);
        }

        if (news.createTime > 0L) {
            timeText.setText(MeshowUtil.formatTimeAgo(context, news.createTime));
        } else {
            timeText.setText("");
        }

        int sortOrder = news.sortOrder;
        countText.setVisibility(VISIBLE);
        // A sortOrder of 0 shows a fixed string resource; any other value is treated as a city id
        // and shown as that city's name.
        if (sortOrder == 0) {
            countText.setText(R.string.kk_k);
        } else {
            countText.setText(Util.getCityNameById(sortOrder));
        }

        if (news.viewCount == 3) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }

        // Follow state comes from the local follow list and is also written into news.shareCount
        // as 1 or 0.
        boolean isFollowed = CommonSetting.getInstance().hasInFollows(news.newsId);
        news.shareCount = isFollowed ? 1 : 0;

        // The visibility checks that follow run in order and each later one can hide what an
        // earlier one showed. For example, a followable post with tag 1 ends with chat shown and
        // follow hidden, and the user's own post ends with both hidden.
        if (fromType == 1 || fromType == 6) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(isFollowed ? View.GONE : View.VISIBLE);
        }

        if (news.tag == 1) {
            chatButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            chatButton.setVisibility(View.GONE);
        }

        if (news.newsId == CommonSetting.getInstance().getUserId()) {
            followButton.setVisibility(View.GONE);
            chatButton.setVisibility(View.GONE);
        }

        // In fromType 2, hotFlag 1 shows a type icon chosen from commentCount in place of the rank
        // image; otherwise the rank image is filled from newsType and newsId. Types 0 and 1 leave
        // both views as they were, and every other type hides both.
        if (fromType == 2) {
            if (this.news.hotFlag == 1) {
                int resourceId = Util.getResourceColorValue(news.commentCount);
                typeIcon.setVisibility(VISIBLE);
                rankImage.setVisibility(GONE);
                typeIcon.setImageResource(resourceId);
            } else {
                ResourceUtil.showRichLevel(news.newsType, news.newsId, rankImage);
                typeIcon.setVisibility(GONE);
            }
        } else if (fromType != 0 && fromType != 1) {
            typeIcon.setVisibility(GONE);
            rankImage.setVisibility(GONE);
        }

        if (Util.hasUnreadNews(news) && !TextUtils.isEmpty(news.title)) {
            tagText.setVisibility(VISIBLE);
            tagText.setText(news.title);
        } else {
            tagText.setVisibility(GONE);
        }

        // fromType 2 shows the full text, while every other type caps it at 7 lines.
        if (this.fromType == 2) {
            contentText.setMaxLines(Integer.MAX_VALUE);
        } else {
            contentText.setMaxLines(7);
        }

        String content = news.getContent() != null ? news.getContent() : "";
        // A non-empty summary becomes a hash-wrapped topic that setExpandableText puts in front of
        // the content with a clickable span. The content is then shown even when it is empty.
        if (!TextUtils.isEmpty(news.getSummary())) {
            StringBuilder builder = new StringBuilder();
            String topic = Util.wrapWithHash(news.getSummary());
            builder.append(topic).append(" ").append(content);

            NameSpan topicSpan = new NameSpan() {
                @Override
                public void onClick(View widget) {
                    ignoreClick = true;
                    // Clears ignoreClick after 100 ms on the main looper, long enough for the same
                    // tap's content click to be skipped.
                    new Handler(context.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ignoreClick = false;
                        }
                    }, 100L);
                    Intent intent = new Intent(context, TopicActivity.class);
                    NewsTopic topic = new NewsTopic();
                    // The topic id is taken from news.editTime and the topic title from the
                    // summary.
                    topic.topicId = news.editTime;
                    topic.title = news.getSummary();
                    intent.putExtra("key_data", topic);
                    context.startActivity(intent);
                    MeshowUtilActionEvent.insertTopicRemark(context,
                            getPagePosition(DynamicContentView.this.fromType), // 位置
                            "8102",
                            topic.topicId,
                            topic.title, null);
                }
            };

            topicSpan.setColor(getResources().getColor(R.color.kk_link_color));
            contentText.setVisibility(VISIBLE);
            // LinkMovementMethod is what delivers taps on the topic span to NameSpan.onClick.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setExpandableText(content, topic, topicSpan);
        } else if (TextUtils.isEmpty(content)) {
            contentText.setVisibility(GONE);
        } else {
            contentText.setVisibility(VISIBLE);
            contentText.setExpandableText(content, null, null);
        }
    }

    public void setAttentionListener(IAttentionSuccessListener mLister) {
        this.attentionListener = mLister;
    }

    /**
     * Stores the listener and also passes it to the image frame, which initViews could not do
     * because the field was still null then.
     */
    public void setDynamicVideoPlayerListener(DynamicVideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
        if (imageFrameView != null) {
            imageFrameView.setOnDynamicClickListener(videoPlayerListener);
        }
    }

    public void setOnDynamicClickListener(OnDynamicClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Skipped entirely in fromType 2 or while ignoreClick is set, and in that case ignoreClick is
     * cleared. Otherwise it records the frame's video play time in news.lastReadTime before it
     * calls onDetailOpen with the frame's player. It then logs an event for fromType 4, 0 or 1.
     */
    protected void onDetailClick() {
        if (fromType != 2 && !ignoreClick) {
            if (imageFrameView != null && news != null) {
                news.lastReadTime = imageFrameView.getVideoPlayTime();
            }
            if (clickListener != null) {
                clickListener.onDetailOpen(imageFrameView.getDynamicVideoPlayer());
            }

            if (news != null) {
                if (fromType == 4) {
                    MeshowUtilActionEvent.insertNewsRemark(context, getPagePosition(fromType), "19807",
                            news.publishTime);
                } else if (fromType == 0) {
                    MeshowUtilActionEvent.insertNewsRemark(context, getPagePosition(fromType), "19508",
                            news.publishTime);
                } else if (fromType == 1) {
                    MeshowUtilActionEvent.insertNewsRemark(context, getPagePosition(fromType), "19601",
                            news.publishTime);
                }
            }
        } else {
            ignoreClick = false;
        }
    }

    protected void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.kk_item_dynamic, this, true);
    }

    /**
     * Maps fromType to the page position string passed to every logged event. For example, 4 gives
     * "198". Any unmatched value, such as 6, keeps the default "80".
     */
    protected String getPagePosition(int fromType) {
        String position = "80";
        switch (fromType) {
            case 3:
                position = "83";
                break;
            case 2:
                position = "199";
                break;
            case 0:
                position = "195";
                break;
            case 1:
                position = "196";
                break;
            case 5:
                position = "89";
                break;
            case 4:
                position = "198";
                break;
        }
        return position;
    }

    /**
     * Runs on the view's message queue after the 170 ms delay. It hands the accumulated tap count
     * to touchHandler and then resets it to 0, so the next up starts a new count.
     */
    public class TouchEventCountThread implements Runnable {
        public int tapCount = 0;

        @Override
        public void run() {
            Message msg = new Message();
            msg.arg1 = tapCount;
            touchHandler.sendMessage(msg);
            tapCount = 0;
        }
    }

    public class TouchEventHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // A count of 1 is treated as a content tap. A count of 2 or more is a double tap, so
            // three quick taps also dispatch only one double tap.
            if (msg.arg1 == 1)// 单击事件
            {
                handleContentClick();
            } else if (msg.arg1 >= 2) {// 双击事件
                notifyDoubleTap();
            }
        }

    }

    public interface IAttentionSuccessListener {
        void onAttentionSuccess(long userId);
    }

    /**
     * Forwards the double tap only when a click listener is set; otherwise it is dropped.
     */
    protected void notifyDoubleTap() {
        if (clickListener != null) {
            clickListener.onDoubleTap();
        }
    }

    /**
     * Receives actions that leave this view. onNewsClick comes from link content taps and GIF
     * taps, onVideoPlay from the frame's video click, onDetailOpen from onDetailClick, and
     * onDoubleTap from counted double taps.
     */
    public interface OnDynamicClickListener {
        void onNewsClick(UserNews news);

        void onVideoPlay(long newsId, int fromType, TextureVideoPlayer player);

        void onDetailOpen(TextureVideoPlayer player);

        void onDoubleTap();
    }
}
