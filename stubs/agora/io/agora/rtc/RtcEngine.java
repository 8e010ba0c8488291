// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), not served here.
package io.agora.rtc;

import android.content.Context;
import android.view.SurfaceView;

import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoCompositingLayout;

/**
 * The media engine. Its native engine isn't here, so there is no media: settings are taken (0),
 * while joining a channel, previewing, mixing audio and pushing frames fail (-ERR_NOT_READY) and
 * no event ever comes.
 */
public abstract class RtcEngine {

    private static final int NO_MEDIA = -Constants.ERR_NOT_READY;

    protected RtcEngine() {
    }

    /** A view for a video. */
    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Releases the engine. */
    public static void destroy() {
    }

    public int setLogFile(String filePath) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role, String permissionKey) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableDualStreamMode(boolean enabled) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setExternalVideoSource(boolean enable, boolean useTexture, boolean pushMode) {
        return 0;
    }

    /**
     * This is always false here, whatever the device. The real engine answers from what the
     * device's encoder supports.
     */
    public boolean isTextureEncodeSupported() {
        return false;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setRemoteVideoStreamType(int uid, int streamType) {
        return 0;
    }

    public int startPreview() {
        return NO_MEDIA;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return NO_MEDIA;
    }

    public int joinChannel(String channelKey, String channelName, String optionalInfo, int optionalUid) {
        return NO_MEDIA;
    }

    public int leaveChannel() {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        return 0;
    }

    public int setVideoCompositingLayout(VideoCompositingLayout layout) {
        return 0;
    }

    public int clearVideoCompositingLayout() {
        return 0;
    }

    public int adjustAudioMixingVolume(int volume) {
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int setSpeakerphoneVolume(int volume) {
        return 0;
    }

    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return NO_MEDIA;
    }

    public int stopAudioMixing() {
        return 0;
    }

    public int pauseAudioMixing() {
        return 0;
    }

    public int resumeAudioMixing() {
        return 0;
    }

    /**
     * This is always false here, so no pushed frame is ever taken. The real engine returns true
     * when it accepts a frame.
     */
    public boolean pushExternalVideoFrame(AgoraVideoFrame frame) {
        return false;
    }
}
