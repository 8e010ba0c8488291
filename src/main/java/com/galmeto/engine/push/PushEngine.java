/*
 * Drives the push lifecycle on top of the native engine. createEngine validates and adjusts the
 * parameters, possibly aligning the video size for hardware encoding, then creates the native
 * engine; startPush starts the encoders and the native push; stopPush and destoryEngine tear them
 * down. Frames arrive through pushVideoData and pushAudioData, which send them straight to native
 * code for software encoding or into the bounded queues for hardware encoding. Under hardware
 * encoding the first audio frame fixes startPushTime, which turns queued timestamps into offsets
 * from the start.
 */
package com.galmeto.engine.push;

import android.os.Build;
import android.util.Log;

import com.galmeto.engine.live.EffectParam;
import com.galmeto.engine.util.AndroidUtils;

import java.util.Arrays;

/**
 *  推流引擎
 */
public class PushEngine extends BaseEngine {
	private static String TAG = "PushEngine";
	private boolean runBackGround = false;
	private AndroidUtils androidUtils = null;
	
	/**
	 * 初始化推流环境
	 * @param pushParam 推流参数
	 * @return 错误码
	 */
	public int createEngine(PushParam pushParam) {
		int ret = -1;
		Log.i(TAG, "PushEngine createEngine");
		System.out.println("PushEngine createEngine");
		// Each failed check returns -1 before any state changes, so a rejected parameter set
		// leaves the engine uncreated.
		if(pushParam == null){
			Log.e(TAG, "[PUSH] push param is null, please input param value!");
			return ret;
		}
		//check the param type is support or exceed
		if(!PushParam.checkSupportType(pushParam.getAudioChannel(), 1)){
			Log.e(TAG, "[PUSH] push param audio channel is not support, please input param value again!");
			return ret;
		}
		
		if(!PushParam.checkSupportType(pushParam.getAudioSampleRate(), 2)){
			Log.e(TAG, "[PUSH] push param audio sample rate is not support, please input param value again!");
			return ret;
		}
		
		if(!PushParam.checkSupportType(pushParam.getVideoFormat(), 3)){
			Log.e(TAG, "[PUSH] push param video format is not support, it support NV21, please input param value again!");
			return ret;
		}
		//默认的目标视频格式
		pushParam.setDstVideoFormat(1342179345);
		
		//SDK版本判断:smooth mode need sdk >= 18
		if(pushParam.getPushMode() == 2){
			// Smooth mode (push mode 2) needs API 18 or later, and when allowed it forces hardware
			// encoding.
			if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
				Log.e(TAG, "[PUSH] push param push mode smooth is not support, the android sdk is too less!");
				return ret;
			}
			else
				pushParam.setEncodeType(2);
		}		

