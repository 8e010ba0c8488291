/*
 * Holds the settings for PlayerEngine, held in plain fields with unchecked accessors. createEngine
 * reads most of them once to configure libvlc; startPlay, attachSurface, stopPlay,
 * configureSurface and setSurfaceLayout read the rest later.
 */
package com.galmeto.playengine;

import android.content.Context;
import android.view.SurfaceHolder;

public class PlayParameters {

	/**
	 * startPlay passes this through LibVLC.PathToURI to build the single Media it plays.
	 */
	private String rtmpURL;
	/**
	 * configureSurface calls setFormat and setFixedSize on this holder, so it must be set before
	 * libvlc calls back on pre-ICS devices.
	 */
	private SurfaceHolder mSurfaceHolder;

	/**
	 * Width and height form the box that setSurfaceLayout scales the video into.
	 */
	private int surfaceViewWidth;
	private int surfaceViewHeight;
	private Context mContext;

	// if false show info in logcat
	private boolean noLog = false;

	/**
	 * Passed unchanged to libvlc.setNetworkCaching.
	 */
	private int netWorkCache = 0;

	/**
	 * Compared with PLAYMODE_AUDIO and PLAYMODE_VIDEO; the default 0 matches neither, so the media
	 * is not audio-only and attachSurface does nothing.
	 */
	private int playMode;

	/**
	 * The default true makes createEngine call setHardwareAcceleration(0).
	 */
	private boolean noHardwareAcceleration = true;

	/**
	 * Only PLAYER_FORMAT_RGB565 changes behaviour, selecting the "RV16" chroma.
	 */
	private int holderFormat = 0;

	/**
	 * True turns libvlc verbose mode off in createEngine.
	 */
	public boolean NoLog() {
		return noLog;
	}

	public Context getContext() {
		return mContext;
	}

	public int getHolderFormat() {
		return holderFormat;
	}

	public int getNetWorkCache() {
		return netWorkCache;
	}

	public int getPlayMode() {
		return playMode;
	}

	public String getRtmpURL() {
		return rtmpURL;
	}

	public SurfaceHolder getSurfaceHolder() {
		return mSurfaceHolder;
	}

	public int getSurfaceViewHeight() {
		return surfaceViewHeight;
	}

	public int getSurfaceViewWidth() {
		return surfaceViewWidth;
	}

	public boolean noHardwareAcceleration() {
		return noHardwareAcceleration;
	}

	public void setContext(Context mContext) {
		this.mContext = mContext;
	}

	public void setHolderFormat(int holderFormat) {
		this.holderFormat = holderFormat;
	}

	public void setNetWorkCache(int netWorkCache) {
		this.netWorkCache = netWorkCache;
	}

	public void setNoHardwareAcceleration(boolean noHardwareAcceleration) {
		this.noHardwareAcceleration = noHardwareAcceleration;
	}

	public void setNoLog(boolean noLog) {
		this.noLog = noLog;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public void setRtmpURL(String rtmpURL) {
		this.rtmpURL = rtmpURL;
	}

	public void setSurfaceHolder(SurfaceHolder mSurfaceHolder) {
		this.mSurfaceHolder = mSurfaceHolder;
	}

	public void setSurfaceViewHeight(int surfaceViewHeight) {
		this.surfaceViewHeight = surfaceViewHeight;
	}

	public void setSurfaceViewWidth(int surfaceViewWidth) {
		this.surfaceViewWidth = surfaceViewWidth;
	}

}
