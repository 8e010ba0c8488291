/*
 * Holds the settings a PushEngine is created with, plus constants for status, encode type, audio,
 * profile, flip, pixel format, rotation and log level. Most accessors store and return values
 * unchanged. setAudioChannel and setVideoFormat translate Android AudioFormat and ImageFormat
 * constants into this engine's codes. The engine keeps this object after creation, and hard-encode
 * setup may pad videoWidth, videoHeight and the rect, set dstVideoFormat, or switch encodeType to
 * soft, so values read back can differ from those written.
 */
package com.galmeto.pushengine;

import android.graphics.ImageFormat;
import android.media.AudioFormat;

public class PushParam {
	/**
	 * Under normal settings
	 */
	public static final int KKPUSH_STATUS_NONE = 0;
	/**
	 * Has started streaming
	 */
	public static final int KKPUSH_STATUS_START = 1;
	/**
	 * Stopped push
	 */
	public static final int KKPUSH_STATUS_STOP = 2;
	/**
	 * error
	 */
	public static final int KKPUSH_STATUS_ERROR = 3;

	/**
	 * Hard coded
	 */
	public static final int PUSH_DATA_HARD_ENCODE = 2;
	/**
	 * Soft code
	 */
	public static final int PUSH_DATA_SOFT_ENCODE = 1;
	/**
	 * Single channel
	 */
	public final static int PUSH_AUDIO_CHANNLE_MONO = 1;
	/**
	 * Dual channel
	 */
	public final static int PUSH_AUDIO_CHANNEL_STEREO = 2;
	/**
	 * 11025Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_11025 = 11025;
	/**
	 * 12000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_12000 = 12000;
	/**
	 * 16000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_16000 = 16000;
	/**
	 * 22050Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_22050 = 22050;
	/**
	 * 24000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_24000 = 24000;
	/**
	 * 32000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_32000 = 32000;
	/**
	 * 36000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_36000 = 36000;
	/**
	 * 44100Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_44100 = 44100;
	/**
	 * 48000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_48000 = 48000;
	/**
	 * 8000Hz
	 */
	public final static int PUSH_AUDIO_SAMPLERATE_8000 = 8000;

	/**
	 * BaseLine
	 */
	public static final int PUSH_BASELINE_PROFILE = 1;
	/**
	 * High
	 */
	public static final int PUSH_HIGH_PROFILE = 2;

	/**
	 * Main
	 */
	public static final int PUSH_MAIN_PROFILE = 3;

	/**
	 * No change the direction
	 */
	public final static int PUSH_VIDEO_FLIP_NONE = 0;
	/**
	 * The horizontal direction
	 */
	public final static int PUSH_VIDEO_FLIP_HORIZONTAL = 2;
	/**
	 * The vertical direction
	 */
	public final static int PUSH_VIDEO_FLIP_VERTICAL = 4;
	
	/**
	 * RGB32
	 */
	public final static int PUSH_VIDEO_FORMAT_RGB32 = 0x17000777;
	/**
	 * NV12 format
	 */
	public final static int PUSH_VIDEO_FORMAT_NV12 = 0x70000003;
	/**
	 * NV21 format
	 */
	public final static int PUSH_VIDEO_FORMAT_NV21 = 0x70000002;
	/**
	 * I420 format
	 */
	public final static int PUSH_VIDEO_FORMAT_I420 = 0x50000811;
	
	/**
	 * Turn 90 degrees
	 */
	public final static int PUSH_VIDEO_ROTATE_90 = 1;
	/**
	 * Turn 180 degrees
	 */
	public final static int PUSH_VIDEO_ROTATE_180 = 2;
	/**
	 * Turn 270 degrees
	 */
	public final static int PUSH_VIDEO_ROTATE_270 = 3;

	/**
	 * Error record
	 */
	public final static int PUSH_LOGFLAG_ERROR = 1;

	/**
	 * Information record
	 */
	public final static int PUSH_LOGFLAG_INFO = 0;

	/**
	 * Debug record
	 */
	public final static int PUSH_LOGFLAG_DEBUG = 2;

	//Audio channel
	private int audioChannel; 
	/** 
	 * Audio push bit rate
	 */
	private int audioBitRate;
	
	private int audioSampleRate;// Audio sampling frequency
	
	private String rtmpURL; // The streaming server URL
	
	/**
	 * The engine takes the soft path for any value other than PUSH_DATA_HARD_ENCODE.
	 */
	private int encodeType; //Soft code 1 2 hard coded
	
	/**
	 * 编码算法
	 * baseline 1
	 * high 2  
	 * main 3	
	 */
	private int profile; 
	
	/**
	 * 编码质量
	 */
	private int crf;
	
	/**
	 * 原始视频宽度 --摄像头预览时的宽
	 */
	private int previewWidth;
	
	/**
	 * 原始视频高度 --摄像头预览时的高
	 */
	private int previewHeight;
	
	/**
	 * 视频推流矩形
	 */
	private MRect videoRect;
	/**
	 * 视频推流宽
	 */
	private int videoWidth;
	
	/**
	 * 视频推流高
	 */
	private int videoHeight;
	
	private int videoBitRate; // Video push bit rate
	
	private int videoFrameRate; // Video push frame rate
	
	private int videoFlip; //Video flip, see PUSH_VIDEO_FLIP_HORIZONTAL, PUSH_VIDEO_FLIP_NONE and PUSH_VIDEO_FLIP_VERTICAL.
	
	private int videoRotate;//Video rotation

	private int videoFormat; // Original video format
	
	private int dstVideoFormat;// Destination video format
	
	private int logFlag; // Log level, see PUSH_LOGFLAG_INFO, PUSH_LOGFLAG_ERROR and PUSH_LOGFLAG_DEBUG
	
