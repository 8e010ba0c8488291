/*
 * Plays one stream URL through a LibVLC instance and turns its events into listener messages.
 * createEngine configures and initialises libvlc from PlayParameters and registers MyHandler with
 * libvlc's event handler. startPlay then replaces the media list with one Media and plays it;
 * stopPlay and destoryEngine undo those steps. Events from libvlc, and size posts from
 * setSurfaceLayout, reach MyHandler on the Looper of the thread that built the engine and go to
 * the OnPlayMessageListener as MEDIA_* codes.
 */
package com.galmeto.playengine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.HWDecoderUtil;
import org.videolan.libvlc.HWDecoderUtil.Decoder;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.LibVlcUtil;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaList;
import org.videolan.libvlc.NativeCrashHandler;
import org.videolan.libvlc.NativeCrashHandler.OnNativeCrashListener;

public class PlayerEngine implements IVideoPlayer {
	/**
	 * MEDIA_* values are the msgType given to the listener; obj1 carries SizeData for size
	 * changes, a Float for buffering and a Long for the current time, and is null otherwise.
	 */
	public final static int MEDIA_CONNECT_ERROR = 1;
	public final static int MEDIA_END_REACHED = 2;
	public final static int MEDIA_SURFACESIZE_CHANGE = 3;
	public final static int MEDIA_PLAYER_PLAYING = 4;
	public final static int MEDIA_BUFFER_LOADING = 5;
	public static final int MEDIA_PLAYER_NOWTIME = 6;
	public static final int MEDIA_HARDWARE_ERROR = 7;
	public static final int MEDIA_NETWORK_BLOCK = 8;

	/**
	 * Audio mode adds the Media as audio-only; video mode enables surface attach and detach.
	 */
	public static final int PLAYMODE_AUDIO = 1;
	public static final int PLAYMODE_VIDEO = 2;

	public static final int PLAYER_LOG_DEBUG = 3;
	public static final int PLAYER_LOG_INFO = 4;
	public static final int PLAYER_LOG_WARN = 5;
	public static final int PLAYER_LOG_ERROR = 6;

	public static final int PLAYER_FORMAT_RGB565 = 1;

	private final String TAG = "PlayerEngine";
	private LibVLC libvlc;

	private PlayParameters parameters;
	private EventHandler mEventHandler;
	/**
	 * sendBuffer uses loadEndTime and blockTime to count closely spaced buffer refills, and both
	 * startPlay overloads reset them.
	 */
	private long loadEndTime = 0;
	private int blockTime = 0;
	OnPlayMessageListener mOnMessageListener = null;
	/**
	 * Used as Message.what only for size posts from setSurfaceLayout; MyHandler checks it before
	 * looking for a libvlc event bundle.
	 */
	private static final int VideoSizeChanged = -1;

	public interface OnPlayMessageListener {
		void onPlayMessage(int msgType, Object obj1, Object obj2);
	}

	/**
	 * Filled by setSurfaceLayout with the decoded video size and the size scaled to fit the
	 * surface.
	 */
	public class SizeData {

		public int videoWidth;
		public int videoHeight;
		public int visibleWidth;
		public int visibleHeight;
	}

	private OnNativeCrashListener nativecrashListener = new OnNativeCrashListener() {

		@Override
		public void onNativeCrash() {
			Log.e(TAG, "nativecrash");
		}

	};

	/**
	 * Being static, the handler holds no implicit reference to the engine; the weak reference lets
	 * a collected engine's pending messages be dropped.
	 */
	public static class MyHandler extends Handler {
		public WeakReference mOwner;

		public MyHandler(PlayerEngine mPlayerEngine) {
			mOwner = new WeakReference(mPlayerEngine);
		}

