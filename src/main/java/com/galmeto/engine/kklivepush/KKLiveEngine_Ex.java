/*
 * Routes every KKLiveEngine call to a KKEngine_Push, an AgoraEngine_Push, or both, based on the
 * engine type chosen at construction. In kkengine mode only the KK engine exists. In agoraengine
 * mode both exist: the KK engine keeps camera capture, preview, beautification and stickers, and
 * init hands it the Agora engine through setTextureIdInterface. Configuration, create/destroy,
 * push, recording, muting and most audio calls then go to the Agora engine. The type never changes
 * after construction, and uinit drops both delegates, so later calls either do nothing or fail on
 * a null delegate.
 */
package com.galmeto.engine.kklivepush;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.example.pushtestbed.KKImageRenderer;
import com.galmeto.audioengine.AudioEffectWorkMode;
import com.galmeto.engine.agroa.AgoraEngine_Push;
import com.galmeto.engine.agroa.MyEngineEventHandler;
import com.galmeto.engine.live.CameraCapture;
import com.galmeto.engine.live.EffectParam;
import com.galmeto.engine.live.KKEngine_Push;
import com.galmeto.engine.live.MAudioRecord;
import com.galmeto.engine.push.BaseEngine;

import io.agora.rtc.video.VideoCompositingLayout;

public class KKLiveEngine_Ex extends KKLiveEngine{



    /**
     * Only the ordinals are used: kkengine is 0 and agoraengine is 1, matched against the int
     * passed to the constructor. Any other value selects neither branch, so dispatching void
     * methods do nothing, the int ternaries return -1, getBmp returns null and the audio methods
     * return 0.
     */
    public enum Engine_Type{
        kkengine,agoraengine
    }

    /**
     * Present in both modes; it owns camera capture, preview and the image-processing calls.
     */
    private KKEngine_Push mKkengine = null;
    /**
     * Created only in agoraengine mode, so it stays null in kkengine mode, and the null checks on
     * it decide which features are available.
     */
    private AgoraEngine_Push mAgoraengine = null;
    /**
     * Set once in the constructor and read by every dispatching method.
     */
    private int type = Engine_Type.kkengine.ordinal();

    /**
     * For type 1 both engines are built with the same view, context, type and bDown flag; for type
     * 0 only the KK engine is built; any other type builds none.
     */
    public KKLiveEngine_Ex(GLSurfaceView cameraView, Context context, int type, boolean bDown) {
        this.type = type;
        if(this.type == Engine_Type.kkengine.ordinal()){
            if(mKkengine == null) mKkengine = new KKEngine_Push(cameraView,context,this.type,bDown);
        }else if(this.type == Engine_Type.agoraengine.ordinal()){
            if(mKkengine == null) mKkengine = new KKEngine_Push(cameraView,context,this.type,bDown);
            if(mAgoraengine == null) mAgoraengine = new AgoraEngine_Push(cameraView,context,this.type,bDown);
        }
    }
    /**
     * Camera capture always comes from the KK engine; the result is null once uinit has cleared
     * it.
     */
    @Override
    public CameraCapture getCamCapture() {
        return mKkengine != null ? mKkengine.getCamCapture() : null;
    }

