/*
 * Maps the KKLiveEngine push operations onto an Agora RtcEngine. The calls must come in order:
 * init creates the reusable video frame and the event handler, configEngine copies the
 * KKPushConfig values, and createEngine builds the engine. createEngine needs both the handler and
 * a non-empty app ID. Settings go to the engine through setRtcEngine, which both configEngine and
 * createEngine call, so the result is the same whichever of those two runs last. startPush joins
 * the channel and stopPush leaves it, which sets and clears the joined flag. texIDCallback pushes
 * each rendered texture to the engine as an external video frame, but only while that flag is set.
 */
package com.galmeto.engine.agroa;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.example.pushtestbed.KKImageRenderer;
import com.galmeto.audioengine.AudioEffectWorkMode;
import com.galmeto.engine.kklivepush.KKLiveEngine;
import com.galmeto.engine.kklivepush.KKPushConfig;
import com.galmeto.engine.live.CameraCapture;
import com.galmeto.engine.live.EffectParam;
import com.galmeto.engine.live.MAudioRecord;
import com.galmeto.engine.push.BaseEngine;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;
import io.agora.rtc.video.AgoraVideoFrame;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoCompositingLayout;

import java.io.File;

import javax.microedition.khronos.egl.EGLContext;

import org.json.JSONObject;

public class AgoraEngine_Push extends KKLiveEngine implements KKImageRenderer.TextureIdInterface
{
	private static String TAG = "AgoraEngine_Push";
	private String mAppID = null;
	private RtcEngine mRtcEngine = null;
	private Context mContext = null;
	private GLSurfaceView mGlSurfaceView = null; //传回的渲染view，暂时没用
	private MyEngineEventHandler mEngineEventHandler = null;
	
	private int mChannelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING ;; // 默认直播模式
	private int mUid = 0;
	private String mChannelKey = null;
	private String mChannelName = null;
	private int mClientRole = Constants.CLIENT_ROLE_BROADCASTER;
	private int mVideoProfile = 30;
	private String mPermissionKey = null;
	private boolean mSwapWidthAndHeight = false;
	
	/*
	 * 音视频配置
	 */
	private boolean mbNoVideo = false; //是否纯音频
	private boolean mbJoinchannel = false;//是否加入频道了，外部纹理输入的条件

	private EGLContext mEglContext = null;//外部纹理输入有用
	private int mTexId = -1;
	private boolean mbUseExternalTextureInput = true;//外部纹理输入有用
	private int mWidth = 0;//外部纹理输入有用--图像的属性
	private int mHeight = 0;//外部纹理输入有用--图像的属性
	private int mBitrate = 0;//外部纹理输入有用--图像的属性
	
	private AgoraVideoFrame vf = null;
	/**
	 * Every pushed frame shares this one array as its transform, so it must never be changed in
	 * place.
	 */
	private final static float[] UNIQUE_MAT = new float[]
	{ 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f };//单位矩阵
	
	/**
	 * Only the texture-input flag is kept here; the context comes later through init, and the
	 * other arguments are not stored.
	 */
	public AgoraEngine_Push(GLSurfaceView glSurfaceView, Context context,int orientation, boolean mbUseExternalTextureInput) {
		this.mbUseExternalTextureInput = mbUseExternalTextureInput;
	}

	@Override
	public CameraCapture getCamCapture() {
		return null;
	}

	@Override
	public void init(Context ctx, int orientation) {
		this.mContext = ctx;
		// texIDCallback fills and pushes this same frame object every time, so init must run
		// before any texture callback arrives.
		vf=new AgoraVideoFrame();
		mEngineEventHandler = new MyEngineEventHandler(null,null);// 事件回调处理
	}

	@Override
	public void uinit() {
		mContext = null;
		vf = null;
		//事件回调置空
		mEngineEventHandler=null;
	}

