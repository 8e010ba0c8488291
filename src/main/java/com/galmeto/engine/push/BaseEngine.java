/*
 * Holds the shared state of a push engine (native handle, encoders, the two bounded frame queues,
 * push status, start timestamp and parameters) and declares the native calls that do the pushing.
 * Subclasses create the encoders and fill the queues. Native code reports events through
 * messageProcess, which applies a tuned bitrate to whichever encoder is active and then passes the
 * message on to the listener. Bitrate changes therefore have no effect until pushParam and an
 * encoder have been set by the subclass.
 */
package com.galmeto.engine.push;

import android.graphics.Bitmap;

import java.nio.IntBuffer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 推流引擎的基类
 */
public abstract class BaseEngine {
	/**
	 * Zero means no native engine. PushEngine refuses start, stop and push calls while it is zero,
	 * and resets it to zero after native_destory.
	 */
	protected int engineHandle = 0;
	protected EncodeRecord encodeRecord = null;
	protected EncodeVideo encodeVideo = null;
	protected EncodeAudio encodeAudio =null;
	protected TextureEncoder textureEncoder = null;
	protected SendData videoData = null;
	protected SendData audioData = null;
	protected OnPushMessageListener mOnMessageListener = null;
	protected int videoBufSize = 0;
	/**
	 * Bounded at 20 frames. PushEngine adds frames with offer, so once 20 frames are waiting the
	 * new frame is dropped instead of blocking the caller.
	 */
	protected ArrayBlockingQueue<SendData> videoQueue = new ArrayBlockingQueue<SendData>(20);
	protected ArrayBlockingQueue<SendData> audioQueue = new ArrayBlockingQueue<SendData>(20);
	/**
	 * Zero means unset. PushEngine stores the first audio timestamp here under hardware encoding
	 * and subtracts it from later frame timestamps.
	 */
	protected long startPushTime =0;	//推流开始的时间戳
	/**
	 * As PushEngine uses it: 0 after create or destroy, 1 while pushing, 2 after stopPush.
	 */
	protected int pushStatus = 0;
	protected PushParam pushParam = null;	//推流参数

	/**
	 *  推流消息回调函数
	 */
	public interface OnPushMessageListener{
		void onPushMessage(int send, Object arg1, Object arg2);
	}
	
	public final void setOnMessageListener(OnPushMessageListener mOnMessageListener) {
		this.mOnMessageListener = mOnMessageListener;
	}
	
	/**
	 * Messages are forwarded only when a listener is set, but a bitrate change from native code is
	 * applied either way. For KKPUSH_MSG_TUNED_BITRATE, arg1 must be an Integer or the cast throws.
	 */
	public void messageProcess(int msgId, Object arg1,Object arg2) {
		if(mOnMessageListener != null || msgId == PushMsg.KKPUSH_MSG_TUNED_BITRATE) {
			switch (msgId) {
			case PushMsg.KKPUSH_MSG_TUNED_BITRATE:
				// Only hardware encoding (encode type 2) is tuned. The recorder takes priority,
				// then the texture encoder in push mode 2, otherwise the video encoder.
				if(pushParam != null && pushParam.getEncodeType() == 2){
					if (encodeRecord != null) {
						encodeRecord.SetBitrateOnFly((Integer) arg1);
					} else {
						// 音视频软硬编码
						if(pushParam.getPushMode() != 2){
							if (encodeVideo != null) {
								encodeVideo.SetBitrateOnFly((Integer) arg1);
							}
						}else{
							if(textureEncoder != null)
								textureEncoder.setBitrateOnFly((Integer) arg1);
						}
					}
				}
				break;
			}
			
			// Every message is forwarded when a listener is set, including the bitrate one after it has been applied.
			if(mOnMessageListener != null)
				mOnMessageListener.onPushMessage(msgId, arg1, arg2);
		}
	}
	
	protected ArrayBlockingQueue<SendData> getVideoQueue(){
		return videoQueue;
	}
	
	protected ArrayBlockingQueue<SendData> getAudioQueue(){
		return audioQueue;
	}

	/**
	 * Public hook that passes encoded video straight to native code, bypassing the queues and the
	 * status checks of PushEngine.
	 */
	public int sendH264Data(byte[] nal, int length, long timestamp) {
		return native_pushVideoData(nal, length, timestamp);
	}

	protected int sendAACData(byte[] nal, int length, long timestamp) {
		return native_pushAudioData(nal, length, timestamp);
	}
	
	public int getPushStatus(){
		return pushStatus;
	}
	
	public PushParam getPushParam(){
		return pushParam;
	}
	
	public long getStartPushTime(){
		return startPushTime;
	}
	
	public void setStartPushTime(long startPushTime){
		this.startPushTime = startPushTime;
	}
	
	public TextureEncoder getTextureEncoder(){
		return textureEncoder;
	}
	
	private Bitmap lastbmp = null;
	private IntBuffer PixelBuffer = null;
	private int outwidth = 0;
	private int outheight = 0;
	public void setLastImage(IntBuffer buffer, int width, int height){
	}
	
	public Bitmap getLastImage(){
		return null;
	}
	
	/**
	 * Static wrapper so a YUV frame can be converted into the caller's rgba array without an
	 * engine instance.
	 */
	public static void yuvtoRBGA(byte[] frame, int width, int height, int []rgba){
		BaseEngine.native_yuvtoRBGA(frame, width, height, rgba);
	}
	
	protected static native void native_yuvtoRBGA(byte[] frame, int width, int height, int []rgba);
	
	protected native int native_convertColorFormat(int color, byte[] des, byte[] src);
	
	public static native String native_getImage(int mFrameBuffer);
	
	protected native int native_create(PushParam param);

	protected native int native_startPush(String configPath);

	protected native int native_destory();

	protected native int native_stopPush();
	
	protected native int native_setNoVideoPrePush(boolean ret);

	protected native int native_setChangeBitRate(boolean ret);

	protected native int native_setMuted(boolean ret);

	protected native boolean native_isMuted();
	
	protected native int native_setPushEffect(int effectid);

	public abstract int pushAudioData(byte[] nal, int length, long timestamp);
	
	protected native int native_pushVideoData(byte[] nal, int length, long timestamp);

	protected native int native_pushAudioData(byte[] nal, int length, long timestamp);
	
	protected native String native_getPushIp();

	protected native int native_getPushDelay();

	protected native int native_setVideoRect(MRect mrect);

	protected native int native_setVideoRotate(int rotate);

	protected native int native_setRunBackGround(boolean isBackGround);

	protected native int native_setVideoFlip(int flip);

	protected native int native_setVideoFlipMult(int []flip);

	protected native int native_setPreviewSize(int width, int height);
	
	protected native int native_setPreviewSizeFormat(int width, int height, int format);

}