	/**
	 * Defaults to false; it is only stored and returned here.
	 */
	private boolean noVideo = false;

	public int getAudioBitRate() {
		return audioBitRate;
	}

	public int getAudioChannel() {
		return audioChannel;
	}

	/**
	 * createEngine accepts only the ten rates defined above as PUSH_AUDIO_SAMPLERATE_* constants
	 * and fails on any other value.
	 */
	public int getAudioSampleRate() {
		return audioSampleRate;
	}
	public int getCrf() {
		return crf;
	}
	
	/**
	 * Protected because the engine picks this value, not the caller: I420 by default, or the hard
	 * encoder's color format.
	 */
	protected int getDstVideoFormat() {
		return dstVideoFormat;
	}
	
	public int getEncodeType() {
		return encodeType;
	}

	public int getLogFlag() {
		return logFlag;
	}
	
	/**
	 * Together with getPreviewWidth, sizes the hard-mode background buffer as width*height*3/2;
	 * for example 640x480 gives 460800 bytes.
	 */
	public int getPreviewHeight() {
		return previewHeight;
	}

	public int getPreviewWidth() {
		return previewWidth;
	}
	
	public int getProfile() {
		return profile;
	}
	public String getRtmpURL() {
		return rtmpURL;
	}
	
	public int getVideoBitRate() {
		return videoBitRate;
	}
		
	public int getVideoFlip() {
		return videoFlip;
	}
	
	/**
	 * Returns the engine's code, not an ImageFormat value, when NV21 was set through
	 * setVideoFormat.
	 */
	public int getVideoFormat() {
		return videoFormat;
	}
	
	public int getVideoFrameRate() {
		return videoFrameRate;
	}
	
	/**
	 * May return a padded value after hard-encode setup; for example 270 becomes 272.
	 */
	public int getVideoHeight() {
		return videoHeight;
	}
	
	/**
	 * The engine may enlarge this rect in place during hard-encode setup, so the caller's object
	 * changes too.
	 */
	public MRect getVideoRect() {
		return videoRect;
	}
	
	public int getVideoRotate() {
		return videoRotate;
	}
	
	/**
	 * May return a padded value after hard-encode setup; for example 360 becomes 384.
	 */
	public int getVideoWidth() {
		return videoWidth;
	}

	public boolean isNoVideo() {
		return noVideo;
	}

	public void setAudioBitRate(int audioBitRate) {
		this.audioBitRate = audioBitRate;
	}

	/**
	 * Expects an AudioFormat input channel mask rather than a channel count: CHANNEL_IN_MONO maps
	 * to 1 and CHANNEL_IN_STEREO maps to 2.
	 */
	public void setAudioChannel(int channel) {
		//AudioFormat.CHANNEL_IN_MONO：单声道1
		//AudioFormat.CHANNEL_IN_STEREO：双声道 2
		if (channel == AudioFormat.CHANNEL_IN_MONO) {
			this.audioChannel = PushParam.PUSH_AUDIO_CHANNLE_MONO;
		} else if(channel == AudioFormat.CHANNEL_IN_STEREO){
			this.audioChannel = PushParam.PUSH_AUDIO_CHANNEL_STEREO;
		}else{
			// Any other value is stored as 0, which createEngine rejects.
			this.audioChannel = 0;
		}
	}

	public void setAudioSampleRate(int audioSampleRate) {
		this.audioSampleRate = audioSampleRate;
	}

	public void setCrf(int crf) {
		this.crf = crf;
	}
	
	/**
	 * Called by the engine only, with I420 or the hard encoder's reported color format.
	 */
	protected void setDstVideoFormat(int dstVideoFormat) {
		this.dstVideoFormat = dstVideoFormat;
	}
	/**
	 * The engine also calls this with PUSH_DATA_SOFT_ENCODE when hard encoding cannot be set up.
	 */
	public void setEncodeType(int encodeType) {
		this.encodeType = encodeType;
	}

	public void setLogFlag(int logFlag) {
		this.logFlag = logFlag;
	}

	public void setNoVideo(boolean noVideo) {
		this.noVideo = noVideo;
	}
	
	public void setPreviewHeight(int previewHeight) {
		this.previewHeight = previewHeight;
	}

	public void setPreviewWidth(int previewWidth) {
		this.previewWidth = previewWidth;
	}

	public void setProfile(int profile) {
		this.profile = profile;
	}

	public void setRtmpURL(String rtmpURL) {
		this.rtmpURL = rtmpURL;
	}
	public void setVideoBitRate(int videoBitRate) {
		this.videoBitRate = videoBitRate;
	}

	public void setVideoFlip(int videoFlip) {
		this.videoFlip = videoFlip;
	}

	/**
	 * ImageFormat.NV21 is translated to PUSH_VIDEO_FORMAT_NV21 and other values are kept as given.
	 * Since createEngine accepts only PUSH_VIDEO_FORMAT_NV21, either form of NV21 works.
	 */
	public void setVideoFormat(int videoFormat) {
		//ImageFormat.NV21：
		if(videoFormat==ImageFormat.NV21){
			this.videoFormat = PushParam.PUSH_VIDEO_FORMAT_NV21;
		}else{
			this.videoFormat = videoFormat;
		}
	}

	public void setVideoFrameRate(int videoFrameRate) {
		this.videoFrameRate = videoFrameRate;
	}

	/**
	 * Hard-encode setup also calls this with the height padded to a multiple of 16.
	 */
	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}

	public void setVideoRect(MRect videoRect) {
		this.videoRect = videoRect;
	}

	public void setVideoRotate(int videoRotate) {
		this.videoRotate = videoRotate;
	}
	
	/**
	 * Hard-encode setup also calls this with the width padded to a multiple of 32.
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}
	
}
