/*
 * Keeps one shared video player for the process, builds it on demand, and tracks the URL and room
 * it was last told to play, plus a saved position and the time that position was saved.
 * DoCreatePlayer either builds a fresh player, keeps the current one and only moves it to a new
 * surface when the requested URL matches the one recorded by startPlay, or tears it down and
 * rebuilds it. A setIsHori call made while no player exists is queued in mAfter and runs once the
 * next player is built from scratch. Most other methods forward to the player and return false, 0
 * or null when there is none.
 */
package com.galmeto.meshow.room.videoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;

import com.galmeto.meshow.util.AfterAction;
import com.galmeto.meshow.util.Logger;

public class VideoPlayerMgr {
	private final static String TAG = VideoPlayerMgr.class.getSimpleName();

	protected VideoPlayer player;

	protected String mediaUrl;

	protected long mRoomId;

	/**
	 * Saved position paired with mStartHoldTime, the wall-clock milliseconds at which setLastPos
	 * stored it; both are reset to 0 by DoCreatePlayer's fresh branch and by distroyPlay.
	 */
	private long mLastPos = 0l;

	private long mStartHoldTime = 0l;

	AfterAction mAfter;

	/**
	 * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
	 * class initialisation is thread-safe.
	 */
	static class VideoPlayerMgrHolder {
		static VideoPlayerMgr instance = new VideoPlayerMgr();

		private VideoPlayerMgrHolder() {
		}
	}

	public static VideoPlayerMgr getInstance() {
		return VideoPlayerMgrHolder.instance;
	}

	VideoPlayerMgr() {
	}

	/**
	 * The mediaUrl parameter shadows the field and is only compared against it; it is never stored
	 * here.
	 */
	public void DoCreatePlayer(SurfaceView mVideoSurfaceView, Context mContext, boolean bInRoom, boolean mIsHoriReady, boolean showBuffer, boolean useHardDecode, String mediaUrl) {
		Logger.d(TAG, "=====videotest DoCreatePlayer");
		if (player == null) {
			this.mediaUrl = "";
			this.mRoomId = 0;
			this.mLastPos = 0;
			this.mStartHoldTime = 0;
			player = new VideoPlayer(mVideoSurfaceView, mContext, bInRoom, mIsHoriReady, showBuffer, useHardDecode);
			// The deferred action runs only in this fresh-creation branch, not after a rebuild,
			// and is cleared so it runs at most once.
			if (mAfter != null) {
				mAfter.after();
				mAfter = null;
			}
		} else if (getInstance().checkResume(mediaUrl)) {
			player.setSurfaceView(mVideoSurfaceView);
		} else {
			// distroyPlay also clears the recorded URL, room and saved position before the new
			// player is built.
			distroyPlay();
			player = new VideoPlayer(mVideoSurfaceView, mContext, bInRoom, mIsHoriReady, showBuffer, useHardDecode);
		}
	}

	public boolean canPause() {
		return player != null ? player.canPause() : false;
	}

	/**
	 * A null or empty stored URL never matches, so a player with no recorded URL is never reused.
	 */
	public boolean checkResume(String url) {
		boolean resume = false;
		if (mediaUrl != null && mediaUrl.length() > 0 && mediaUrl.equals(url)) {
			resume = true;
		}
		return resume;
	}

	public void distroyPlay() {
		this.mediaUrl = "";
		this.mRoomId = 0;
		this.mLastPos = 0;
		this.mStartHoldTime = 0;
		if (player != null) {
			player.onDestroy(true);
			player = null;
		}
	}

	public String getCurMediaUrl() {
		return player != null ? player.getVideoUrl() : null;
	}
	
	public long getCurrentPosition(){
		return player != null ? player.getCurrentPosition() : 0;
	}
	
	public long getDuration(){
		return player != null ? player.getDuration() : 0;
	}

	public long getLastPos() {
		return mLastPos;
	}

	public long getStartHoldTime() {
		return mStartHoldTime;
	}

	public VideoPlayer getVideoPlayer() {
		return player;
	}

	public boolean isPlaying() {
		return player != null ? player.isPlaying() : false;
	}

	/**
	 * With destroy true the player is dropped, but unlike distroyPlay the recorded URL, room and
	 * saved position are kept.
	 */
	public void pausePlay(boolean destroy) {
		if (player != null) {
			if (destroy == false) {
				player.disableVideo();
			} else {
				player.onDestroy(destroy);
				player = null;
			}
		}
	}
	
	public void playPause() {
		if (player != null) {
			player.playPause();
		}
	}

	/**
	 * Returns false only when there is no player. A null url or a paused player resumes the
	 * current source; otherwise the source switches to url without updating the recorded mediaUrl.
	 */
	public boolean resumePlay(String url) {
		boolean bRet = false;
		if (player != null) {
			if (url == null || player.isVideoPaused()) {
				player.startPlayIfStoped();
			} else {
				player.setVideoSource(url);
			}
			bRet = true;
		}
		return bRet;
	}

	public void setIsHori(final boolean isHori) {
		if (player != null) {
			player.setIsHori(isHori);
		} else {
			// Replaces any action already pending, so only the latest orientation is applied to
			// the next fresh player.
			mAfter = new AfterAction() {
				@Override
				public void after() {
					player.setIsHori(isHori);
				}
			};
		}
	}

	public void setLastPos(long mLastPos) {
		this.mLastPos = mLastPos;
		// Stamping the time lets callers see how long the position has been held.
		this.mStartHoldTime = System.currentTimeMillis();
	}

	public void setMediaConnectErrorListener(VideoPlayer.IMediaConnectErrorListener listener) {
		if (player != null) {
			player.setMediaConnectErrorListener(listener);
		}
	}
	
	public void setPlayTime(long time) {
		if (player != null) {
			player.setPlayTime(time);
		}
	}

	public void setUiHanlder(Handler ui) {
		if (player != null) {
			player.setUiHanlder(ui);
		}
	}

	public void startPlay(String url) {
		this.mediaUrl = url;
		if (player != null) {
			player.setVideoSource(url);
		}
	}

	public void startPlay(String url, long uid) {
		this.mediaUrl = url;
		this.mRoomId = uid;
		if (player != null) {
			player.setVideoSource(url);
		}
	}

	public void startPlay(boolean bLocalVideo) {
		if (player != null) {
			player.startPlay(bLocalVideo);
		}
	}
}