    /**
     * In Agora mode the KK engine is initialised first, then given the Agora engine via
     * setTextureIdInterface, and only then is the Agora engine initialised, so the link is in
     * place before the Agora engine's own init runs.
     */
    @Override
    public void init(Context context, int localTpType) {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.init(context,localTpType);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mKkengine != null) {
                mKkengine.init(context,localTpType);
                if (mAgoraengine != null)
                    mKkengine.setTextureIdInterface(mAgoraengine);
            }
            if(mAgoraengine != null) mAgoraengine.init(context,localTpType);
        }
    }

    /**
     * Releases each present delegate and clears its field. Afterwards, methods with null checks
     * turn into no-ops, while those without them, such as startPush, would throw
     * NullPointerException.
     */
    @Override
    public void uinit() {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) {
                mKkengine.uinit();
                mKkengine = null;
            }
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mKkengine != null) {
                mKkengine.uinit();
                mKkengine = null;
            }
            if(mAgoraengine != null) {
                mAgoraengine.uinit();
                mAgoraengine = null;
            }
        }
    }

    /**
     * In Agora mode the configuration reaches only the Agora engine; the KK engine, which still
     * runs preview, is not configured here.
     */
    @Override
    public void configEngine(KKPushConfig config) {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.configEngine(config);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) mAgoraengine.configEngine(config);
        }
    }

    /**
     * Same split as configEngine: in Agora mode only the Agora engine is created.
     */
    @Override
    public void createEngine() {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.createEngine();
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) mAgoraengine.createEngine();
        }
    }

    @Override
    public void destroyEngine() {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.destroyEngine();
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) mAgoraengine.destroyEngine();
        }
    }
    /**
     * Does not depend on the type: a view exists only when an Agora engine was built, otherwise
     * the result is null.
     */
    @Override
    public SurfaceView createRenderView(Context context) {
        return mAgoraengine != null ? mAgoraengine.createRenderView(context) : null;
    }

    /**
     * Preview always runs on the KK engine in both modes, matching getCamCapture; the arguments
     * pass through unchanged.
     */
    @Override
    public void startPreview(int streamType, SurfaceView localVideo, int frameRate, boolean mirrorLocal) {
        if(mKkengine != null) mKkengine.startPreview(streamType,localVideo,frameRate,mirrorLocal);
    }

    @Override
    public void stopPreview() {
        if(mKkengine != null) mKkengine.stopPreview();
    }

    /**
     * Unlike most methods there is no null check: the delegate for the current type must exist, so
     * calling after uinit throws. An unknown type yields -1.
     */
    @Override
    public int startPush(String streamID) {
        return type == Engine_Type.kkengine.ordinal() ? mKkengine.startPush(streamID): type == Engine_Type.agoraengine.ordinal() ? mAgoraengine.startPush(streamID) : -1;
    }

    @Override
    public int stopPush() {
        return type == Engine_Type.kkengine.ordinal() ? mKkengine.stopPush() : type == Engine_Type.agoraengine.ordinal() ? mAgoraengine.stopPush() : -1;
    }

    /**
     * Like the other unguarded dispatchers below, this requires the delegate for the current type
     * to be non-null.
     */
    @Override
    public void startRecord() {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.startRecord();
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.startRecord();
        }
    }

    @Override
    public void stopRecord() {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.stopRecord();
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.stopRecord();
        }

    }

    /**
     * Forwarded to the active engine only, so in Agora mode the KK engine is not told, even though
     * it runs preview.
     */
    @Override
    public void enterBackGroud(boolean is_background) {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.enterBackGroud(is_background);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.enterBackGroud(is_background);
        }
    }

    @Override
    public void setFlipHorizontal(boolean enable) {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.setFlipHorizontal(enable);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.setFlipHorizontal(enable);
        }
    }

    /**
     * The parameter named type shadows the field, so dispatch uses this.type while the parameter
     * is forwarded untouched to the delegate.
     */
    @Override
    public void mutedLocalStream(int type,int streamType, boolean muted) {
        if(this.type == Engine_Type.kkengine.ordinal()){
            mKkengine.mutedLocalStream(type,streamType,muted);
        }else if(this.type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.mutedLocalStream(type,streamType,muted);
        }
    }

    @Override
    public void mutedRemoteStream(int type,int streamType, boolean muted) {
        if(this.type == Engine_Type.kkengine.ordinal()){
            mKkengine.mutedRemoteStream(type,streamType,muted);
        }else if(this.type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.mutedRemoteStream(type,streamType,muted);
        }
    }

    /**
     * Returns -1 only for an unknown engine type; otherwise the delegate's result is passed back
     * as is.
     */
    @Override
    public int setVideoCompositingLayout(VideoCompositingLayout layout) {
        return type == Engine_Type.kkengine.ordinal() ? mKkengine.setVideoCompositingLayout(layout) : type == Engine_Type.agoraengine.ordinal() ? mAgoraengine.setVideoCompositingLayout(layout) : -1;
    }

    @Override
    public int clearVideoCompositingLayout() {
        return type == Engine_Type.kkengine.ordinal() ? mKkengine.clearVideoCompositingLayout() : type == Engine_Type.agoraengine.ordinal() ? mAgoraengine.clearVideoCompositingLayout() : -1;
    }

    @Override
    public void startSnap(boolean is_running) {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.startSnap(is_running);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.startSnap(is_running);
        }
    }

    /**
     * Reads from the same engine that startSnap was dispatched to, since both dispatch on the same
     * fixed type.
     */
    @Override
    public Bitmap getBmp() {
        return type == Engine_Type.kkengine.ordinal() ? mKkengine.getBmp() : type == Engine_Type.agoraengine.ordinal() ? mAgoraengine.getBmp() : null;
    }

    /**
     * Beauty and sticker settings from here on go only to the KK engine in both modes, matching
     * where preview and camera capture live.
     */
    @Override
    public void setProcessModel(int model) {
        if(mKkengine != null) mKkengine.setProcessModel(model);
    }

    @Override
    public void setFaceBrightLevel(int face_bright_level) {
        if(mKkengine != null) mKkengine.setFaceBrightLevel(face_bright_level);
    }

    @Override
    public void setFaceSkinSoftenLevel(int face_skin_soften_level) {
        if(mKkengine != null) mKkengine.setFaceSkinSoftenLevel(face_skin_soften_level);
    }

    @Override
    public void setStickPic(Bitmap mPic) {
        if(mKkengine != null) mKkengine.setStickPic(mPic);
    }

    /**
     * The arrays and the aspect ratio are forwarded as given; their layout is defined by the KK
     * engine.
     */
    @Override
    public void setStickData(int[] StickData, int[] StickCoord, int[] StickStr, float aspectRatio) {
        if(mKkengine != null) mKkengine.setStickData(StickData,StickCoord,StickStr,aspectRatio);
    }

    @Override
    public void setStickData_mirror(int[] StickData, int[] StickCoord, int[] StickStr, float aspectRatio) {
        if(mKkengine != null) mKkengine.setStickData_mirror(StickData,StickCoord,StickStr,aspectRatio);
    }

    /**
     * Remote rendering follows the engine type, unlike local preview, which stays on the KK
     * engine.
     */
    @Override
    public void doRenderRemote(int uid, SurfaceView big, int bigBgUid) {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.doRenderRemote(uid,big,bigBgUid);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.doRenderRemote(uid,big,bigBgUid);
        }
    }

    @Override
    public void setRemoteVideoStreamType(int uid, int streamType) {
        if(type == Engine_Type.kkengine.ordinal()){
            mKkengine.setRemoteVideoStreamType(uid,streamType);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            mAgoraengine.setRemoteVideoStreamType(uid,streamType);
        }
    }

    /**
     * Returns -1 when no KK engine exists, for example after uinit.
     */
    @Override
    public int switchCamera() {
        return mKkengine != null ? mKkengine.switchCamera() : -1;
    }

    /**
     * Orientation changes reach only the KK engine.
     */
    @Override
    public void switchLand(boolean isLand) {
        if(mKkengine != null) mKkengine.switchLand(isLand);
    }

    @Override
    public void focusOnTouch(MotionEvent event) {
        if(mKkengine != null) mKkengine.focusOnTouch(event);
    }

    /**
     * Null unless Agora mode built an engine and uinit has not yet cleared it.
     */
    @Override
    public MyEngineEventHandler getEngineEventHandler() {
        return mAgoraengine != null ? mAgoraengine.getEngineEventHandler() : null;
    }

    /**
     * All three listeners go to the KK engine only, so in Agora mode the Agora engine receives
     * none of them.
     */
    @Override
    public void setOnMessageListener(KKImageRenderer.OnPreviewMessageListener previewMsgListener, BaseEngine.OnPushMessageListener pushMsgListener, MAudioRecord.AudioInterface audioRecordListener) {
        if(mKkengine != null) mKkengine.setOnMessageListener(previewMsgListener,pushMsgListener,audioRecordListener);
    }


    @Override
    public String getPushIp() {
        return mKkengine != null ? mKkengine.getPushIp() : null;
    }

    /**
     * Again the parameter type shadows the field: this.type picks the engine and the parameter is
     * forwarded as the first argument.
     */
    @Override
    public void setVolume(int type, int volume) {
        if(this.type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.setVolume(type,volume);
        }else if(this.type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) mAgoraengine.setVolume(type,volume);
        }
    }

    /**
     * Returns the delegate's value when the matching engine exists; with no engine or an unknown
     * type it falls through to 0.
     */
    @Override
    public int setSpeakerphoneVolume(int volume) {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) return mKkengine.setSpeakerphoneVolume(volume);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) return mAgoraengine.setSpeakerphoneVolume(volume);
        }
        return 0;
    }

    /**
     * Same fallback to 0 as setSpeakerphoneVolume. For example, after uinit in kkengine mode
     * mKkengine is null, so the call returns 0 without starting any mixing.
     */
    @Override
    public int startAudioMixing(String filePath, Boolean loopback, Boolean replace, int cycle) {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) return mKkengine.startAudioMixing(filePath,loopback,replace,cycle);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) return mAgoraengine.startAudioMixing(filePath,loopback,replace,cycle);
        }
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) return mKkengine.stopAudioMixing();
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) return mAgoraengine.stopAudioMixing();
        }
        return 0;
    }

    @Override
    public void pauseAudioMixing(boolean bPause) {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.pauseAudioMixing(bPause);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) mAgoraengine.pauseAudioMixing(bPause);
        }

    }

    @Override
    public void changedWorkMode(AudioEffectWorkMode workMode) {
        if(type == Engine_Type.kkengine.ordinal()){
            if(mKkengine != null) mKkengine.changedWorkMode(workMode);
        }else if(type == Engine_Type.agoraengine.ordinal()){
            if(mAgoraengine != null) mAgoraengine.changedWorkMode(workMode);
        }
    }

    /**
     * Audio effects go only to the KK engine, even in Agora mode, where mixing and work mode go to
     * the Agora engine.
     */
    @Override
    public void setEffectType(int effectType, EffectParam fEffectParam) {
        if(mKkengine != null) mKkengine.setEffectType(effectType,fEffectParam);
    }

    @Override
    public void setBeauty(float beautyLevel) {
        if(mKkengine != null) mKkengine.setBeauty(beautyLevel);
    }

    /**
     * Defaults to true when there is no Agora engine, so kkengine mode always reports support.
     */
    @Override
    public boolean isTextureEncodeSupported() {
        return mAgoraengine != null ? mAgoraengine.isTextureEncodeSupported() : true;
    }

    /**
     * Forwarded only to the KK engine, in either mode.
     */
    @Override
    public void setAudioProcess(boolean bScreenShot) {
        if(mKkengine != null) mKkengine.setAudioProcess(bScreenShot);
    }
}
