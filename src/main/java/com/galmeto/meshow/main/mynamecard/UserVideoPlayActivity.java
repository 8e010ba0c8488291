/*
 * Plays one work's video, taken from the OfflinePlayInfo in the intent, through the shared
 * VideoPlayerMgr singleton, and keeps a seek bar, a time label, a play/pause button and a loading
 * bar in step with it. onCreate picks the URL, tears down any earlier playback, creates the player
 * and hands it mHandler, whose loading, stop-loading and end messages drive the UI. Progress
 * arrives either from a self-rescheduling MSG_SET_PLAY_POSITION poll or from events delivered to
 * onMsg once the page is registered with CallbackManager. The mPause and mIsEnding flags are
 * shared by the button, the lifecycle callbacks and the handler, and decide whether polling runs
 * and how a tap resumes. onDestroy unregisters the page, detaches the handler and destroys the
 * player.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.bean.OfflinePlayInfo;
import com.galmeto.meshow.room.PlaySurface;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomPopupType;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;
import com.galmeto.meshow.task.TaskFactory;
import com.galmeto.meshow.task.download.DownloadManager2;
import com.galmeto.meshow.task.download.DownloadTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;

import java.util.Formatter;
import java.util.Locale;

/**
 * 用户个人中心“作品”界面中视频播放页
 */
@SuppressLint("HandlerLeak")
public class UserVideoPlayActivity extends Activity implements MessageListener {

	private static final String TAG = "UserVideoPlayActivity";
	
	private static final int MSG_PREPARE_RECORD_VIDEO = 1;
    public static final int MSG_GET_MEDIA = 4;
    private static final int MSG_SET_PLAY_POSITION = 5;
    public static final int MSG_START_LOADING = 255;
    public static final  int  MSG_STOP_LOADING = 254;
    public static final int END_MEDIA = 253;
    private PlaySurface mSurfaceView;
    private AnimProgressBar loadingBar;
    QuickRegisterWindow state;
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    View mControlView;
    ImageButton mPlayBnt;

    /** 播放地址是否为MP4 */
	private boolean bMP4 = true;
    /** 获取播放信息间隔时间 */
    private final int TIME_PLAYPOS = 250;
    ImageView backgroundDimView;
    SeekBar mProgressBar;
    TextView mTime;
    /** 当前播放位置 */
    long mCurPos = 0;
    /** 视频总时长 */
    long mDuration;
    /** 是否暂停 */
    boolean mPause = false;
    /** 其他页面传入的媒体信息 */
    private OfflinePlayInfo info;
    /**
     * Play URL: the work's play URL, or its video URL when the play URL is empty; it is passed
     * again to resumePlay in onResume.
     */
    String mUrl;

    RelativeLayout rootViewLayout;
    RoomPoper mRoomPoper;
    /**
     * Token returned by CallbackManager.register, kept so onDestroy can unregister the same entry.
     */
    private String mCallback;
    /** 处理播放器消息，更新进度 */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_PLAY_POSITION:
                    // Returning without rescheduling ends the poll chain while paused; the play
                    // button and onResume start it again.
                    if (mPause) {
                        return;
                    }
                    long curPos = VideoPlayerMgr.getInstance().getCurrentPosition();
                    setPlayerPosition(curPos);
                    // The message reposts itself, so a single send keeps polling every
                    // TIME_PLAYPOS ms until it is removed or mPause is set.
                    mHandler.sendEmptyMessageDelayed(MSG_SET_PLAY_POSITION,
                            TIME_PLAYPOS);
                    break;

                case MSG_START_LOADING:
                    onPlayerLoading();
                    break;

                case MSG_STOP_LOADING:
                    onPlayerPlay();
                    break;

                case END_MEDIA:
                    onEnding();
                    // onEnding has just removed pending polls, so a looping player needs the poll
                    // restarted here at once.
                    if (VideoPlayerMgr.getInstance().getLoop())
                        mHandler.sendEmptyMessageDelayed(MSG_SET_PLAY_POSITION, 0);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    boolean mIsEnding = false;