	/**
	 * Does nothing until an engine exists. Video is enabled and sized only when the config is not
	 * audio-only, and the role is applied in either case.
	 */
	public void setRtcEngine() {
		if (mRtcEngine != null) 
		{
			mRtcEngine.setLogFile(Environment.getExternalStorageDirectory().getPath().concat(File.separator).concat("agora-rtc.log"));
			mRtcEngine.setChannelProfile(mChannelProfile);//直播模式
			
			if (!mbNoVideo) {
				mRtcEngine.enableVideo();// 开启视频模块
				mRtcEngine.enableDualStreamMode(false);//关闭双流模式
				mRtcEngine.setVideoProfile(mVideoProfile, mSwapWidthAndHeight);// 设置视频分辨率
			}
			
			mRtcEngine.setClientRole(mClientRole,mPermissionKey);//设置用户角色
			
			if (!mbJoinchannel) {
			}
			
			mRtcEngine.enableAudioVolumeIndication(300, 3);// 每300ms提示一次音量

		}
	}
	
	@Override
	public void configEngine(KKPushConfig config) {
		mAppID = config.getAppID();
		mClientRole = config.getClientRole();
		mVideoProfile = config.getVideoProfile();
		mUid = config.getUid();
		mChannelKey = config.getChannelKey();
		mChannelName = config.getChannelName();
		mPermissionKey = config.getPermissionKey();
		
		mSwapWidthAndHeight = config.isWapWidthAndHeight();
		mbNoVideo = config.isNoVideo();
		
		//外部纹理输入时的关键属性
		mWidth = config.getVideoWidth();
		mHeight = config.getVideoHeight();
		// For example, a configured rate of 800000 bps becomes 800 kbps; integer division drops
		// any remainder, so 999 bps becomes 0.
		mBitrate = config.getVideoBitRate()/1000;//配置的是bps，agora要求的码率是kbps
	
		setRtcEngine();
	}

	@Override
	public void createEngine() {
		if (mRtcEngine == null) {
			// A null or empty app ID throws here, so configEngine must run before this method.
			// mEngineEventHandler must also already exist, which means init must have run.
			if (TextUtils.isEmpty(mAppID)) {
				throw new RuntimeException("NEED TO use your App ID");
			}
			
			mRtcEngine = RtcEngineEx.create(mContext, mAppID, mEngineEventHandler.mRtcEventHandler);
			
			//创建后应用当前配置
			setRtcEngine();
		}
	}

	@Override
	public void destroyEngine() {
		if (mRtcEngine != null) {
			// destroy is static on RtcEngine; the field is cleared so that createEngine can build
			// a new engine later.
			RtcEngine.destroy();//释放资源
			mRtcEngine = null;
		}
	}

	@Override
	public SurfaceView createRenderView(Context context) {
		SurfaceView localSurface = RtcEngine.CreateRendererView(context);
		localSurface.setZOrderOnTop(true);// 保证渲染view显示在ui顶层
		localSurface.setZOrderMediaOverlay(true);
		return localSurface;
	}

	@Override
	public void startPreview(int camId, SurfaceView renderView,int mirror, boolean enableTorch) {
		//设置视频属性
		if (mRtcEngine != null) {
			// The canvas uses the uid set by configEngine. The result codes below are only logged,
			// so callers cannot see a failed setup.
			VideoCanvas local = new VideoCanvas(renderView, mirror, mUid); 
			int value = mRtcEngine.setupLocalVideo(local);
			Log.d(TAG, "lzx mRtcEngine setupLocalVideo result = " + value);

			value = mRtcEngine.startPreview();
			Log.d(TAG, "lzx mRtcEngine startPreview result = " + value);
		}
	}

	@Override
	public void stopPreview() {
		if (mRtcEngine != null) {
			int value = mRtcEngine.stopPreview();
			Log.d(TAG, "lzx mRtcEngine stopPreview result = " + value);
		}
	}

	@Override
	public int switchCamera() {
		// Returns -1 when there is no engine, otherwise the engine's own result code.
		int result = -1;
		if (mRtcEngine != null) {
			result = mRtcEngine.switchCamera();
		}
		return result;
	}

	@Override
	public void switchLand(boolean bLand) {

	}

	@Override
	public void focusOnTouch(MotionEvent motionEvent) {

	}

