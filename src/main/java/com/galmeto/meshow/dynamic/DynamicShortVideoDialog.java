/*
 * Plays a vertically swipeable list of short videos in a full-screen dialog, with like, follow,
 * comment, share, delete and report actions. The expected call order is: construct, then show2 or
 * showAt to copy the list, inflate the views and wire the listeners, then showNewsDialog or
 * showById to show the dialog and register as the HTTP callback. Each swipe moves currentIndex and
 * rebinds through showNews, which calls bindPlayer and then bindMedia, and more items are paged in
 * near the end of the list. onResponse routes server replies by expected code and updates the
 * shared news object and its views, while player state callbacks drive the poster, the loading
 * icon and a 50 ms progress timer. On dismissal, watch time is logged and releaseResources clears
 * the list, pending handler work and view references, so show2 must run again before the next
 * showing.
 */
package com.galmeto.meshow.dynamic;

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
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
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
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.FollowReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetReportInfo;
import com.galmeto.kkcommon.struct.CommitReportV2;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.ReportInfoBean;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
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
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.room.sns.httpparser.AddPraiseParser;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;
import com.galmeto.meshow.room.sns.req.AddNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.CancelNewsPraiseReq;
import com.galmeto.meshow.room.sns.req.DeleteNewsReq;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.room.sns.req.GetNewsInfoByNewsIdReq;
import com.galmeto.meshow.room.sns.req.UserReportReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

/**
 * Serves as the HTTP callback for all requests registered through HttpMessageDump, and as the
 * keyboard listener attached to the dialog so the comment input can follow the soft keyboard.
 */
public class DynamicShortVideoDialog implements IHttpCallback, BaseActivity.KeyboardListener {