    /**
     * Must run after mSurfaceView and mUrl are set in onCreate, since both go into the player;
     * mHandler is attached before startPlay.
     */
    final void initVideoPlayer() {
        // 初始化播放器
        VideoPlayerMgr.getInstance().DoCreatePlayer(mSurfaceView, this,
                false, false, true, false, mUrl);
        // 设置UI句柄

        VideoPlayerMgr.getInstance().setUiHanlder(mHandler);
        VideoPlayerMgr.getInstance().startPlay(mUrl);
        VideoPlayerMgr.getInstance().setIsHori(false); // 非横屏
    }
     /**
      * Runs when onMsg receives event 5006 and sets up the parts of the UI that depend on the
      * player's duration and state.
      */
     private void notifyPlayStart() {
         if (VideoPlayerMgr.getInstance() != null) {
             // Only non-MP4 streams start the position poll and install the touch handler on the
             // controls here.
             if ( !bMP4 )
                 mHandler.sendEmptyMessageDelayed(MSG_SET_PLAY_POSITION, 250);

             if ( !bMP4 )
             mControlView.setOnTouchListener(new RegisterMsgHandler(this));
             // Seeking is enabled only for MP4 URLs.
             mProgressBar.setEnabled(bMP4);
             mDuration = VideoPlayerMgr.getInstance().getDuration();
             // The seek bar counts whole seconds: a duration of 95,500 ms gives a max of 95.
             mProgressBar.setMax((int) (mDuration / 1000));
             // A zero duration shows the placeholder instead of formatting times.
             mTime.setText(mDuration == 0 ? "00:00/00:00" :
                     stringForTime(VideoPlayerMgr.getInstance().getCurrentPosition()) + "/" + stringForTime(mDuration));

             if (VideoPlayerMgr.getInstance().isPlaying())
                 mPlayBnt.setImageResource(DrawableRes.video_pause);
             else
                 mPlayBnt.setImageResource(DrawableRes.video_play);
         }
     }

    /**
     * Queues a download of the thumbnail into the image cache under a name built from the URL's
     * hashCode, so equal URLs share one file; the hash can be negative, giving a name with a minus
     * sign. A null URL queues nothing.
     */
    private void prepareMediaThumb(String thumbnail) {
        if ( null != thumbnail ) {
            int hashCode = thumbnail.hashCode();
            String localThumbPath =  AppConfig.IMAGE_CACHE_PATH + hashCode;
            DownloadTask task = new DownloadTask(thumbnail, localThumbPath);
            DownloadManager2.getInstance().addTask(task);
        }
    }

