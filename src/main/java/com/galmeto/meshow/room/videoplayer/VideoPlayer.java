/*
 * Plays a stream into a SurfaceView through a PlayerEngine and tracks progress with an integer
 * state: ready, play, pause, video-disabled and stop. Playback starts through setVideoSource,
 * startPlay or surface callbacks. Once the surface is ready and the state is READY, these blank
 * the surface, create the engine if there is none, and call connectVideo, which builds play
 * parameters, starts the engine and attaches the surface. The engine reports back through
 * onPlayMessage, which updates position, loading messages and surface size, and posts events
 * through CallbackManager. stop and stopTaskDestroy destroy the engine; with the finish flag they
 * also release the view, the handler and the task thread.
 */
package com.galmeto.meshow.room.videoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.room.PlaySurface;
import com.galmeto.meshow.util.AfterAction;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.kkcommon.util.TaskThread;
import com.galmeto.playengine.PlayParameters;
import com.galmeto.playengine.PlayerEngine;
import com.galmeto.playengine.PlayerEngine.OnPlayMessageListener;

public class VideoPlayer implements OnPlayMessageListener
{
	private final String TAG = "VideoPlayer";
	/**
	 * Optional handler that receives the empty messages from startLoading, stopLoading and the
	 * end-of-media branch; each use checks it for null, and a finishing teardown clears it.
	 */
	private Handler uiHanlder;
	private int hdlVCE = 0;
	/**
	 * Message for mHandler that creates the engine if needed and connects; setVideoSourceIn sends
	 * it so that this work runs on mHandler's looper thread rather than the caller's.
	 */
	private static final int MSG_NEW_ENGINE = 1;
	private int binit = UNINITED;
	private final int STATE_READY = 1;
	private final int STATE_PLAY = 3;
	private final int STATE_STOP = 4;
	private final int STATE_VIDEO_DISABLE = 5;
	private final int STATE_PAUSE = 6;
	private static int UNINITED = -1;
    private static int INIT_FAILED = 1;
	/**
	 * mPreState remembers whether video was disabled from PLAY or PAUSE, so re-enabling can
	 * restore that same state.
	 */
	int mState = STATE_READY;
	int mPreState = STATE_READY;
	Object mLock = new Object();
	private IMediaConnectErrorListener mediaConnectErrorListener;
	private boolean bIsAudio = false;
	private boolean bRecordVideo = false;
	private boolean bPrepared = false;
	/**
	 * Last position reported by engine message 6; every stop path and each fresh connect reset it
	 * to 0.
	 */
	private long mLastPosition;
	/**
	 * Filled by changeSurfaceSize from engine size messages; both stay 0 until the first one
	 * arrives, and refreshSurfaceSizeByVideoSize treats 0 as unknown size.
	 */
	int videoHeight;
	int videoWidth;
	private TaskThread mTaskThread;
	
	/**
	 * Static reference to the most recently constructed player; each constructor call overwrites
	 * it.
	 */
	public static VideoPlayer obj;
	/**
	 * Picks the sizing path: true applies the engine's visible size in changeSurfaceSize, false
	 * fits the video to the screen width in refreshSurfaceSizeByVideoSize.
	 */
	boolean mIsOnline = false;
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_NEW_ENGINE:
				// The engine is created lazily, so a player left by stop() (engine null) gets a
				// new PlayerEngine here.
				if(vce == null){
					vce = new PlayerEngine();
					Logger.verbose("VideoPlayer", "=====videotest setVideoSource 2");
				}
				connectVideo();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * The view must be a PlaySurface or the cast throws ClassCastException. surfaceReady is read
	 * from the view because the surface may already exist before addCallback, and a holder does
	 * not replay past callbacks to a newly added one.
	 */
	public VideoPlayer(SurfaceView surfaceView, Context context,  boolean bIsAudio, boolean bIsOnline, boolean bRecordVideo, boolean isOnline)
	{
		obj = this;
		this.mSurfaceView = surfaceView;
		this.mSurfaceView.getHolder().addCallback(callback);
		surfaceReady = ((PlaySurface) surfaceView).isSurfaceReady();
		Logger.debug(TAG, "=====videotest VideoPlayer surfaceReady = " + surfaceReady);
		mState = STATE_READY;
		activityReady = true;
		this.context = context;
		this.bIsAudio = bIsAudio;
		this.bRecordVideo = bRecordVideo;
		mIsOnline = isOnline;
		mTaskThread = new TaskThread();
		Logger.debug("", "11111 " + toString());
	}