	@Override
	public int startPush(String url) {
		int result = -1;

		if (mRtcEngine != null) {
			String url_json = null;
			// Produces a JSON object such as
			// {"streamName":url,"owner":true,"width":...,"height":...,"bitrate":...}. If building
			// it throws, url_json stays null and the join still goes ahead with no info string.
			try {
				 JSONObject jsonObject = new JSONObject();
				 jsonObject.put("streamName", url);
				 jsonObject.put("owner", true);
				 jsonObject.put("width",mWidth);
				 jsonObject.put("height",mHeight);
				 jsonObject.put("bitrate",mBitrate);
				 url_json = jsonObject.toString();
				 Log.d(TAG, "lzx mRtcEngine url_json " + url_json);
			} catch (Exception e) {

			}

			// mEglContext is set only by texIDCallback, so external texture input is switched on
			// only if a texture callback has arrived before this push starts.
			if(mEglContext!=null&& mbUseExternalTextureInput){
				mRtcEngine.setExternalVideoSource(true, true,  true);//使用外部纹理输入
			}
			
			result = mRtcEngine.joinChannel(mChannelKey,mChannelName,url_json,mUid);
			// Only a zero result marks the channel as joined; that flag is what lets texIDCallback
			// start sending frames.
			if(result==0){
				mbJoinchannel=true;
			}
			Log.d(TAG, "lzx mRtcEngine joinChannel result = " + result);
		} else {
			Log.e(TAG, "lzx mRtcEngine joinChannel failed");
		}
		return result;
	}

	@Override
	public int stopPush() {
		int result = -1;
		if (mRtcEngine != null) {
			result = mRtcEngine.leaveChannel();
			// The flag is cleared only when leaving succeeds; after a failed leave, texIDCallback
			// keeps pushing frames.
			if(result==0){
				mbJoinchannel=false;
			}
			Log.d(TAG, "lzx mRtcEngine leaveChannel result = " + result);
		} else {
			Log.e(TAG, "lzx mRtcEngine leaveChannel failed");
		}
		return result;
	}

	@Override
	public void startRecord() {

	}

	@Override
	public void stopRecord() {

	}

	@Override
	public void enterBackGroud(boolean inBack) {

	}

	@Override
	public void setFlipHorizontal(boolean bEnable) {

	}

	@Override
	public void mutedLocalStream(int streamType, int action, boolean isMuted) {
		if (mRtcEngine != null) {
			// A streamType of 0 selects audio; any other value selects video.
			if(streamType==0){
				mRtcEngine.muteLocalAudioStream(isMuted);
			} else {
				mRtcEngine.muteLocalVideoStream(isMuted);
			}
		}
    }

	@Override
    public void mutedRemoteStream(int streamType, int uid, boolean isMuted) {
        if (mRtcEngine != null) {
            if(streamType==0){
                mRtcEngine.muteRemoteAudioStream(uid,isMuted);
            } else {
                mRtcEngine.muteRemoteVideoStream(uid,isMuted);
            }
        }
    }

	@Override
	public int setVideoCompositingLayout(VideoCompositingLayout layout) {
		if(mRtcEngine!=null){
			return mRtcEngine.setVideoCompositingLayout(layout);
		}

		return -1;
	}

	@Override
	public int clearVideoCompositingLayout() {
		if(mRtcEngine!=null){
			return mRtcEngine.clearVideoCompositingLayout();
		}

		return -1;
	}

	@Override
	public void startSnap(boolean bDown) {

	}

	@Override
	public Bitmap getBmp() {
		return null;
	}

	@Override
	public void setProcessModel(int type) {

	}

	@Override
	public void setFaceBrightLevel(int level) {

	}

	@Override
	public void setFaceSkinSoftenLevel(int level) {

	}

