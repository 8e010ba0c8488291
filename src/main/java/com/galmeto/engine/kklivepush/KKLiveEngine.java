/*
 * Declares the abstract contract for a live push engine. It covers the lifecycle (init, config,
 * create, destroy, uinit), camera preview and capture, stream push and recording, local and remote
 * muting and compositing, snapshots, face beautification and sticker overlays, remote rendering,
 * and audio volume, mixing and effects. It holds no state and no code of its own, so callers reach
 * a concrete engine only through these methods. KKLiveEngine_Ex implements them by forwarding each
 * call to one or two underlying push engines chosen at construction.
 */
package com.galmeto.engine.kklivepush;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.example.pushtestbed.KKImageRenderer;
import com.galmeto.audioengine.AudioEffectWorkMode;
import com.galmeto.engine.agroa.MyEngineEventHandler;
import com.galmeto.engine.live.CameraCapture;
import com.galmeto.engine.live.EffectParam;
import com.galmeto.engine.live.MAudioRecord;
import com.galmeto.engine.push.BaseEngine;

import io.agora.rtc.video.VideoCompositingLayout;

/**
 * Every member is abstract, so the class acts as an interface whose signatures also fix the Agora
 * VideoCompositingLayout and the listener types.
 */
abstract public class KKLiveEngine {

    abstract public void init(Context context, int mLocalrcpType);
    abstract public void configEngine(KKPushConfig config);
    abstract public void createEngine();
    abstract public void destroyEngine();
    abstract public void startPreview(int maxFrameRate, SurfaceView localVideo, int encodeFormat, boolean init);
    abstract public void stopPreview();
    abstract public int  startPush(String streamName);
    abstract public int  stopPush();
    abstract public void startRecord();
    abstract public void stopRecord();
    abstract public void enterBackGroud(boolean is_ppt);
    abstract public void setFlipHorizontal(boolean bFlip);
    abstract public void switchLand(boolean bLand);
    /**
     * Takes three listeners at once; KKLiveEngine_Ex forwards all three only to its KK engine,
     * even in Agora mode.
     */
    abstract public void setOnMessageListener(KKImageRenderer.OnPreviewMessageListener previewMsgListener,
                                  BaseEngine.OnPushMessageListener pushMsgListener,
                                  MAudioRecord.AudioInterface audioRecordListener);
    /**
     * KKLiveEngine_Ex answers this from its Agora engine when one exists and returns true
     * otherwise.
     */
    abstract public boolean isTextureEncodeSupported();
    abstract public void mutedLocalStream(int type, int streamType, boolean muted);
    abstract public void mutedRemoteStream(int type, int streamType, boolean muted);
    abstract public int setVideoCompositingLayout(VideoCompositingLayout layout);
    abstract public int clearVideoCompositingLayout();
    abstract public void startSnap(boolean bScreenShot);
    abstract public Bitmap getBmp() ;
    abstract public void setProcessModel(int pMode);
    abstract public void setFaceBrightLevel(int f);
    abstract public void setFaceSkinSoftenLevel(int f);
    abstract public void setStickPic(Bitmap pBitmap);
    abstract public void setStickData(int[] rcStickData, int[] rcStickCoord, int[] rcStickStr, float bjw);
    abstract public void setStickData_mirror(int[] rcStickData, int[] rcStickCoord, int[] rcStickStr, float bjw);
    abstract public CameraCapture getCamCapture();
    abstract public void doRenderRemote(int uid, SurfaceView big, int bigBgUid);
    abstract public void setRemoteVideoStreamType(int uid, int streamType);
    abstract public int  switchCamera();
    abstract public void focusOnTouch(MotionEvent event);
    abstract public String getPushIp();
    abstract public void setVolume(int tagId, int volume);
    abstract public int setSpeakerphoneVolume(int tagId);//设置当前扬声器音量


    /**
     * In KKLiveEngine_Ex this releases the underlying engines and drops them, after which its
     * null-guarded calls become no-ops.
     */
    abstract public void uinit();
    /**
     * In KKLiveEngine_Ex only the Agora engine yields a view, and the method returns null when
     * there is no Agora engine.
     */
    abstract public SurfaceView createRenderView(Context context);
    abstract public MyEngineEventHandler getEngineEventHandler();
    abstract public int startAudioMixing(String filePath, Boolean loopback, Boolean replace, int cycle);
    abstract public int stopAudioMixing();
    abstract public void pauseAudioMixing(boolean bPause);
    abstract public void changedWorkMode(AudioEffectWorkMode workMode);
    abstract public void setEffectType(int effectType,EffectParam fEffectParam);
    abstract public void setBeauty(float beautyLevel);
    abstract public void setAudioProcess(boolean bScreenShot);
}
