/*
 * Adapts camera capture, an OpenGL preview pipeline, a native push engine and a shared microphone
 * thread to the KKLiveEngine contract for push-only streaming. A typical sequence is: init builds
 * the PreviewEngine, startPreview opens the camera and sets preview rotation, configEngine fills
 * mParam from the config and the camera preview size, createEngine builds the PushEngine from
 * mParam, and startPush links the preview and the MAudioRecord thread to that engine. mbStartPush
 * gates push start and stop. Beauty, sticker, effect and listener calls reach only the engines
 * that exist when they are made.
 */
package com.galmeto.engine.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.example.pushtestbed.KKImageRenderer;
import com.galmeto.audioengine.AudioEffectWorkMode;
import com.galmeto.engine.agroa.MyEngineEventHandler;
import com.galmeto.engine.kklivepush.KKLiveEngine;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.engine.push.BaseEngine;
import com.galmeto.engine.push.PushEngine;
import com.galmeto.engine.push.PushParam;

import io.agora.rtc.video.VideoCompositingLayout;

/**
 * 对应推流SDK的KKLiveEngine
 */
public class KKEngine_Push extends KKLiveEngine {
    private static String TAG = "KKEngine_Push";

    /**
     * Created in the constructor and holds the Camera; closeCam releases it, and the other methods
     * reach it through getCamCapture.
     */
    private CameraCapture    mCamCapture = null;
    private Camera mCam;
    /**
     * True means landscape. startPreview and switchLand set it, and configEngine reads it to
     * choose the output width and height.
     */
    private boolean          mBland;//是否横竖屏
    /**
     * Camera index stored by startPreview and toggled between 0 and 1 by switchCamera. It is
     * passed to Camera.getCameraInfo to find out which way the camera faces.
     */
    private int              mCamID;//摄像头id
    private String mPushUrl;//推流地址

    private PreviewEngine mPreviewEngine = null;
    private PushEngine    mPushEngine    = null;
    private MAudioRecord  mAudioRecord   = null;
    private GLSurfaceView mSurfaceView   = null;
    private Context       mContext       = null;
    /**
     * Stays 2 unless assigned elsewhere. configEngine uses it to choose the push mode, and
     * startPreview and switchLand skip rotation handling when it is 1.
     */
    private int           mpreviewType   = 2;
    /**
     * Filled by configEngine and consumed by createEngine, so configEngine has to run before
     * createEngine.
     */
    private PushParam     mParam         = new PushParam();
    /**
     * Set only after a successful startPush and cleared by stopPush. Repeated start or stop calls
     * return -2.
     */
    private boolean       mbStartPush    = false;

    /**
     * Only the surface view and context are kept. The orientation used later comes from
     * startPreview or switchLand.
     */
    public KKEngine_Push(GLSurfaceView surfaceView, Context context ,int previewType,boolean bLand){
        if (mCamCapture == null) {
            mCamCapture = new CameraCapture(surfaceView,context);
        }
        mSurfaceView = surfaceView;
        mContext = context;
    }


    public boolean openCam(int id) {
        return getCamCapture() == null ? false : getCamCapture().openCam(id);
    }

    public void closeCam() {
        if (getCamCapture() != null) {
            getCamCapture().releaseCamera();
        }

    }

    @Override
    public CameraCapture getCamCapture() {
        return mCamCapture;
    }

    @Override
    public void init(Context context, int previewType) {
        // Builds the preview engine at most once. When mSurfaceView is null, which is the case
        // after uinit, it logs and leaves mPreviewEngine null, so startPreview then returns early.
        if (mPreviewEngine == null) {
            if (mSurfaceView == null) {
                Log.e(TAG, "Init fialed, mSurfaceView is null");
                return;
            } else {
                mPreviewEngine = new PreviewEngine(context, mSurfaceView, previewType);
            }
        }
    }

    @Override
    public void uinit() {
        // The spotlight processor is torn down before the preview memory is released with the
        // current camera.
        if(mPreviewEngine != null){
            mPreviewEngine.UninitspotlightProcessor();
            mPreviewEngine.releasePreviewEngineMem(getCamCapture().getCamera());
            mPreviewEngine =null;
        }
        mSurfaceView =null;
        mContext = null;
    }

