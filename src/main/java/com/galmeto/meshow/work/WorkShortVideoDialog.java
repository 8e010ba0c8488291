/*
 * Shows one user's short-video works in a full-screen dialog, one work at a time, and moves
 * between them with vertical swipes. setupDialog copies the list and the user card into fields and
 * builds the views. show5 then shows the dialog, registers this object for pushed messages and
 * plays the current work. Each swipe moves currentIndex, may fetch another page of works, and
 * calls showWork, which plays the video and refreshes the header card. A Handler carries the
 * delayed UI work (tap detection, cover and pull delays, and the 50 ms progress poll). Dismissing
 * the dialog unregisters the callback, releases the player unless the listener owns it, and nulls
 * the dialog and handler, so setupDialog must run again before the next show5.
 */
package com.galmeto.meshow.work;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.dialog.BaseDialog;
import com.galmeto.kkcommon.ijkplayer.FloatVideoManager;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.pop.ShareTypePop;
import com.galmeto.kkcommon.room.ExclusiveBenefitsManager;
import com.galmeto.kkcommon.room.online.AudioManagerHelper;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.KKParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetReportInfo;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.ReportInfoBean;
import com.galmeto.kkcommon.util.AnimatorEndListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKLottieView;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.kkcommon.widget.SwipeBackLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.BaseDynamicVideoPlayerController;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.http.DeleteUserWorkReq;
import com.galmeto.meshow.http.GetUserWorkReq;
import com.galmeto.meshow.room.sns.req.UserReportReq;
import com.galmeto.meshow.struct.UserWorkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Implements IHttpCallback so that onResponse receives the pushed messages that show5 registers
 * for; follow results, benefit events and pause requests all arrive there.
 */
public class WorkShortVideoDialog implements IHttpCallback {

    public static final String TAG = WorkShortVideoDialog.class.getSimpleName();

    private Context context;
    private boolean fullScreen = false;
    /**
     * Private copy of the works. initFields refills it, onWorkListLoaded appends each fetched
     * page, and resetState nulls it on dismiss.
     */
    private List<UserWorkInfo> workList;
    /**
     * Index of the shown work in workList. Swiping past either end sets it to -1, so from there a
     * downward swipe shows index 0 and an upward one goes to -2, which is out of range and is
     * reset to -1 again.
     */
    private int currentIndex = -1;
    private BaseDialog dialog;
    private SwipeBackLayout swipeLayout;
    private RelativeLayout infoLayout;
    private NameCardInfo userCard;
    private UserWorkInfo currentWork;
    /**
     * Start offset handed to the player through setStartPosition; a swipe and a dismiss reset it
     * to 0.
     */
    private long seekPosition;
    private TextView nicknameText;
    private TextView shareText;
    private CircleImageView avatarView;
    private TextView statusText;
    private ImageView stateIcon;
    private ImageView playStateIcon;
    private ImageView coverImage;
    private ImageView moreButton;
    private TextView descText;
    private RelativeLayout videoContainer;
    private SeekBar progressBar;
    private ImageView bufferIcon;
    /**
     * Follow state for userCard. updateCard reads it from CommonSetting, onResponse updates it,
     * and it decides whether the follow button shows.
     */
    private boolean hasFollowed;
    private KKLottieView followAnim;
    private ImageView closeButton;
    private RelativeLayout scaleLayout;
    private ValueAnimator scaleAnimator;
    private Timer progressTimer;
    private TimerTask progressTask;
    private ExclusiveBenefitsManager benefitsManager;
    private RoomPoper roomPoper;

    /**
     * Offset for the next page request: the size of the initial list plus every item appended by
     * onWorkListLoaded since.
     */
    private int loadedCount;

    private Handler handler;
    private boolean ready;

    /**
     * Last reportStatus from the report-info request; the value 2 stops the report menu from
     * opening.
     */
    private int reportStatus = 0;

    private DismissListener dismissListener;

    private WorkVideoPlayerListener playerCallback;

    private String messageTag;

    /**
     * Set by the second tap of a double tap so that the pending single-tap runnable does not
     * toggle playback.
     */
    private boolean doubleTapped;

    /**
     * Time of the first tap of a possible double tap; 0 means no tap is pending.
     */
    private long lastTapTime = 0;

    /**
     * Time of the last second tap; a new tap within 400 ms of it is recorded but posts no toggle.
     */
    private long lastTapEndTime = 0;

    /**
     * Counts entries into player state 7; it is zeroed on each swipe and on dismiss.
     */
    private int retryCount;

