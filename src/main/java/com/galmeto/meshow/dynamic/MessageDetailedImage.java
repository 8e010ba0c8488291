/*
 * Shows the detail screen for one user post, which the launching intent passes as a serialized
 * UserDynamic. The screen has a header view with the author's info, the post's media (image, voice
 * clip, video or music) and its top rewarders, and below it a comment list driven by
 * CommentAdapter. onCreate must run initViews, initRewardViews, initParameter and initTopView in
 * that order, because the header needs the adapter and emoji manager that initViews builds; it
 * then queues network tasks for the top rewarders and the first comment page. Results come back
 * through onMsg from CallbackManager, which updates fields and hands list and header work to
 * mHandler using the what codes declared below. Pause, resume and destroy stop or release the
 * media players and tasks, and back press or a delete returns counts or a delete flag to the
 * caller through setResult.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AnimRes;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.HttpTask;
import com.galmeto.meshow.model.RewardInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.UserDynamic;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.room.RoomEmoView;
import com.galmeto.meshow.room.EmoItemListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomPopupType;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageLoadListener;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.RoundAngleImageView;

import java.util.ArrayList;
import java.util.List;

public class MessageDetailedImage extends Activity implements ImageLoadListener, MessageListener {

    private final String TAG = MessageDetailedImage.class.getSimpleName();
    String commitContentTemp = "";// 评论内容临时变量
    private final int PAGE_START = 0;
    /**
     * Result extra keys the caller receives: the post's list position, its current reward count,
     * its comment count, and whether it was deleted.
     */
    public static final String KEY_POSITION_DETAILED = "positionDetailed";
    public static final String KEY_REWARDS = "rewards";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_DELETE_DETAILED = "deleteDetailed";
    /**
     * Message what codes that onMsg sends to mHandler: 5 after a reward is sent, 4 after the
     * rewarders list arrives, 3 with a comment page and 2 after a comment is posted. Each must
     * stay distinct, because the receiver tells messages apart by this value.
     */
    private final int DYNAMIC_REWARD = 5;
    private final int REWARDS_TOP4 = 4;
    private final int MESSAGE_BOARD = 3;
    private final int COMMENT_SUCESS = 2;

    private Intent intent;
    UserDynamic userDynamic;
    /**
     * Reward amounts from UserManager, and the picker labels built from them in initRewardViews:
     * left holds one empty entry and right a single row with one label per amount.
     */
    String count[];
    String left[], right[][];
    /**
     * Set true in onMsg when a delete or a comment succeeds.
     */
    private boolean refurbishFlag = false;
    /**
     * Avatar loader with no target size, used for the author and rewarder avatars. The detail
     * loader fetches the post's main image at a fixed square size and reports back through
     * imageBackground.
     */
    private ImageWorker mImageWorkerItem;
    private ImageWorker mDetailImageWorkerItem;
    private ImageTextParser mParserImageText;
    private ImageCacheParams mCacheParams;
    private RelativeLayout convertTopView;
    /**
     * Total number of people who rewarded this post, taken from the rewards result; a value above
     * four reveals the more-rewards button in setRewards.
     */
    private int totalRewarders;
    /**
     * Holder for the header views found in initTopView; dynamicDetailPop, imageBackground and
     * setRewards read its fields, so they rely on initTopView having run.
     */
    TabPageChangeListener topItem;

    /**
     * Top rewarders as RewardInfo entries, replaced each time the rewards result arrives and
     * shared with the adapter.
     */
    List mDynamicRewardsList = new ArrayList();
    /**
     * Queues the network tasks started by this screen; it is cleared in onDestroy so queued work
     * is dropped with the activity.
     */
    TaskManager taskManager = new TaskManager();
    CommentAdapter mAdapter;

    private ImageView mBack, mMore, mExpression;
    private TextView mTitle;
    Button mSubmit;
    EditText mInputEdit, mInputEditCommit;
    RoomEmoView mEmoView;
    EmoManager mEmoMgr;
    private ListView mCommentListView;
    private VideoPlayView videoPlay;
    ImageView mediaPlayStatus;
    private ImageView audioplay;
    private RelativeLayout messagemedia;
    private View messagemediacontrol;
    RelativeLayout dynamic_detail;
    ImageView imageView;

    private RotateAnimation playAnimation;
    private Player player;
    /**
     * Created in initTopView only for voice (media type 2) and music (media types 4 and 5) posts,
     * so it stays null for other posts; pause and onDestroy check for that.
     */
    AudioPlayer audioPlayer;
    AnimationDrawable audioVolumeDrawable;
    /**
     * True when the content parser reports a text-only post; such a post then gets a placeholder
     * image and loses the forward action in the more menu.
     */
    private boolean isTypeUpdate;
    /**
     * positionDetailed is the caller's list position from the intent, -1 when the extra is
     * missing, and is handed back on back press.
     */
    int rewarding, positionDetailed;
    /**
     * Read from the comment intent extra; when true, the comment box takes focus as soon as the
     * views are built.
     */
    private boolean isComment;

    /**
     * Both popups wrap the same dynamic_detail view; mRoomPoper hosts the share popup.
     */
    private RoomPoper mParentPoper;
    RoomPoper mRoomPoper;
    private ImageView loadingRotate;
    TextView toastitem;
    /**
     * Counts seeded from the post in onCreate and returned on back press; currentRewards is
     * refreshed when the rewards result arrives.
     */
    int currentRewards = 0;
    int currentComment = 0;
    /**
     * Key returned by CallbackManager.addListener, needed to unregister this activity in
     * onDestroy.
     */
    private String msgCallBack;
    private boolean deleteDetial = false;


    static boolean FLAG = false;

    /**
     * 更多事件
     */
    final void dynamicDetailPop() {
        // 先把键盘关掉
        AppUtil.hideSoftInput(MessageDetailedImage.this, mInputEditCommit);
        // 如果自己则为1,否则0
        int senduserid = userDynamic.getUserId() == UserManager.getInstance().getUserId() ? 1 : 0;
        // Builds the more menu. Forward appears unless the post is text-only, which isTypeUpdate
        // records and only initTopView sets. Report is added for someone else's post and delete
        // for the user's own, chosen by comparing the post's user id with the signed-in id.
        ActionSheet mm = new ActionSheet(MessageDetailedImage.this);
        // 纯文字item不存在转发
        if (!isTypeUpdate) {
            mm.addItem(StringRes.mshow_dynamic_forward, ColorRes.mshow_dynamic_item,
                    new PopItemOneListener(MessageDetailedImage.this, mm));
        }
        if (senduserid == 0) {
            mm.addItem(StringRes.mshow_dynamic_report, ColorRes.mshow_dynamic_item,
                    new PopItemTwoListener(MessageDetailedImage.this, mm));

        } else {
            mm.addItem(StringRes.mshow_delete_dynamic, ColorRes.mshow_dynamic_item_red, new PopItemThreeListener(MessageDetailedImage.this, mm));

        }
        mm.show();
    }

    /**
     * get rewards top4 List and comments list
     */
    final void getRewardsTop4ListAndCommentsList() {
        // Queues two independent requests, the top rewarders and the first comment page (page 0);
        // neither result is handled here, because both arrive later in onMsg. A null task from the
        // factory is skipped rather than queued.
        HttpTask rewardsTask = TaskFactory.getInstance().getRewardsTop4Task(UserManager.getInstance().getUserId(),
                userDynamic.getNewsId(), UserManager.getInstance().getToken(), String.valueOf(AppUtil.getClientType(this)));
        if (rewardsTask != null) {
            taskManager.addTask(rewardsTask);
        }
        HttpTask commentsTask = TaskFactory.getInstance().getCommentListTask(userDynamic.getNewsId(), 0);
        if (commentsTask != null) {
            taskManager.addTask(commentsTask);
        }
    }

    /**
     * Go to the login activity
     */
    final void gotoLoginActivity() {
        final Intent lg;
        try {
            // The login screen is looked up by class name at run time. If the class cannot be
            // loaded, the method prints the trace and returns, leaving this screen open; otherwise
            // it starts login with the custom transition and closes this screen.
            lg = new Intent(this, Class.forName("com.galmeto.meshow.account.UserLogin"));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        startActivity(lg);
        this.overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim);
        finish();
    }

    /**
     * 打赏
     */
    private void initRewardViews() {

        // Builds one label per reward amount and expects the names array to have at least as many
        // entries as the amounts. For amount "10" and name "flower", the label is a heart sign,
        // "x10", two spaces and "flower".
        count = UserManager.getInstance().getRewardCounts();

        String rewardname[] = UserManager.getInstance().getRewardNames();
        left = new String[]{""};
        right = new String[1][count.length];
        for (int i = 0; i < count.length; i++) {
            right[0][i] = "\u2665x" + count[i] + "  " + rewardname[i];
        }
    }

    private void initTopView() {

        // Both image loaders share one cache named picture in the app's disk cache directory.
        mCacheParams = new ImageCacheParams("picture");
        mCacheParams.diskCacheDir = CacheUtils.getDiskCacheDir(MessageDetailedImage.this);
        // The detail image is requested as a square of the screen width minus 20dp, the same size
        // the media frame gets at the end of this method; a 1080 px wide screen at density 3 gives
        // 1080 - 60 = 1020 px.
        mDetailImageWorkerItem = new ImageFetcher(this,
                (int) (AppConfig.screenWidth - AppConfig.density * 20), (int) (AppConfig.screenWidth - AppConfig.density * 20), (byte) 0);
        mDetailImageWorkerItem.setLoadingImage(DrawableRes.default_image);
        mDetailImageWorkerItem.setImageCache(new ImageCacheCallback(this, mCacheParams));
        mDetailImageWorkerItem.setImageLoadListener(this);
        mImageWorkerItem = new ImageFetcher(this, 0, 0);
        mImageWorkerItem.setLoadingImage(DrawableRes.default_avatar);
        mImageWorkerItem.setImageCache(new ImageCacheCallback(this, mCacheParams));

        // params about emoji text
        RoomHolder roomHolder = new RoomHolder();
        roomHolder.setNickname(userDynamic.getNickname());
        mParserImageText = new ImageTextParser(this, mEmoMgr, 30, roomHolder);

        // The header is inflated without a parent and later handed to the adapter as its top view.
        convertTopView = (RelativeLayout) (LayoutInflater.from(this).inflate(
                LayoutRes.dynamic_detail_top, null));
        topItem = new TabPageChangeListener(this);
        topItem.headLayout = (RelativeLayout) convertTopView
                .findViewById(IdRes.user_info_layout);
        topItem.avatar = (RoundAngleImageView) convertTopView
                .findViewById(IdRes.user_avatar);
        topItem.nickname = (TextView) convertTopView.findViewById(IdRes.user_nickname);
        topItem.sexIcon = (ImageView) convertTopView.findViewById(IdRes.sex_icon);// 性别
        topItem.levelIcon = (ImageView) convertTopView.findViewById(IdRes.level_icon);// 等级

        topItem.rewardButton = convertTopView
                .findViewById(IdRes.reward_button);
        topItem.content = (TextView) convertTopView.findViewById(IdRes.content_text);
        topItem.time = (TextView) convertTopView.findViewById(IdRes.time_text);// 时间
        topItem.viewCount = (TextView) convertTopView.findViewById(IdRes.view_count_text);
        topItem.rewardCount = (TextView) convertTopView.findViewById(IdRes.reward_count_text);

        topItem.mediaFrame = (FrameLayout) convertTopView.findViewById(IdRes.media_frame);
        topItem.mediaControl = convertTopView.findViewById(IdRes.media_control);
        topItem.image = (ImageView) convertTopView.findViewById(IdRes.media_image);
        topItem.playIcon = (ImageView) convertTopView.findViewById(IdRes.play_icon);
        topItem.progressBar = (ProgressBar) convertTopView.findViewById(IdRes.loading_progress);
        topItem.playStatus = (ImageView) convertTopView.findViewById(IdRes.play_status);

        topItem.volumeIcon = (ImageView) convertTopView.findViewById(IdRes.audio_volume);

        topItem.videoPlayView = (VideoPlayView) convertTopView.findViewById(IdRes.video_play_view);
        videoPlay = topItem.videoPlayView;

        topItem.mediaLayout = (RelativeLayout) convertTopView.findViewById(IdRes.media_layout);
        topItem.rewardLayout = (RelativeLayout) convertTopView.findViewById(IdRes.reward_layout);
        topItem.moreRewardsLayout = (RelativeLayout) convertTopView
                .findViewById(IdRes.more_rewards_layout);
        topItem.moreRewardsButton = (RelativeLayout) convertTopView.findViewById(IdRes.more_rewards_button);

        // The three id arrays must stay the same length, since index i of each names the same
        // reward slot.
        int layoutId[] = {IdRes.reward_item_1, IdRes.reward_item_2, IdRes.reward_item_3,
                IdRes.reward_item_4};
        int imageId[] = {IdRes.reward_avatar_1, IdRes.reward_avatar_2,
                IdRes.reward_avatar_3, IdRes.reward_avatar_4};
        int countId[] = {IdRes.reward_count_1, IdRes.reward_count_2, IdRes.reward_count_3,
                IdRes.reward_count_4};
        topItem.rewardItems = new RelativeLayout[layoutId.length];
        topItem.rewardAvatars = new RoundAngleImageView[imageId.length];
        topItem.rewardCounts = new TextView[countId.length];
        for (int i = 0; i < layoutId.length; i++) {
            topItem.rewardItems[i] = new RelativeLayout(this);
            topItem.rewardAvatars[i] = new RoundAngleImageView(this);
            topItem.rewardCounts[i] = new TextView(this);
        }
        for (int i = 0; i < layoutId.length; i++) {
            topItem.rewardItems[i] = (RelativeLayout) convertTopView
                    .findViewById(layoutId[i]);
            topItem.rewardAvatars[i] = (RoundAngleImageView) convertTopView
                    .findViewById(imageId[i]);
            topItem.rewardCounts[i] = (TextView) convertTopView
                    .findViewById(countId[i]);
        }

        // Taps on the image, the author row, the reward button and the whole header go to the
        // listener fields declared at the end of the class.
        topItem.image.setOnClickListener(imageClickListener);
        topItem.headLayout.setOnClickListener(new FillMoneyCardTypeListener(MessageDetailedImage.this));
        // Post types 0 and 8 pick their layout by media type, type 1 shows an image, and other
        // types leave the media frame as inflated.
        switch (this.userDynamic.getType()) {
            case 0:
            case 8:
                topItem.mediaFrame.setVisibility(View.VISIBLE);
                switch (this.userDynamic.getMediaType()) {

                    case 1:// 文字+图片
                        topItem.image.setVisibility(View.VISIBLE);
                        mDetailImageWorkerItem.setLoadingImage(DrawableRes.default_image);
                        // The full image URL is preferred and the thumbnail is the fallback; when
                        // both are null, no load is started.
                        if (this.userDynamic.getImageUrl() != null) {
                            mDetailImageWorkerItem.loadImage(this.userDynamic.getImageUrl(),
                                    topItem.image);
                        } else if (this.userDynamic.getThumbUrl() != null) {
                            mDetailImageWorkerItem.loadImage(this.userDynamic.getThumbUrl(),
                                    topItem.image);
                        }
                        break;
                    case 2:// 文字+语音
                        topItem.image.setVisibility(View.VISIBLE);
                        topItem.progressBar.setVisibility(View.INVISIBLE);
                        mDetailImageWorkerItem.setLoadingImage(DrawableRes.default_image);
                        if (this.userDynamic.getImageUrl() != null) {
                            mDetailImageWorkerItem.loadImage(this.userDynamic.getImageUrl(),
                                    topItem.image);
                        } else if (this.userDynamic.getThumbUrl() != null) {
                            mDetailImageWorkerItem.loadImage(this.userDynamic.getThumbUrl(),
                                    topItem.image);
                        }
                        topItem.mediaControl = convertTopView
                                .findViewById(IdRes.media_control);
                        topItem.mediaControl.setVisibility(View.VISIBLE);
                        topItem.mediaLayout = (RelativeLayout) convertTopView
                                .findViewById(IdRes.media_layout);
                        topItem.volumeIcon = (ImageView) convertTopView
                                .findViewById(IdRes.audio_volume);
                        topItem.volumeIcon.setVisibility(View.VISIBLE);
                        // The volume icon's drawable must be an AnimationDrawable or this cast
                        // fails. It is stopped, set to loop and handed to AudioPlayer with the
                        // progress bar, play icon and layout; the last argument is 1 here and 2 in
                        // the music branch.
                        audioVolumeDrawable = (AnimationDrawable) topItem.volumeIcon.getDrawable();

                        audioVolumeDrawable.stop();
                        audioVolumeDrawable.setOneShot(false);
                        topItem.mediaControl.setOnClickListener(new FillMoney2BackListener(MessageDetailedImage.this));
                        audioPlayer = new AudioPlayer(this.userDynamic.getMediaUrl(),
                                topItem.progressBar,
                                audioVolumeDrawable,
                                topItem.playIcon,
                                topItem.mediaLayout, 1);
                        break;
                    case 3:// 文字+视频
                        // Video posts use the VideoPlayView, set to the default display and
                        // pointed at the media URL; pause, resume and onDestroy act on it only
                        // while it is visible.
                        videoPlay.setVisibility(View.VISIBLE);
                        videoPlay.setDisplay(this.getWindowManager()
                                .getDefaultDisplay());
                        videoPlay.setVideoPath(this.userDynamic.getMediaUrl());
                        break;
                    case 4: // 文字+音乐点播
                    case 5: // 文字+音乐点播+视频预览图
                        topItem.image.setVisibility(View.VISIBLE);
                        // Music posts show the music cover while loading, and show it directly
                        // when there is neither an image nor a thumbnail URL.
                        if (this.userDynamic.getImageUrl() != null) {
                            mDetailImageWorkerItem.setLoadingImage(DrawableRes.music_cover);
                            mDetailImageWorkerItem.loadImage(this.userDynamic.getImageUrl(),
                                    topItem.image);
                        } else if (this.userDynamic.getThumbUrl() != null) {
                            mDetailImageWorkerItem.setLoadingImage(DrawableRes.music_cover);
                            mDetailImageWorkerItem.loadImage(this.userDynamic.getThumbUrl(),
                                    topItem.image);
                        } else {
                            topItem.image.setImageResource(DrawableRes.music_cover);
                        }
                        topItem.progressBar = (ProgressBar) convertTopView
                                .findViewById(IdRes.loading_progress);
                        topItem.progressBar.setVisibility(View.VISIBLE);
                        topItem.mediaControl = (FrameLayout) convertTopView
                                .findViewById(IdRes.media_control);
                        topItem.mediaControl.setVisibility(View.VISIBLE);
                        topItem.mediaLayout = (RelativeLayout) convertTopView
                                .findViewById(IdRes.media_layout);

                        // mediaPlayStatus is assigned only in this branch; pause sets it back to
                        // the play icon when music is paused.
                        mediaPlayStatus = topItem.playStatus;
                        topItem.playStatus.setVisibility(View.VISIBLE);
                        topItem.mediaControl.setOnClickListener(new FillMoney2NextListener(MessageDetailedImage.this));
                        audioPlayer = new AudioPlayer(this.userDynamic.getMediaUrl(),
                                topItem.progressBar,
                                null,
                                topItem.playIcon,
                                topItem.mediaLayout, 2);
                        audioPlayer.setPlayListener(new FillMoney2MoneyListener(MessageDetailedImage.this));
                        break;
                    default:
                        break;
                }
                break;
            // 图文
            case 1:
                topItem.mediaFrame.setVisibility(View.VISIBLE);
                topItem.image.setVisibility(View.VISIBLE);
                mDetailImageWorkerItem.setLoadingImage(DrawableRes.default_image);
                if (this.userDynamic.getImageUrl() != null) {
                    mDetailImageWorkerItem.loadImage(this.userDynamic.getImageUrl(),
                            topItem.image);
                } else if (this.userDynamic.getThumbUrl() != null) {
                    mDetailImageWorkerItem.loadImage(this.userDynamic.getThumbUrl(),
                            topItem.image);
                }
                break;

        }
        if (TextUtils.isEmpty(this.userDynamic.getAvatarUrl())) {
            topItem.avatar.setImageResource(this.userDynamic.getGender() == 1 ? DrawableRes.avatar_male
                    : DrawableRes.avatar_female);
        } else {
            mImageWorkerItem.loadImage(this.userDynamic.getAvatarUrl(), topItem.avatar);
        }

        if (this.userDynamic.getNickname() != null) {
            topItem.nickname.setText(this.userDynamic.getNickname());
        }
        // The parser's return value decides isTypeUpdate; a text-only post gets a cropped
        // placeholder image in place of media.
        if (this.userDynamic.getContent() != null) {
            isTypeUpdate = mParserImageText.parse(topItem.content,
                    this.userDynamic.getContent());
            if (isTypeUpdate) {
                topItem.image.setVisibility(View.VISIBLE);
                topItem.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                topItem.image.setImageResource(DrawableRes.text_only_image);
            }
        }

        // The content is set as raw text and then parsed again into the same view. If isPlainText
        // reports plain text, the whole media frame is hidden, which overrides any visibility the
        // switch above set.
        if (this.userDynamic.getContent() != null) {
            topItem.content.setText(this.userDynamic.getContent());
            mParserImageText.parse(topItem.content,
                    this.userDynamic.getContent());
            boolean isNullable = ImageTextParser.isPlainText(this.userDynamic.getContent());
            if (isNullable) {
                topItem.mediaFrame.setVisibility(View.GONE);

            }
        }

        topItem.sexIcon
                .setBackgroundResource(AppUtil
                        .getSexIcon(this.userDynamic.getSex()));
        topItem.levelIcon.setBackgroundResource(AppUtil
                .getLevelIcon(this.userDynamic.getRichLevel()));
        topItem.viewCount.setText(AppUtil.formatViewCount(this.userDynamic
                .getViewCount()));
        topItem.time.setText(AppUtil.formatTime(MessageDetailedImage.this, this.userDynamic.getTime()));
        topItem.rewardCount
                .setText(AppUtil.formatCount((long) this.userDynamic.getRewardCount()));
        // The post rides on the reward button's tag, so the click listener receives it through the
        // view.
        topItem.rewardButton.setTag(userDynamic);
        topItem.rewardButton.setOnClickListener(rewardClickListener);
        topItem.playIcon.setVisibility(View.GONE);
        convertTopView.setOnClickListener(commentClickListener);
        // mAdapter must already exist here, which is why onCreate runs initViews before this
        // method.
        mAdapter.setTopView(convertTopView);
        // Gives the media frame the same square as the detail image request; the frame's parent
        // must be a RelativeLayout for this cast to hold.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topItem.mediaFrame.getLayoutParams();
        float size = AppConfig.screenWidth - AppConfig.density * 20;
        params.width = (int) size;
        params.height = (int) size;
        topItem.mediaFrame.setLayoutParams(params);

    }

    private void initViews() {
        mBack = (ImageView) findViewById(IdRes.back_button);
        mTitle = (TextView) findViewById(IdRes.title_text);
        mMore = (ImageView) findViewById(IdRes.more_button);
        mMore.setImageResource(DrawableRes.more_icon);
        mInputEdit = (EditText) findViewById(IdRes.input_edit);
        mInputEditCommit = (EditText) findViewById(IdRes.input_edit_commit);
        mExpression = (ImageView) findViewById(IdRes.expression_button);
        mSubmit = (Button) findViewById(IdRes.submit_button);
        mCommentListView = (ListView) findViewById(IdRes.comment_list);
        // Guests see a hint in the comment box, while signed-in users get an empty hint.
        if (UserManager.getInstance().isGuest()) {
            mInputEditCommit.setHint(StringRes.comment_login_hint);
        } else
            mInputEditCommit.setHint("");
        mEmoView = (RoomEmoView) findViewById(IdRes.emo_view);
        toastitem = (TextView) findViewById(IdRes.toast_item); // toastView
        mEmoMgr = new EmoManager(this);

        // Focus is requested both normally and from touch, so the comment box is active when the
        // screen opens from a comment action.
        if (isComment) {
            mInputEditCommit.setFocusable(true);
            mInputEditCommit.setFocusableInTouchMode(true);
            mInputEditCommit.requestFocus();
            mInputEditCommit.requestFocusFromTouch();
        }

        // The adapter gets the post, both input fields and the submit button, so it works on the
        // same comment box as this screen.
        mAdapter = new CommentAdapter(MessageDetailedImage.this, this.userDynamic, mInputEdit,
                mSubmit, mInputEditCommit);
        mCommentListView.setAdapter(mAdapter);
        mInputEditCommit.addTextChangedListener(new FillMoneyNextListener(MessageDetailedImage.this));
        // Two RoomPoper instances wrap the same dynamic_detail view; only mRoomPoper is used in
        // this class, for the share popup.
        View emoparent = (View) findViewById(IdRes.dynamic_detail);
        mParentPoper = new RoomPoper(emoparent);
        View roomParent = (View) findViewById(IdRes.dynamic_detail);
        mRoomPoper = new RoomPoper(roomParent);
    }

    /**
     * 钱不够
     */
    final void moneyNotEnough() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(getString(StringRes.dialog_title))
                .setMessage(getString(StringRes.money_not_enough))
                .setPositiveButton(StringRes.recharge, new ConfirmClickListener(MessageDetailedImage.this))
                .setNegativeButton(StringRes.cancel, null);
        // The dialog cannot be cancelled by back press or an outside tap, so it closes only
        // through recharge or cancel, and the dismiss listener runs in either case.
        builder.setCancelable(false);
        builder.setOnDismissListener(new DialogDismissListener(MessageDetailedImage.this));

        builder.create().show();
    }

    /**
     * 分享
     */
    final void showSharePop() {
        // Guests are sent to login, which also closes this screen.
        if (UserManager.getInstance().isGuest()) {
            gotoLoginActivity();
        } else {
            // the share popup is already showing
            if (mRoomPoper != null && mRoomPoper.isShowing()
                    && mRoomPoper.getContent() instanceof RoomPopupType) {
                return;
            }
            RoomHolder roomHolder = UserManager.getInstance().getUserInfo();
            RoomPopupType share = new RoomPopupType(this, roomHolder, this.userDynamic);
            share.setShareListener(new SharePopListener(MessageDetailedImage.this));
            mRoomPoper.setContent(share);

            mRoomPoper.setGravity(Gravity.BOTTOM);
            mRoomPoper.setOnDismissListener(new RoomPoperDismissListener(MessageDetailedImage.this));
            mRoomPoper.show();
            // Lays the full-screen cover view built in onCreate over the detail layout while the
            // popup shows.
            dynamic_detail.addView(imageView);
        }

    }

    public int getTotalRewarders() {
        return this.totalRewarders;
    }

    @Override
    public void imageBackground(ImageView image) {
        // Styles the header image rather than the view passed in, giving loaded images a
        // background color and fit-center scaling.
        if (topItem.image != null) {
            topItem.image
                    .setBackgroundResource(ColorRes.image_background);
            topItem.image
                    .setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * 初始化控件
     */
    public void initParameter() {
        // Wires the title bar, emoji panel, submit and expression buttons, and touch handling on
        // both inputs and the list; every view used here is looked up in initViews, so that must
        // run first.
        mTitle.setText(getResources().getString(StringRes.dynamic_detail_title));
        mBack.setOnClickListener(new BackButtonListener(MessageDetailedImage.this));
        mMore.setOnClickListener(new BackClickListener(MessageDetailedImage.this));
        mEmoView.setListener(emoItemClickListener);
        mSubmit.setOnClickListener(new CgRefreshListener(MessageDetailedImage.this));
        mExpression.setOnClickListener(new HgRefreshListener(MessageDetailedImage.this));
        mInputEdit.setOnTouchListener(new JzRefreshListener(MessageDetailedImage.this));
        mInputEditCommit.setOnTouchListener(new HxRefreshListener(MessageDetailedImage.this));
        mCommentListView.setOnTouchListener(new RoomClickListener(MessageDetailedImage.this));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.message_detailed_image);

        // Kept for showSharePop, which adds the cover view to this layout.
        dynamic_detail = (RelativeLayout) findViewById(IdRes.dynamic_detail);
        // Registers for results before any task is queued, so the rewards and comment results
        // reach onMsg.
        msgCallBack = CallbackManager.getInstance().addListener(this);
        // Full-screen cover view in the cover color, added over the layout when the share popup
        // opens.
        imageView = new ImageView(this);
        imageView.setBackgroundColor(getResources().getColor(ColorRes.cover_background));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        intent = getIntent();
        // A missing post finishes the screen at once and skips all setup, so views, loaders and
        // the adapter stay null; the null checks in onPause, onResume and onDestroy cover that
        // case.
        userDynamic = (UserDynamic) intent.getSerializableExtra("userDynamic");
        positionDetailed = intent.getIntExtra("positionDetailed", -1);
        if (userDynamic == null) {
            finish();
        } else {
            currentRewards = userDynamic.getRewardCount();
            currentComment = userDynamic.getCommentCount();
            isComment = intent.getBooleanExtra("comment", false);
            DisplayMetrics outMetrics = new DisplayMetrics();

            //获取widthPixels,heightPixels
            getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            // Setup order matters: views and the adapter first, then reward labels, listeners, the
            // header and finally the network requests.
            initViews();

            initRewardViews(); // rewards

            initParameter();

            initTopView();
            getRewardsTop4ListAndCommentsList();

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the load listener before clearing the cache, so a late image callback does not
        // reach this destroyed screen.
        if (mDetailImageWorkerItem != null) {
            mDetailImageWorkerItem.setImageLoadListener((ImageLoadListener) null);
            mDetailImageWorkerItem.getImageCache().clearCache();
            mDetailImageWorkerItem = null;
        }

        // Unregisters by the saved key so onMsg no longer receives events.
        if (msgCallBack != null) {
            CallbackManager.getInstance().removeListener(msgCallBack);
        }
        msgCallBack = null;

        // Releases the video view only when it was shown, which happens only for video posts.
        VideoPlayView pv = (VideoPlayView) this
                .findViewById(IdRes.video_play_view);
        if (pv != null && pv.getVisibility() == View.VISIBLE) {
            pv.release();
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null; // must release player to be gc
        }
        if (mAdapter != null) {
            mAdapter.release();

            mAdapter = null;
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
        if (taskManager != null) {
            taskManager.clear();
        }
        // Drops pending handler messages and nulls mHandler, so a queued comment or rewards update
        // never runs after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDetailImageWorkerItem != null) {
            mDetailImageWorkerItem.getImageCache().clearCache();
            mDetailImageWorkerItem = null;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back press, the caller gets the position and the current reward and comment
        // counts as a result.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Intent data = new Intent();
            data.putExtra(KEY_POSITION_DETAILED, positionDetailed);
            data.putExtra(KEY_REWARDS, currentRewards);
            data.putExtra(KEY_COMMENT, currentComment);
            setResult(RESULT_OK, data);
        }
        // super then handles back, which finishes the activity with the result set above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean willRecycleBitmap(String url) {
        return false;
    }


    @Override
    public void onMsg(MessageEvent msg) {
        // Dispatches on the event type; result 0 means success, and any other result shows a
        // failure toast.
        switch (msg.getType()) {
            case 10006003: // 动态详情中有动态自删除

                if (msg.getResult() == 0) {
                    AppUtil.showToast(MessageDetailedImage.this, StringRes.delete_success);


                    // The player is stopped and released before finishing, and the caller receives
                    // only the delete flag, not the counts.
                    if (player != null) {
                        player.stop();
                        player.release();
                        player = null; // must release player to be gc
                    }
                    this.refurbishFlag = true;
                    Intent data = new Intent();
                    deleteDetial = true;
                    data.putExtra(KEY_DELETE_DETAILED, deleteDetial);

                    setResult(RESULT_OK, data);
                    finish();

                } else {
                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.delete_failed);

                }
                break;

            case 20000008: // 动态举报
                if (msg.getResult() == 0) {
                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.report_success);
                } else {
                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.report_failed);
                }
                break;

            case 10006005:// 评论动态

                // The toast view is hidden on both outcomes; on success the comment box is
                // emptied, shown again and the keyboard closed.
                toastitem.setVisibility(View.GONE);
                if (msg.getResult() == 0) {
                    this.refurbishFlag = true;
                    AppUtil.showToast(MessageDetailedImage.this, StringRes.comment_success);
                    mInputEditCommit.setVisibility(View.VISIBLE);
                    mInputEdit.setVisibility(View.GONE);
                    mInputEditCommit.setText("");
                    mInputEditCommit.setHint("");
                    mSubmit.setText(StringRes.send);
                    AppUtil.hideSoftInput(MessageDetailedImage.this, mInputEdit);

                    // The posted comment object is forwarded to mHandler under COMMENT_SUCESS.
                    Message message = mHandler.obtainMessage();
                    message.what = COMMENT_SUCESS;
                    message.obj = msg.getObject();
                    mHandler.sendMessage(message);
                } else {
                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.comment_failed);
                    mInputEdit.setHint("");
                }
                break;
            case 10006007:// 获取评论列表

                // A comment page needs both a success result and a non-null object. arg1 takes the
                // event's arg and arg2 the numeric extra, which is 0 when the extra is null or
                // empty; "12" becomes 12, while a non-numeric extra throws NumberFormatException.
                if (msg.getResult() == 0 && msg.getObject() != null) {

                    Message message = mHandler.obtainMessage();
                    message.what = MESSAGE_BOARD;
                    message.obj = msg.getObject();
                    message.arg1 = msg.getArg();
                    // This local string shadows the int field currentRewards, so the field is not
                    // changed in this case.
                    String currentRewards = msg.getExtra();
                    if (currentRewards != null
                            && !currentRewards.equalsIgnoreCase("")) {
                        message.arg2 = Integer.parseInt(currentRewards);
                    } else {
                        message.arg2 = 0;
                    }
                    mHandler.sendMessage(message);
                } else {
                    if (msg.getResult() == 103) {// 103 无评论数据

                        AppUtil.showToast(MessageDetailedImage.this,
                                StringRes.get_comment_failed);
                    } else {
                        AppUtil.showToast(MessageDetailedImage.this,
                                StringRes.get_comment_failed);
                    }

                }
                break;
            case 10006012:// 用户动态被打赏动态

                // The rewards result updates the list, the adapter, totalRewarders and
                // currentRewards right here, then posts REWARDS_TOP4 with no payload.
                if (msg.getResult() == 0 && msg.getObject() != null) {
                    Message message = mHandler.obtainMessage();
                    UserDynamic dynamic = (UserDynamic) msg.getObject();
                    mDynamicRewardsList = dynamic.getRewardsList();
                    mAdapter.setRewardsList(mDynamicRewardsList);
                    totalRewarders = dynamic.getTotalRewarders();
                    currentRewards = dynamic.getRewardCount();
                    message.what = REWARDS_TOP4;
                    mHandler.sendMessage(message);
                } else {

                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.get_rewards_failed);
                }
                break;

            case 10006013:// 打赏发送
                // A sent reward is forwarded the same way as a comment page: the object, arg1 from
                // the event and arg2 parsed from the extra, or 0 when the extra is empty.
                if (msg.getResult() == 0) {
                    Message message = mHandler.obtainMessage();
                    message.what = DYNAMIC_REWARD;
                    message.obj = msg.getObject();
                    message.arg1 = msg.getArg();
                    String currentRewards = msg.getExtra();
                    if (currentRewards != null
                            && !currentRewards.equalsIgnoreCase("")) {
                        message.arg2 = Integer.parseInt(currentRewards);
                    } else {
                        message.arg2 = 0;
                    }
                    mHandler.sendMessage(message);
                } else if (msg.getResult() == 103) {
                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.reward_failed);
                } else {
                    AppUtil.showToast(MessageDetailedImage.this,
                            StringRes.reward_failed);
                }
                break;
            case 10001013:
                // On success, clears the comment box hint if the box exists.
                if (msg.getResult() == 0) {
                    if (mInputEditCommit != null)
                        mInputEditCommit.setHint("");
                }
                break;

        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // The adapter is null before setup, after destroy and when onCreate finished early, so the
        // media calls are skipped in those cases.
        if (mAdapter != null) {
            pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            resume();
        }
    }

    public void pause() {

        if (videoPlay != null
                && videoPlay.getVisibility() == View.VISIBLE) {
            videoPlay.pause();
        }
        // Music (media type 4) is paused, keeping its position, and the status icon goes back to
        // play; voice (media type 2) is stopped fully and its animation reset to the first frame.
        if (audioPlayer != null) {

            if (userDynamic.getMediaType() == 4) {
                if (audioPlayer.isPlaying()) {

                    audioPlayer.pause();
                    mediaPlayStatus.setImageResource(DrawableRes.play_icon);
                }
            } else if (userDynamic.getMediaType() == 2) {
                audioVolumeDrawable.stop();
                audioVolumeDrawable.selectDrawable(0);
                audioPlayer.stop();
            }
        }
    }

    public void resume() {
        // Only the video resumes; audio is left in whatever state pause put it.
        if (videoPlay != null
                && videoPlay.getVisibility() == View.VISIBLE) {
            videoPlay.resume();
        }
    }

    /**
     * Builds the rewarders row from mDynamicRewardsList and hides the row when that list is null
     * or empty.
     */
    public void setRewards(List rewards) {
        if (mDynamicRewardsList == null) {
            topItem.rewardLayout.setVisibility(View.GONE);
        } else {
            if (mDynamicRewardsList.size() <= 0) {
                topItem.rewardLayout.setVisibility(View.GONE);
            } else {
                Logger.debug(TAG, "mDynamicRewardsList.size=" + mDynamicRewardsList.size());

                topItem.rewardLayout.setVisibility(View.VISIBLE);
                // Slot i shows the i-th rewarder's avatar and count, so the list must hold no more
                // entries than the four slots built in initTopView.
                for (int i = 0; i < mDynamicRewardsList.size(); i++) {
                    topItem.rewardItems[i].setVisibility(View.VISIBLE);
                    mImageWorkerItem.loadImage(
                            ((RewardInfo) mDynamicRewardsList.get(i))
                                    .getAvatarUrl(), topItem.rewardAvatars[i]);
                    int rewardCount = ((RewardInfo) mDynamicRewardsList
                            .get(i)).getCount();
                    topItem.rewardCounts[i]
                            .setText("x" + AppUtil.formatNumber(rewardCount));

                }
                // More than four rewarders in total reveals the more button; otherwise the button
                // is made invisible but keeps its space.
                if (totalRewarders > 4) {
                    topItem.moreRewardsLayout.setVisibility(View.VISIBLE);
                    topItem.moreRewardsButton.setOnClickListener(new DropDownAdapter(MessageDetailedImage.this));
                } else {
                    topItem.moreRewardsLayout.setVisibility(View.INVISIBLE);
                }
            }

        }
    }

    public void setTotalRewarders(int totalRewarders) {
        this.totalRewarders = totalRewarders;
    }

    public void showRegLayout() {
        // Does nothing once the activity is finishing.
        if (isFinishing())
            return;
        AppUtil.showRegister(this);
    }

    /////侦听器//////////////////////////////////////////////////////////////////////////////////////////////////

    private EmoItemListener emoItemClickListener = new EmoItemClickListener(MessageDetailedImage.this);

    private View.OnClickListener imageClickListener = new TabClickListener(MessageDetailedImage.this);

    /**
     * mHandler receives the what codes sent from onMsg; onDestroy clears its queue and sets it to
     * null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new MessageHandler(MessageDetailedImage.this);

    private View.OnClickListener commentClickListener = new NumberOptionProvider(MessageDetailedImage.this);

    private View.OnClickListener rewardClickListener = new PayNumberAdapter(MessageDetailedImage.this);
}