		@Override
		public void handleMessage(Message msg) {
			if (mOwner == null)
				return;

			PlayerEngine mPlayerEngine = (PlayerEngine) mOwner.get();
			if (msg.what == VideoSizeChanged) {
				Log.e("VideoSizeChanged","size change VideoSizeChanged");
				if (mPlayerEngine != null
						&& mPlayerEngine.mOnMessageListener != null) {
					Log.e("VideoSizeChanged","size change success");
					mPlayerEngine.mOnMessageListener.onPlayMessage(
							MEDIA_SURFACESIZE_CHANGE, msg.obj, null);
				}
				return;
			}

			if (mPlayerEngine == null)
				return;

			// libvlc player events
			Bundle bundle = msg.getData();
			// libvlc event messages carry their type under "event" and any payload under "data";
			// unlisted event codes are ignored.
			if (bundle != null) {
				int event = bundle.getInt("event");
				switch (event) {
				case 259: // buffering
					if (mPlayerEngine.mOnMessageListener != null) {
						float buffer = bundle.getFloat("data");
						mPlayerEngine.mOnMessageListener.onPlayMessage(
								MEDIA_BUFFER_LOADING, (Float) buffer, null);
					}
					break;
				case 260: // playing
					if (mPlayerEngine.mOnMessageListener != null) {
						mPlayerEngine.mOnMessageListener.onPlayMessage(
								MEDIA_PLAYER_PLAYING, null, null);
					}
					break;
				case 266: // encountered error
					if (mPlayerEngine != null
							&& mPlayerEngine.mOnMessageListener != null) {
						mPlayerEngine.mOnMessageListener.onPlayMessage(
								MEDIA_CONNECT_ERROR, null, null);
					}
					break;
				case 267: // time changed
					if (mPlayerEngine.mOnMessageListener != null) {
						long nowTime = bundle.getLong("data");
						Log.e("VLC", "MediaPlayerTimeChanged nowTime = "
								+ nowTime);
						mPlayerEngine.mOnMessageListener.onPlayMessage(
								MEDIA_PLAYER_NOWTIME, Long.valueOf(nowTime),
								null);
					}
					break;
				case 265: // end reached
					if (mPlayerEngine.mOnMessageListener != null) {
						mPlayerEngine.mOnMessageListener.onPlayMessage(
								MEDIA_END_REACHED, null, null);
					}
					break;
				case 12288: // hardware acceleration error
					if (mPlayerEngine.mOnMessageListener != null) {

						mPlayerEngine.mOnMessageListener.onPlayMessage(
								MEDIA_HARDWARE_ERROR, null, null);
					}
					break;
				}
			}

		}

	}

	/**
	 * Created when the engine is constructed, so it is bound to that thread's Looper; the same
	 * instance is added in createEngine and removed in destoryEngine.
	 */
	private Handler mHandler = new MyHandler(this);

	public PlayerEngine() {

	}

	/**
	 * Deprecated stub kept for callers; it does nothing and returns 0, like the other deprecated
	 * methods here.
	 */
	@Deprecated
	public int AudioDisable(int arg0, boolean arg1) {
		return 0;
	}

	/**
	 * Ignored until createEngine has succeeded, and ignored in audio mode.
	 */
	public void attachSurface(Surface surface) {
		if (libvlc != null && parameters != null) {
			if (parameters.getPlayMode() == PLAYMODE_VIDEO) {
				libvlc.attachSurface(surface, this);
			}
		}
	}

	@Override
	public int configureSurface(Surface surf, int width, int height, int hal) {
		Log.d(TAG, "configureSurface: width = " + width + ", height = "
				+ height + "   hal = " + hal);
		int result = -1;
		if (!LibVlcUtil.isICSOrLater() && surf != null) {
			if (height * width == 0) {
				result = 0;
			} else {
				if (hal != 0) {
					parameters.getSurfaceHolder().setFormat(hal);
				}
				Log.d(TAG, "---------------configureSurface end!");
				parameters.getSurfaceHolder().setFixedSize(width, height);
				result = 1;
			}
		}
		return result;
	}

	/**
	 * All libvlc options are set before init, and the handler is registered after it. If any step
	 * throws, the error is logged and parameters is not assigned from this call.
	 */
	public void createEngine(PlayParameters parameters) {
		if (parameters == null) {
			return;
		}
		try {
			libvlc = new LibVLC();
			mEventHandler = libvlc.getEventHandler();
			if (parameters.noHardwareAcceleration()) {
				libvlc.setHardwareAcceleration(0);
			} else {
				libvlc.setHardwareAcceleration(-1);
				libvlc.setDevHardwareDecoder(-1);
			}

			libvlc.setSubtitlesEncoding("");
			libvlc.setAout(2);
			libvlc.setTimeStretching(false);
			if (parameters.NoLog()) {
				libvlc.setVerboseMode(false);
			} else {
				libvlc.setVerboseMode(true);
			}
			libvlc.eventVideoPlayerActivityCreated(true);
			libvlc.setFrameSkip(true);
			libvlc.setDeblocking(1);
			if (parameters.getHolderFormat() == PLAYER_FORMAT_RGB565) {
				libvlc.setChroma("RV16");
			}
			libvlc.setNetworkCaching(parameters.getNetWorkCache());
			libvlc.setHttpReconnect(false);
			NativeCrashHandler.getInstance().setOnNativeCrashListener(
					nativecrashListener);
			if (LibVlcUtil.isGingerbreadOrLater()) {
				libvlc.setVout(2);
			} else {
				libvlc.setVout(0);
			}
			// init needs the Context from the parameters.
			libvlc.init(parameters.getContext());
			mEventHandler.addHandler(mHandler);
			this.parameters = parameters;

		} catch (Exception e) {
			Log.e(TAG, e.toString() + "Error creating player!");
			return;
		}
	}

