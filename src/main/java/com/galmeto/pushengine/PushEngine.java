/*
 * Wraps a native streaming engine and routes raw camera and microphone frames to it, either
 * directly in soft-encode mode or in hard-encode mode through Java-side encoder objects fed by two
 * bounded queues. createEngine checks a PushParam, may switch it to soft encode when MediaCodec or
 * a usable color format is missing, and then calls the native create. Calls must run in the order
 * create, startPush, push methods, stopPush, and engineHandle and pushStatus guard each step. In
 * hard mode the first audio frame's timestamp becomes startPushTime, and every queued frame is
 * stamped relative to it. messageProcess passes engine messages to the registered listener, and
 * for bitrate messages it applies the new rate to the video encoder first.
 */
package com.galmeto.pushengine;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;

public class PushEngine {

	private static String TAG = "PushEngine";

	/**
	 * Every push, start and stop call refuses to run while this is 0, and destoryEngine resets it
	 * to 0.
	 */
	private int engineHandle = 0;

	private static final int SUPPORT_AUDIO_CHANNEL = 1;
	private static final int SUPPORT_AUDIO_SAMPLERATE = 2;
	private static final int SUPPORT_VIDEO_FORMAT = 3;

	private EncodeVideo encodeVideo = null;
	private EncodeAudio encodeAudio = null;

	private SendData videoData = null;
	private SendData audioData = null;

	/**
	 * Bytes in one 4:2:0 frame at the aligned hard-encode size, width*height*3/2; for example
	 * 384x272 gives 156672.
	 */
	private int videoBufSize = 0;

	/**
	 * Bounded to ten entries by hardEncodeInit. offer never blocks, so a frame that arrives while
	 * ten are waiting is dropped.
	 */
	private ArrayBlockingQueue videoQueue = null;
	private ArrayBlockingQueue audioQueue = null;

	private OnPushMessageListener mOnMessageListener = null;

	private PushParam pushParam = null;

	/**
	 * Aligned size from hardEncodeInit, reused by startPush when it rebuilds the video encoder.
	 */
	private int hardSrcWidth = 0;
	private int hardSrcHeight = 0;

	/**
	 * Zero means unset. The first hard-mode audio frame sets it, and startPush and stopPush clear
	 * it. Video frames are refused with -2 while it is zero.
	 */
	private long startPushTime = 0;

	/**
	 * NONE after create or destroy, START only after native start returns 0, and STOP after a
	 * successful stop. Both push methods require START.
	 */
	private int pushStatus = PushParam.KKPUSH_STATUS_NONE;

	private boolean runBackGround = false;

	/**
	 * Zero-filled buffer sized to the preview as width*height*3/2, used in hard mode as the source
	 * of the frames injected while in background.
	 */
	private byte[] blackBuf = null;
	/**
	 * Counts audio frames pushed while in background. A video frame is injected whenever the count
	 * is a multiple of 10.
	 */
	private int blackIndex = 0; //model 10

	/**
	 * Returns true only when param is one of the fixed values listed for its type, and an unknown
	 * type yields false; for example a sample rate of 44100 passes and 96000 fails.
	 */
	private boolean checkSupportType(int param, int type) {

		boolean b = false;
		switch (type) {
			case SUPPORT_AUDIO_CHANNEL: //Audio channel
				if (param == 1 || param == 2) {
					b = true;
				}
				break;

			case SUPPORT_AUDIO_SAMPLERATE: //Audio sample rate
				if (param == 8000 || param == 11025 || param == 12000 || param == 16000
						|| param == 22050 || param == 24000 || param == 32000
						|| param == 36000 || param == 44100 || param == 48000) {
					b = true;
				}
				break;

			case SUPPORT_VIDEO_FORMAT: //Video format
				if (param == PushParam.PUSH_VIDEO_FORMAT_NV21) {
					b = true;
				}
				break;

			default:
				b = false;
				break;
		}

		return b;
	}