    /**
     * Converts the bar's 0–100 percent into a player position: progress 25 on a 40000 ms video
     * seeks to 10000. It seeks only while userSeeking is set, so setProgress calls from the timer
     * never trigger a seek.
     */
    SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.logNetwork("hsw", "short video progress +" +progress);
            if (userSeeking) {

                videoPlayer.seekTo(progress * videoPlayer.getDuration() / 100);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            userSeeking = true;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            userSeeking = false;
        }
    };

    /**
     * Set while the finger drags the bar. It also pauses updateProgress so the timer does not
     * fight the drag.
     */
    boolean userSeeking = false;



    /**
     * Runs 400 ms after a single tap and toggles playback unless a second tap came in and set
     * doubleTapped. It clears lastTapTime first so that the next tap starts a new pair.
     */
    private Runnable singleTapRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                lastTapTime = 0;
                if (!doubleTapped) {
                    togglePlayPause();
                }

            }  catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    private TextureVideoPlayer videoPlayer;

    /**
     * Drives the cover image, buffering icon and progress timer from the player's state changes.
     */
    private TextureVideoPlayer.VideoPlayerStatusListener playerListener = new TextureVideoPlayer.VideoPlayerStatusListener() {

        // Removing before posting keeps one pending cover runnable, which fires one second after
        // the last re-arm.
        private void showPosterDelayed(Handler handler2) {
            Log.logInfo("lzy", "STATE_PREPARING---postDelayed(visiblePoster");
            handler.removeCallbacks(hideCoverRunnable);
            handler.postDelayed(hideCoverRunnable, 1000L);
        }

        private void removePosterCallback(Handler handler2) {
            handler2.removeCallbacks(hideCoverRunnable);
        }

        // Loops the video: once playback completes, the player is released and started again on
        // the same URL, but only while the network is up.
        @Override
        public void onCompletion(KkIMediaPlayer kkIMediaPlayer) {
            if (videoPlayer != null && !TextUtils.isEmpty(videoPlayer.getUrl())) {
                if (Util.isNetworkAvailable()) {
                    videoPlayer.release();
                    videoPlayer.start();
                }
            }
        }

        @Override
        public void onStateChanged(int oldState, int newState) {
            // State 7 bumps retryCount and then falls through to the -1 branch, so both stop the
            // progress timer.
            switch (newState) {
                case 7:
                    retryCount++;
                case -1:
                    stopProgressTimer();
                    break;
                // 准备播放
                case 0:
                case 1:
                    // Re-arms the one-second cover runnable and zeroes the bar while the player is
                    // getting ready.
                    KKNullCheck.ifNotNull(handler, handler2 -> showPosterDelayed(handler2));
                    resetSeekBar();
                    break;
                // The bar is zeroed and then the 50 ms poll restarts.
                case 2:
                    resetSeekBar();
                    startProgressTimer();
                    break;
                // 播放中
                case 3:
                    // Cancels the pending cover runnable and hides both the cover and the
                    // buffering icon once playback is running.
                    Log.logInfo("lzy", "STATE_PLAYING---removeCallbacks(visiblePoster)");
                    KKNullCheck.ifNotNull(handler, handler2 -> removePosterCallback(handler2));
                    coverImage.setVisibility(View.GONE);
                    bufferIcon.setVisibility(View.GONE);
                    break;
                // States 4 and 6 show the buffering icon, and state 5 hides it.
                case 4:
                case 6:
                    bufferIcon.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    bufferIcon.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onSeekComplete() {
        }

        @Override
        public void onBufferingUpdate() {

        }

        @Override
        public void onInfo() {
        }

        // The progress poll also restarts on the first rendered frame, so a player that skips
        // state 2 still moves the bar.
        @Override
        public void onFirstFrame() {
            startProgressTimer();
        }
    };

    /**
     * Posted 500 ms after showWork disables swipe-back, so that a swipe cannot start before the
     * new work is set up.
     */
    private Runnable enablePullRunnable = new Runnable() {
        @Override
        public void run() {
            if (swipeLayout != null) {
                swipeLayout.setEnablePullToBack(true);
            }
        }
    };

    /**
     * listener may be null. In that case playCurrentVideo never adopts an outside player,
     * onDialogDismiss always releases the player, and swipes never fetch more pages.
     */
    public WorkShortVideoDialog(Context context, WorkVideoPlayerListener listener) {
        this.context = context;
        playerCallback = listener;
    }

    /**
     * Runs whenever the dialog closes. It unregisters the message callback, pauses audio focus
     * use, releases the player, clears the list and fields, and only then tells dismissListener.
     */
    private void onDialogDismiss(DialogInterface dialogInterface) {
        retryCount = 0;
        FixAndroidBugUtil.applyFix();
        if (messageTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageTag);
            messageTag = null;
        }
        // If the dialog adopted the listener's player, that player is left unreleased.
        if (playerCallback == null ||
                playerCallback.getVideoPlayer() != videoPlayer) {
            AudioManagerHelper.getInstance().notifyVideoLivePaused();
            if (videoPlayer != null) {
                videoPlayer.release();
            }
        } else
            AudioManagerHelper.getInstance().notifyVideoLivePaused();
        // clearWorkList disables swipe-back before resetState nulls swipeLayout; the reverse order
        // would leave the layout's pull setting untouched.
        clearWorkList();
        resetState();

        if (dismissListener != null) dismissListener.onDismiss();
    }

    /**
     * The confirm button on the gift layout asks the benefits manager for its QR code.
     */
    private void onBenefitsClick(View view) {
        if (benefitsManager != null) {
            benefitsManager.showQrCode();
        }
    }

    private void onVideoTapped(View v) {
        handleVideoTap();
    }

    /**
     * Despite its name, this runnable makes the cover image visible. Playback reaching the running
     * state cancels it; otherwise the cover comes back after the one-second delay.
     */
    Runnable hideCoverRunnable = () -> showCover();

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onMoreClick(View view) {
        showMoreMenu();
    }

    // the owner of the work may delete it, anyone else may report it
    private void showMoreMenu() {
        // With no context, the menu cannot be built, so the tap is ignored.
        if (context == null) {
            return;
        }
        // Compares the work owner's id with the logged-in user's id from MeshowSetting.
        boolean isOwnWork = userCard.getUserId() == MeshowSetting.getInstance().getUserId();
        ReportContextMenu reportContextMenu = new ReportContextMenu(context);
        if (isOwnWork) {
            reportContextMenu.addColoredItem(2131821957, 2131100865, (View v) -> onDeleteWorkClick(reportContextMenu, v), 2131297318);
        } else {
            // The report item first checks login in onReportOrLoginClick; the report categories
            // open only after the report info arrives.
            reportContextMenu.addColoredItem(R.string.kk_room_member_report, 2131099970, (View v) -> onReportOrLoginClick(reportContextMenu, v), 2131297320);
        }
        reportContextMenu.show();
    }

    /**
     * The category menu is built in onReportInfoLoaded once this request answers, not here.
     */
    private void requestReportInfo() {
        HttpTaskManager.getInstance().enqueueTask(new GetReportInfo(context,
                (parser) -> onReportInfoLoaded(parser)));
    }

    private void onReportType6Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType6(menu));
    }

    private void onReportType6(ReportContextMenu menu) {
        submitReport(6);
        menu.dismiss();
    }
    private void onReportType1Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType1(menu));
    }

    private void onReportType1(ReportContextMenu menu) {
        submitReport(1);
        menu.dismiss();
    }

    /**
     * Invokes the block at once on the calling thread; each onReportTypeNClick passes its own
     * submit-and-dismiss step.
     */
    private void runReportAction(Callback0 block) {
        block.invoke();
    }

    /**
     * Builds one report for the current work: the report type is always 3, the owner id goes in
     * roomId only when positive, the nickname goes in extraInfo when it is non-empty, the work id
     * is stored in reportTime, and the chosen category goes in status. Example: the "sensitive"
     * item leads to submitReport(2), so status is 2. Both currentWork and userCard must be set.
     */
    private void submitReport(int type) {
        CommitReportV2 report = new CommitReportV2();
        report.setReportType(3);

        if (userCard.getUserId() > 0)
            report.setRoomId(userCard.getUserId());
        if (!TextUtils.isEmpty(userCard.getNickName()))
            report.setExtraInfo(userCard.getNickName());

        report.reportTime = currentWork.id;

        report.setStatus(type);
        // The callback keeps the built report so onReportCommitted can log by its status.
        IHttpCallback<RcParser> handler = (p) -> onReportCommitted(report, p);
        HttpTaskManager.getInstance().enqueueTask(new UserReportReq( context,
                report, handler));
    }

    private void onReportType2Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType2(menu));
    }

    private void onReportType2(ReportContextMenu menu) {
        submitReport(2);
        menu.dismiss();
    }

    private void onReportType3Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType3(menu));
    }

    private void onReportType3(ReportContextMenu menu) {
        submitReport(3);
        menu.dismiss();
    }

    private void onReportType4Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType4(menu));
    }

    private void onReportType4(ReportContextMenu menu) {
        submitReport(4);
        menu.dismiss();
    }

    private void onReportType7Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType7(menu));
    }

    private void onReportType7(ReportContextMenu menu) {
        submitReport(7);
        menu.dismiss();
    }

    private void onReportType8Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType8(menu));
    }

    private void onReportType8(ReportContextMenu menu) {
        submitReport(8);
        menu.dismiss();
    }

    private void onReportType9Click(ReportContextMenu menu, View v) {
        runReportAction(() -> onReportType9(menu));
    }

    private void onReportType9(ReportContextMenu menu) {
        submitReport(9);
        menu.dismiss();
    }

    /**
     * On success, logs an action event indexed by the report's status and shows the success toast;
     * a failed response shows nothing.
     */
    private void onReportCommitted(CommitReportV2 req, RcParser p) throws Exception {
        if (p.isSuccess()) {
            Util.logActionEventByIndex(context, req.getStatus());
            Util.showShortToastRes(R.string.kk_report_room_success);
        }
    }

    /**
     * Visitors are sent to login instead of reporting. Either way the menu closes.
     */
    private void onReportOrLoginClick(ReportContextMenu menu, View v) {
        if (CommonSetting.getInstance().isVisitor()) {
            Util.startLoginDefault(context);
            menu.dismiss();

        } else {

            requestReportInfo();
            menu.dismiss();

        }

    }

    /**
     * Acts only when the user's play state is 0, handing the id, portrait and actor flag to
     * Util.noOp; any other play state makes the tap do nothing.
     */
    private void onAvatarClick(View v) {
        if (currentWork == null || userCard == null) {
            return;
        }
        if (userCard.getPlayState() == 0) {
            Util.noOp(context, userCard.getUserId(),false,false, userCard.getPortraitUrl(), userCard.isActor());
        }
    }

    private void onShareClick(View view) {
        shareWork();
    }

    /**
     * The follow result is not handled here; onResponse reacts to a successful FollowParser for
     * this user id.
     */
    private void onFollowClick(View view) {
        followUser(userCard.getUserId());
    }

    /**
     * Logs an action event carrying the work's song before it asks for confirmation.
     */
    private void onDeleteWorkClick(ReportContextMenu menu, View v) {
        MeshowUtilActionEvent.insertFilteredParams("730", "73003", currentWork.song);
        showDeleteConfirm();
        menu.dismiss();
    }

    /**
     * Deletes currentWork on the server. On success it toasts and dismisses, which runs
     * onDialogDismiss; on failure the dialog stays open.
     */
    private void deleteWork(KKDialog dialog) {
        HttpTaskManager.getInstance().enqueueTask(new DeleteUserWorkReq(context, currentWork.id, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser parser) throws Exception {
                if (parser.isSuccess()) {
                    Util.showShortToastRes(R.string.delete_success);
                    dismiss();
                }
            }
        }));
    }

    private void showDeleteConfirm() {
        KKDialog.Builder builder = new KKDialog.Builder(context)
                .setSubMessageRes(R.string.delete_work_video_confirm)
                .setFirstButtonRes2(R.string.ok, this::deleteWork);
        builder.create2().show();
    }

    /**
     * Must run before show5. It fills the fields and builds the dialog and views, and returns this
     * so show5 can be chained.
     */
    public WorkShortVideoDialog setupDialog(List<UserWorkInfo> itemList, UserWorkInfo current, NameCardInfo userCardInfo) {

        initFields(itemList, current, userCardInfo);

        initBaseUI();

        return this;
    }

    /**
     * An empty list turns swipe-back off from the start; onWorkListLoaded turns it back on when a
     * page brings items.
     */
    private void initBaseUI() {
        initBaseDialog();

        View view = LayoutInflater.from(context).inflate(2131493994, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        swipeLayout = view.findViewById(R.id.container);
        if (workList.size() == 0) {
            swipeLayout.setEnablePullToBack(false);
        }
        swipeLayout.setDragDirectMode(SwipeBackLayout.DragDirectMode.VERTICAL);
        // Limits drags at the ends. Each move first re-enables dragging, then blocks a TOP drag at
        // index 0 or below and a BOTTOM drag at the last index. Example: with 3 works at index 2,
        // a BOTTOM drag is refused.
        swipeLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
            @Override
            public void onViewPositionChanged(float percent, float px, SwipeBackLayout.DragEdge edge) {
                swipeLayout.setDragEnable(true);

                if (workList == null || workList.size() == 0) {
                    return;
                }

                if (currentIndex <= 0 && edge == SwipeBackLayout.DragEdge.TOP) {
                    swipeLayout.setDragEnable(false);
                }

                if (currentIndex >= workList.size() - 1 && edge == SwipeBackLayout.DragEdge.BOTTOM) {
                    swipeLayout.setDragEnable(false);
                }

            }

            @Override
            public void onViewSwipeFinished(SwipeBackLayout.DragEdge edge) {
                // Navigation is posted rather than run inline, so it happens on a later loop turn,
                // after the swipe callback has returned. Once resetState has nulled the handler,
                // nothing is posted.
                KKNullCheck.ifNotNull(handler, handler -> postNavigate(edge, handler));
            }

            private void navigate(SwipeBackLayout.DragEdge edge) {
                onSwipeNavigate(edge);
            }

            private void postNavigate(SwipeBackLayout.DragEdge edge, Handler handler) {
                handler.post(() -> navigate(edge));
            }
        });

        initViews(view);

        dialog.setContentView(view);
        seekPosition = seekPosition;
    }

    /**
     * Reuses an existing dialog. context must be an Activity, because it is cast for
     * setOwnerActivity.
     */
    private void initBaseDialog() {
        if (dialog == null) {
            dialog = new BaseDialog(context, R.style.DialogStyleImmersive);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOwnerActivity((Activity) context);
        dialog.setOnDismissListener(this::onDialogDismiss);
    }

    /**
     * Creates the Handler on the calling thread's looper, so this must run on a thread that has
     * one. It copies rather than keeps itemList, and finds the start index with indexOfWork.
     */
    private void initFields(List<UserWorkInfo> itemList, UserWorkInfo current, NameCardInfo userCardInfo) {
        if (handler == null) {
            handler = new Handler();
        }
        if (workList == null) {
            workList = new ArrayList<>();
        }
        workList.clear();
        if (itemList != null && itemList.size() > 0) {
            workList.addAll(itemList);
        }
        // The next page fetch starts right after the items supplied by the caller; with 12 items
        // it requests from offset 12.
        loadedCount = workList.size();
        currentWork = current;

        userCard = userCardInfo;
        this.currentIndex = indexOfWork(current);
    }

    /**
     * Looks up and wires every view the other methods use. Several of them (cover, buffer icon,
     * state icons, follow animation) are dereferenced later without checks, so they must exist in
     * the layout.
     */
    private void initViews(View view) {
        if (view == null) return;
        RelativeLayout giftLayout = view.findViewById(R.id.kk_room_gift_layout);
        ImageView confirmButton = view.findViewById(R.id.kk_gift_confirm_btn);
        giftLayout.setVisibility(View.INVISIBLE);
        benefitsManager = new ExclusiveBenefitsManager(context, giftLayout, false);
        confirmButton.setOnClickListener(this::onBenefitsClick);

        //初始化videoView相关ui
        infoLayout = view.findViewById(R.id.info_layout);
        videoContainer = view.findViewById(R.id.video_container);
        videoPlayer = view.findViewById(R.id.video_player);
        // The layout's player gets the status listener and tap handler; playCurrentVideo may swap
        // it for the listener's player or a new one.
        videoPlayer.setController(new BaseDynamicVideoPlayerController(context));
        videoPlayer.setVideoPlayerStatusListener(playerListener);
        videoPlayer.setVolumeOpen(true);
        videoPlayer.setOnClickListener(this::onVideoTapped);

        coverImage = view.findViewById(R.id.cover_image);
        bufferIcon = view.findViewById(R.id.loading_icon);
        bufferIcon.setVisibility(View.GONE);
        nicknameText = view.findViewById(R.id.kk_nick_name);
        avatarView = view.findViewById(R.id.iv_avatar);
        avatarView.setDrawBackground(false);
        avatarView.setOnClickListener(this::onAvatarClick);
        statusText = view.findViewById(R.id.status_text);
        statusText.setVisibility(View.GONE);
        stateIcon = view.findViewById(R.id.state_icon);
        stateIcon.setVisibility(View.VISIBLE);
        stateIcon.setBackgroundResource(R.drawable.kk_short_video_rv_user_offline);

        scaleLayout = view.findViewById(R.id.free_light_scale_layout);
        playStateIcon = view.findViewById(R.id.free_light_icon);
        playStateIcon.setVisibility(View.GONE);

        // The follow and share layouts start hidden, and the follow animation view acts as the
        // follow button.
        view.findViewById(R.id.ll_follow_layout).setVisibility(View.GONE);
        view.findViewById(R.id.ll_share_layout).setVisibility(View.GONE);
        followAnim = view.findViewById(R.id.follow_anim);

        followAnim.setAnimation("kktv/anim/kk_short_video_attention_anim.json");
        followAnim.setOnClickListener(this::onFollowClick);
        // After the follow animation finishes, it is rewound to frame 0 and hidden if the user is
        // now followed or is the viewer; with no current work it is made invisible.
        followAnim.addAnimatorListener(new AnimatorEndListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                followAnim.cancelAnimation();
                followAnim.setProgress(0F);
                if (currentWork == null) {
                    followAnim.setVisibility(View.INVISIBLE);
                } else {
                    followAnim.setVisibility(hasFollowed || userCard.getUserId() == CommonSetting.getInstance().getUserId() ? View.GONE : View.VISIBLE);
                }
            }
        });
        closeButton = view.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this::onCloseClick);
        moreButton = view.findViewById(R.id.kk_more);
        moreButton.setOnClickListener(this::onMoreClick);

        descText = view.findViewById(R.id.description);


        descText.setMovementMethod(ScrollingMovementMethod.getInstance());
        // While a finger is down or moving on the description, the parent is told not to
        // intercept, so the text scrolls instead of swiping the dialog. Lifting the finger hands
        // touches back. Returning false lets the TextView still do its scrolling.
        descText.setOnTouchListener((view2, event) -> {

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                view2.getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                view2.getParent().requestDisallowInterceptTouchEvent(true);
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                view2.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });
        descText.setText("");

        roomPoper = new RoomPoper(view);
        // Restores full window opacity when the room pop closes; shareWork later replaces this
        // listener with onSharePopDismiss.
        roomPoper.setOnDismissListener(this::onRoomPopDismiss);
        shareText = view.findViewById(R.id.kk_share_text);
        shareText.setOnClickListener(this::onShareClick);
        view.findViewById(R.id.button_description).setVisibility(View.GONE);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        progressBar.setOnSeekBarChangeListener(seekListener);
    }

    private void onRoomPopDismiss() {
        Util.setWindowAlpha(context, 1.0f);
    }

    /**
     * Handles a finished swipe: it may fetch more, moves the index one step, and shows the new
     * work or a "no more" toast.
     */
    private void onSwipeNavigate(SwipeBackLayout.DragEdge edge) {
        if (workList == null || workList.size() == 0) {
            Util.showShortToastAsync(context.getString(R.string.no_more_works));
            return;
        }

        // Fetches 20 more once the index is within 5 of the end, checked before the index moves.
        // Example: 20 works at index 15 calls loadWorkPage(20, 20). With no listener, no page is
        // fetched.
        if (currentIndex >= workList.size() - 5 && playerCallback != null) {
            loadWorkPage(loadedCount, 20);
        }

        if (edge == SwipeBackLayout.DragEdge.BOTTOM) {
            currentIndex++;
        } else if (edge == SwipeBackLayout.DragEdge.TOP) {
            currentIndex--;
        }

        // Stepping past either end parks the index at -1 and shows nothing new; the current video
        // keeps playing.
        if (currentIndex >= workList.size() || currentIndex < 0) {
            currentIndex = -1;
            Util.showShortToastAsync(context.getString(R.string.no_more_works));

            return;
        }

        // A newly shown work starts from the beginning, with its retry count cleared.
        seekPosition = 0;

        retryCount = 0;

        showWork(workList.get(currentIndex));
        if (benefitsManager != null) {
            // Asks the benefits manager for the QR code of the work owner.
            long singerUserId = userCard.getUserId();
            benefitsManager.requestQrCode(singerUserId, true);
        }
    }

    /**
     * Plays currentWork in one of two ways. The first adopts the listener's player when the
     * listener's getCurrentPosition equals this work id and that player already has the same URL.
     * Otherwise it keeps or creates a local player and gives it the source. It returns early when
     * there is no player or no video URL.
     */
    private void playCurrentVideo() {
        if (videoPlayer == null) {
            return;
        }
        if (currentWork.performVideoUrl == null) {
            return;
        }
        videoPlayer.setUserNews(currentWork.convert2News(userCard));
        if (fullScreen)
            videoPlayer.setPlayerFullScreen(true);
        else
            videoPlayer.setPlayerFullScreen(false);

        // A player still holding a different work's URL is released before any new source is set.
        if (videoPlayer.getUrl() != null && !videoPlayer.getUrl().equals(currentWork.performVideoUrl)) {
            videoPlayer.release();
        }

        long currentId = 0;

        TextureVideoPlayer outPlayer = null;
        if (playerCallback != null) {
            outPlayer = playerCallback.getVideoPlayer();
            currentId = playerCallback.getCurrentPosition();
        }

        boolean canUse = false;
        if (currentId == currentWork.id && outPlayer != null && outPlayer.getUrl() != null &&
                outPlayer.getUrl().equals(currentWork.performVideoUrl)) {
            canUse = true;
        }

        if (canUse) {
            // Moves the outside player from its old parent into the container at index 0, so it is
            // drawn beneath the cover and the other overlays.
            videoContainer.removeView(videoPlayer);
            if (outPlayer.getParent() != null) {
                ((ViewGroup) outPlayer.getParent()).removeView(outPlayer);
            }
            videoPlayer = outPlayer;
            videoPlayer.setOnClickListener(this::onPlayerClick);
            videoPlayer.setPlayerFullScreen(fullScreen);
            videoPlayer.setVolumeOpen(true);
            videoPlayer.initPlayer();

            FrameLayout.LayoutParams coverLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoPlayer.setVideoPlayerStatusListener(playerListener);

            startProgressTimer();

            videoContainer.addView(videoPlayer, 0, coverLp);

            // An adopted player left in state 7, 0 or -1 is restarted from scratch on this work's
            // URL; one in any other state keeps its current playback.
            if (videoPlayer.getCurrentState() == 7 || videoPlayer.getCurrentState() == 0
                    || videoPlayer.getCurrentState() == -1) {
                videoPlayer.release();
                videoPlayer.setDataSource(currentWork.performVideoUrl, null);
                videoPlayer.start();
            }
        } else {
            // A new player is created only when the container has no children; otherwise the
            // current player is reused.
            if (videoContainer.getChildCount() == 0) {
                videoPlayer = new TextureVideoPlayer(context);
                videoPlayer.setOnClickListener(this::onVideoTouched);
                videoPlayer.setPlayerFullScreen(fullScreen);
                videoPlayer.setVolumeOpen(true);
                videoPlayer.initPlayer();

                videoPlayer.setVideoPlayerStatusListener(playerListener);

                startProgressTimer();

                RelativeLayout.LayoutParams coverLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                videoContainer.addView(videoPlayer, 0, coverLp);
            }

            // This path sets the start offset and the source but calls no start().
            videoPlayer.setStartPosition(seekPosition);
            videoPlayer.setDataSource(currentWork.performVideoUrl, null);
        }
    }

    /**
     * Tells single from double taps with a 400 ms window. Example: a tap at t=1000 posts the
     * toggle for 1400. A second tap at 1250 is under 400 ms, so it cancels the toggle and sets
     * doubleTapped. A third tap at 1500 is recorded but posts nothing, because 1500 − 1250 < 400.
     */
    private void handleVideoTap() {

        if (lastTapTime > 0) {
            lastTapEndTime = System.currentTimeMillis();

            if (lastTapEndTime - lastTapTime < 400) {
                lastTapTime = 0;
                doubleTapped = true;
                if (handler != null)
                    handler.removeCallbacks(singleTapRunnable);

                return;
            }
        }

        lastTapTime = System.currentTimeMillis();
        doubleTapped = false;
        if (handler == null || lastTapTime - lastTapEndTime < 400) {
            return;
        }
        handler.postDelayed(singleTapRunnable, 400);
    }

    /**
     * Pauses while playing or buffering-while-playing. Otherwise it resumes, but only from a
     * paused or buffering-paused state; any other state is left alone.
     */
    private void togglePlayPause() {
        if (!videoPlayer.isPlaying() && !videoPlayer.isBufferingPlaying()) {
            if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
                videoPlayer.resume();
            }
        } else {
            videoPlayer.pause();
        }
    }

    /**
     * Both this handler and onVideoTouched route taps to the same double-tap detector as
     * onVideoTapped.
     */
    private void onPlayerClick(View v) {
        handleVideoTap();
    }

    private void onVideoTouched(View v) {
        handleVideoTap();
    }

    /**
     * Called at the end of onDialogDismiss, after the list and fields are cleared.
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Appends a fetched page and advances loadedCount by its size. A missing value or data leaves
     * everything unchanged. A non-empty page re-enables swipe-back, which an empty list had turned
     * off.
     */
    private void onWorkListLoaded(ObjectValueParser parser) throws Exception {
        List<UserWorkInfo> data = null;
        if (parser.getValue() != null && ((GetUserWorkReq.UserWorkListData) parser.getValue()).data != null) {
            data = ((GetUserWorkReq.UserWorkListData) parser.getValue()).data.items;
        }
        if (data != null) {
            workList.addAll(data);
            loadedCount += data.size();
            if (data.size() > 0) {
                if (swipeLayout != null)
                    swipeLayout.setEnablePullToBack(true);
            }
        }
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Requests count works of the card's user starting at offset; the result is appended by
     * onWorkListLoaded. userCard must be set.
     */
    public void loadWorkPage(int offset, int count) {
        HttpTaskManager.getInstance().enqueueTask(new GetUserWorkReq(context,
                userCard.getUserId(), offset, count,
                (parser) -> onWorkListLoaded(parser)));

    }

    /**
     * Closing runs onDialogDismiss through the listener that initBaseDialog installed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Refreshes the header for currentWork and userCard: cover image, nickname cut to 8
     * characters, 32 dp avatar, live-state pulse and follow button.
     */
    private void updateCard() {
        if (currentWork != null && !TextUtils.isEmpty(currentWork.videoImgUrl)) {
            GlideUtil.loadImage(coverImage, currentWork.videoImgUrl);
            RelativeLayout.LayoutParams coverLp = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
            coverLp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            if (fullScreen) {
                coverLp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                coverLp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            coverImage.setLayoutParams(coverLp);
            // When the player is not yet playing, the cover runnable is armed so the cover appears
            // after one second.
            if (videoPlayer != null && !videoPlayer.isPlaying()) {
                KKNullCheck.ifNotNull(handler, handler2 -> postCoverHide(handler2));
            }
        }
        nicknameText.setText(context.getString(R.string.kk_short_video_user_intro, userCard.getNickName() == null ? "" : Util.truncateText(userCard.getNickName(), 8)));
        GlideUtil.loadWithPlaceholderSized(context, userCard.getSex(), Util.dpToPxDensity(32), userCard.getPortraitUrl(), avatarView);
        // A positive play state shows the status text and online icon and starts the pulsing scale
        // animation; 0 or below resets the scale to 1 and stops the pulse.
        if (userCard.getPlayState() > 0) {
            statusText.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.kk_short_video_rv_user_online);
            playStateIcon.setVisibility(View.VISIBLE);
            startScaleAnimation();
        } else {
            scaleLayout.setScaleX(1.0F);
            scaleLayout.setScaleY(1.0F);
            statusText.setVisibility(View.GONE);
            stateIcon.setBackgroundResource(R.drawable.kk_short_video_rv_user_offline);
            playStateIcon.setVisibility(View.GONE);
            cancelScaleAnimator();
        }
        hasFollowed = CommonSetting.getInstance().hasInFollows(userCard.getUserId());
        followAnim.setVisibility(hasFollowed || userCard.getUserId() == CommonSetting.getInstance().getUserId() ? View.INVISIBLE : View.VISIBLE);
        // Scrolls the description back to its top, so a new work does not inherit the previous
        // work's scroll offset.
        descText.scrollTo(0, 0);
    }

    /**
     * Does nothing if a share pop is already showing or no work is shown. Otherwise it opens the
     * share pop and dims the window to 0.5, which onSharePopDismiss restores.
     */
    private void shareWork() {
        if (roomPoper != null && roomPoper.isShowing() && roomPoper.getPopable() instanceof ShareTypePop)
            return;

        if (currentWork == null)
            return;

        roomPoper.setOnDismissListener(this::onSharePopDismiss);
        Util.showShareTypePop(context, roomPoper, currentWork.convert2News(userCard), 11);
        //加载半透明度
        Util.setWindowAlpha(context, 0.5f);
    }

    private void onSharePopDismiss() {
        Util.setWindowAlpha(context, 1.0f);
    }


    /**
     * Stopping first keeps one timer at a time. stopProgressTimer nulls both the timer and the
     * task, so each call builds fresh ones; a cancelled TimerTask cannot be scheduled again. The
     * task runs on the timer thread and only posts updateProgress to the handler.
     */
    public void startProgressTimer() {
        stopProgressTimer();
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        if (progressTask == null) {
            progressTask = new TimerTask() {

                private void updateProgressUi() {
                    updateProgress();
                }

                private void postUpdate(Handler handler) {
                    handler.post(this::updateProgressUi);
                }

                @Override
                public void run() {
                    KKNullCheck.ifNotNull(handler, handler -> postUpdate(handler));
                }
            };
        }

        // Polls every 50 ms, so the bar updates about 20 times a second.
        progressTimer.schedule(progressTask, 0, 50);


        // The touch listener is reinstalled on each start, and canSeekVideo decides whether the
        // bar consumes the touch.
        progressBar.setOnTouchListener((view, event) -> {
            return canSeekVideo(view, event);
        });
    }

    // short videos swallow touches on the progress bar
    private boolean canSeekVideo(View view, MotionEvent event) {
        return videoPlayer.getDuration() < 30 * 1000;
    }

    private void cancelScaleAnimator() {
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }
    }

    /**
     * One cycle runs the value from 0 to 76 over 760 ms, about one unit per 10 ms, and restarts
     * forever. It is created once and only started if it is not running.
     */
    private void startScaleAnimation() {
        if (scaleAnimator == null) {
            scaleAnimator = ValueAnimator.ofInt(0, 76);
            scaleAnimator.setDuration(760);
            scaleAnimator.setInterpolator(new LinearInterpolator());
            scaleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnimator.setRepeatMode(ValueAnimator.RESTART);
            scaleAnimator.addUpdateListener(this::updateScaleAnimation);
        }
        if (!scaleAnimator.isRunning()) {
            scaleAnimator.start();
        }
    }

    /**
     * Maps the value to a pulse. The layout holds 1.02 for values up to 11, shrinks to 0.88 from
     * 12 to 39, holds from 40 to 51, grows back toward 1.0 from 52 to 75, and is exactly 1 at 76.
     * Example: 26 gives 1.02 − 14/28·0.14 = 0.95; 64 gives 0.88 + 12/24·0.12 = 0.94.
     */
    private void updateScaleAnimation(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        if (value < 12) {
            scaleLayout.setScaleX(1.02F);
            scaleLayout.setScaleY(1.02F);
        } else if (value < 40) {
            float scale = (1.02F - (value - 12) / 28.0F * 0.14F);
            scaleLayout.setScaleX(scale);
            scaleLayout.setScaleY(scale);
        } else if (value < 52) {
            scaleLayout.setScaleX(0.88F);
            scaleLayout.setScaleY(0.88F);
        } else if (value < 76) {
            float scale = ((value - 52) / 24.0F * 0.12F + 0.88F);
            scaleLayout.setScaleX(scale);
            scaleLayout.setScaleY(scale);
        } else if (value == 76) {
            scaleLayout.setScaleX(1F);
            scaleLayout.setScaleY(1F);
        }

        // The icon stays full-size and opaque through value 31, then grows to 1.2 and fades out by
        // 76. Example: 54 gives scale 1 + 22·0.2/44 = 1.1 and alpha 1 − 22/44 = 0.5.
        if (value < 32) {
            playStateIcon.setScaleX(1.0f);
            playStateIcon.setScaleY(1.0f);
            playStateIcon.setAlpha(1);
        } else if (value <= 76) {
            float scale = (1.0f + (float) (value - 32) * 0.2F / 44);
            playStateIcon.setScaleX(scale);
            playStateIcon.setScaleY(scale);
            float alpha = (1 - (float) (value - 32) * 1 / 44);
            playStateIcon.setAlpha(alpha);
        }
    }

    /**
     * Sets the bar to the percent played, computed in float. Example: 15000 ms of 60000 gives 25.
     * It is skipped while the user drags.
     */
    private void updateProgress() {
        if (videoPlayer == null || progressBar == null || userSeeking) {
            return;
        }

        int val = (int)(videoPlayer.getCurrentPosition() * 100.0f / videoPlayer.getDuration());
        progressBar.setProgress(val);
    }

    public void resetSeekBar() {
        if (progressBar == null) {
            return;
        }

        progressBar.setProgress(0);

    }

    private void onReportInfoLoaded(KKParser p) throws Exception {
        ReportInfoBean reportInfo = ((ReportInfoBean) p.getData());
        reportStatus = reportInfo.reportStatus;
        if (reportStatus == 2) {
            Util.showShortToastRes(R.string.kk_need_login_before_send_msg);
        } else {
            ReportContextMenu reportContextMenu = new ReportContextMenu(context);
            reportContextMenu.addItem(R.string.kk_report_type_abuse, (View v) -> onReportType3Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_ad, (View v) -> onReportType6Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_sensitive, (View v) -> onReportType2Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_low_mood, (View v) -> onReportType7Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_copyright, (View v) -> onReportType9Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_sexual, (View v) -> onReportType1Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_wrong_age, (View v) -> onReportType8Click(reportContextMenu, v));
            reportContextMenu.addItem(R.string.kk_report_type_minor_denuded, (View v) -> onReportType4Click(reportContextMenu, v));
            reportContextMenu.showReportLayout();
            reportContextMenu.showTip();
            reportContextMenu.show();
            reportContextMenu.bindConfirmAction(1);

        }
    }

    /**
     * Returns the index of the first work with the same id. A null item or no match returns 0, so
     * the dialog then starts at the first work.
     */
    private int indexOfWork(UserWorkInfo item) {
        int targetIndex = 0;

        if (item == null) {
            return targetIndex;
        }

        for (int i = 0; i < workList.size(); i++) {
            UserWorkInfo userWorkInfo = workList.get(i);
            if (item.id == userWorkInfo.id) {
                targetIndex = i;
                break;
            }
        }
        return targetIndex;
    }

    /**
     * Cancels any pending cover runnable and posts one to show the cover after one second.
     */
    private void postCoverHide(Handler handler) {
        Log.logInfo("lzy", "refreshHead---postDelayed(visiblePoster");
        handler.removeCallbacks(hideCoverRunnable);
        handler.postDelayed(hideCoverRunnable, 1000L);
    }

    private void showCover() {
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Visitors and users without a token go to login instead. Otherwise the follow request is
     * queued and its answer is handled in onResponse.
     */
    private void followUser(final Long userId) {
        if (MeshowSetting.getInstance().isVisitor() || MeshowSetting.getInstance().getToken() == null) {
            UserLogin.launch(context);
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new FollowReq(context, userId, userId));
    }

    /**
     * Dispatches pushed results by expected code. 10003001 with a successful FollowParser for this
     * user marks the user followed and replays the follow animation from frame 0. 10003002 with a
     * CancelFollowParser shows the button again unless the user is the viewer. -65501 re-requests
     * the QR code, with 0 when no work is set. -65516 hides all benefits. An AppMsgParser with
     * -65511 pauses the player.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {
        if (parser.getExpectedCode() == 10003001) {
            if (parser.isSuccess()) {
                if (parser instanceof FollowParser) {
                    Util.showShortToastRes(R.string.kk_short_video_follow_success);
                    if (userCard.getUserId() == ((FollowParser) parser).getFollowId()) {
                        hasFollowed = true;
                        if (followAnim != null) {
                            if (followAnim.isAnimating()) {
                                followAnim.cancelAnimation();
                                followAnim.setProgress(0F);
                            }
                            followAnim.playAnimation();
                        }
                    }
                }
            }
        } else if (parser.getExpectedCode() == 10003002) {
            if (parser.isSuccess()) {
                if (parser instanceof CancelFollowParser) {
                    if (userCard.getUserId() == ((CancelFollowParser) parser).getFollowId()) {
                        hasFollowed = false;
                        if (followAnim != null) {
                            followAnim.setVisibility(userCard.getUserId() == CommonSetting.getInstance().getUserId() ? View.INVISIBLE : View.VISIBLE);
                        }
                    }
                }
            }

        } else if (parser.getExpectedCode() == -65501) {
            if (benefitsManager != null) {
                benefitsManager.requestQrCode(currentWork == null ? 0 : userCard.getUserId(), true);
            }
        } else if (parser.getExpectedCode() == -65516) {
            if (benefitsManager != null) {
                benefitsManager.hideAll();
            }
        } else if (parser instanceof AppMsgParser) {
            if (parser.getExpectedCode() == -65511) {
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }
            }
        }
    }

    /**
     * Needs setupDialog first; with no current work it does nothing. It does not reopen a dialog
     * that is showing or whose dismissed flag is set. The callback is registered once, and the key
     * is kept so onDialogDismiss can unregister it.
     */
    public void show5() {

        if (currentWork == null) {
            return;
        }
        if (dialog != null && !dialog.isShowing() && !dialog.dismissed) {
            dialog.show();
        }

        if (TextUtils.isEmpty(messageTag))
            messageTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        showWork(currentWork);

        if (benefitsManager != null) {
            long singerUserId;

            if (userCard == null) {
                singerUserId = 0;
            } else {
                singerUserId = userCard.getUserId();
            }
            benefitsManager.requestQrCode(singerUserId, true);
        }

        AudioManagerHelper.getInstance().notifyVideoLiveResumed();
        FloatVideoManager.getInstance().restorePlayer();
    }

    /**
     * Switches the shown work: swipe-back is held off for 500 ms, then the video and the header
     * card are refreshed. A null work is ignored.
     */
    public void showWork(UserWorkInfo work) {
        if (work == null) {
            return;
        }

        if (swipeLayout != null && workList != null && workList.size() > 0) {
            swipeLayout.setEnablePullToBack(true);
        }
        // With a handler, the pull is turned off right after the line above turns it on, so the
        // net effect is a 500 ms pause until enablePullRunnable. Without a handler, the line above
        // leaves it on for a non-empty list.
        if (handler != null) {
            if (swipeLayout != null) {
                swipeLayout.setEnablePullToBack(false);
            }
            handler.removeCallbacks(enablePullRunnable);
            handler.postDelayed(enablePullRunnable, 500L);
        }
        currentWork = work;
        playCurrentVideo();
        updateCard();
        Log.logNetwork(TAG, "item = " + work);
    }

    /**
     * Cancels and nulls both the timer and the task, so the next start builds new ones.
     */
    private void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
    }

    /**
     * Returns the object to its pre-setup state after dismiss: it drops focus and benefits, clears
     * the list and views, and stops the timer and the pulse.
     */
    private void resetState() {
        AudioManagerHelper.getInstance().abandonFocus();
        if (workList != null) {
            workList.clear();
            workList = null;
        }
        if (benefitsManager != null) {
            benefitsManager.dismissAll();
        }

        // The index goes back to 0 here, while a swipe past an end uses -1.
        currentIndex = 0;
        currentWork = null;
        dialog = null;
        swipeLayout = null;
        seekPosition = 0;
        nicknameText = null;
        avatarView = null;
        followAnim = null;
        closeButton = null;
        roomPoper = null;
        ready = false;
        stopProgressTimer();
        cancelScaleAnimator();
        if (handler != null) {
            // Drops every pending runnable and message, including the tap toggle, cover,
            // pull-enable and queued progress updates, before the handler is nulled.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    /**
     * Empties the list in place and turns swipe-back off; resetState nulls the list afterwards.
     */
    private void clearWorkList() {
        seekPosition = 0;
        if (workList != null) {
            workList.clear();
            if (swipeLayout != null) {
                swipeLayout.setEnablePullToBack(false);
            }
        }
    }
}