	@Override
	public void doRenderRemote(int uid, SurfaceView surfaceView, int mirror) {
		if (mRtcEngine != null) {
			// A uid equal to the local uid rebinds the local preview view. Any other uid binds a
			// remote view and then requests stream type 0 for that user.
			if(mUid==uid){
				mRtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, mirror, uid));
				Log.d(TAG, "lzx DoRenderRemote setupLocalVideo");
			} else{
				mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, mirror, uid));
				Log.d(TAG, "lzx DoRenderRemote setupRemoteVideo");
				mRtcEngine.setRemoteVideoStreamType(uid, 0);
			}
		}
	}

	@Override
	public void setRemoteVideoStreamType(int uid,int i) {
		if(mRtcEngine!=null){
			mRtcEngine.setRemoteVideoStreamType(uid, i);
		}
	}

	@Override
	public MyEngineEventHandler getEngineEventHandler() {
		return mEngineEventHandler;
	}

	@Override
	public void setOnMessageListener(KKImageRenderer.OnPreviewMessageListener onPreviewMessageListener, BaseEngine.OnPushMessageListener onPushMessageListener, MAudioRecord.AudioInterface audioInterface) {

	}

	@Override
	public void setStickPic(Bitmap bmap) {

	}

	@Override
	public void setStickData(int[] data1, int[] data2, int[] data3, float scale) {

	}

	@Override
	public void setStickData_mirror(int[] data1, int[] data2, int[] data3, float scale) {

	}

	@Override
	public String getPushIp() {
		return null;
	}

	@Override
	public void setVolume(int type, int volume) {
		if (mRtcEngine != null) {
			// Type 0 sets the audio-mixing volume and type 1 sets the recording signal volume; any
			// other type does nothing.
			if (type == 0) {
				mRtcEngine.adjustAudioMixingVolume(volume);
			} else if (type == 1) {
				mRtcEngine.adjustRecordingSignalVolume(volume);
			}
		}
	}

	@Override
	public int setSpeakerphoneVolume(int volume) {
		// Returns 0 when there is no engine, so a missing engine looks the same as a zero result
		// from the engine.
		int value = 0;
		if (mRtcEngine != null) {
			value = mRtcEngine.setSpeakerphoneVolume(volume);
		}

		return value;
	}

	@Override
	public int startAudioMixing(String filePath,Boolean loopback, Boolean replace, int cycle) {
		// As with setSpeakerphoneVolume, a missing engine gives 0 and the mixing request is
		// dropped without notice.
		int value = 0;

		if( mRtcEngine != null ) {
			value = mRtcEngine.startAudioMixing(filePath, loopback, replace, cycle);
		}
		return value;
	}

	@Override
	public int stopAudioMixing() {
		int value = 0;

		if( mRtcEngine != null ) {
			value = mRtcEngine.stopAudioMixing();
		}
		return value;
	}

	@Override
	public void pauseAudioMixing(boolean pause) {
		if( mRtcEngine != null ) {
			if (pause) {
				mRtcEngine.pauseAudioMixing();
			} else {
				mRtcEngine.resumeAudioMixing();
			}
		}
	}

	@Override
	public void changedWorkMode(AudioEffectWorkMode audioEffectWorkMode) {

	}

	@Override
	public void setEffectType(int type, EffectParam effectParam) {

	}

	@Override
	public void setBeauty(float fBeauty) {

	}

	@Override
	public void setAudioProcess(boolean bEnable) {

	}

	@Override
	public boolean isTextureEncodeSupported() {
		if (mRtcEngine != null) {
			return mRtcEngine.isTextureEncodeSupported();
		}

		// Reports true when no engine exists yet.
		return true;
	}

	@Override
	public void texIDCallback(int texId, EGLContext EGL10, int width,int height, long timeStamp) {
		// The latest EGL context is stored even before joining, because startPush reads it to
		// decide whether to enable external input.
		if(mEglContext!=EGL10){
			mEglContext=EGL10;
		}
		
		// Frames are sent only while an engine exists, the channel is joined and texture input is
		// enabled; otherwise the texture is dropped.
		if(mRtcEngine!=null&&mbJoinchannel&&mbUseExternalTextureInput){
			vf.format=AgoraVideoFrame.FORMAT_TEXTURE_2D;
            vf.timeStamp = timeStamp;
            // For texture frames the width goes into stride. The shared frame's fields are
            // overwritten on each call, and then the frame is pushed.
            vf.stride = width;
            vf.height = height;
            vf.textureID = texId;
            vf.eglContext11 = mEglContext;
            vf.transform = UNIQUE_MAT; // 4x4 变换矩阵
            mRtcEngine.pushExternalVideoFrame(vf);
		}
	}

}