		//do some action for hard encode
		if(pushParam.getEncodeType() == 2){
			// May fall back to software encoding (type 1) and may round the video size, so it must
			// run before native_create sees the parameters.
			hardEncodeInit(pushParam);
		}
		pushStatus = 0;
		// The parameters are kept even if native_create returns an error; the code is only logged
		// and passed back.
		ret = native_create(pushParam);
		this.pushParam = pushParam;
		androidUtils = new AndroidUtils();
		Log.i(TAG, "PushEngine createEngine ret = " + ret + "       engineHandle = " + engineHandle);
		System.out.println("PushEngine createEngine ret = " + ret + "       engineHandle = " + engineHandle);
		return ret;
	}

	/**
	 *  停止推流环境，释放所占资源
	 * @return 错误码
	 */
	public int destoryEngine() {
		int ret = 0;
		Log.i(TAG, "PushEngine destoryEngine");
		System.out.println("PushEngine destoryEngine");
		// Without a native handle nothing is released and 0 is returned. An active push is stopped
		// first, so the encoders stop before native_destory runs.
		if(engineHandle != 0) {
			if(pushStatus == 1) {
				stopPush();
			}
			pushStatus = 0;
			ret = native_destory();
			if(ret != 0) {
				Log.e(TAG, "PushEngine destoryEngine ERROR ret = " + ret);
				System.out.println("PushEngine destoryEngine ERROR ret = " + ret);
			}
			engineHandle = 0;
		}
		return ret;
	}
	
	/**
	 *  判断当前是否使用硬编码
	 * @return
	 */
	public boolean isSupportHWEncode(){
		if(pushParam != null && pushParam.getEncodeType() == 2)
			return true;
		else
			return false;
			
	}
	
	/**
	 *  开始推流，只能在引擎创建之后才能使用
	 * @param url 推流地址
	 * @return 错误码
	 */
	public int startPush(String url) {
		int ret = -1;
		Log.i(TAG, "PushEngine startPush");
		System.out.println("PushEngine startPush");
		// Returns -1 when no engine exists or the url is null or empty; those cases only log.
		if (engineHandle == 0) {
			Log.e(TAG, "PushEngine[ startPush ] The engine is not create, please create first!!");
			System.out.println("PushEngine[ startPush ] The engine is not create, please create first!!");
		}else if(url == null || "".equalsIgnoreCase(url)){
			Log.e(TAG, "PushEngine[PUSH] push url can not null!");
			System.out.println("PushEngine[PUSH] push url can not null!");
		}else {
			//create obj and start thread by hard encode
			if (pushParam.getEncodeType() == 2) {
				try {
					encodeAudio =new EncodeAudio(this, pushParam);
					encodeAudio.start();
					//smooth模式使用纹理编码，否则启动视频编码线程
					if(pushParam.getPushMode() != 2){
						encodeVideo = new EncodeVideo(this, pushParam);
						encodeVideo.start();
					}else{
						textureEncoder = new TextureEncoder();
					}
				} catch (Exception e) {
					Log.e(TAG, "PushEnginestartPush hard encode is error!");
					System.out.println("PushEnginestartPush hard encode is error!");
					return -2;
				}				
			}
			//推流开始的时间戳，用于保持音视频同步
			startPushTime = 0;
			Log.i(TAG, "before PushEngine native_startPush");
			System.out.println("before PushEngine native_startPush");
			ret = native_startPush(url);
			Log.i(TAG, "after PushEngine native_startPush");
			System.out.println("after PushEngine native_startPush");
			if (ret != 0) {
				Log.e(TAG, "PushEngine startPush ERROR ret = " + ret);
				System.out.println("PushEngine startPush ERROR ret = " + ret);
				// On failure the encoders just started are stopped, and pushStatus keeps its
				// previous value.
				if (pushParam.getEncodeType() == 2) {
					if (encodeVideo != null) encodeVideo.stopThread();
					encodeAudio.stopThread();
				}
			}else {
				pushStatus = 1;
			}
		}
		return ret;
	}

	/**
	 * 停止推流，只能在引擎存在时使用，也可以使用destoryEngine来终止推流资源
	 * @return 错误码
	 */
	public int stopPush() {
		int ret;
		Log.i(TAG, "PushEngine stopPush");
		System.out.println("PushEngine stopPush");
		if (engineHandle == 0) {
			Log.e(TAG, "PushEngine[ stopPush ] The engine is not create, please create first!!");
			System.out.println("PushEngine[ stopPush ] The engine is not create, please create first!!");
			ret =  -1;
		}else{
			// Set before the encoders stop, so pushVideoData and pushAudioData already return -3
			// and queue nothing more.
			pushStatus = 2;
			//先停止编码线程
			if (pushParam.getEncodeType() == 2) {
				if(pushParam.getPushMode() == 2 && textureEncoder != null){
					textureEncoder.stopRecording();
					textureEncoder = null;
				}else{
					if (encodeVideo != null) {
						// Pending frames are discarded rather than encoded, so the queue starts
						// empty on the next push.
						videoQueue.clear();
						encodeVideo.stopThread();
					}
				}
				
				if(encodeAudio != null){
					audioQueue.clear();
					encodeAudio.stopThread();
				}
			}
			//终端后台停止采集
			runBackGround = false;
			// Zeroed so that a later startPush measures offsets from its own first audio frame.
			// Clearing runBackGround just above also ends a running RunTextureVideo loop.
			startPushTime = 0;
			ret = native_stopPush();
			if (ret != 0) {
				Log.e(TAG, "PushEngine stopPush ERROR ret = " + ret);
				System.out.println("PushEngine stopPush ERROR ret = " + ret);
			}else{
				pushStatus = 2;
			}
			Log.i(TAG, "leave stopPush, textureEncoder=" + textureEncoder);
			System.out.println("leave stopPush, textureEncoder=" + textureEncoder);
		}
		return ret;
	}

	public int pushVideoData(byte[] data, long timestamp) {
		int ret = 0;
		// Return codes: -1 no engine, -3 not pushing, -2 hardware encoding before any audio frame
		// has set startPushTime. In smooth mode the frame is ignored and 0 is returned.
		if(engineHandle == 0){
			Log.e(TAG, "pushVideoData: The engine is not create, please create first!!");
			ret = -1;
		}else if(pushStatus != 1){
			Log.e(TAG, "pushVideoData: The engine is not start push, please wait!!");
			ret = -3;
		}else if(pushParam.getPushMode() != 2){
			//硬编码在常驻线程中
			if (pushParam.getEncodeType() == 2 && encodeVideo != null) {
				if(startPushTime == 0){
					ret = -2;
				}else {
					// Timestamps become offsets from the first audio frame; for example, audio at
					// 1000 and video at 1040 give 40.
					videoData = new SendData(data, data.length, 0, 0, timestamp - startPushTime);
					// offer drops the frame when 20 are already queued, and 0 is still returned.
					videoQueue.offer(videoData);
				}
			} else {
				// Software path: the frame goes to native code with a length argument of 0 and the
				// caller's timestamp unchanged.
				ret = native_pushVideoData(data, 0, timestamp);					
				if (ret != 0) 
					Log.e(TAG, "pushVideoData ERROR ret = " + ret);
			}
		}
		return ret;
	}
	
	@Override
	public int pushAudioData(byte[] data, int size, long timestamp) {
		int ret = 0;
		byte[] bMuted = null;
		if (engineHandle == 0) {
			Log.e(TAG, "pushAudioData: The engine is not create, please create first!!");
			ret = -1;
		}else if(pushStatus != 1){
			Log.e(TAG, "pushAudioData: The engine is not start push, please wait!!");
			ret = -3;
		}
		else {
			//if push is mute, return empty data
			if(isPushMuted()){
				bMuted = new byte[size];
				Arrays.fill(bMuted, (byte) 0);
			}else{
				bMuted = data;
			}
			//硬编码时放入队列，由编码线程处理
			if (pushParam.getEncodeType() == 2 && encodeAudio != null) {
				//以首个音频帧的时间戳作为推流开始时间
				if (startPushTime == 0) {
					// Only the hardware path sets this origin. With software encoding
					// startPushTime stays 0, and native code receives the raw timestamps.
					startPushTime = timestamp;
				}		
				audioData = new SendData(bMuted, size, 0, 0, timestamp - startPushTime);
				audioQueue.offer(audioData);
			} else {
				ret = native_pushAudioData(bMuted, size, timestamp);
				if (ret != 0)
					Log.e(TAG, "pushAudioData ERROR ret = " + ret);
			}
		}
		return ret;
	}
	
	/**
	 * 设置是否支持码率调整
	 * @param isSupport: true:支持  false:不支持
	 * @return 错误码
	 */
	public int setChangeBitRate(boolean isSupport) {
		int ret = native_setChangeBitRate(isSupport);
		if (ret != 0) {
			Log.e(TAG, "setChangeBitRate ERROR ret = " + ret);
		}
		return ret;
	}
	
	/**
	 * 设置推流前无视频时是否推流
	 * @param isSupport: true:支持  false:不支持
	 * @return 错误码
	 */
	public int setNoVideoPrePush(boolean isSupport) {
		int ret = native_setNoVideoPrePush(isSupport);
		if (ret != 0) {
			Log.e(TAG, "setNoVideoPrePush ERROR ret = " + ret);
		}
		return ret;
	}
	
	/**
	 * 设置开播静音
	 * @param isPush: true:静音 ， false:恢复
	 * @return 错误码
	 */
	public int setPushMuted(boolean isPush) {
		int ret = native_setMuted(isPush);
		if (ret != 0) {
			Log.e(TAG, "setPushMuted ERROR ret = " + ret);
		}
		return ret;
	}
	
	/**
	 * 获取传输数据大小
	 * @return 流量大小
	 */
	public long getTransmitSize(){
		// androidUtils exists only after createEngine, so calling this earlier throws
		// NullPointerException.
		return androidUtils.getTotalBytes();
	}
	
	/**
	 * 获取推流静音是否已启动
	 * @return 返回是否静音状态
	 */
	public boolean isPushMuted() {
		return native_isMuted();
	}
	
	/**
	 * 设置推流视频翻转
	 * @param flip: 0:不反转  2:水平反转  4:垂直方向反转
	 */
	public void setVideoFlip(int flip) {
		if(flip == 2 || flip == 4 || flip == 0){
			native_setVideoFlip(flip);
		}
	}

	/**
	 * 设置多路视频翻转
	 * @param flip 各路的翻转值
	 */
	public void setVideoFlipMult(int flip[]) {
		if(flip == null || flip.length == 0)
			return;
		native_setVideoFlipMult(flip);
	}
	

	/**
	 * 设置推流视频区域
	 * @param mrect 推流视频显示的位置
	 * @return 错误码
	 */
	public int setVideoRect(MRect mrect) {
		return native_setVideoRect(mrect);
	}

	/**
	 * 设置推流视频旋转角度
	 * @param rotate 旋转的角度
	 * @return 错误码
	 */
	public int setVideoRotate(int rotate) {
		return native_setVideoRotate(rotate);
	}
	
	/**
	 * 是否进入后台
	 * @param isBackGround true: 进入后台   false:进入前台
	 * @return 错误码
	 */
	public int setRunBackGround(boolean isBackGround) {
		int ret = 0;
		Log.i(TAG, "enter setRunBackGround, isBackGround = " + isBackGround);
		System.out.println("enter setRunBackGround, isBackGround = " + isBackGround);
		// Acts only while pushing and only when the state actually changes, so a repeated call
		// with the same value returns 0 and starts no extra thread.
		if(pushStatus == 1 && this.runBackGround != isBackGround)
		{
			this.runBackGround = isBackGround;
			// Each switch to background under hardware encoding starts a RunTextureVideo thread.
			// It feeds frames only in smooth mode and ends when runBackGround turns false.
			if(this.runBackGround && pushParam.getEncodeType() == 2){
				RunTextureVideo video = new RunTextureVideo();
				new Thread(video).start();
			}
			if(textureEncoder != null)
				textureEncoder.setBackGround(runBackGround);
			ret = native_setRunBackGround(isBackGround);
		}
		return ret;
	}
	
	/**
	 * 更换效果，当前总是使用效果0
	 * @param effectType 效果类型
	 * @param param   效果参数
	 */
	public void setEffect(int effectType ,EffectParam param)
	{
		// The texture encoder exists only in smooth mode during a push. When present, it also gets
		// program 0 sized to the configured video width and height.
		native_setPushEffect(0);
		if(textureEncoder != null)
		{
			if(pushParam != null)
				textureEncoder.setEffectProgram(0, pushParam.getVideoWidth(), pushParam.getVideoHeight(), param);
		}
	}
	
	public int setPreviewSizeFormat(int width, int height, int format){
		return native_setPreviewSizeFormat(width, height, format);
	}
	
	/**
	 * 获取推流延迟时间
	 * @return
	 */
	public int getPushDelay() {
		return native_getPushDelay();
	}

	/**
	 * 获取当前推流的IP地址
	 * @return
	 */
	public String getPushIp() {
		return native_getPushIp();
	}
	
	/**
	 * Prepares hardware encoding before native_create. It switches encodeType to 1 when hardware
	 * encoding cannot be used: an API level below 19 outside smooth mode, no MediaCodec class, an
	 * encoder that fails to construct, or a color format of 0.
	 */
	private void hardEncodeInit(PushParam pParam){
		Log.i(TAG, "hardEncodeInit");
		System.out.println("hardEncodeInit");
    	// Below SDK 19, outside smooth mode, the engine falls back to software encoding (1).
    	if(android.os.Build.VERSION.SDK_INT< android.os.Build.VERSION_CODES.KITKAT && pParam.getPushMode() != 2) { 
    		Log.i(TAG, "Phone does not support the MediaCodec API, SDK need > JELLY_BEAN_MR2");
    		System.out.println("Phone does not support the MediaCodec API, SDK need > JELLY_BEAN_MR2");
    		pParam.setEncodeType(1);
    		return;
    	}    	
         // Class.forName probes for MediaCodec at runtime; if the class is absent, the engine
         // falls back to software encoding.
         try { 
             Class.forName("android.media.MediaCodec"); 
             Log.i(TAG, "Phone supports the MediaCoded API"); 

         } catch(ClassNotFoundException e) { 
             Log.i(TAG, "Phone does not support the MediaCodec API"); 
             pParam.setEncodeType(1);
             return;
         }   
        //宽度对齐到32的倍数，高度对齐到16的倍数
        int dx;
        int dy;
      	if(pParam.getVideoRect() != null){
    		MRect rt = pParam.getVideoRect();
    		dx = rt.right -rt.left;
    		// Width is rounded up to a multiple of 32 by extending the rect's right edge. For
    		// example, with a width of 720, 720 % 32 = 16, so 16 is added to give 736.
    		if(dx%32 != 0){
    			rt.right += 32 - dx%32;
    			dx = dx + 32 - dx%32;
    			pParam.setVideoWidth(dx);
    		}
    		
    		dy = rt.bottom - rt.top;
    		// Height is rounded up to a multiple of 16 in the same way; for example, 1080 % 16 = 8
    		// gives 1088, and the rect's bottom moves by the same amount.
    		if(dy%16 != 0){
    			rt.bottom += 16 - dy%16;
    			dy = dy + 16 - dy%16;
    			pParam.setVideoHeight(dy);
    		}
    	}else{
    		dx = pParam.getVideoWidth();
        	if(dx%32 != 0){
        		dx = dx + 32 - dx%32;
        		pParam.setVideoWidth(dx);
        	}
        	dy = pParam.getVideoHeight();
        	if(dy%16 != 0){
        		dy = dy + 16 - dy%16;
        		pParam.setVideoHeight(dy);
        	}        	
    	}
    	//非smooth模式需要预先创建视频编码器
    	if(pParam.getPushMode() != 2){
	    	try{
	    		encodeVideo = new EncodeVideo(this,pParam);
	    	}catch(Exception e){
	    		pParam.setEncodeType(1);
	    		return;
	    	}
	    	// This is the size of one 4:2:0 frame: a full luma plane plus half as much chroma. For
	    	// example, 736 x 1280 gives 1413120 bytes.
	    	videoBufSize = dy * dx * 3 /2;  
	    	int mColor = encodeVideo.getColorFormat();
	    	// A color format of 0 means the encoder offers no usable format, so software encoding
	    	// is used. Otherwise that format replaces the default target format.
	    	if(mColor == 0){
	    		Log.e(TAG, "hard encode video color is not support, using soft encode !");
	    		pParam.setEncodeType(1);
	    	}else{
	    		pParam.setDstVideoFormat(mColor);
	    	}     
    	}
	}
	
	//针对texture的处理线程，当APP进入后台后持续提供视频帧
	protected class RunTextureVideo implements Runnable{
		/**
		 * Milliseconds between background frames. The value is also passed to bgFrameAvailable
		 * along with a rising frame index.
		 */
		private int baseTime = 60;
	    private int index = 0;
		public RunTextureVideo(){
			index ++;
		}
		@Override
		public void run() {
			// Runs until setRunBackGround(false) or stopPush clears runBackGround. An interrupt is
			// only printed, and the loop goes on.
			while(runBackGround){
				if (pushParam.getPushMode() == 2 && textureEncoder != null) {
					textureEncoder.bgFrameAvailable(index++, baseTime);
				} 
				try {
					Thread.sleep(baseTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}		
	}
}