	/**
	 * Prepares hard encoding, or on failure downgrades pp to soft encode by setting its encode
	 * type. It falls back when the SDK is below JELLY_BEAN_MR2, when MediaCodec cannot be loaded,
	 * when an encoder constructor throws, or when the video encoder reports color format 0.
	 */
	@SuppressLint("NewApi")
	private void hardEncodeInit(PushParam pp) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.i(TAG,
					"Phone does not support the MediaCodec API, SDK need > JELLY_BEAN_MR2");
			pp.setEncodeType(PushParam.PUSH_DATA_SOFT_ENCODE);
			return;
		}

		try {
			Class.forName("android.media.MediaCodec");
			Log.i(TAG, "Phone supports the MediaCoded API");
		} catch (ClassNotFoundException e) {
			Log.i(TAG, "Phone does not support the MediaCodec API");
			pp.setEncodeType(PushParam.PUSH_DATA_SOFT_ENCODE);
			return;
		}
		// Width is padded up to a multiple of 32 and height to a multiple of 16; for example
		// 360x270 becomes 384x272 (360%32=8, so +24; 270%16=14, so +2).
		int width = 0, height = 0;
		MRect rect = pp.getVideoRect();
		if (rect != null) {
			width = rect.right - rect.left;

			if (width % 32 != 0) {
				// With a rect, the right and bottom edges are moved in place, so the MRect held by
				// pp grows to the padded size as well.
				rect.right += (32 - width % 32);
				width += (32 - width % 32);
				pp.setVideoWidth(width);
			}

			height = rect.bottom - rect.top;

			if (height % 16 != 0) {
				rect.bottom += (16 - height % 16);
				height += (16 - height % 16);
				pp.setVideoHeight(height);
			}
		} else {
			// Without a rect, the configured video width and height are padded instead.
			width = pp.getVideoWidth();
			if (width % 32 != 0) {
				width += (32 - width % 32);
				pp.setVideoWidth(width);
			}

			height = pp.getVideoHeight();

			if (height % 16 != 0) {
				height += (16 - height % 16);
				pp.setVideoHeight(height);
			}
		}

		// Encoders are built here so that a failing constructor selects soft encode. startPush
		// later builds fresh encoders with the same sizes.
		try {
			hardSrcWidth = width;
			hardSrcHeight = height;
			encodeVideo = new EncodeVideo(this, pp, width, height);
			encodeAudio = new EncodeAudio(this, pp);
		} catch (Exception e) {
			pp.setEncodeType(PushParam.PUSH_DATA_SOFT_ENCODE);
			return;
		}
		videoBufSize = width * height * 3 / 2;
		videoQueue = new ArrayBlockingQueue(10);
		audioQueue = new ArrayBlockingQueue(10);
		// A nonzero codec color format replaces the I420 default set by createEngine as the
		// destination format, and 0 means no usable format.
		int fmt = encodeVideo.getColorFormat();
		if (fmt != 0) {
			pp.setDstVideoFormat(fmt);
		} else {
			Log.e(TAG,
					"hard encode video color is not support, using soft encode !");
			pp.setEncodeType(PushParam.PUSH_DATA_SOFT_ENCODE);
		}
	}

	/**
	 * Creates the engine with the given parameters.
	 *
	 * @param pushParam
	 *            Related parameters the engine
	 *
	 * @return -1 if the parameters are missing or not supported, otherwise
	 *         the result of the native create
	 */
	public int createEngine(PushParam pushParam) {
		int createRet = -1;

		if (pushParam == null) {
			Log.e(TAG, "[PUSH] push param is null, please input param value!");
			return createRet;
		}

		// Each failed check returns -1 before any native call, leaving the engine fields
		// untouched.
		boolean b = checkSupportType(pushParam.getAudioChannel(),
				SUPPORT_AUDIO_CHANNEL);
		if (!b) {
			Log.e(TAG,
					"[PUSH] push param audio channel is not support, please input param value again!");
			return createRet;
		}

		b = checkSupportType(pushParam.getAudioSampleRate(),
				SUPPORT_AUDIO_SAMPLERATE);
		if (!b) {
			Log.e(TAG,
					"[PUSH] push param audio sample rate is not support, please input param value again!");
			return createRet;
		}

		b = checkSupportType(pushParam.getVideoFormat(), SUPPORT_VIDEO_FORMAT);
		if (!b) {
			Log.e(TAG,
					"[PUSH] push param video format is not support, it support NV21, please input param value again!");
			return createRet;
		}

		// I420 is the default destination, and hardEncodeInit may replace it or switch pp to soft
		// encode.
		pushParam.setDstVideoFormat(PushParam.PUSH_VIDEO_FORMAT_I420);

		// The encode type is tested before hardEncodeInit runs, so the black buffer is sized from
		// the preview dimensions even when hard setup falls back.
		if (pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
			hardEncodeInit(pushParam);
			blackBuf = new byte[pushParam.getPreviewHeight() * pushParam.getPreviewWidth() * 3 / 2];
			blackIndex = 0;
		}


		//设置推流状态
		pushStatus = PushParam.KKPUSH_STATUS_NONE;

		// pushParam is stored only after every check passed. Later calls read its encode type and
		// expect it to be set.
		createRet = native_create(pushParam);
		this.pushParam = pushParam;

		Log.e(TAG, "createEngine ret = " + createRet + "       engineHandle = " + engineHandle);

		return createRet < 0 ? createRet : createRet;
	}

	/**
	 * Destroys the engine.
	 *
	 * @return 0 on success, otherwise the native error code
	 */
	public int destoryEngine() {
		int destoryRet = 0;

		// A no-op returning 0 while engineHandle is 0. Encoder threads are stopped before the
		// native destroy, and engineHandle is cleared even when the native destroy fails.
		if (engineHandle != 0) {
			pushStatus = PushParam.KKPUSH_STATUS_NONE;
			if (pushParam != null
					&& pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
				if (encodeVideo != null) {
					encodeVideo.stopThread();
				}
				if (encodeAudio != null) {
					encodeAudio.stopThread();
				}
			}
			destoryRet = native_destory();
			if (destoryRet != 0) {
				Log.e(TAG, "destoryEngine ERROR ret = " + destoryRet);
			}
			engineHandle = 0;
		}

		return destoryRet;
	}

	protected ArrayBlockingQueue getAudioQueue() {
		return audioQueue;
	}

	protected ArrayBlockingQueue getVideoQueue() {
		return videoQueue;
	}

	/**
	 * Get push mute status.
	 *
	 * @return true if the push is muted
	 */
	public boolean isPushMuted() {
		boolean ismute = false;
		ismute = native_isMuted();
		return ismute;
	}

	/**
	 * Determines whether the hard encode engine is used.
	 *
	 * @return true if hard encoding is used.
	 */
	public boolean isSupportHWEncode() {
		if (pushParam != null
				&& pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing without a listener, which also skips the bitrate update. For a tuned-bitrate
	 * message in hard mode, arg1 must be an Integer; it goes to the video encoder before the
	 * listener sees the message.
	 */
	protected void messageProcess(int what, Object arg1, Object arg2) {
		if (mOnMessageListener != null) {
			switch (what) {
				case PushMsg.KKPUSH_MSG_TUNED_BITRATE: // Dynamic Rate control
					if (pushParam != null
							&& pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
						if (encodeVideo != null) {
							encodeVideo.SetBitrateOnFly((Integer) arg1);
						}
					}
					break;
			}
			mOnMessageListener.onPushMessage(what, arg1, arg2);
		}
	}

	/**
	 * Returns -1 before create, -3 unless pushing has started, otherwise 0 in hard mode or the
	 * native result in soft mode. In hard mode the frame is copied into a SendData and queued
	 * rather than sent.
	 */
	public int pushAudioData(byte[] data, int dataLen, long time) {

		int pushRet = 0;

		if (engineHandle == 0) {
			Log.e(TAG, "The engine is not create, please create first!!");
			pushRet = -1;
			return pushRet;
		}

		if (pushStatus != PushParam.KKPUSH_STATUS_START) {
			Log.e(TAG, "The engine is not start push, please wait!!");
			pushRet = -3;
			return pushRet;
		}

		if (pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE
				&& encodeAudio != null) {
			// The first audio frame anchors the timeline, so its own relative time is 0, and video
			// frames are refused until this happens.
			if (startPushTime == 0) {
				startPushTime = time;
			}
			audioData = new SendData(data, dataLen, 0, 0, time - startPushTime);
			audioQueue.offer(audioData);
			if (runBackGround) {
				// In background, feed a black video frame every 10 audio frames
				if (blackIndex % 10 == 0) {
					// Stamped 10 later than the audio frame it accompanies and converted with the
					// same size as camera frames. Audio frames 0, 10, 20 and so on each add one.
					videoData = new SendData(null, videoBufSize, 0, 0, time - startPushTime+10);
					native_convertColorFormat(videoBufSize, blackBuf,videoData.getData());
					videoQueue.offer(videoData);
				}
				blackIndex++;
			}
		} else {
			pushRet = native_pushAudioData(data, dataLen, time);
			if (pushRet != 0) {
				Log.e(TAG, "pushAudioData ERROR ret = " + pushRet);
			}
		}
		return pushRet;
	}

	/**
	 * Same guards as pushAudioData, plus -2 in hard mode until an audio frame has set
	 * startPushTime. Hard mode converts data into a new videoBufSize buffer and queues it, and
	 * soft mode passes data to native with length 0.
	 */
	public int pushVideoData(byte[] data, long time) {

		int pushRet = 0;

		if (engineHandle == 0) {
			Log.e(TAG, "The engine is not create, please create first!!");
			pushRet = -1;
			return pushRet;
		}

		if (pushStatus != PushParam.KKPUSH_STATUS_START) {
			Log.e(TAG, "The engine is not start push, please wait!!");
			pushRet = -3;
			return pushRet;
		}

		if (pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE
				&& encodeVideo != null) {
			if (startPushTime == 0) {
				pushRet = -2;
				return pushRet;
			}
			videoData = new SendData(null, videoBufSize, 0, 0, time - startPushTime);
			native_convertColorFormat(videoBufSize, data,
					videoData.getData());
			videoQueue.offer(videoData);
		} else {
			pushRet = native_pushVideoData(data, 0, time);
			if (pushRet != 0) {
				Log.e(TAG, "pushVideoData ERROR ret = " + pushRet);
			}
		}
		return pushRet;
	}

	/**
	 * Sends encoded output with its real length through the same native push call used by the soft
	 * audio path.
	 */
	protected int sendAACData(byte[] data, int dataLen, long time) {
		return native_pushAudioData(data, dataLen, time);
	}

	/**
	 * Sends encoded output with its real length through the same native push call used by the soft
	 * video path.
	 */
	protected int sendH264Data(byte[] data, int dataLen, long time) {
		return native_pushVideoData(data, dataLen, time);
	}

	/**
	 * Dynamically adjust the video push rate.
	 *
	 * @return 0 on success, otherwise the native error code
	 */
	public int setChangeBitRate(boolean change) {

		int bitRate = -1;
		bitRate = native_setChangeBitRate(change);
		if (bitRate != 0) {
			Log.e(TAG, "setChangeBitRate ERROR ret = " + bitRate);
		}
		return bitRate;
	}

	/**
	 * Sets the message listener.
	 *
	 * @param l
	 *            :The message listener.
	 */
	public final void setOnMessageListener(OnPushMessageListener l) {
		mOnMessageListener = l;
	}

	/**
	 * Sets the preview size.
	 *
	 * @return the native result
	 */
	public int setPreviewSize(int width, int height) {

		// In hard mode the black buffer is reallocated to the new preview size, so pushParam must
		// already be set by createEngine.
		if(pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE){
			blackBuf = new byte[width*height*3/2];
		}

		return native_setPreviewSize(width, height);
	}

	/**
	 * Sets the preview size and format.
	 *
	 * @return the native result
	 */
	public int setPreviewSizeFormat(int width, int height, int format) {
		return native_setPreviewSizeFormat(width, height, format);
	}

	/**
	 * Sets whether the push is muted.
	 *
	 * @return 0 on success, otherwise the native error code
	 */
	public int setPushMuted(boolean mute) {
		int muteRet = -1;
		muteRet = native_setMuted(mute);
		if (muteRet != 0) {
			Log.e(TAG, "setPushMuted ERROR ret = " + muteRet);
		}
		return muteRet;
	}

	/**
	 * Sets whether pushing continues in the background.
	 */
	public int setRunBackGround(boolean mute) {
		// The flag is kept here so pushAudioData injects video frames in hard mode, and it is also
		// passed to native.
		int runz = -1;
		runBackGround = mute;
		runz = native_setRunBackGround(mute);
		return runz;
	}

	/**
	 * Set whether to flip video.
	 *
	 */
	public void setVideoFlip(int flip) {

		// Values other than the three flip constants are ignored without notice, and no result is
		// returned.
		if (flip == PushParam.PUSH_VIDEO_FLIP_HORIZONTAL
				|| flip == PushParam.PUSH_VIDEO_FLIP_VERTICAL
				|| flip == PushParam.PUSH_VIDEO_FLIP_NONE) {
			native_setVideoFlip(flip);
		}
	}

	/**
	 * Set whether to mult flip video.
	 *
	 */
	public void setVideoFlipMult(int[] flipLists) {
		// Null or empty lists are ignored without calling native.
		if (flipLists == null || flipLists.length == 0) {
			return;
		}
		native_setVideoFlipMult(flipLists);
	}

	/**
	 * Set the Capturing window
	 *
	 * @return the native result
	 */
	public int setVideoRect(MRect rect) {
		return native_setVideoRect(rect);
	}

	/**
	 * Sets the data rotation.
	 *
	 * @return the native result
	 */
	public int setVideoRotate(int rotate) {
		return native_setVideoRotate(rotate);
	}

	/**
	 * The engine begins to publish stream.
	 *
	 * @param url
	 *            RTMP push url address
	 * @return -1 if the engine is not created or the url is empty, -2 if the
	 *         hard encoders could not be started, otherwise the native result
	 */
	public int startPush(String url) {
		int startRet = -1;

		if (engineHandle == 0) {
			Log.e(TAG,
					"[ startPush ] The engine is not create, please create first!!");
			return startRet;
		}

		if (url == null || "".equalsIgnoreCase(url)) {
			Log.e(TAG, "[PUSH] push url can not null!");
			return startRet;
		}

		// Hard mode builds and starts new encoders on every call, replacing those from
		// hardEncodeInit or an earlier push.
		if (pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
			try {
				encodeAudio = new EncodeAudio(this, pushParam);
				encodeAudio.start();
				encodeVideo = new EncodeVideo(this, pushParam, hardSrcWidth,
						hardSrcHeight);
				encodeVideo.start();
			} catch (Exception e) {
				Log.e(TAG, "startPush hard encode is error!");
				return -2;
			}
		}
		// Cleared before native start so the first audio frame of this push sets the new base
		// time.
		startPushTime = 0;
		startRet = native_startPush(url);
		if (startRet != 0) {
			Log.e(TAG, "startPush ERROR ret = " + startRet);
			// On native failure the just-started encoder threads are stopped and pushStatus keeps
			// its previous value.
			if (pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
				encodeVideo.stopThread();
				encodeAudio.stopThread();
			}
		} else {
			//设置推流状态
			pushStatus = PushParam.KKPUSH_STATUS_START;
		}

		return startRet;
	}

	/**
	 * The engine stop streaming.
	 *
	 * @return -1 if the engine is not created, otherwise the native result
	 */
	public int stopPush() {
		int stopRet = 0;

		if (engineHandle == 0) {
			Log.e(TAG,
					"[ stopPush ] The engine is not create, please create first!!");
			stopRet = -1;
			return stopRet;
		}

		// Queues are emptied before each encoder thread stops, so pending frames are discarded.
		if (pushParam.getEncodeType() == PushParam.PUSH_DATA_HARD_ENCODE) {
			if (encodeVideo != null) {
				videoQueue.clear();
				encodeVideo.stopThread();
			}
			if (encodeAudio != null) {
				audioQueue.clear();
				encodeAudio.stopThread();
			}
		}
		// pushStatus becomes STOP only if native stop returns 0; otherwise the previous status
		// remains.
		startPushTime = 0;
		stopRet = native_stopPush();
		if (stopRet != 0) {
			Log.e(TAG, "stopPush ERROR ret = " + stopRet);
		} else {
			//设置推流状态
			pushStatus = PushParam.KKPUSH_STATUS_STOP;
		}

		return stopRet;
	}

	private native int native_convertColorFormat(int srcSize, byte[] srcData,
			byte[] dstData);

	private native int native_create(PushParam engineParam);

	private native int native_destory();

	private native boolean native_isMuted();

	private native int native_pushAudioData(byte[] data, int dataLen, long time);

	private native int native_pushVideoData(byte[] data, int dataLen, long time);

	private native int native_setChangeBitRate(boolean change);

	private native int native_setMuted(boolean mute);

	private native int native_setPreviewSize(int w, int h);

	private native int native_setPreviewSizeFormat(int w, int h, int format);

	private native int native_setRunBackGround(boolean mute);

	private native int native_setVideoFlip(int flip);

	private native int native_setVideoFlipMult(int[] flipLists);

	private native int native_setVideoRect(MRect rect);

	private native int native_setVideoRotate(int rotate);

	private native int native_startPush(String url);

	private native int native_stopPush();

	/**
	 * One frame queued for an encoder. The constructor allocates a fresh bufSize array and copies
	 * src into it only when src is non-null and at least bufSize long; otherwise the array stays
	 * zero-filled for native_convertColorFormat to fill. frameTime is relative to startPushTime,
	 * and every caller here passes 0 for srcWidth and srcHeight.
	 */
	class SendData {

		private long frameTime = 0;
		private byte[] data = null;
		private int bufSize = 0;

		private int srcWidth = 0;
		private int srcHeight = 0;

		protected SendData(byte[] src, int bufSize,
				int srcWidth, int srcHeight, long ct) {

			if (bufSize > 0) {
				data = new byte[bufSize];
			}

			if (src != null && bufSize <= src.length) {
				System.arraycopy(src, 0, this.data, 0, bufSize);
			}

			frameTime = ct;

			this.srcWidth = srcWidth;
			this.srcHeight = srcHeight;
			this.bufSize = bufSize;
		}

		public int getBufSize() {
			return bufSize;
		}

		public byte[] getData() {
			return data;
		}

		public long getFrameTime() {
			return frameTime;
		}

		public int getSrcHeight() {
			return srcHeight;
		}

		public int getSrcWidth() {
			return srcWidth;
		}
	}

	/**
	 * Receives each message that messageProcess handles, with arg1 and arg2 passed through
	 * unchanged.
	 */
	public interface OnPushMessageListener {

		/**
		 * Called when the engine reports a message, see PushMsg.
		 */
		abstract void onPushMessage(int what, Object arg1, Object arg2);
	}
}