	/**
	 * The handler is removed first so no event reaches the listener during teardown. Clearing
	 * libvlc to null turns every guarded method into a no-op, and a repeat call does nothing more.
	 */
	public void destoryEngine() {
		if (mEventHandler != null) {
			mEventHandler.removeHandler(mHandler);
		}
		if (libvlc != null) {
			libvlc.stop();
			libvlc.detachSurface();
			libvlc.closeAout();
			libvlc.getMediaList().clear();
			libvlc.destroy();
			libvlc = null;
		}
		parameters = null;
	}

	public void detachSurface() {
		if (libvlc != null) {
			libvlc.detachSurface();
		}
	}

	/**
	 * No-op; hardware decoding errors reach the listener through event 12288 in MyHandler instead.
	 */
	@Override
	public void eventHardwareAccelerationError() {
	}

	/**
	 * Returns 0 when no engine exists.
	 */
	public long getDuration() {
		if (libvlc != null) {
			return libvlc.getLength();
		}
		return 0;
	}

	/**
	 * Returns the "inputBitrate" stat times 8000, truncated, e.g. 0.05f gives 400. Returns 0 with
	 * no engine or no stats.
	 */
	public int getInputBitrate() {
		if (libvlc != null) {
			Map stats = libvlc.getStats();
			if (stats != null) {
				Log.e(TAG, "CWX inputBitrate = "
						+ (8000f * (Float) stats.get("inputBitrate"))
						+ "    demaxBitrate = "
						+ (8000f * (Float) stats.get("demuxBitrate"))
						+ "  demuxDiscontinuity ="
						+ (Integer) stats.get("demuxDiscontinuity")
						+ "  demuxCorrupted = "
						+ (Integer) stats.get("demuxCorrupted"));
				return (int) (8000f * (Float) stats.get("inputBitrate"));

			}

		}

		return 0;
	}

	/**
	 * Reports whether the device has a hardware decoder per HWDecoderUtil, not what createEngine
	 * configured; it is false with no engine or for NONE or UNKNOWN.
	 */
	public boolean isHardwareAcceleration() {
		boolean isHwDecoder = false;
		if (libvlc != null) {
			Decoder mHwDecoder = HWDecoderUtil.getDecoderFromDevice();
			if (mHwDecoder == Decoder.NONE
					|| mHwDecoder == Decoder.UNKNOWN) {
				isHwDecoder = false;
			} else {
				isHwDecoder = true;
			}

		}
		return isHwDecoder;
	}

	public void pause() {
		if (libvlc != null) {
			libvlc.pause();
		}
	}

	@Deprecated
	public int PlayControl(int arg0, long arg1, long arg2) {
		return 0;
	}

	public void play() {
		if (libvlc != null)
			libvlc.play();
	}

	@Deprecated
	public void resetDisplayEx(int arg0) {
		
	}

	/**
	 * Each call forwards the value, and each value of 100 or more counts as a completed refill. A
	 * refill within 20000 ms of the previous one raises blockTime, and a longer gap resets it.
	 * With refills at 0 s, 5 s and 12 s, MEDIA_NETWORK_BLOCK is sent at 12 s and the count
	 * restarts. Without a listener, the count is not reset.
	 */
	public void sendBuffer(float buffer) {
		if (mOnMessageListener != null) {
			mOnMessageListener.onPlayMessage(MEDIA_BUFFER_LOADING, Float.valueOf(buffer), null);
		}
		if(buffer>=100){
			long currTime = System.currentTimeMillis();
			if (loadEndTime == 0) {
				loadEndTime = currTime;
			} else {
				long timeDif = currTime - loadEndTime;
				if (timeDif <= 20000) {
					++blockTime;
				} else {
					blockTime = 0;
				}
				loadEndTime = currTime;
				if (blockTime >= 2) {
					if (mOnMessageListener != null) {
						Log.e(TAG, "network is block!!");
						mOnMessageListener.onPlayMessage(MEDIA_NETWORK_BLOCK, null,null);
						blockTime = 0;
					}
				}
			}
		}
	}

	/**
	 * A null listener silences all messages.
	 */
	public final void setOnMessageListener(OnPlayMessageListener onPlayListener) {
		mOnMessageListener = onPlayListener;
	}

	public void setPlayTime(long msec) {
		if (libvlc != null) {
			libvlc.setTime(msec);
		}
	}