	public static final String TAG = DynamicShortVideoDialog.class.getSimpleName();
	/**
	 * Set by a detected double tap so that singleTapTask, if it still fires, skips the play/pause
	 * toggle.
	 */
	private boolean doubleTapped;
	/**
	 * The item now on screen; bindPlayer, bindMedia and the response handlers all read and mutate
	 * this one object.
	 */
	private UserNews news;
	private BaseDialog dialog;
	private RelativeLayout contentLayout;
	private RelativeLayout playerRoot;
	private TextureVideoPlayer videoPlayer;
	private CircleImageView avatarView;
	private TextView nameView;
	private ValueAnimator pulseAnimator;
	private ImageView actionBackground;
	private ImageView discIcon;
	private KKLottieView likeAnimView;
	private TextView likeCountView;
	private KKLottieView followAnimView;
	private ImageView closeButton;
	private ImageView moreButton;
	private TextView descriptionView;
	private RoomPoper popper;
	private TextView shareView;
	private TextView commentCountView;
	private DynamicCommentPop commentPop;
	/**
	 * Position of news inside newsList; -1 means out of range after a swipe past either end, and
	 * findNewsIndex resets it on every show2.
	 */
	private int currentIndex = -1;
	private int reportState = 0;
	private List<UserNews> newsList;
	/**
	 * Offset passed as the start of the next paging request; onHotNewsLoaded grows it by both news
	 * and topic counts.
	 */
	private int totalNewsCount;
	/**
	 * Guards openCommentPop and resumeCommentPop so repeated keyboard callbacks only act once per
	 * show or hide.
	 */
	private boolean commentOpen = false;
	private TextView badgeView;
	private ImageView posterView;
	private ImageView loadingView;
	private Context context;
	private DynamicVideoPlayerListener playerListener;
	/**
	 * Start offset handed to a newly set-up player; each swipe and dismissal resets it to 0 so
	 * only the first item resumes mid-way.
	 */
	private long resumePosition;
	/**
	 * lastTapTime is the first tap of a possible double tap (0 means none pending);
	 * previousTapTime is the last tap that was checked as a possible second tap.
	 */
	private long lastTapTime = 0L;
	private long previousTapTime = 0L;
	private Handler uiHandler;
	private SeekBar progressBar;
	private Timer progressTimer;
	private TimerTask progressTask;
	private RelativeLayout pulseLayout;
	private SwipeBackLayout swipeLayout;
	/**
	 * Set when the user leaves through the playback menu item, so dismissal hands the player over
	 * to background play instead of releasing it.
	 */
	private boolean suspendedForDialog;
	/**
	 * Counts completed plays of the current item; it feeds the watch-time analytics and is cleared
	 * on swipe and dismissal.
	 */
	private int playCount;
	/**
	 * Key returned by registerCallbackReturnKey; kept so dismissal can unregister exactly this
	 * callback, and checked so showing twice does not register twice.
	 */
	private String requestTag;
	private ExclusiveBenefitsManager benefitsManager;
	/**
	 * True when the source's sourceType exceeds its mediaType; it picks full-screen player mode
	 * and a match-parent poster.
	 */
	private boolean isLandscape = true;
	/**
	 * Set by pauseForHost and cleared by onPlayerPause; while true, keyboard show/hide callbacks
	 * are ignored.
	 */
	private boolean paused;
	/**
	 * Progress is kept in percent (0 to 100); user drags are turned back into milliseconds for
	 * seekTo.
	 */
	SeekBar.OnSeekBarChangeListener progressListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			Log.d("hsw", "short video progress +" + progress);
			// Only seeks while the user is dragging, so the timer's own setProgress calls never
			// move the player.
			if (DynamicShortVideoDialog.this.seeking) {
				// Example: dragging to 30 on a 15000 ms video seeks to 30 * 15000 / 100 = 4500 ms.
				videoPlayer.seekTo(progress * videoPlayer.getDuration() / 100);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			DynamicShortVideoDialog.this.seeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			DynamicShortVideoDialog.this.seeking = false;
		}
	};
	/**
	 * While true, showProgressBar skips its update so the timer does not fight the user's thumb
	 * position.
	 */
	boolean seeking = false;
	private DismissListener dismissListener;
	/**
	 * Runs 400 ms after a lone tap; if no second tap arrived in that window it toggles play/pause.
	 */
	private Runnable singleTapTask = new Runnable() {
		@Override
		public void run() {
			try {
				// Clearing lastTapTime ends the double-tap window, so the next tap starts a fresh
				// pair.
				lastTapTime = 0;
				if (!doubleTapped) {
					togglePlayback();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Reacts to player events: loops on completion, shows and hides the poster and loading icon,
	 * and starts or stops the progress timer by state.
	 */
	private TextureVideoPlayer.VideoPlayerStatusListener playerStatusListener = new TextureVideoPlayer.VideoPlayerStatusListener() {

		@Override
		public void onCompletion(KkIMediaPlayer mp) {
			// When Util.hasUnreadNews(news) is true, completion closes through
			// AudioBackPlayControl instead of looping.
			if (Util.hasUnreadNews(news)) {
				AudioBackPlayControl.checkAndClose();
				return;
			}
			// Looping is a full release followed by start, and only happens when a URL is set and
			// Util.shouldLoopPlay() allows it.
			if ((videoPlayer != null && !TextUtils.isEmpty(videoPlayer.getUrl()) && Util.shouldLoopPlay())) {
				videoPlayer.release();
				videoPlayer.start();
			}
		}

		@Override
		public void onPlayerPaused() {

		}

		@Override
		public void onPlayerReleased() {

		}

		@Override
		public void onPlayerStarted() {
			startProgressTimer();
		}

		@Override
		public void onPlayerResumed() {

		}

		@Override
		public void onStateChanged(int statusFrom, int status) {
			switch (status) {
				// States 0 and 1 schedule the poster 1 s later rather than at once, so a fast
				// start never flashes it; state 3 cancels that pending task.
				case 0:
				case 1:
					if(!Util.hasUnreadNews(news)) {
						KKNullCheck.ifNotNull(uiHandler, handler -> postPosterDelayed(handler));
					}else {
						posterView.setVisibility(View.VISIBLE);
					}
					resetProgress();
					break;
				// State 2 restarts the progress bar from zero and (re)starts the 50 ms timer.
				case 2:
					resetProgress();
					startProgressTimer();
					break;
				// In state 3 the poster hides and the loading icon clears; with hasUnreadNews true
				// the poster stays visible over the player.
				case 3:
					Log.i("lzy", "STATE_PLAYING---removeCallbacks(visiblePoster)");
					KKNullCheck.ifNotNull(uiHandler,handler -> removePosterCallbacks(handler));
					if(!Util.hasUnreadNews(news)) {
						posterView.setVisibility(View.GONE);
					}
					loadingView.setVisibility(View.GONE);
					break;
				case 4:
				case 6:
					loadingView.setVisibility(View.VISIBLE);
					break;
				case 5:
					loadingView.setVisibility(View.GONE);
					break;
				// No break on purpose: state 7 counts a finished play and then falls through to -1
				// to stop the timer.
				case 7:
					playCount++;
				case -1:
					cancelProgressTimer();
					break;
				default:
					break;
			}
		}

		private void postPosterDelayed(Handler handler) {
			Log.i("lzy", "STATE_PREPARING---postDelayed(visiblePoster");
			// Removing first keeps at most one pending poster task, whichever state change
			// scheduled it.
			uiHandler.removeCallbacks(showPosterTask);
			uiHandler.postDelayed(showPosterTask, 1000L);
		}

		private void removePosterCallbacks(Handler handler) {
			handler.removeCallbacks(showPosterTask);
		}
	};

	// Seeking by touch is only allowed for videos shorter than 30 seconds
	private boolean canSeek(View v, MotionEvent event) {
		return videoPlayer.getDuration() < 30 * 1000;
	}

	/**
	 * Stores only the context and host listener; no views exist until show2 runs.
	 */
	public DynamicShortVideoDialog(Context context, DynamicVideoPlayerListener playerListener) {
		this.context = context;
		this.playerListener = playerListener;

	}

	/**
	 * Same one-second delayed poster as the player's preparing states, used when bindMedia binds a
	 * player that is not playing yet.
	 */
	private void schedulePoster(Handler handler) {
		Log.i("lzy", "refreshHead---postDelayed(visiblePoster");
		handler.removeCallbacks(showPosterTask);
		handler.postDelayed(showPosterTask, 1000L);
	}

	/**
	 * Reloads the current item by its publishTime and redisplays the reply through showNews; it is
	 * re-run after a swipe and on one of the app messages in onResponse.
	 */
	private void fetchNewsInfo() {
		HttpTaskManager.getInstance().enqueueTask(new GetNewsInfoByNewsIdReq(context
				, news.publishTime
				, new IHttpCallback<UserNewParser>() {
			@Override
			public void onResponse(UserNewParser response) {
				if(response.getResultCode() == 0) {
					UserNews newNews = response.news;
					showNews(newNews);
					if (DynamicShortVideoDialog.this.news.newsId <= 0 && benefitsManager != null) {
						benefitsManager.requestQrCode(DynamicShortVideoDialog.this.news != null ? DynamicShortVideoDialog.this.news.newsId : 0, true);
					}
				}
			}
		}));
	}

	/**
	 * Only items with categoryId 0 react to avatar taps; the tap is also logged as an event.
	 */
	private void onAvatarClick(View view) {
		if(news != null && news.categoryId == 0){
			Util.noOp(context, news.newsId, false, false, news.avatarUrl, news.isHot());
			MeshowUtilActionEvent.insertEvent("703", "70302");
		}
	}

	/**
	 * Handles a finished vertical swipe: BOTTOM moves to the next item, TOP to the previous one,
	 * then logs the old item's watch time and binds the new one.
	 */
	private void onSwipeStep(SwipeBackLayout.DragEdge direction) {
		if (newsList != null && newsList.size() != 0) {
			// Prefetches when within five items of the end. Example: with 20 items loaded,
			// reaching index 15 requests 20 more starting at totalNewsCount.
			if (currentIndex >= newsList.size() - 5 && playerListener != null && playerListener.isPlayable()) {
				loadHotNews(totalNewsCount, 20);
			}
			if (direction == SwipeBackLayout.DragEdge.BOTTOM) {
				currentIndex++;
			} else if (direction == SwipeBackLayout.DragEdge.TOP) {
				currentIndex--;
			}
			// An index outside the list is reset to -1 and the user gets a toast, leaving the
			// current video in place.
			if (currentIndex < newsList.size() && currentIndex >= 0) {
				resumePosition = 0;
				if (news != null && news.source != null && videoPlayer != null) {
					// Watch time in seconds is completed plays times duration plus the current
					// position. Example: 2 plays of a 15000 ms clip at 4000 ms gives (30000 +
					// 4000) / 1000 = 34.0.
					MeshowUtilActionEvent.insertFilteredParams("701", "70101",
							"" + news.newsId, "" + news.publishTime, "" + playCount,
							"" + (playCount * videoPlayer.getDuration() + videoPlayer.getCurrentPosition()) / 1000.0f);
				}
				playCount = 0;
				// Binding the local copy first shows the item at once; fetchNewsInfo then replaces
				// it with the server's version when that arrives.
				showNews(newsList.get(currentIndex));
				fetchNewsInfo();
				if (benefitsManager != null) {
					benefitsManager.requestQrCode(newsList.get(currentIndex) != null ? newsList.get(currentIndex).newsId : 0, true);
				}
				if (direction == SwipeBackLayout.DragEdge.BOTTOM) {
					MeshowUtilActionEvent.insertEvent("197", "19713");
				} else if (direction == SwipeBackLayout.DragEdge.TOP) {
					MeshowUtilActionEvent.insertEvent("197", "19714");

				}
			} else {
				currentIndex = -1;
				Util.showShortToastAsync(context.getString(2131824104));
			}
		} else {
			Util.showShortToastAsync(context.getString(2131824104));
		}
	}

	/**
	 * Matches by publishTime, not by object identity, because show2 stores a clone. A null
	 * argument or no match gives index 0; newsList must already exist.
	 */
	private int findNewsIndex(UserNews news) {
		int index = 0;
		if (news != null) {
			for (int i = 0; i < newsList.size(); i++) {
				UserNews userNews = newsList.get(i);
				if (news.publishTime == userNews.publishTime) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	private void onVideoClick(View v) {
		onTapDetected();
	}

	/**
	 * Creates the comment popup once and then reuses it, pointing it at the current item on each
	 * open.
	 */
	private void onCommentClick(View v) {
		if (commentPop == null) {
			commentPop = new DynamicCommentPop(context, new DynamicCommentPop.IDynamicCommentPopListener() {
				@Override
				public boolean isDismissIntercepted() {
					return checkLoginBeforeAction();
				}

				@Override
				public void dismiss() {
					if (popper != null) {
						popper.dismissPopup();
					}
				}
			});
		}
		if (popper != null) {
			commentPop.setUserNews(news);
			popper.attachPopable(commentPop);
			// Lets the popup take input-method focus and resize above the keyboard so the comment
			// field stays visible.
			popper.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			popper.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			popper.show();
		}
	}

	/**
	 * True only when the shared popper is currently showing the comment popup, as opposed to the
	 * share popup or nothing.
	 */
	private boolean isCommentPopShowing() {
		if (commentPop != null && popper != null && popper.getPopable() instanceof DynamicCommentPop && popper.isShowing()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs after the keyboard hides: turns swiping back on only when there is a list to swipe
	 * through, and collapses the comment input.
	 */
	private void resumeCommentPop() {
		if (!commentOpen) {
			return;
		}
		commentOpen = false;
		if (swipeLayout != null && newsList != null && newsList.size() > 0) {
			swipeLayout.setEnablePullToBack(true);
		}
		if (isCommentPopShowing()) {
			commentPop.hideCommentInput();
		}
	}

	/**
	 * Runs after the keyboard shows: blocks swipes so typing cannot flip the video, and lifts the
	 * comment input by the keyboard height.
	 */
	private void openCommentPop(int height) {
		if (commentOpen) {
			return;
		}
		commentOpen = true;
		if (swipeLayout != null) {
			swipeLayout.setEnablePullToBack(false);
		}
		if (isCommentPopShowing()) {
			commentPop.showCommentInput(height);
		}
	}

	private void resetBrightness() {
		Util.setWindowAlpha(context, 1f);
	}

	private void restoreScreenBrightness() {
		Util.setWindowAlpha(context, 1f);
	}

	private void onPlayerClick(View v) {
		onTapDetected();
	}

	private void onVideoTap(View v) {
		onTapDetected();
	}

	/**
	 * Empties the list (but keeps the object) and disables swiping, since there is nothing left to
	 * move to.
	 */
	private void clearNews() {
		resumePosition = 0;
		if (newsList != null) {
			newsList.clear();
			if (swipeLayout != null) {
				swipeLayout.setEnablePullToBack(false);
			}
		}
	}

	/**
	 * Puts a player on screen for news. It reuses the host's player when that one already plays
	 * this same item; otherwise it sets up the dialog's own player, creating it if playerRoot is
	 * empty.
	 */
	private void bindPlayer() {
		if (videoPlayer == null || news.source == null) {
			return;
		}
		videoPlayer.setUserNews(news);
		if (isLandscape) {
			videoPlayer.setPlayerFullScreen(true);
		} else {
			videoPlayer.setPlayerFullScreen(false);
		}
		// The URL is stored in news.source.nickname; a player still holding another URL is
		// released before it is reused.
		if(videoPlayer.getUrl() != null && !videoPlayer.getUrl().equals(news.source.nickname)) {
			videoPlayer.release();
		}
		TextureVideoPlayer videoPlayerInner = null;
		long playerPublishTime = 0;
		if (playerListener != null) {
			videoPlayerInner = playerListener.getVideoPlayer();
			playerPublishTime = playerListener.getCurrentPosition();
		}
		// The host's player is reused only if the host reports this item's publishTime and has the
		// same URL loaded, which keeps playback going across the handoff.
		if (playerPublishTime == news.publishTime && videoPlayerInner != null && videoPlayerInner.getUrl() != null
				&& videoPlayerInner.getUrl().equals(news.source.nickname)) {
			// A view can have only one parent, so the dialog's player is removed and the host's
			// player is detached before it is added at index 0, below the overlay controls.
			playerRoot.removeView(videoPlayer);
			if (videoPlayerInner.getParent() != null) {
				((ViewGroup) videoPlayerInner.getParent()).removeView(videoPlayerInner);
			}
			videoPlayer = videoPlayerInner;
			videoPlayer.setOnClickListener(this::onVideoTap);
			videoPlayer.setPlayerFullScreen(isLandscape);
			videoPlayer.setVolumeOpen(true);
			videoPlayer.initSurface();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			videoPlayer.setVideoPlayerStatusListener(playerStatusListener);
			startProgressTimer();
			playerRoot.addView(videoPlayer, 0, params);
			// States 7, 0 and -1 are restarted from scratch; any other state keeps playing where
			// it was.
			if (videoPlayer.getCurrentState() == 7 || videoPlayer.getCurrentState() == 0 || videoPlayer.getCurrentState() == -1) {
				videoPlayer.release();
				videoPlayer.setUp(news.source.nickname, null);
				videoPlayer.start();
			}
		} else {
			if (playerRoot.getChildCount() == 0) {
				videoPlayer = new TextureVideoPlayer(context);
				videoPlayer.setOnClickListener(this::onPlayerClick);
				videoPlayer.setPlayerFullScreen(isLandscape);
				videoPlayer.setVolumeOpen(true);
				videoPlayer.initSurface();
				videoPlayer.setVideoPlayerStatusListener(playerStatusListener);
				startProgressTimer();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				playerRoot.addView(videoPlayer, 0, params);
			}
			// resumePosition is non-zero only for the first item after show2, so later items start
			// from the beginning.
			videoPlayer.setStartPosition(resumePosition);
			videoPlayer.setUp(news.source.nickname, null);
		}
	}
	/**
	 * Fills in the overlay for news: poster size and visibility, author name and avatar, the
	 * animated badge, follow, like and comment counts, and the description.
	 */
	private void bindMedia() {
		if (news.source != null) {
			// Must run before the poster sizing below, which branches on isLandscape.
			isLandscape = news.source.sourceType > news.source.mediaType;
		}
		if (news.source != null && !TextUtils.isEmpty(news.source.title)) {
			GlideUtil.loadImage(posterView, news.source.title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) posterView.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE); // 相对于父布局居中对齐
			if (isLandscape) {
				params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
			} else {
				int width = Global.windowWidth;
				// The non-landscape poster keeps the source ratio across the window width.
				// Example: sourceType 720, mediaType 1280 and a 1080 px width give (int)(720 /
				// 1280 * 1080) = 607 px.
				int height = (int) (1f * news.source.sourceType / news.source.mediaType * width);
				params.width = width;
				params.height = height;
			}
			posterView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			posterView.setLayoutParams(params);
			// The poster is only scheduled when nothing is playing yet; otherwise it would cover
			// running video.
			if (videoPlayer != null && !videoPlayer.isPlaying()) {
				if(!Util.hasUnreadNews(news)) {
					KKNullCheck.ifNotNull(uiHandler, handler -> schedulePoster(handler));
				}else {
					posterView.setVisibility(View.VISIBLE);
				}
			}
		}

		// The author name is cut by Util.truncateText to 8 before formatting, and null is shown as
		// an empty string.
		nameView.setText(context.getString(2131823989, news.sourceName == null ? "" : Util.truncateText(news.sourceName, 8)));
		GlideUtil.loadWithPlaceholderSized(context, news.layout, Util.dpToPxDensity(32F), news.avatarUrl, avatarView);
		// categoryId 1 shows the badge and the rotating disc animation; any other value resets the
		// pulse scale and stops that animator.
		if (news.categoryId == 1) {
			badgeView.setVisibility(View.VISIBLE);
			actionBackground.setBackgroundResource(2131231913);
			discIcon.setVisibility(View.VISIBLE);
			startRotateAnimation();
		} else {
			pulseLayout.setScaleX(1.0f);
			pulseLayout.setScaleY(1.0f);
			badgeView.setVisibility(View.GONE);
			actionBackground.setBackgroundResource(2131231914);
			discIcon.setVisibility(View.GONE);
			cancelPulseAnimator();
		}
		// shareCount holds the follow flag here: 1 when newsId is in the local follow list, 0
		// otherwise. The follow button hides when followed or when newsId is the viewer's own id.
		news.shareCount = CommonSetting.getInstance().hasInFollows(news.newsId) ? 1 : 0;
		followAnimView.setVisibility(news.shareCount == 1 || news.newsId == CommonSetting.getInstance().getUserId() ? View.INVISIBLE : View.VISIBLE);

		// news.read holds the liked state: a liked item shows the static icon, otherwise the like
		// animation is loaded and ready to play.
		if (news.read) {
			likeAnimView.setImageResource(2131234490);
		} else {
			likeAnimView.setImageResource(0);
			likeAnimView.setAnimation("kktv/anim/kk_short_video_zan_anim.json");
		}
		if (news.reportCount > 0) {
			likeCountView.setText(Util.formatLargeNumber(news.reportCount));
		} else {
			likeCountView.setText(context.getString(2131827683));
		}
		// The description scrolls, so it is scrolled back to the top before new text is set.
		descriptionView.scrollTo(0, 0);
		descriptionView.setText(news.content);

		if (news.viewCountOld > 0) {
			commentCountView.setText(String.valueOf(news.viewCountOld));
		} else {
			commentCountView.setText(context.getString(2131820739));
		}
	}

	private void onMoreClick(View view) {
		showMoreMenu();
	}

	/**
	 * When newsId equals the viewer's id, the menu offers only the delete item. Otherwise it
	 * offers the report item, plus the playback item when hasUnreadNews is true.
	 */
	private void showMoreMenu() {
		if (context == null) {
			return;
		}
		boolean isSelf = news.newsId == MeshowSetting.getInstance().getUserId();
		ReportContextMenu menu = new ReportContextMenu(context);
		if (isSelf) {
			menu.addColoredItem(2131821957, 2131100865, v -> onBlockMenuClick(menu, v), 2131297318);
		} else {
			if (Util.hasUnreadNews(news)) {
				menu.addColoredItem(2131825691, 2131099970, v -> onPlaybackCheck(menu, v), 2131297319);
			}
			menu.addColoredItem(2131826675, 2131099970, v -> onShareMenuClick(menu, v), 2131297320);
		}
		menu.show();
	}

	/**
	 * The message depends on whether newsType is 3; confirming sends the delete request, and
	 * onResponse dismisses the dialog when it succeeds.
	 */
	private void confirmDelete() {
		new KKDialog.Builder(context)
				.setMessage(news.newsType == 3 ? context.getString(2131822168) : context.getString(2131822147))
				.setFirstButtonRes(2131821957, kkDialog -> onDeleteConfirmed(kkDialog))
				.create2()
				.show();
	}

	private void onDeleteConfirmed(KKDialog kkDialog) {
		// The reply comes back through onResponse, where success dismisses the dialog and failure
		// shows a toast.
		HttpTaskManager.getInstance().enqueueTask(new DeleteNewsReq(context, news.publishTime));
	}

	private void onCloseClick(View view) {
		dismiss2();
	}

	private void follow(Long anchorId) {
		// The user is sent to login when a visitor or when getSessionToken() returns null; otherwise
		// a follow request is queued.
		if (MeshowSetting.getInstance().isVisitor() || MeshowSetting.getInstance().getSessionToken() == null) {
			UserLogin.launch(context);
		} else {
			HttpTaskManager.getInstance().enqueueTask(new FollowReq(context, anchorId, anchorId));
		}
	}

	/**
	 * Final teardown after dismissal: abandons audio focus, drops the list and per-show state,
	 * stops the timer and animator, and clears every pending handler task so none runs on a dead
	 * view.
	 */
	private void releaseResources() {
		AudioManagerHelper.getInstance().abandonFocus();
		if (newsList != null) {
			newsList.clear();
			newsList = null;
		}
		if (benefitsManager != null) {
			benefitsManager.dismissAll();
		}
		// currentIndex goes to 0 rather than -1, but show2 recomputes it on the next showing
		// anyway.
		currentIndex = 0;
		news = null;
		dialog = null;
		swipeLayout = null;
		resumePosition = 0;
		nameView = null;
		avatarView = null;
		followAnimView = null;
		closeButton = null;
		popper = null;
		suspendedForDialog = false;
		cancelProgressTimer();
		cancelPulseAnimator();
		if (uiHandler != null) {
			// Passing null removes all pending callbacks and messages, including the poster,
			// swipe, tap and pull re-enable tasks.
			uiHandler.removeCallbacksAndMessages(null);
		}
		uiHandler = null;
	}

	/**
	 * Dismiss handler set up in show2; news is the item first passed to show2, while this.news is
	 * the one on screen.
	 */
	private void onDialogDismiss(UserNews news, DialogInterface dialog) {
		if (news != null && news.source != null && videoPlayer != null) {
			MeshowUtilActionEvent.insertFilteredParams("701", "70101",
					"" + news.newsId, "" + news.publishTime, "" + playCount,
					"" + (playCount * videoPlayer.getDuration() + videoPlayer.getCurrentPosition()) / 1000.0f);
		}
		playCount = 0;
		FixAndroidBugUtil.applyFix();
		if (requestTag != null) {
			HttpMessageDump.getInstance().unregisterCallbackAsync(requestTag);
			requestTag = null;
		}
		// When hasUnreadNews is true, leaving through the playback menu item keeps audio going in
		// the background; any other exit pauses live audio and releases the player.
		if (Util.hasUnreadNews(this.news)) {
			if (suspendedForDialog) {
				if(videoPlayer != null) {
					videoPlayer.startBackgroundPlay();
				}
				suspendedForDialog = false;
			}else {
				AudioManagerHelper.getInstance().notifyVideoLivePaused();
				if(videoPlayer != null) {
					videoPlayer.release();
				}
			}
		} else {
			// If the host has no player of its own, the dialog's player is released here; if the
			// host has one, only live audio is paused and the player is left alone.
			if(playerListener != null && playerListener.getVideoPlayer() == null) {
				if (!Util.hasUnreadNews(this.news)) {
					AudioManagerHelper.getInstance().notifyVideoLivePaused();
					if(videoPlayer != null) {
						videoPlayer.release();
					}
				}
			}else {
				AudioManagerHelper.getInstance().notifyVideoLivePaused();
			}
		}
		clearNews();
		// Must run before releaseResources, which sets dialog to null.
		if(this.dialog != null) {
			this.dialog.removeKeyboardListener(this);
		}
		releaseResources();

		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}

	private void onHideMenuClick(ReportContextMenu menu, View view) {
		runCallback(()->reportType8(menu));
	}

	private void onShieldMenuClick(ReportContextMenu menu, View view) {
		runCallback(()->reportType4(menu));
	}

	private void onDeleteMenuClick(ReportContextMenu menu, View view) {
		runCallback(()->reportType6(menu));
	}

	private void onBlockMenuClick(ReportContextMenu menu, View view) {
		confirmDelete();
		menu.dismiss();
	}

	private void onReportMenuClick2(ReportContextMenu menu, View view) {
		runCallback(()->reportType7(menu));
	}
	private void onShareClick(View view) {
		shareNews();
	}

	/**
	 * Visitors are sent to login; signed-in users first fetch their report status, and the report
	 * menu opens only when it comes back.
	 */
	private void onShareMenuClick(ReportContextMenu menu, View view) {
		if (CommonSetting.getInstance().isVisitor()) {
			Util.startLoginDefault(context);
			menu.dismiss();
			return;
		}
		fetchReportInfo();
		menu.dismiss();
	}

	private void onReportAction(ReportContextMenu menu, View view) {
		runCallback(()->reportType9(menu));
	}

	/**
	 * Opens the share popup at most once, and dims the window to half alpha until the popup is
	 * dismissed.
	 */
	private void shareNews() {
		if(popper != null && popper.isShowing() && popper.getPopable() instanceof ShareTypePop){
			return;
		}
		if (news == null) {
			return;
		}
		// Replaces the dismiss listener set in initViews; both put window alpha back to 1.
		popper.setOnDismissListener(this::restoreScreenBrightness);
		Util.showNewsShare(context, popper, news, 11);
		Util.setWindowAlpha(context, 0.5f);
	}



	private void fetchReportInfo() {
		HttpTaskManager.getInstance().enqueueTask(new GetReportInfo(context, response ->onReportInfoLoaded(response)));
	}

	/**
	 * reportStatus 2 stops with a toast and no menu. Otherwise eight items are listed, which send
	 * report types 3, 6, 2, 7, 9, 1, 8 and 4 in display order.
	 */
	private void onReportInfoLoaded(KKParser parser) throws Exception {
		ReportInfoBean bean = (ReportInfoBean) parser.getData();
		reportState = bean.reportStatus;
		if (reportState == 2) {
			Util.showShortToastRes(2131825213);
			return;
		}

		ReportContextMenu reportMenu = new ReportContextMenu(context);
		reportMenu.addItem(2131825200, v->{
			onReportTypeClick(reportMenu, v);
		});
		reportMenu.addItem(2131825194, v->{
			onDeleteMenuClick(reportMenu, v);
		});
		reportMenu.addItem(2131825215, v->{
			onBlockClick(reportMenu, v);
		});
		reportMenu.addItem(2131825196, v->{
			onReportMenuClick2(reportMenu, v);
		});
		reportMenu.addItem(2131825201, v->{
			onReportAction(reportMenu, v);
		});
		reportMenu.addItem(2131825205, v ->{
			onReportMenuClick(reportMenu, v);
		});
		reportMenu.addItem(2131825203, v ->{
			onHideMenuClick(reportMenu, v);
		});
		reportMenu.addItem(2131825204, v ->{
			onShieldMenuClick(reportMenu, v);
		});
		reportMenu.showReportLayout();
		reportMenu.showTip();
		reportMenu.show();
		reportMenu.bindConfirmAction(1);
	}

	private void onReportTypeClick(ReportContextMenu reportMenu, View v) {
		runCallback(()->reportType3(reportMenu));
	}

	private void onReportMenuClick(ReportContextMenu reportMenu, View v) {
		runCallback(()->reportType1(reportMenu));
	}

	private void reportType1(ReportContextMenu reportMenu) {
		reportNews(1);
		reportMenu.dismiss();
	}

	private void reportType2(ReportContextMenu reportMenu) {
		reportNews(2);
		reportMenu.dismiss();
	}

	private void reportType3(ReportContextMenu reportMenu) {
		reportNews(3);
		reportMenu.dismiss();
	}

	private void reportType4(ReportContextMenu reportMenu) {
		reportNews(4);
		reportMenu.dismiss();
	}

	private void reportType6(ReportContextMenu reportMenu) {
		reportNews(6);
		reportMenu.dismiss();
	}

	private void reportType7(ReportContextMenu reportMenu) {
		reportNews(7);
		reportMenu.dismiss();
	}
	private void reportType8(ReportContextMenu reportMenu) {
		reportNews(8);
		reportMenu.dismiss();
	}
	private void reportType9(ReportContextMenu reportMenu) {
		reportNews(9);
		reportMenu.dismiss();
	}

	/**
	 * Every report is sent with report type 3 and the item's publishTime. The room id and extra
	 * info are added only when newsId is positive and sourceName is not empty, and the chosen
	 * item's type goes into status.
	 */
	private void reportNews(int type) {
		CommitReportV2 commitReportV2 = new CommitReportV2();
		commitReportV2.setReportType(3);
		if (news.newsId > 0) {
			commitReportV2.setRoomId(news.newsId);
		}
		if (!TextUtils.isEmpty(news.sourceName)) {
			commitReportV2.setExtraInfo(news.sourceName);
		}
		commitReportV2.reportTime = news.publishTime;

		commitReportV2.setStatus(type);
		HttpTaskManager.getInstance().enqueueTask(new UserReportReq(context, commitReportV2, response->onReportCommitted(commitReportV2, response)));
	}


	/**
	 * Only a successful reply records the type through Util.recordReportType and shows the
	 * thank-you toast.
	 */
	private void onReportCommitted(CommitReportV2 commitReportV2, RcParser parser) throws Exception {
		if (parser.isSuccess()) {
			Util.recordReportType(context, commitReportV2.getStatus());
			Util.showShortToastRes(2131823022);
		}
	}

	private void onBlockClick(ReportContextMenu reportMenu, View v) {
		runCallback(()->reportType2(reportMenu));
	}

	/**
	 * States 4 and 7 refuse with a toast. Otherwise the dialog is dismissed with
	 * suspendedForDialog set, so onDialogDismiss starts background play instead of releasing the
	 * player.
	 */
	private void onPlaybackCheck(ReportContextMenu reportMenu, View v) {
		if(videoPlayer.getCurrentState() != 4
				&& videoPlayer.getCurrentState() != 7) {
			suspendedForDialog = true;
			reportMenu.dismiss();
			dialog.dismiss();
		}else {
			reportMenu.dismiss();
			Util.showShortToastAsync(context.getString(2131821106));
		}
	}

	public UserNews getNews() {
		return this.news;
	}

	private void runCallback(Callback0 callback0) {
		callback0.invoke();
	}

	public void setDismissListener(DismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	/**
	 * Routes every registered reply by its expected code; each branch updates the shared news
	 * object, the counters or the comment popup.
	 */
	@Override
	public void onResponse(Parser parser) throws Exception {
		int code = parser.getExpectedCode();
		// Reply to the delete request: success dismisses the dialog and logs a page event, failure
		// shows a toast.
		if (code == 20006003) {
			if (parser.getResultCode() == 0) {
				long newsId = (Long) parser.getExtra("newsId");
				DynamicPublishManager.getInstance().isSavedDynamic(newsId);
				Util.showShortToastRes(2131824044);
				dismiss2();
				MeshowUtilActionEvent.insertNormalPage(context, "84", "9102");
			} else {
				Util.showShortToastRes(2131824045);
			}
		} else if(parser.getExpectedCode() == -65519) {
			// App message carrying a posted comment: it is added to the open popup, the input is
			// cleared, the keyboard is hidden and the comment count is refreshed.
			if (parser instanceof AppMsgParser) {
				if (isCommentPopShowing()) {
					UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
					commentPop.addComment(comment.newsComment);
					commentPop.resetCommentInput();
				}
				if(commentPop != null){
					Util.hideSoftInputFromEdit(context, commentPop.getEditText());
				}
				if (news.viewCountOld > 0) {
					commentCountView.setText(String.valueOf(news.viewCountOld));
				} else {
					commentCountView.setText(context.getString(2131820739));
				}
				MeshowUtilActionEvent.insertEvent("197", "19709");
			}
		} else if (parser.getExpectedCode() == 20006006) {
			// Reply removing a comment: drops it from the open popup and refreshes the count
			// label.
			if (parser.getResultCode() == 0) {
				NewsComment comment = (NewsComment) parser.getExtra("NewsComment");
				if (isCommentPopShowing()) {
					commentPop.removeComment(comment);
				}
				if (news.viewCountOld > 0) {
					commentCountView.setText(String.valueOf(news.viewCountOld));
				} else {
					commentCountView.setText(context.getString(2131820739));
				}

			}

		} else if (parser.getExpectedCode() == 20006005) {

		} else if (parser.getExpectedCode() == 20006026) {
			// Like reply: on success, news.read and the count are updated locally before
			// refreshLikeState redraws and broadcasts the change.
			if (parser.isSuccess()) {
				Log.d(TAG, "zan on res true");
				runLikeAnimation();
				news.read = true;
				++news.reportCount;
				refreshLikeState();
			} else {
				Util.showShortToastAsync(context.getString(2131827684));
			}
		} else if (parser.getExpectedCode() == 20006027) {
			// Unlike reply: the mirror of the like branch, with the count decremented.
			if (parser.isSuccess()) {
				Log.d(TAG, "zan on res false");
				news.read = false;
				--news.reportCount;
				refreshLikeState();
			} else {
				Util.showShortToastAsync(context.getString(2131827652));
			}
		} else if (parser.getExpectedCode() == 20006028) {
			// Result codes 0 and 6190002 both count as success. The comment is cloned so the popup
			// gets an updated copy, with status set to 0 and replyType lowered by one.
			if (parser.getResultCode() == 0 || parser.getResultCode() == 6190002) {
				AddPraiseParser addPraiseParser = (AddPraiseParser) parser;
				NewsComment plusMainComment = (NewsComment) addPraiseParser.comment.clone();
				plusMainComment.status = 0;
				plusMainComment.replyType--;
				if (isCommentPopShowing()) {
					commentPop.updateComment(plusMainComment);
				}
			}
		} else if (parser.getExpectedCode() == 20006019) {
			// The same comment update in the other direction: status 1 and replyType raised by
			// one. The logged page code tells the two result codes apart.
			long code1 = parser.getResultCode();
			if (code1 == 0 || code1 == 6190002) {
				AddPraiseParser addPraiseParser = (AddPraiseParser) parser;
				NewsComment plusMainComment = (NewsComment) addPraiseParser.comment.clone();
				plusMainComment.status = 1;
				plusMainComment.replyType++;
				if (isCommentPopShowing()) {
					commentPop.updateComment(plusMainComment);
					commentPop.resetCommentInput();
				}
				if(commentPop != null){
					Util.hideSoftInputFromEdit(context, commentPop.getEditText());
				}
				MeshowUtilActionEvent.insertNormalPage(context, "84", code1 == 6190002 ? "8009" : "8008");
			}

		} else if (parser.getExpectedCode() == 10003001) {
			// Follow reply: it only changes this screen when the followed id is this item's
			// newsId, then marks it followed and restarts the follow animation from frame 0.
			if (parser.isSuccess() && parser instanceof FollowParser) {
				Util.showShortToastRes(2131822525);
				if (news.newsId == ((FollowParser) parser).getFollowId()) {
					news.shareCount = 1;
					if (followAnimView != null) {
						if (followAnimView.isAnimating()) {
							followAnimView.cancelAnimation();
							followAnimView.setProgress(0.0f);
						}
						followAnimView.playAnimation();
					}
				}
			}
		} else if (parser.getExpectedCode() == 10003002) {
			// Unfollow reply: clears the follow flag and shows the follow button again, unless
			// newsId is the viewer's own id.
			if (parser.isSuccess() && parser instanceof CancelFollowParser) {
				if (news.newsId == ((CancelFollowParser) parser).getFollowId()) {
					news.shareCount = 0;
					if (followAnimView != null) {
						followAnimView.setVisibility(news.newsId == CommonSetting.getInstance().getUserId() ? View.INVISIBLE : View.VISIBLE);
					}
				}
			}
		} else if (parser.getExpectedCode() == -65501) {
			// This app message reloads the current item and its QR code data; the next one hides
			// every benefits view.
			fetchNewsInfo();
			if(benefitsManager != null) {
				benefitsManager.requestQrCode(news != null ? news.newsId : 0, true);
			}
		} else if (parser.getExpectedCode() == -65516) {
			if (benefitsManager != null) {
				benefitsManager.hideAll();
			}
		} else if (parser instanceof AppMsgParser) {//通用消息类型
			// Two app messages pause and resume the player; resuming also needs hasUnreadNews to
			// be true.
			if (parser.getExpectedCode() == -65511) {
				if (videoPlayer != null) {
					videoPlayer.pause();
				}
			} else if (parser.getExpectedCode() == -65416) {
				if (videoPlayer != null && Util.hasUnreadNews(news)) {
					videoPlayer.resume();
				}
			}
		}
	}


	/**
	 * Clears the paused flag set by pauseForHost, so keyboard callbacks work again, and resumes
	 * the player.
	 */
	public void onPlayerPause() {
		paused = false;
		if (videoPlayer != null) {
			videoPlayer.resume();
		}
	}
	/**
	 * Shows one item. Swiping is disabled for 500 ms and then turned back on by reenablePullTask,
	 * so a running swipe cannot immediately chain into another.
	 */
	public void showNews(UserNews news) {
		if (news == null) {
			return;
		}
		commentOpen = false;
		if (swipeLayout != null && newsList != null && newsList.size() > 0) {
			swipeLayout.setEnablePullToBack(true);
		}
		if (uiHandler != null) {
			if (swipeLayout != null) {
				swipeLayout.setEnablePullToBack(false);
			}
			uiHandler.removeCallbacks(reenablePullTask);
			uiHandler.postDelayed(reenablePullTask, 500L);
		}
		// Must be assigned before bindPlayer and bindMedia, which both read this.news.
		this.news = news;
		bindPlayer();
		bindMedia();
		if (commentPop != null) {
			commentPop.setUserNews(this.news);
		}
		// An item without a positive newsId is incomplete, so the full record is fetched and shown
		// again when it arrives.
		if (this.news.newsId <= 0) {
			fetchNewsInfo();
		}
		Log.d(TAG, "item = " + news);
	}

	/**
	 * Both the Timer and its task are cancelled and nulled, since a cancelled Timer cannot
	 * schedule again and startProgressTimer relies on finding null.
	 */
	private void cancelProgressTimer() {
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		if (progressTask != null) {
			progressTask.cancel();
			progressTask = null;
		}
	}
	public boolean isShowing() {
		if (dialog == null) {
			return false;
		}
		return dialog.isShowing();
	}

	public void resetProgress() {
		if (progressBar == null) {
			return;
		}
		progressBar.setProgress(0);
	}

	/**
	 * Prepares a showing without displaying it. It copies the list, clones the chosen item, finds
	 * its index, builds the dialog once, inflates a fresh layout and wires the vertical swipe
	 * handling. Call showNewsDialog or showById afterwards.
	 */
	public DynamicShortVideoDialog show2(ArrayList<UserNews> newsList, UserNews news, long resumePosition) {
		if (uiHandler == null) {
			uiHandler = new Handler();
		}
		if (this.newsList == null) {
			this.newsList = new ArrayList<>();
		}
		this.newsList.clear();
		if (newsList != null && newsList.size() > 0) {
			// Collections.copy needs a destination at least as large as the source, so the list is
			// first padded with nulls of the same size.
			Collections.addAll(this.newsList, new UserNews[newsList.size()]);
			Collections.copy(this.newsList, newsList);
		}
		// If cloning throws, the exception is dropped and this.news keeps its previous value.
		try {
			this.news = (UserNews) news.clone();
		} catch (Exception e) {
		}
		currentIndex = findNewsIndex(news);
		if (dialog == null) {
			dialog = new BaseDialog(context, 2131886624);
		}
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOwnerActivity((Activity) context);
		// Dismissing the dialog runs the full cleanup in onDialogDismiss.
		dialog.setOnDismissListener(dialog -> onDialogDismiss(news, dialog));
		View view = LayoutInflater.from(context).inflate(2131493994, null);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		swipeLayout = (SwipeBackLayout) view.findViewById(2131300991);
		view.findViewById(com.galmeto.meshow.R.id.container).setVisibility(View.GONE); // the work dialog's set lies on top and would take every touch
		if (this.newsList.size() == 0) {
			swipeLayout.setEnablePullToBack(false);
		}
		swipeLayout.setDragDirectMode(SwipeBackLayout.DragDirectMode.VERTICAL);
		swipeLayout.setOnSwipeBackListener(new SwipeBackLayout.SwipeBackListener() {
			@Override
			public void onViewSwipeFinished(SwipeBackLayout.DragEdge direction) {
				// The step is posted rather than run inline, so showNews runs after the swipe
				// layout has finished its own callback.
				KKNullCheck.ifNotNull(uiHandler, handler -> postSwipe(direction, handler));
			}

			private void postSwipe(SwipeBackLayout.DragEdge direction, Handler handler) {
				handler.post(() -> forwardSwipe(direction));
			}

			private void forwardSwipe(SwipeBackLayout.DragEdge direction) {
				onSwipeStep(direction);
			}

			@Override
			public void onViewPositionChanged(float fractionAnchor, float fractionScreen, SwipeBackLayout.DragEdge direction) {
				// Drag is turned back on each time, then turned off at the edges: TOP at index 0
				// or below, BOTTOM at the last index.
				swipeLayout.setDragEnable(true);
				List<UserNews> currentList = DynamicShortVideoDialog.this.newsList;
				if(currentList != null && currentList.size() != 0) {
					if(currentIndex <= 0 && direction == SwipeBackLayout.DragEdge.TOP) {
						swipeLayout.setDragEnable(false);
					}
					if (currentIndex >= currentList.size() - 1 && direction == SwipeBackLayout.DragEdge.BOTTOM) {
						swipeLayout.setDragEnable(false);
					}
				}

			}
		});
		initViews(view);

		dialog.setContentView(view);
		dialog.attachKeyboard(view, this);
		// Stored last, so the player bound by showNewsDialog starts at this offset.
		this.resumePosition = resumePosition;
		return this;
	}
	/**
	 * Same as show2 with a start offset of 0, and it also sets the paging offset used by
	 * loadHotNews.
	 */
	public DynamicShortVideoDialog showAt(ArrayList<UserNews> newsList, UserNews news, int totalNewsCount) {
		this.totalNewsCount = totalNewsCount;
		return show2(newsList, news, 0);
	}

	public void dismiss2() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Pauses for the host, unless hasUnreadNews is true, and makes the keyboard callbacks no-ops
	 * until onPlayerPause.
	 */
	public void pauseForHost() {
		paused = true;
		if (videoPlayer != null && !Util.hasUnreadNews(news)) {
			videoPlayer.pause();
		}
	}

	@Override
	public void onKeyboardShown(int height) {
		if (paused) return;
		// Posted to the UI handler, so the comment input is resized after the keyboard callback
		// returns.
		uiHandler.post(() -> openCommentPop(height));
	}

	@Override
	public void onKeyboardHidden() {
		if (paused) return;
		KKNullCheck.ifNotNull(uiHandler, handler -> scheduleCommentCheck(handler));
	}

	private void scheduleCommentCheck(Handler handler) {
		handler.post(() -> resumeCommentPop());
	}
	/**
	 * Cancels any old timer and starts a fresh 50 ms one that posts each tick to the UI handler;
	 * if the handler has been cleared, ticks do nothing.
	 */
	public void startProgressTimer() {
		cancelProgressTimer();
		if (progressTimer == null) {
			progressTimer = new Timer();
		}
		if (progressTask == null) {
			progressTask = new TimerTask() {
				@Override
				public void run() {
					KKNullCheck.ifNotNull(uiHandler, handler -> postProgressUpdate(handler));
				}

				private void postProgressUpdate(Handler handler) {
					handler.post(() -> updateProgress());
				}

				private void updateProgress() {
					showProgressBar();
				}
			};
		}
		progressTimer.schedule(progressTask, 0L, 50L);
		progressBar.setOnTouchListener((v, event) -> canSeek(v, event));
	}
	/**
	 * Shows the dialog if it is neither showing nor dismissed, registers for replies once, then
	 * loads and binds the item by id. Any floating video view is removed.
	 */
	public void showById(long newsId) {
		if (dialog != null) {
			if (!dialog.isShowing() && !dialog.dismissed) {
				dialog.show();
				MeshowUtilActionEvent.insertEvent("197", "99");
			}
		}
		if (TextUtils.isEmpty(requestTag)) {
			requestTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
		}
		fetchNewsById(newsId);
		AudioManagerHelper.getInstance().notifyVideoLiveResumed();
		FloatVideoManager.getInstance().removeFloatView();
	}

	/**
	 * Same entry as showById, but binds the locally cloned item at once, then requests its QR code
	 * data and a fresh copy from the server.
	 */
	public void showNewsDialog() {
		if (news == null) {
			return;
		}
		if (dialog != null) {
			if (!dialog.isShowing() && !dialog.dismissed) {
				dialog.show();
				MeshowUtilActionEvent.insertEvent("197", "99");
			}
		}
		if (TextUtils.isEmpty(requestTag)) {
			requestTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
		}
		showNews(news);
			if (benefitsManager != null) {
				benefitsManager.requestQrCode(news == null ? 0l : news.newsId, true);
			}
		fetchNewsInfo();
		AudioManagerHelper.getInstance().notifyVideoLiveResumed();
		FloatVideoManager.getInstance().removeFloatView();
	}

	// A second tap within 400 ms counts as a double tap (like); otherwise toggle playback after the delay
	private void onTapDetected() {
		// previousTapTime is assigned only when a first tap is pending (short-circuit). Example:
		// taps at 1000 and 1200 ms differ by 200 ms, so they like the item and cancel the pending
		// toggle.
		if (lastTapTime > 0 && (previousTapTime = System.currentTimeMillis()) - lastTapTime < 400) {
			likeIfNotLiked();
			lastTapTime = 0;
			doubleTapped = true;
			if (uiHandler != null) {
				uiHandler.removeCallbacks(singleTapTask);
			}
			return;
		}
		lastTapTime = System.currentTimeMillis();
		doubleTapped = false;
		// A tap less than 400 ms after a counted second tap posts no toggle. Example: a third tap
		// at 1500 ms is 300 ms after 1200 and is ignored.
		if (uiHandler != null && lastTapTime - previousTapTime >= 400) {
			uiHandler.postDelayed(singleTapTask, 400);
		}
	}

	/**
	 * Redraws the like icon and count from news, then sends a local app message with publishTime
	 * and the liked flag so other listeners can sync.
	 */
	private void refreshLikeState() {
		if (news == null) {
			return;
		}

		if (news.read) {
			// A running animation is reset to frame 0 before replaying, so repeated likes always
			// play from the start.
			if (likeAnimView.isAnimating()) {
				likeAnimView.cancelAnimation();
				likeAnimView.setProgress(0.0f);
			}

			likeAnimView.playAnimation();
		} else {
			if (likeAnimView.isAnimating()) {
				likeAnimView.cancelAnimation();
				likeAnimView.setProgress(0.0f);
			}
			likeAnimView.setAnimation("kktv/anim/kk_short_video_zan_anim.json");
		}
		// A count of zero or less shows a placeholder string instead of the number.
		if (news.reportCount > 0) {
			likeCountView.setText(Util.formatLargeNumber(news.reportCount));
		} else {
			likeCountView.setText(context.getString(2131827683));
		}
		UserNewsComment comment = new UserNewsComment();
		if (news != null) {
			comment.commentId = news.publishTime;
			comment.selected = news.read;
		}
		AppMsgReq appMsgReq = new AppMsgReq() {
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
		HttpMessageDump.getInstance().dispatch(appMsgReq);
	}

	private void runLikeAnimation() {
	}

	/**
	 * Example: position 4500 ms of 15000 ms gives (int)(100 * 4500 / 15000) = 30.
	 */
	private void showProgressBar() {
		if (videoPlayer == null || progressBar == null || seeking) {
			return;
		}
		int value = (int) (100f * videoPlayer.getCurrentPosition() / videoPlayer.getDuration());
		progressBar.setProgress(value);
	}

	/**
	 * Builds the repeating animator once: values 0 to 76 over 760 ms, about one unit per 10 ms,
	 * drive both the pulse and the disc.
	 */
	private void startRotateAnimation() {
		if (pulseAnimator == null) {
			pulseAnimator = ValueAnimator.ofInt(0, 76);
			pulseAnimator.setDuration(760L);
			pulseAnimator.setInterpolator(new LinearInterpolator());
			pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
			pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
			pulseAnimator.addUpdateListener(animation -> onPulseUpdate(animation));
		}
		if (!pulseAnimator.isRunning()) {
			pulseAnimator.start();
		}
	}

	/**
	 * Pulse: 1.02 until 11, shrinks to 0.88 by 40, holds until 51, grows back toward 1 by 76.
	 * Example: value 26 gives progress 0.5 and scale 0.95.
	 */
	private void onPulseUpdate(ValueAnimator animation) {
		int value = (Integer) animation.getAnimatedValue();

		if (value < 12) {
			pulseLayout.setScaleX(1.02f);
			pulseLayout.setScaleY(1.02f);
		} else if (value < 40) {
			float progress = (value - 12) / 28.0f;
			float scale = 1.02f - progress * 0.14f;
			pulseLayout.setScaleX(scale);
			pulseLayout.setScaleY(scale);
		} else if (value < 52) {
			pulseLayout.setScaleX(0.88f);
			pulseLayout.setScaleY(0.88f);
		} else if (value < 76) {
			float progress = (value - 52) / 24.0f;
			float scale = 0.88f + progress * 0.12f;
			pulseLayout.setScaleX(scale);
			pulseLayout.setScaleY(scale);
		} else if (value == 76) {
			pulseLayout.setScaleX(1.0f);
			pulseLayout.setScaleY(1.0f);
		}

		// Disc: unchanged until 31, then grows to 1.2 and fades out by 76. Example: value 54 gives
		// scale 1.1 and alpha 0.5.
		if (value < 32) {
			discIcon.setScaleX(1.0f);
			discIcon.setScaleY(1.0f);
			discIcon.setAlpha(1);
		} else if (value <= 76) {
			float progress = (value - 32) / 44.0f;
			float scale = 1.0f + (value - 32) * 0.2f / 44.0f;
			discIcon.setScaleX(scale);
			discIcon.setScaleY(scale);
			float alpha = 1.0f - progress * 1;
			discIcon.setAlpha(alpha);
		}
	}

	/**
	 * The animator is nulled after cancel, so the next categoryId 1 item builds a fresh one.
	 */
	private void cancelPulseAnimator() {
		if (pulseAnimator != null) {
			pulseAnimator.cancel();
			pulseAnimator = null;
		}
	}

	/**
	 * Toggles against the current liked flag; the server reply decides the final state in
	 * onResponse.
	 */
	private void onLikeClick(View v) {
		setLiked(!news.read);
	}

	/**
	 * Re-enables swipe-back once the 500 ms lock set in showNews has passed.
	 */
	private Runnable reenablePullTask = new Runnable() {
		@Override
		public void run() {
			if (swipeLayout != null) {
				swipeLayout.setEnablePullToBack(true);
			}
		}
	};
	Runnable showPosterTask = () -> showPoster();

	private void showPoster() {
		posterView.setVisibility(View.VISIBLE);
	}


	/**
	 * Looks up every view in the freshly inflated layout, attaches the click and animation
	 * listeners, and creates the popup and benefits manager for this showing.
	 */
	private void initViews(View view) {
		if (view == null) {
			return;
		}
		RelativeLayout ExclusiveBenefitsRl = (RelativeLayout) view.findViewById(2131296625);
		ImageView ExclusiveBenefitsBtn = (ImageView) view.findViewById(2131296624);
		ExclusiveBenefitsRl.setVisibility(View.INVISIBLE);
		benefitsManager = new ExclusiveBenefitsManager(context, ExclusiveBenefitsRl, false);
		ExclusiveBenefitsBtn.setOnClickListener(this::onBenefitsClick);

		contentLayout = (RelativeLayout) view.findViewById(2131301674);
		playerRoot = (RelativeLayout) view.findViewById(2131297334);
		// The layout's own player is used until bindPlayer swaps in the host's player or creates a
		// new one.
		videoPlayer = (TextureVideoPlayer) view.findViewById(2131297333);
		videoPlayer.setController(new BaseDynamicVideoPlayerController(context));
		videoPlayer.setVideoPlayerStatusListener(this.playerStatusListener);
		videoPlayer.setVolumeOpen(true);
		videoPlayer.setOnClickListener(this::onVideoClick);
		posterView = (ImageView) view.findViewById(2131299942);
		loadingView = (ImageView) view.findViewById(2131296655);
		loadingView.setVisibility(View.GONE);
		nameView = (TextView) view.findViewById(2131299326);
		avatarView = (CircleImageView) view.findViewById(2131296519);
		avatarView.setDrawBackground(false);
		avatarView.setOnClickListener(this::onAvatarClick);
		badgeView = (TextView) view.findViewById(2131299535);
		badgeView.setVisibility(View.GONE);
		actionBackground = (ImageView) view.findViewById(2131299530);
		actionBackground.setVisibility(View.VISIBLE);
		actionBackground.setBackgroundResource(2131231914);
		pulseLayout = (RelativeLayout) view.findViewById(2131296533);
		discIcon = (ImageView) view.findViewById(2131299531);
		discIcon.setVisibility(View.GONE);
		likeAnimView = (KKLottieView) view.findViewById(2131299960);
		likeAnimView.setAnimation("kktv/anim/kk_short_video_zan_anim.json");
		likeAnimView.setOnClickListener(this::onLikeClick);
		// When the like animation finishes, it rewinds to frame 0 and, if the item is liked, shows
		// the static liked icon in its place.
		likeAnimView.addAnimatorListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				likeAnimView.cancelAnimation();
				likeAnimView.setProgress(0.0f);
				KKNullCheck.of(news).filter(news -> news.read)
						.ifPresent(news -> applyLikedIcon(news));
			}

			private void applyLikedIcon(UserNews news) {
				likeAnimView.setImageResource(2131234490);
			}
		});

		likeCountView = (TextView) view.findViewById(2131299961);
		likeCountView.setText(context.getString(2131827683));
		followAnimView = (KKLottieView) view.findViewById(2131297562);
		followAnimView.setAnimation("kktv/anim/kk_short_video_attention_anim.json");
		followAnimView.setOnClickListener(this::onFollowClick);
		// When the follow animation ends, the button is shown again only while the item is
		// unfollowed and not the viewer's own; otherwise it is set to GONE.
		followAnimView.addAnimatorListener(new AnimatorEndListener() {
			@Override
			public void onAnimationEnd(Animator animation) {
				followAnimView.cancelAnimation();
				followAnimView.setProgress(0.0f);
				if (news == null) {
					followAnimView.setVisibility(View.INVISIBLE);
				} else {
					followAnimView.setVisibility(news.shareCount != 1 && news.newsId != CommonSetting.getInstance().getUserId() ? View.VISIBLE : View.GONE);
				}
			}
		});
		closeButton = (ImageView) view.findViewById(2131296763);
		closeButton.setOnClickListener(this::onCloseClick);
		moreButton = (ImageView) view.findViewById(2131296781);
		moreButton.setOnClickListener(this::onMoreClick);
		descriptionView = (TextView) view.findViewById(2131297066);
		descriptionView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// While a finger is down or moving on the description, parents are told not to intercept,
		// so scrolling the text does not trigger a swipe. Returning false leaves the scrolling to
		// the movement method.
		descriptionView.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {

				v.getParent().requestDisallowInterceptTouchEvent(false);
			}
			return false;
		});
		descriptionView.setText("");
		popper = new RoomPoper(view);
		popper.setOnDismissListener(this::resetBrightness);
		shareView = (TextView) view.findViewById(2131300751);
		// The share button is hidden when KKCommonApplication reports the app is not in the
		// foreground.
		if (!(KKCommonApplication.getInstance().getForeground())) {
			shareView.setVisibility(View.GONE);
		}
		shareView.setOnClickListener(this::onShareClick);
		commentCountView = (TextView) view.findViewById(2131297015);
		commentCountView.setText(context.getText(2131822127));
		commentCountView.setOnClickListener(this::onCommentClick);
		progressBar = (SeekBar) view.findViewById(2131301682);
		progressBar.setProgress(0);
		progressBar.setOnSeekBarChangeListener(progressListener);
	}

	/**
	 * Requests bound more items starting at start; the reply is appended by onHotNewsLoaded.
	 */
	public void loadHotNews(int start, int bound) {
		HttpTaskManager.getInstance().enqueueTask(GetHotNewsReq.ofSecondary(context, start, bound, response -> onHotNewsLoaded(response)));
	}

	/**
	 * Appends only when both lists exist. The offset grows by topics too. Example: 20 news and 2
	 * topics move totalNewsCount on by 22.
	 */
	private void onHotNewsLoaded(HotNewsListParser response) throws Exception {
		if (response.getResultCode() == 0) {
			List<UserNews> newsList = response.getNews();
			List topicList = response.getTopics();
			if (newsList != null && this.newsList != null) {
				this.newsList.addAll(newsList);
				totalNewsCount += newsList.size();
				if (this.newsList.size() > 0 && swipeLayout != null) {
					swipeLayout.setEnablePullToBack(true);
				}
			}
			if (topicList != null) {
				totalNewsCount += topicList.size();
			}
		}
	}

	/**
	 * Follows the newsId; the follow reply in onResponse updates the flag and plays the follow
	 * animation.
	 */
	private void onFollowClick(View view) {
		follow(news.newsId);
		MeshowUtilActionEvent.insertEvent("197", "19701");
	}

	private void onBenefitsClick(View view) {
		if (benefitsManager != null) {
			benefitsManager.showQrCode();
		}
	}

	private void likeIfNotLiked() {
		if (news != null && !news.read) {
			setLiked(true);
		}
	}

	/**
	 * Visitors are sent to login and nothing is sent. Otherwise the like or unlike request for
	 * this publishTime is queued and logged.
	 */
	private void setLiked(boolean value) {
		Log.d(TAG, "zan boolean = " + value);
		if (checkLoginBeforeAction()) {
			return;
		}
		if (value) {
			HttpTaskManager.getInstance().enqueueTask(new AddNewsPraiseReq(context, news.publishTime));
			MeshowUtilActionEvent.insertEvent("197", "19702");
		} else {
			HttpTaskManager.getInstance().enqueueTask(new CancelNewsPraiseReq(context, news.publishTime));
			MeshowUtilActionEvent.insertEvent("197", "19708");
		}
	}

	/**
	 * Pauses when playing or buffering while playing, resumes when paused or buffering while
	 * paused, and does nothing in any other state.
	 */
	private void togglePlayback() {
		if (videoPlayer.isPlaying() || videoPlayer.isBufferingPlaying()) {
			videoPlayer.pause();
		} else if (videoPlayer.isPaused() || videoPlayer.isBufferingPaused()) {
			videoPlayer.resume();
		}
	}

	/**
	 * Returns true after starting login for a visitor, which tells callers to stop the action.
	 */
	private boolean checkLoginBeforeAction() {
		if (MeshowSetting.getInstance().isVisitor()) {
			UserLogin.launch(context);
			return true;
		}
		return false;
	}

	/**
	 * Unlike fetchNewsInfo, this looks the item up by an id given by the caller and requests no QR
	 * code data afterwards.
	 */
	private void fetchNewsById(long newsId) {
		HttpTaskManager.getInstance().enqueueTask(new GetNewsInfoByNewsIdReq(context, newsId,
				new IHttpCallback<UserNewParser>() {
					@Override
					public void onResponse(UserNewParser response) {
							if (response.getResultCode() == 0) {
								UserNews newNews = response.news;
								showNews(newNews);
							}
					}
				}));
	}

	public interface DismissListener {
		void onDismiss();
	}
}
