/*
 * Declares the callbacks a listener receives from the real-time engine: joining a channel, volume
 * levels, network quality, statistics, errors, remote users joining, leaving or muting audio, and
 * the first decoded remote video frame.
 */
package com.galmeto.engine.agroa;

/**
 * 事件回调
 */
public interface AGEventHandler{

	void onJoinChannelSuccess(String channel, int uid, int elapsed);
	void onAudioVolumeIndication(io.agora.rtc.IRtcEngineEventHandler.AudioVolumeInfo[] AudioVolumeInfo, int volume);
	void onNetworkQuality(final int uid, final int txQuality, final int rxQuality);
	void onRtcStats(final io.agora.rtc.IRtcEngineEventHandler.RtcStats rtcStats);
	void onError(int err);
	void onUserOffline(final int uid, int reason);
	void onUserJoined(final int uid, int elapsed);
	void onUserMuteAudio(final int uid, final boolean muted);
	void onFirstRemoteVideoDecoded(int uid,int w, int h, int elapsed);
}