	PlayerEngine vce;
	SurfaceView mSurfaceView;
	String mVideoUrl;
	boolean surfaceReady;
	boolean activityReady;
	SurfaceHolder mSurfaceHolder;
	Context context;
	Boolean mIsHori = null;

	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			Logger.verbose(TAG, "=====videotest  surfaceChanged");
			surfaceReady = true;
			mSurfaceHolder = holder;
			if(activityReady)
			{
				Logger.verbose(TAG, "=====videotest  activityReady true");
				// STOP is lowered to READY so setVideoSource passes its READY check and
				// reconnects.
				if (mState == STATE_STOP) {
					mState = STATE_READY;
				}
				Logger.error(TAG, "==============111222surfaceChanged activityReady = " + activityReady);
				// When video was only disabled, the engine is still live, so it restores the
				// earlier PLAY or PAUSE state and reattaches the new surface instead of
				// reconnecting.
				if(mState != STATE_VIDEO_DISABLE)
				{
					setVideoSource(mVideoUrl);
				}
				else
				{
					mState = mPreState == STATE_PAUSE ? STATE_PAUSE : STATE_PLAY;
					if (vce != null && holder != null) {
						vce.attachSurface(holder.getSurface());
					}
				}
			}
			else
			{
				Logger.verbose(TAG, "=====videotest  activityReady false");
			}
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			Logger.debug(TAG, "=====videotest surfaceCreated");
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			Logger.debug(TAG, "=====videotest surfaceDestroyed surfaceReady = false");
			mSurfaceHolder = null;
			// activityReady is cleared too, so a later surfaceChanged does not restart playback
			// until setActivityReady, setSurfaceView, startPlay or startPlayIfStoped sets it
			// again.
			activityReady = false;
			surfaceReady = false;
		}
	};

	int nSubcode = 0;
	
	public void setActivityReady(boolean ready)
	{
		activityReady = ready;
	}

	public void brokenStart()
	{
	}

	/**
	 * Stops playback but keeps the engine object, unlike stop() which destroys it, and returns to
	 * READY so a later setVideoSource can connect again.
	 */
	public void brokenStop() {
		synchronized (mLock) {
			if (vce != null && (mState == STATE_PLAY || mState == STATE_VIDEO_DISABLE || mState == STATE_PAUSE)) {
				Logger.debug(TAG, ">>start Stop");
				if(vce != null){
					vce.stopPlay();
					Logger.error(TAG, "Stop ok and close");
				}
			}
			mState = STATE_READY;
			mLastPosition = 0L;
		}
	}
	
	/**
	 * Sets STOP and tears down at once on the caller's thread; StopTask offers the same teardown
	 * under mLock from a background task.
	 */
	public void onDestroy(boolean bIsFinish)
	{
		Logger.error(TAG, "onDestroy ");
		mState = STATE_STOP;
		stopTaskDestroy(bIsFinish);
	}

	/**
	 * Holds mLock around the teardown; stop() takes mLock again inside, which works because Java
	 * monitors are reentrant.
	 */
	class StopTask extends BackgroundTask {
		private boolean mbFinish = false;
		public StopTask(boolean bFinish) {
			mbFinish = bFinish;
		}

		@Override
		public void doInBackGround() {
			synchronized (mLock) {
				stopTaskDestroy(mbFinish);
			}
		}
	}

	/**
	 * Background wrapper around setVideoSourceIn, which in turn defers the engine work to
	 * mHandler.
	 */
	class StartTask extends BackgroundTask {

		private String mUrl;
		public StartTask(String url) {
			mUrl = url;
		}

		@Override
		public void doInBackGround() {
			setVideoSourceIn(mUrl);
		}
	}

	/**
	 * Always destroys the engine through stop() first; then it either paints the surface black
	 * (not finishing) or detaches the callback and drops the view, holder, handler and task thread
	 * (finishing).
	 */
	final void stopTaskDestroy(boolean bIsFinish)
	{
		stop();

		Logger.info(TAG, "=====videotest stopTaskDestroy");

		if (mSurfaceHolder != null)  {
			if (!bIsFinish) {
				// paint the surface black
				Canvas canvas = mSurfaceHolder.lockCanvas();
				Logger.info(TAG, "==============111222test lockCanvas, bIsFinish = " + bIsFinish);
				if (canvas != null) {
					canvas.drawColor(0xFF000000);
				}
				mSurfaceHolder.unlockCanvasAndPost(canvas);
				Logger.info(TAG, "==============111222test unlockCanvasAndPost");
			}
		} 
        // The callback is removed from the view's holder when the view is known, and otherwise
        // from the stored holder.
        if (bIsFinish) {
        	if (mSurfaceView != null) {
        		mSurfaceView.getHolder().removeCallback(callback);
        	} else if (mSurfaceHolder != null) {
        		mSurfaceHolder.removeCallback(callback);
        	}

        	callback = null;
			mSurfaceView = null;
			mSurfaceHolder = null;
			uiHanlder = null;

			if (mTaskThread != null) {
				mTaskThread.stopThread();
				mTaskThread = null;
			}
		}
	}

	public void setIsHori(boolean bIsHori)
	{
		mIsHori = bIsHori;
		refreshSurfaceSizeByVideoSize();
	}
	
	/**
	 * Passes height first and width second, so the fixed buffer is the transpose of the given
	 * size: width 720 and height 1280 give a buffer 1280 wide and 720 tall.
	 */
	public void changeByLand(boolean bIsHori, int width, int height) {
		if ( mSurfaceHolder != null){
			mSurfaceHolder.setFixedSize(height, width);
		}
	}
	
	public void setUiHanlder(Handler hanlder)
	{
		this.uiHanlder = hanlder;
	}

	/**
	 * The 500 ms delay lets a quick stopLoading remove the pending message before it is delivered.
	 */
	public void startLoading()
	{
		if (uiHanlder != null){
			uiHanlder.sendEmptyMessageDelayed(255, 500);
		}
	}

	public void stopLoading()
	{
		if (uiHanlder != null) {
			uiHanlder.removeMessages(255);
			uiHanlder.sendEmptyMessage(254);
		}
	}

	/**
	 * Destroys the engine and drops the reference, so the next connect builds a new PlayerEngine.
	 * STOP blocks setVideoSource until startPlay, startPlayIfStoped or surfaceChanged lowers it to
	 * READY.
	 */
	public void stop()
	{
		synchronized (mLock) {
			if (vce != null) {
				Logger.debug(TAG, ">>2266start Stop");
				if (vce != null) {
					vce.destoryEngine();
					Logger.error(TAG, ">>2266Stop ok and close");
				}
				vce = null;
			}
			mState = STATE_STOP;
			mLastPosition = 0L;
		}
	}

	/**
	 * Stops playback on the existing engine without destroying it and without taking mLock.
	 */
	public void stopPlay()
	{
		mState = STATE_STOP;
		mLastPosition = 0L;
		if (vce != null) {
			vce.stopPlay();
		}
	}
	
	/**
	 * Only from PLAY or PAUSE with a live engine: it detaches the surface, keeps the engine, and
	 * records the prior state for restoring later.
	 */
	public void disableVideo()
	{
		synchronized (mLock) {
			Logger.debug(TAG, ">>disableVideo");
			if ((mState == STATE_PLAY || mState == STATE_PAUSE) && vce != null) {
				vce.detachSurface();
				if ( mState != STATE_PAUSE && mState != STATE_PLAY) {
					mLastPosition = 0L;
				}
				mPreState = mState;
				mState = STATE_VIDEO_DISABLE;
			} else {
				Logger.debug(TAG, "disableVideo but mState=" + mState);
				Logger.debug(TAG, "disableVideo but vce=" + vce);
			}
		}
	}

	/**
	 * Seeking is forwarded only while playing or paused; other states ignore the time.
	 */
	public void setPlayTime(long time) {
		if ((mState == STATE_PAUSE || mState == STATE_PLAY) && vce != null) {
			vce.setPlayTime(time);
			Logger.verbose(TAG, "zllv setPlayTime = " + time);
		}
	}

	/**
	 * Null views or holders are ignored. When the surface is ready, it resets to READY and
	 * attaches the new surface to the existing engine without reconnecting; the loading message is
	 * cleared in every case that gets past the null checks.
	 */
	public void setSurfaceView(SurfaceView sv)
	{
		Logger.verbose(TAG, "=====videotest  setSurfaceView");
		if (sv == null) {
			return;
		}
		if (sv.getHolder() == null) {
			return;
		}

		mSurfaceView = sv;
		mSurfaceHolder = sv.getHolder();
		mSurfaceView.getHolder().addCallback(callback);
		activityReady = true;
		if (surfaceReady)
		{
			Logger.verbose(TAG, "=====videotest  setSurfaceView surfaceReady = true");
			mState = STATE_READY;
			if (vce != null) {
				vce.attachSurface(mSurfaceHolder.getSurface());
			}else{
				Logger.verbose(TAG, "=====videotest  setSurfaceView vce = null");
			}
		}
		else
		{
			Logger.verbose(TAG, "=====videotest  setSurfaceView surfaceReady = false");
		}
		stopLoading();
	}
	
	/**
	 * Unboxing throws NullPointerException if value is null, even when no engine exists.
	 */
	public void startPlay(Boolean value){
		if (vce != null) {
			vce.startPlay(value.booleanValue());
		}
	}
	
	/**
	 * Forces activityReady and lowers STOP to READY, then takes the same path as surfaceChanged,
	 * using the stored URL.
	 */
	public void startPlay()
	{
		activityReady = true;
		if (mState == STATE_STOP) {
			mState = STATE_READY;
		}
		setVideoSource(mVideoUrl);
	}
	
	/**
	 * Same checks as setVideoSource, but without the empty-URL guard, and the engine creation and
	 * connect are posted to mHandler. If the surface is not ready, only the URL is stored for a
	 * later surfaceChanged.
	 */
	public void setVideoSourceIn(String videoPath) {
		synchronized (mLock) {
			Logger.verbose(TAG, "=====videotest  setVideoSource->" + videoPath + ",vce=" + vce
					+ " surfaceReady = " + surfaceReady);
			mVideoUrl = videoPath;

			if (surfaceReady)
			{
				if (mState != STATE_READY)
				{
					Logger.error(TAG, "=====videotest setVideoSource but mState = " + mState);
					return;
				}
				if (mSurfaceHolder == null) {
					mSurfaceHolder = mSurfaceView.getHolder();
				}
				if ( mSurfaceHolder != null) {
					Canvas canvas = mSurfaceHolder.lockCanvas();
					if (canvas != null) {
						canvas.drawColor(0xFF000000);
					}
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
				Logger.verbose(TAG, "=====videotest  setVideoSource 1");
				mHandler.sendEmptyMessage(MSG_NEW_ENGINE);
			}
		}
	}

	/**
	 * A null or empty path is ignored and the stored URL is kept. Otherwise the URL is stored even
	 * when the surface is not ready, so surfaceChanged can use it later. The connect runs only
	 * with a ready surface in READY state, after blanking the surface to black.
	 */
	public void setVideoSource(String videoPath)
	{
		if (TextUtils.isEmpty(videoPath)) {
			return;
		}
		synchronized (mLock) {
			Logger.verbose(TAG,
					"=====videotest  setVideoSource->" + videoPath + ",vce=" + vce + " surfaceReady = " + surfaceReady);
			mVideoUrl = videoPath;

			if (surfaceReady)
			{
				if (mState != STATE_READY)
				{
					Logger.error(TAG, "=====videotest setVideoSource but mState = " + mState);
					return;
				}
				if (mSurfaceHolder == null) {
					mSurfaceHolder = mSurfaceView.getHolder();
				}
				if ( mSurfaceHolder != null) {
					Canvas canvas = mSurfaceHolder.lockCanvas();
					if (canvas != null) {
						canvas.drawColor(0xFF000000);
					}
					mSurfaceHolder.unlockCanvasAndPost(canvas);
				}
				Logger.verbose(TAG, "=====videotest  setVideoSource 1");
				if(vce == null){
					vce = new PlayerEngine();
					Logger.verbose(TAG, "=====videotest setVideoSource 2");
				}
				
				connectVideo();
			}
		}
	}
	
	/**
	 * Needs a view, holder, engine and non-empty URL and returns quietly otherwise. Only READY
	 * starts the engine; VIDEO_DISABLE only restores its earlier state.
	 */
	public void connectVideo()
	{
		Logger.info(TAG, "=====videotest connectVideo");
		if (mSurfaceView == null) {
			return;
		}
		if (mSurfaceHolder == null) {
			mSurfaceHolder = mSurfaceView.getHolder();
		}
		if (mSurfaceHolder == null || mVideoUrl == null || vce == null) {
			Logger.error(TAG, "connectVideo but mSurfaceHolder = " + mSurfaceHolder);
			Logger.error(TAG, "connectVideo but mVideoUrl = " + mVideoUrl);
			Logger.error(TAG, "connectVideo but vce = " + vce);
			return;
		}
		if (TextUtils.isEmpty(mVideoUrl)) {
			return;
		}

		Logger.verbose(TAG, "mVideoUrl before change=" + mVideoUrl);
		// Unless recording, an http URL lacking ".flv" gets ".flv" appended. The result is stored
		// back, so getVideoUrl returns it and a repeated connect does not append it twice.
		if(!bRecordVideo){
			if(mVideoUrl.startsWith("http") && !mVideoUrl.contains(".flv")){
				mVideoUrl = mVideoUrl + ".flv";
			}
		}
		Logger.verbose(TAG, "mVideoUrl end change=" + mVideoUrl);
		// Reset so that the first playing message (4) after this connect posts its event exactly
		// once.
		bPrepared = false;
		PlayParameters param = new PlayParameters();
		param.setContext(context.getApplicationContext());
		param.setSurfaceHolder(mSurfaceHolder);
		// bIsAudio selects play mode 1, and anything else selects 2.
		param.setPlayMode(bIsAudio ? 1 : 2);
		param.setRtmpURL(mVideoUrl);
		param.setSurfaceViewHeight(((PlaySurface)mSurfaceView).getTargetHeight());
		param.setSurfaceViewWidth(((PlaySurface)mSurfaceView).getTargetWidth());
		param.setNetWorkCache(500);
		
		if(mState == STATE_READY){
			Logger.debug(TAG, "=====>>port init");
			startLoading();
			Logger.debug(TAG, "vce.Create(hdlVCE, param)");
			// Order matters: the engine is created and the listener registered before startPlay,
			// so the listener is in place when playback begins; the surface is attached
			// afterwards.
			vce.createEngine(param);
			vce.setOnMessageListener(this);
			Logger.debug(TAG, "==============2233 Start(hdlVCE)");
			vce.startPlay();
			vce.attachSurface(mSurfaceHolder.getSurface());
			mState = STATE_PLAY;
			mLastPosition = 0L;
			Logger.debug(TAG, "==============111222 Start(hdlVCE) end");
		} else if (mState == STATE_VIDEO_DISABLE) {
			mState = mPreState == STATE_PAUSE ? STATE_PAUSE : STATE_PLAY;
		}
	}
	
	public boolean canPause()
	{
		return mState == STATE_PAUSE || mState == STATE_PLAY;
	}

	/**
	 * Disabled video whose earlier state was PLAY still counts as playing.
	 */
	public boolean isPlaying()
	{
		return mState == STATE_PLAY
				|| (mState == STATE_VIDEO_DISABLE && mPreState == STATE_PLAY);
	}

	/**
	 * Also true for STOP and VIDEO_DISABLE, not only PAUSE.
	 */
	public boolean isVideoPaused()
	{
		return mState == STATE_STOP || mState == STATE_VIDEO_DISABLE || mState == STATE_PAUSE;
	}
	
	public boolean isVideoDisable()
	{
		return mState == STATE_VIDEO_DISABLE;
	}
	
	/**
	 * Sets the state with no check; for example, setting READY lets the next setVideoSource
	 * connect.
	 */
	public void setState(int state)
	{
		this.mState = state;
	}
	
	public String getVideoUrl() {
		return mVideoUrl;
	}

	/**
	 * Returns false at once for INIT_FAILED; otherwise it polls every 50 ms while binit is
	 * UNINITED, and an interrupt ends the wait with false.
	 */
	boolean wait_init() {
		if (binit == INIT_FAILED) {
			return false;
		}

		while (binit == UNINITED) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取已播放的时间
	 */
	public long getCurrentPosition() {
		return mLastPosition;
	}

	/**
	 * Returns 0 when no engine exists.
	 */
	public long getDuration() {
		long duration = 0;
		if (vce != null) {
			duration = vce.getDuration(); 
			Logger.verbose(TAG, "zllv getDuration = " + duration);
		}
		return duration;
	}

	@Override
	public void onPlayMessage(int what, Object isDownloading, Object position) {
		switch (what) {
			case 1:
				// connection error
				if (mediaConnectErrorListener != null) {
					// The state returns to READY only when a listener is registered, so without
					// one the state is left as it was after an error.
					mState = STATE_READY;
					mediaConnectErrorListener.onConnectError(mVideoUrl);
				}
				break;
			case 2:
				Logger.debug("", "== MEDIA_END_REACHED");
				if (uiHanlder != null) {
					uiHanlder.sendEmptyMessage(253);
				}
				CallbackManager.getInstance().post(new MessageEvent(4000, 0, 0, null, null, null));
				break;
			case 3:
				Logger.debug("", "===2233size change 1");
				// SizeData fields are passed height first, matching changeSurfaceSize's parameter
				// order.
				PlayerEngine.SizeData size = (PlayerEngine.SizeData) isDownloading;
				Logger.debug("", "size change onPlayMessage width = " + size.videoWidth + "  height = " + size.videoHeight
						+ "  visibleH = " + size.visibleHeight + "  visibleW:" + size.visibleWidth);
				changeSurfaceSize(size.videoHeight, size.videoWidth, size.visibleHeight, size.visibleWidth);
				break;
			case 4:
				if(!bPrepared){
					Logger.debug("", "5566size change MEDIA_PLAYER_PLAYING");
					bPrepared = true;
					CallbackManager.getInstance().post(new MessageEvent(5006, 0, 0, null, null, null));
				}
				break;
			case 5:
				// buffering progress
				if (isDownloading != null) {
					float percent = (Float) isDownloading;
					// Values of 0.9999 or more count as fully buffered; for example 0.5 resends
					// the delayed loading message.
					if (percent >= 0.9999) {
						stopLoading();
					} else {
						startLoading();
					}
				}
				break;
			case 6:
				// play position changed
				if (isDownloading != null) {
					mLastPosition = (Long) isDownloading;
					CallbackManager.getInstance().post(
							new MessageEvent(5005, 0, 0, null, null, isDownloading));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * One-shot resize left by refreshSurfaceSizeByVideoSize while the video size is unknown; the
	 * next changeSurfaceSize runs it once and clears it.
	 */
	private AfterAction mAfter;

	/**
	 * Stores the size here and in UserManager; a pending deferred resize takes priority over the
	 * online visible-size resize.
	 */
	private void changeSurfaceSize(int height, int width,int visibleH, int visibleW) {
		Logger.debug("", "=====videotest size change 2");
		if (mSurfaceView == null) {
			Logger.debug("", "=====videotest mSurfaceView = null");
			return;
		}
		if (mSurfaceHolder == null)
			mSurfaceHolder = mSurfaceView.getHolder();
		if (mSurfaceHolder == null) {
			return;
		}

		Logger.debug("", "11111 width = " + width + "  height = " + height + "  visibleH = " + visibleH + "  visibleW:"
				+ visibleW);

		this.videoHeight = height;
		this.videoWidth = width;
		UserManager.getInstance().setVideoHeight(videoHeight);
		UserManager.getInstance().setVideoWidth(videoWidth);
		if (mAfter != null) {
			mAfter.after();
			mAfter = null;
		} else if (mIsOnline) {
			int w = visibleW;
			int h = visibleH;
			if (mSurfaceHolder == null) {
				mSurfaceHolder = mSurfaceView.getHolder();
			}
			if (mSurfaceHolder != null) {
				mSurfaceHolder.setFixedSize(w, h);
				((PlaySurface) mSurfaceView).setTargetSize(w, h);
			}
		}
	}
	
	/**
	 * Offline only. Portrait uses screen width 1080 with a 640x360 video to give w=1080 and
	 * h=360*1080/640=607 (integer division). Landscape with a 60 px status bar gives h=1020 and
	 * w=640*1020/360=1813. Unboxing mIsHori throws NullPointerException if setIsHori has not run.
	 */
	private void refreshSurfaceSizeByVideoSize() {
		if (!mIsOnline) {
			int w = videoWidth;
			int h = videoHeight;
			
			Logger.info(TAG, "111111 h=" + videoHeight + " , w=" + videoWidth);
			if(videoHeight == 0 || videoWidth == 0){
				// video size not known yet, resize once it arrives
				mAfter = new AfterAction() {
					private int targetWidth;
					private int targetHeight;
					
					@Override
					public void after() {
						// mIsHori is read when the action runs, so the latest setIsHori value
						// applies.
						if (mIsHori) {
							targetHeight = AppConfig.screenWidth
									- AppUtil.getStatusBarHeight(context);
							targetWidth = videoWidth * targetHeight
									/ videoHeight;
						} else {
							targetHeight = videoHeight * AppConfig.screenWidth
									/ videoWidth;
							targetWidth = AppConfig.screenWidth;
						}
						Logger.info(TAG, "111111 after vh="
								+ targetHeight + " , vw=" + targetWidth);

						mSurfaceHolder.setFixedSize(targetWidth, targetHeight);
						((PlaySurface) mSurfaceView).setTargetSize(
								targetWidth, targetHeight);
					}
				};
				return;
			}
			if(mIsHori) {
				h = AppConfig.screenWidth - AppUtil.getStatusBarHeight(context);
				w = videoWidth * h / videoHeight;
			} else {
				h = videoHeight * AppConfig.screenWidth / videoWidth;
				w = AppConfig.screenWidth;
			}
			
			Logger.info(TAG, "111111 vh=" + h + " , vw=" + w);
			if (mSurfaceHolder == null) {
				mSurfaceHolder = mSurfaceView.getHolder();
			}
			mSurfaceHolder.setFixedSize(w, h);
			((PlaySurface) mSurfaceView).setTargetSize(w, h);
		}
		
	}
	
	/**
	 * Toggles between PLAY and PAUSE; other states or a missing engine do nothing.
	 */
	public void playPause(){
		if(vce != null){
			if(mState == STATE_PLAY){
				mState = STATE_PAUSE;
				vce.pause();
			}else if(mState == STATE_PAUSE){
				mState = STATE_PLAY;
				vce.play();
			}
		}
	}
	
	public void startPlayIfStoped()
	{
		activityReady = true;
		Logger.error(TAG, "startPlayIfStoped,mState = " + mState + " surfaceReady = " + surfaceReady);
		// Acts only from STOP or VIDEO_DISABLE with a ready surface; STOP is lowered to READY so
		// setVideoSource can reconnect with the stored URL.
		if (mState == STATE_STOP || mState == STATE_VIDEO_DISABLE)
		{
			if(surfaceReady)
			{
				if (mState == STATE_STOP) {
					mState = STATE_READY;
				}
				if (mVideoUrl != null) {
					setVideoSource(mVideoUrl);
				}
			}
		}
	}

	/**
	 * Besides being notified, the listener's presence decides whether a connection error resets
	 * the state to READY.
	 */
	public void setMediaConnectErrorListener(IMediaConnectErrorListener l)
	{
		mediaConnectErrorListener = l;
	}

	
	public interface IMediaConnectErrorListener
	{
		public void onConnectError(String streamURL);
	}
}