    /**
     * The builder and formatter are created once and reused; Formatter appends, so setLength(0)
     * clears the previous result first. Example: 3,725,000 ms gives 3725 s, then 1 h, 2 min, 5 s
     * and "1:02:05"; 65,000 ms gives "01:05".
     */
    final String stringForTime(long timeMs) {
		if (mFormatBuilder == null) {
			mFormatBuilder = new StringBuilder();
			mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		}
		int totalSeconds = (int) (timeMs / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

    /** 分享视频 */
    final void videoShare() {
        final int result = AppUtil.getNetworkType(this);
        // A network type of 0 is treated as no connection and only shows a toast.
        if (result == 0) {
            AppUtil.showToast(getApplicationContext(), StringRes.no_network);
        } else {
            // A share popup that is already showing blocks a second one, which also keeps the dim
            // view from being added twice.
            if (mRoomPoper != null && mRoomPoper.isShowing()
                    && mRoomPoper.getPopView() instanceof RoomPopupType)
                return;

            RoomPopupType rpt = new RoomPopupType(UserVideoPlayActivity.this, UserManager.getInstance().getUserId(), 6 /*RoomPopupType.CompleteMedia*/,""+info.getId(),info.getTitle(),info.getThumbUrl());
            rpt.setShareVideo(true);
            rpt.setShareResultListener(new RoomPopupType.ShareResultListener() {
                @Override
                public void shareResult(int opCode, Activity shareActivity, boolean result) {
                    // On success the pending LocalMediaManager.shareMediaInfo is shared; on
                    // failure it is cleared.
                    if ( opCode == RoomPopupType.CompleteMedia ) {
                        if ( result ) {
                            LocalMediaManager.shareOneMedia(shareActivity, LocalMediaManager.shareMediaInfo);
                        }else {
                            LocalMediaManager.shareMediaInfo = null;
                        }
                    }
                }
            });
            mRoomPoper.setPopView(rpt);
            mRoomPoper.setGravity(80);
            // The dim view is added right after show and removed on dismiss, so it covers the page
            // only while the popup is open.
            mRoomPoper.setOnDismissListener(new RoomPoper.IRoomPopDismissListener()
            {
                public void onPopDismiss()
                {
                    rootViewLayout.removeView(backgroundDimView);
                }
            });
            mRoomPoper.show();
            rootViewLayout.addView(backgroundDimView);

        }

    }
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.user_video_play);
        // Registration is what lets onMsg receive the player's position and start events.
        mCallback = CallbackManager.getInstance().register(this);

        rootViewLayout = ((RelativeLayout) findViewById(IdRes.root_layout));
        mRoomPoper = new RoomPoper(rootViewLayout);
        backgroundDimView = new ImageView(this);
        backgroundDimView.setBackgroundColor(getResources().getColor(ColorRes.popup_dim));
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        backgroundDimView.setLayoutParams(lp);

		// The "worksInfo" extra is required; without it the thumbnail call on the next line throws
		// a NullPointerException.
		info = (OfflinePlayInfo)getIntent().getSerializableExtra("worksInfo");
        prepareMediaThumb(info.getThumbUrl());

		ImageView returnButton = (ImageView)findViewById(IdRes.btn_back);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserVideoPlayActivity.this.finish();
			}
		});

		ImageView share = (ImageView) findViewById(IdRes.btn_share);
		share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				videoShare();
			}
		});

        mSurfaceView = (PlaySurface)findViewById(IdRes.play_surface);
        // Stops whatever the shared player was playing before this page creates its own player.
        VideoPlayerMgr.getInstance().distroyPlay();

        loadingBar = (AnimProgressBar)findViewById(IdRes.loading_progress);
        mPlayBnt = (ImageButton)findViewById(IdRes.btn_play);
        // Starts on the pause icon because playback begins as soon as initVideoPlayer runs.
        mPlayBnt.setImageResource(DrawableRes.video_pause);
        mProgressBar = (SeekBar)findViewById(IdRes.play_progress);
        mTime = (TextView)findViewById(IdRes.play_time);
        mControlView = findViewById(IdRes.play_control);

		mUrl = TextUtils.isEmpty(info.getPlayUrl()) ? info.getVideoUrl() : info.getPlayUrl();
        // Matches only ".mp4" or ".MP4" anywhere in the URL, so "clip.Mp4" is not MP4; a null URL
        // gives false.
        bMP4 = mUrl != null && (mUrl.contains(".mp4") || mUrl.contains(".MP4"));
        initVideoPlayer();
		TaskFactory.getInstance().requestPlayCount(info.getId());

        mSurfaceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap hides the controls only while playback has not ended; after the end they
                // stay visible.
                if (mControlView.getVisibility() == View.VISIBLE && !mIsEnding)
                    mControlView.setVisibility(View.GONE);
                else
                    mControlView.setVisibility(View.VISIBLE);

            }
        });

        // 获取当前播放位置
        long curPos = VideoPlayerMgr.getInstance().getCurrentPosition();
        // The position is converted from milliseconds to whole seconds to match the seek bar's
        // scale.
        mProgressBar.setProgress((int)(curPos/1000));

        mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek, and not while paused; the progress in seconds is
                // multiplied by 1000 to give milliseconds.
                if (!mPause && fromUser && VideoPlayerMgr.getInstance() != null)
                    VideoPlayerMgr.getInstance().playSeek(VideoPlayerMgr.FIRST_FRAME, progress * 1000);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        mPlayBnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing stops the poll and keeps the controls on screen.
                if (VideoPlayerMgr.getInstance().isPlaying()) {
                    VideoPlayerMgr.getInstance().playPause();
                    mPause = true;
                    mPlayBnt.setImageResource(DrawableRes.video_play);
                    mHandler.removeMessages(MSG_SET_PLAY_POSITION);
                    mControlView.setVisibility(View.VISIBLE);
                } else {
                    // Play is resumed after this page paused it or after the end; after the end, polling
                    // restarts at once and the controls hide.
                    if (mPause == true || mIsEnding) {
                        mPause = false;
                        mPlayBnt.setImageResource(DrawableRes.video_pause);
                        VideoPlayerMgr.getInstance().playSwitch();
                        if (mIsEnding) {
                            mIsEnding = false;
                            mHandler.sendEmptyMessageDelayed(MSG_SET_PLAY_POSITION, 0);
                            mControlView.setVisibility(View.GONE);
                        }
                        else
                            mHandler.sendEmptyMessageDelayed(MSG_SET_PLAY_POSITION, TIME_PLAYPOS);
                    }
                }
            }
        });
	}

	/**
	 * Pending messages are dropped and the handler detached before the player is destroyed, so no
	 * queued poll or player message reaches this finished page.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        CallbackManager.getInstance().unregister(mCallback);
        VideoPlayerMgr.getInstance().setUiHanlder(null);
        VideoPlayerMgr.getInstance().distroyPlay();
        if (mRoomPoper != null && mRoomPoper.isShowing())
            mRoomPoper.dismiss();
	}

    /**
     * Resets the shown position and the player's play time to zero and sets mIsEnding, which keeps
     * the controls visible and makes the next play tap restart polling at once.
     */
    protected void onEnding() {
        mHandler.removeMessages(MSG_SET_PLAY_POSITION);
        setPlayerPosition(0);
        VideoPlayerMgr.getInstance().setPlayTime(0);
        mIsEnding = true;
        mPlayBnt.setImageResource(DrawableRes.video_play);

        mControlView.setVisibility(View.VISIBLE);
    }

	@Override
	public void onMsg(MessageEvent event) {
		switch (event.getMsgType()) {
        // Event 5005 carries the position as a Long in milliseconds; any other object type would
        // fail the cast.
        case 5005:
            setPlayerPosition((Long) event.getObject());
            break;
        case 5006:
            notifyPlayStart();
            break;
		}
	}
    /**
     * Setting mPause stops the poll at its next tick and tells onResume to resume; the surface is
     * hidden while the page is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        VideoPlayerMgr.getInstance().playPause();
        VideoPlayerMgr.getInstance().pausePlay(false);
        if ( null != mSurfaceView )
            mSurfaceView.setVisibility(View.GONE);
        mPause = true;
    }
    public void onPlayerLoading() {
        Log.v(TAG, ">>onPlayerLoading");
        state = QuickRegisterWindow.PREPARING;
        mSurfaceView.setBackgroundColor(Color.BLACK);
        loadingBar.showLoading();
    }

    public void onPlayerPlay() {
        Log.v(TAG, ">>onPlayerPlay");
        state = QuickRegisterWindow.PLAYING;
        mSurfaceView.setBackgroundColor(Color.TRANSPARENT);
        loadingBar.hideAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPause is set both by the pause button and by onPause, so either one leads to resumePlay
        // here; on the first onResume after onCreate it is false and nothing happens.
        if ( mPause ) {
            mPause = false;
            VideoPlayerMgr.getInstance().resumePlay( mUrl );
            if (null != mSurfaceView)
                mSurfaceView.setVisibility(View.VISIBLE);
            // After a resume the button shows the pause icon.
            mPlayBnt.setImageResource(DrawableRes.video_pause);
            // Pending polls are removed before one is posted, so only one poll loop runs for
            // non-MP4 streams.
            if ( !bMP4 ) {
                mHandler.removeMessages(MSG_SET_PLAY_POSITION);
                mHandler.sendEmptyMessageDelayed(MSG_SET_PLAY_POSITION, TIME_PLAYPOS);
            }
        }
    }

    /**
     * Fetches the duration lazily when it is still zero, then clamps the position to it. Example:
     * a position of 100,000 ms with a 95,000 ms duration becomes 95,000, giving progress 95 and
     * "01:35/01:35".
     */
    public void setPlayerPosition(long curPos) {
        if (mDuration == 0) {
            mDuration = VideoPlayerMgr.getInstance().getDuration();
            mProgressBar.setMax((int) (mDuration / 1000));
        }
        curPos = Math.min(curPos, mDuration);
        mCurPos = curPos;
        mProgressBar.setProgress((int) (mCurPos / 1000));
        mTime.setText(mDuration == 0 ? "00:00/00:00" :
                stringForTime(mCurPos) + "/" + stringForTime(mDuration));
    }
}