	@Override
	public void setSurfaceLayout(int width, int height, int visible_width,
			int visible_height, int sar_num, int sar_den) {
		// Uses the surface size stored in the parameters; a layout callback arriving after
		// stopPlay cleared them is ignored.
		PlayParameters params = parameters;
		if (params == null) {
			return;
		}
		int surfaceHeight = params.getSurfaceViewHeight();
		int surfaceWidth = params.getSurfaceViewWidth();
		SizeData msg_data = new SizeData();
		msg_data.videoHeight = height;
		msg_data.videoWidth = width;
		// The smaller of the two ratios is used so the video fits inside the surface. For a
		// 1080x1920 surface and a 640x360 video, the ratios are 1.6875 and 5.33. The first is
		// used, giving ceil(1080.5)=1081 by ceil(608.0)=608.
		double screen_scale = (double) surfaceWidth / (double) visible_width;
		double screen_scale1 = (double) surfaceHeight / (double) visible_height;
		if (screen_scale > screen_scale1) {
			msg_data.visibleHeight = (int) Math
					.ceil(height * screen_scale1 + 0.5);
			msg_data.visibleWidth = (int) Math.ceil(width * screen_scale1 + 0.5);
		} else {
			msg_data.visibleHeight = (int) Math
					.ceil(height * screen_scale + 0.5);
			msg_data.visibleWidth = (int) Math.ceil(width * screen_scale + 0.5);
		}
		Message m = new Message();
		m.what = VideoSizeChanged;
		m.obj = msg_data;
		// Drops any size post not yet handled, so only the latest layout reaches the listener.
		mHandler.removeMessages(VideoSizeChanged);
		mHandler.sendMessage(m);
		Log.e("PlayerEngine", "size change width = " + width + " height = "
				+ height + "  visible_width=" + visible_width
				+ " visible_height=" + visible_height + "  surfaceHeight="
				+ surfaceHeight + "  surfaceWidth=" + surfaceWidth);
		Log.e("PlayerEngine", "size change setSurfaceLayout");
	}

	/**
	 * No-op.
	 */
	public void setSurfaceSize(int arg0, int arg1, int arg2, int arg3,
			int arg4, int arg5) {

	}

	@Deprecated
	public int SetViewPort(int arg0, ViewPort arg1) {
		return 0;
	}

	@Deprecated
	public int VideoDisable(int arg0, boolean arg1) {
		return 0;
	}

	@Deprecated
	public void videoDisableEx(int arg0, boolean arg1) {

	}

	/**
	 * Needs a successful createEngine. The list is cleared before adding, so it holds one entry
	 * and index is 0.
	 */
	public void startPlay() {
		if (parameters == null) {
			return;
		}
		boolean isAudioOnly = false;
		if (parameters.getPlayMode() == PLAYMODE_AUDIO) {
			isAudioOnly = true;
		}
		blockTime = 0;
		loadEndTime = 0;
		MediaList mMediaList = libvlc.getMediaList();
		mMediaList.clear();
		mMediaList.add(
				new Media(libvlc, LibVLC.PathToURI(parameters.getRtmpURL())),
				isAudioOnly);
		int index = mMediaList.size() - 1;
		libvlc.playIndex(index);

		Log.i(TAG, "Start PlayerEngine is success!!");

	}



	/**
	 * Same as startPlay() except that drop is passed as the last MediaList.add flag, with the two
	 * flags before it false.
	 */
	public void startPlay(boolean drop) {
		if (parameters == null) {
			return;
		}
		boolean isAudioOnly = false;
		if (parameters.getPlayMode() == PLAYMODE_AUDIO) {
			isAudioOnly = true;
		}
		blockTime = 0;
		loadEndTime = 0;
		MediaList mMediaList = libvlc.getMediaList();
		mMediaList.clear();
		Media media = new Media(libvlc,
				LibVLC.PathToURI(parameters.getRtmpURL()));
		mMediaList.add(media, isAudioOnly, false, false, drop);
		int index = mMediaList.size() - 1;
		libvlc.playIndex(index);

		Log.i(TAG, "Start PlayerEngine is success!!");

	}

	/**
	 * Stops and detaches only while playing, but clears parameters in every case, so startPlay
	 * returns early until createEngine runs again.
	 */
	public void stopPlay() {
		if (libvlc != null && libvlc.isPlaying()) {
			libvlc.stop();
			if (parameters.getPlayMode() == PLAYMODE_VIDEO) {
				libvlc.detachSurface();
			}
		}

		parameters = null;
		Log.i(TAG, "Stop PlayerEngine is success!!");
	}

	/**
	 * No-op.
	 */
	@Deprecated
	public void stopThread() {

	}


}