    @Override
    public void configEngine(KKPushConfig config) {
        // Channel 12, 44100 Hz and encode type 2 are fixed values; only the audio bitrate comes
        // from the config.
        mParam.setAudioBitRate(config.getAudioBitRate());
        mParam.setAudioChannel(12);
        mParam.setAudioSampleRate(44100);
        mParam.setNoVideo(config.isNoVideo());
        mParam.setEncodeType(2);
        // Push mode is 1 when the preview type is not 2 or the API level is 18 or lower, and 2
        // otherwise. With the default type 2 on API 21, for example, the mode is 2.
        if(mpreviewType != 2
                || Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mParam.setPushMode(1);
        }else{
            mParam.setPushMode(2);
        }
        mParam.setVideoBitRate(config.getVideoBitRate());
        mParam.setCrf(config.getCrf());
        // With video disabled the camera is never queried: NV21 is used with a zero preview size.
        if(config.isNoVideo()){
            mParam.setVideoFormat(ImageFormat.NV21);
            mParam.setPreviewHeight(0);
            mParam.setPreviewWidth(0);
        }else{
            mParam.setVideoFormat(getCamCapture().getPreviewFormat());
            mParam.setPreviewHeight(getCamCapture().getPreviewSize().height);
            mParam.setPreviewWidth(getCamCapture().getPreviewSize().width);
        }
        mParam.setVideoFrameRate(config.getVideoFrameRate());

        // The short side is 9/16 of the configured height, with integer division. For example,
        // 1280 gives 720: landscape becomes 1280 wide by 720 high and portrait 720 wide by 1280
        // high. A height of 1000 gives 562.
        int width = config.getVideoHeight() * 9 / 16;
        if (mBland) {// 横屏
            mParam.setVideoHeight(width);
            mParam.setVideoWidth(config.getVideoHeight());
        } else {
            // Only portrait in push mode 1 sets a rotation here: 3 for the front camera and 1 for
            // the back. These are the same codes startPreview sends to a running push.
            if(mParam.getPushMode() == 1) {

                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(mCamID, info);

                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mParam.setVideoRotate(3);
                } else {
                    mParam.setVideoRotate(1);
                }
            }
            mParam.setVideoHeight(config.getVideoHeight());
            mParam.setVideoWidth(width);
        }
        // Profile, flip, dynamic bitrate and log flag are fixed regardless of the config.
        mParam.setProfile(3);
        mParam.setVideoFlip(0);
        mParam.setDynamicRate(false);
        mParam.setLogFlag(2);
    }

    @Override
    public void createEngine() {
        // The native return code is only logged, and automatic bitrate changes are turned off.
        mPushEngine = new PushEngine();
        int ret = mPushEngine.createEngine(mParam) ;
        Log.d(TAG, "lzx KKEngine_push createEngine ret = " + ret);
        mPushEngine.setChangeBitRate(false);
    }

    @Override
    public void destroyEngine() {
        // After the first call the field is null, so a second call only clears it again.
        if(mPushEngine != null)
        {
             int ret = mPushEngine.destoryEngine();
             Log.d(TAG, "lzx KKEngine_push destroyEngine ret = " + ret);
        }
    	mPushEngine = null;
    }

    @Override
    public SurfaceView createRenderView(Context context) {
        return null;
    }

    @Override
    public void startPreview(int camId, SurfaceView preview, int keyFrameInterval, boolean bLand) {
        // The preview engine from init is required; without it no camera is opened.
        if (mPreviewEngine == null) {
            Log.e("lzx", "lzx mPushEngine is null");
            return;
        }

        // Orientation and id are stored before the open attempt, so switchLand, switchCamera and
        // configEngine see them even if opening fails.
        mBland = bLand;
        mCamID = camId;

        if (!openCam(mCamID)) {
            Log.e(TAG, "opencam failed");
            return;
        }
        mCam = getCamCapture().getCamera();

        // Portrait front uses 270° mirrored with push code 3, and portrait back uses 270°
        // unmirrored with code 1. Landscape uses 180° and leaves the code at 3.
        int orientation = 3;
        if(mpreviewType != 1) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCamID, info);
            if (!mBland) {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mPreviewEngine.setCamera(mCam, mCamID, PreviewEngine.PREVIEW_ROTATION_270, true);
                    orientation = 3;
                } else {
                    mPreviewEngine.setCamera(mCam, mCamID, PreviewEngine.PREVIEW_ROTATION_270, false);
                    orientation = 1;
                }
            } else {
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    mPreviewEngine.setCamera(mCam, mCamID, PreviewEngine.PREVIEW_ROTATION_180, true);
                } else {
                    mPreviewEngine.setCamera(mCam, mCamID, PreviewEngine.PREVIEW_ROTATION_180, false);
                }
            }
            // The rotation is pushed live only while streaming; before a push, configEngine sets
            // it instead.
            if(mPushEngine != null && mbStartPush) {
                mPushEngine.setVideoRotate(orientation);
            }
        }
    }

    @Override
    public void stopPreview() {
        // Only the camera is released; the preview engine stays for the next startPreview.
        closeCam();
    }

    @Override
    public int startPush(String url) {
        // Returns -2 if already pushing and -1 for a missing engine or an empty URL. Otherwise it
        // returns the native result, and a non-zero result returns before any audio starts.
        if(mbStartPush){
            return -2;
        }
        if(mPushEngine == null) {
            Log.e(TAG, "lzx mPushEngine is null");
            return -1;
        }
        // mPreviewEngine is dereferenced here without a check, so init must have created it.
        mPreviewEngine.setPushEngine(mPushEngine);
        if (url == null || "".equals(url)) {
            Log.e(TAG, "lzx Pushurl is null");
            return -1;
        }
        int res = mPushEngine.startPush(url) ;
        if (res != 0) {
            return res;
        }
        // The recorder is the shared MAudioRecord instance. A Thread can be started only once, so
        // a thread already past NEW is resumed instead.
        if (mAudioRecord == null) {
            mAudioRecord = com.galmeto.engine.live.MAudioRecord.getInstance(mContext);
        }
        mAudioRecord.setPushEngine(mPushEngine);

        if (mAudioRecord.getState() == Thread.State.NEW) {
            mAudioRecord.start();
        } else {
            mAudioRecord.resumeThread();
        }
        mbStartPush = true;
        return res;
    }

    @Override
    public int stopPush() {
        if(!mbStartPush)
            return -2;
        int res = 0;
        // Audio is stopped and detached before the push engine stops. Dropping the reference makes
        // the next startPush fetch the instance again.
        if (mAudioRecord != null) {
            mAudioRecord.stopThread();
            mAudioRecord.setPushEngine(null);
            mAudioRecord = null;
        }

        // Without a push engine the result stays 0.
        if (mPushEngine != null)
            res = mPushEngine.stopPush();
        Log.d(TAG, "lzx stopPush res = " + res);
        mbStartPush = false;
        return res;
    }

    @Override
    public void startRecord() {
    }

    @Override
    public void stopRecord() {
    }

    @Override
    public void enterBackGroud(boolean bEnter) {
        if (mPushEngine != null)
            mPushEngine.setRunBackGround(bEnter);
    }
    
    @Override
    public void setFlipHorizontal(boolean mirror) {
        if(mPreviewEngine != null)
            mPreviewEngine.setFlipHorizontal(mirror);
    }
    @Override
    public void mutedLocalStream(int streamType, int streamIndex, boolean muted) {
        // Only stream type 0 is handled. Index 2 mutes the whole push and both recorder streams 0
        // and 1; any other index goes to the recorder alone.
        if (streamType == 0) {
            if (streamIndex == 2) {
                if (mPushEngine != null)
                    mPushEngine.setPushMuted(muted);
                if (mAudioRecord != null) {
                    mAudioRecord.setMute(0,muted);
                    mAudioRecord.setMute(1, muted);
                }
            } else if (mAudioRecord != null) {
                mAudioRecord.setMute(streamIndex, muted);
            }
        }
    }

    @Override
    public void mutedRemoteStream(int uid, int streamIndex, boolean muted) {
    }

    @Override
    public int setVideoCompositingLayout(VideoCompositingLayout agoraVideoCompositingLayout) {
        return -1;
    }

    @Override
    public int clearVideoCompositingLayout() {
        return -1;
    }

    @Override
    public void startSnap(boolean bSnap) {

    }

    @Override
    public Bitmap getBmp() {
        return null;
    }

    @Override
    public void setProcessModel(int nMode) {
        if (mPreviewEngine != null)
            mPreviewEngine.setSpotlightProcessModel(nMode);
    }

    @Override
    public void setFaceBrightLevel(int level)
    {
        if (mPreviewEngine != null)
            mPreviewEngine.setSpotlightFaceBrightLevel(level);
    }

    @Override
    public void setFaceSkinSoftenLevel(int level)
    {
        if (mPreviewEngine != null)
            mPreviewEngine.setSpotlightFaceSkinSoftenLevel(level);
    }

    @Override
    public void setStickPic(Bitmap bitmaps) {
        if (mPreviewEngine != null)
            mPreviewEngine.setStickPic(bitmaps);
    }

    @Override
    public void setStickData(int[] nFrameID, int[] nCount, int[] pData, float aspect) {
        if (mPreviewEngine != null)
            mPreviewEngine.setStickData(nFrameID, nCount, pData, aspect);
    }

    @Override
    public void setStickData_mirror(int[] nFrameID, int[] nCount, int[] pData, float aspect) {
        if (mPreviewEngine != null)
            mPreviewEngine.setStickData_mirror(nFrameID, nCount, pData, aspect);
    }

    @Override
    public void doRenderRemote(int uid, SurfaceView renderView, int position) {
    }

    @Override
    public void setRemoteVideoStreamType(int uid, int streamtype) {
    }

    @Override
    public int switchCamera() {
        // Only ids 0 and 1 are toggled. Any other id returns -1 with nothing changed; otherwise
        // the camera is reopened through startPreview and the new id is returned.
        if (mCamID == 0) {
            mCamID = 1;
        } else if (mCamID == 1) {
            mCamID = 0;
        } else {
            return -1;
        }
        startPreview(mCamID, null, 0, mBland);
        return mCamID;
    }

    @Override
    public void switchLand(boolean bLand) {
        // mBland is updated before the early returns, so configEngine still sees the new
        // orientation when the rotation is skipped.
        mBland = bLand;
        Camera mCam = getCamCapture().getCamera();
    	if (mpreviewType == 1)
            return;

        if (mCam == null)
            return;

        int degrees;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCamID, info);

        // Portrait uses 270° and landscape 180°, mirrored for the front camera. Unlike
        // startPreview, the push engine's rotation is not updated here.
        if (!mBland) {
            degrees = PreviewEngine.PREVIEW_ROTATION_270;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mPreviewEngine.setRotation(degrees, true);
            } else {
                mPreviewEngine.setRotation(degrees, false);
            }
        } else {
            degrees = PreviewEngine.PREVIEW_ROTATION_180;
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                mPreviewEngine.setRotation(degrees, true);
            } else {
                mPreviewEngine.setRotation(degrees, false);
            }
        }
    }

    @Override
    public void focusOnTouch(MotionEvent event) {
        if (getCamCapture() != null) {
            getCamCapture().focusOnTouch(event);
        } else {
            Log.e(TAG, "GetCamCapture() != null");
        }
    }

    @Override
    public MyEngineEventHandler getEngineEventHandler() {
        return null;
    }

    /**
     * Each listener reaches only an engine that exists at call time. Calling before createEngine
     * or startPush leaves the push and audio listeners unset.
     */
    @Override
    public void setOnMessageListener(KKImageRenderer.OnPreviewMessageListener previewListener,
                                     BaseEngine.OnPushMessageListener pushListener, MAudioRecord.AudioInterface audioInterface) {
        if (mPreviewEngine != null) {
            mPreviewEngine.setOnPreviewMessageListener(previewListener);
        }
        if (mPushEngine != null) {
            mPushEngine.setOnMessageListener(pushListener);
        }
        if (mAudioRecord != null) {
            mAudioRecord.setAudioInterface(audioInterface);
        }
    }

	public void setTextureIdInterface(KKImageRenderer.TextureIdInterface textureIdInterface) {
        if (mPreviewEngine != null) {
            mPreviewEngine.setTextureIdInterface(textureIdInterface);
        }
	}
    @Override
    public boolean isTextureEncodeSupported() {
        return true;
    }

    @Override
	public String getPushIp() {
	    // Returns null until createEngine has run.
	    if(mPushEngine != null)
            return mPushEngine.getPushIp();
        else
	        return null;
	}
    @Override
	public void setVolume(int stream, int mute) {
        if (mAudioRecord != null) {
	        mAudioRecord.setVolume(stream, mute);
	    }
	}
    
    @Override
	public int setSpeakerphoneVolume(int volume) {
		return 0;
	}
	
	@Override
	public int startAudioMixing(String filePath, Boolean loopback,
			Boolean replace, int cycle) {
		// The file is loaded and then played. loopback, replace and cycle are ignored, and the
		// result is 0 whether or not a recorder exists.
		if(mAudioRecord != null){
			mAudioRecord.musicDataFill(filePath);
			mAudioRecord.musicStart();
		}
		return 0;
	}

	@Override
	public int stopAudioMixing() {
		if(mAudioRecord != null){
			mAudioRecord.musicStop();
		}
		return 0;
	}

	@Override
	public void pauseAudioMixing(boolean pause) {
		if(mAudioRecord != null){
			// Resuming goes through musicStart.
			if(pause){
				mAudioRecord.musicPause();
			}else{
				mAudioRecord.musicStart();
			}
		}
	}

	@Override
	public void changedWorkMode(AudioEffectWorkMode effectMode) {
		if(mAudioRecord != null){
			mAudioRecord.changedWorkMode(effectMode);
		}
	}

	@Override
	public void setEffectType(int effectType, EffectParam param) {
	    // The same effect type goes to both engines, each only if present; only the push engine
	    // also receives the parameters.
	    if (mPreviewEngine != null) {
	        mPreviewEngine.setEffectType(effectType);
        }
        if (mPushEngine != null) {
            mPushEngine.setEffect(effectType, param);
        }
	}

	@Override
	public void setBeauty(float beauty) {
	}

    @Override
    public void setAudioProcess(boolean bProcess) {
        // When true, the recorder keeps reading but stops forwarding audio to the push engine.
        if (mAudioRecord != null) {
            mAudioRecord.setAudioProcess(bProcess);
        }
    }
}
