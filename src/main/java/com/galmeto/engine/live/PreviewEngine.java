/*
 * Wraps a KKImage preview bound to a GLSurfaceView and forwards camera setup, rotation, mirroring,
 * push-engine, spotlight, face queries and listener registration to it. setEffectType builds a
 * filter through createFilterForType and installs it on the preview, storing it in mFilter and
 * mEffectType, which setParameter later reads to tune the installed filter. The sticker methods
 * turn an eye position, two eye distances and an angle into a normalized position and scale before
 * passing them to the preview. Every public method dereferences the KKImage created in the
 * constructor.
 */
package com.galmeto.engine.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.example.pushtestbed.KKImageRenderer;
import com.galmeto.engine.live.lib.KKImage;
import com.galmeto.engine.live.lib.KKImageBluesFilter;
import com.galmeto.engine.live.lib.KKImageContrastFilter;
import com.galmeto.engine.live.lib.KKImageCrossProcessFilter;
import com.galmeto.engine.live.lib.KKImageFilter;
import com.galmeto.engine.live.lib.KKImageFreshFilter;
import com.galmeto.engine.live.lib.KKImageJuicyFilter;
import com.galmeto.engine.live.lib.KKImageLomoFilter;
import com.galmeto.engine.live.lib.KKImageOldMovieFilter;
import com.galmeto.engine.live.lib.KKImageRetroFilter;
import com.galmeto.engine.live.lib.KKImageVioletFilter;
import com.galmeto.engine.live.lib.KKImageVividFilter;
import com.galmeto.engine.live.lib.KKImageWarmFilter;
import com.galmeto.engine.live.lib.Rotation;
import com.galmeto.engine.push.PushEngine;

/**
 * <h2>PreviewEngine</h2>
 * 预览类<br/>
 * 1.调用preview来处理预览中的一些视频特效功能<br/>
 * 2.组合类 {@link KKImage}
 */
public class PreviewEngine {
	
	private static String TAG = "PushEngine";

	/**
	 * Created once in the constructor and never reassigned, so every delegating method below
	 * reaches the same KKImage.
	 */
	private KKImage mPreview;

	/**
	 * Last filter installed by setEffectType; setParameter casts it to KKImageContrastFilter only
	 * when mEffectType is 1.
	 */
	private KKImageFilter mFilter;
	private int mEffectType;

	/**
	 * Recorded by setCamera only; the constructor passes its cameraId straight to KKImage without
	 * storing it here.
	 */
	private int mCameraId;
		
	public static int PREVIEW_ROTATION_0 = 0;
	public static int PREVIEW_ROTATION_90 = 90;
	public static int PREVIEW_ROTATION_180 = 180;
	public static int PREVIEW_ROTATION_270 = 270;
	
	private Context mContext;

	/**
	 * <h2>PreviewEngine</h2>
	 * PreviewEngine构造函数
	 * @param context Context
	 * @param surfaceView GLSurfaceView 用于显示预览
	 * @param cameraId int CAMERA的type。
	 */
	public PreviewEngine(Context context, GLSurfaceView surfaceView, int cameraId){
		// The KKImage receives the camera id at construction, and setCamera passes an id again
		// later.
		this.mPreview = new KKImage(context, cameraId);
		this.mPreview.setGLSurfaceView(surfaceView);
		mContext = context;
	}
	
	/**
	 * <h2>setCamera</h2><br/>
	 * 设置camera
	 * @param camera android Camera
	 * @param cameraId int 当前使用的摄像头
	 * @param isRotated int 画面是否旋转180度
	 * @param isFlipHorizontal boolean 是否镜像
	 */
	public void setCamera(Camera camera, int cameraId, int isRotated, boolean isFlipHorizontal){
		System.out.println("PreviewEngine: setCamera!");
		Log.i(TAG, "PreviewEngine: setCamera!");
		// The mirror flag is inverted before it reaches KKImage, so true from the caller arrives
		// as false; setFlipHorizontal applies the same inversion.
		mPreview.setUpCamera(camera, cameraId, isRotated, !isFlipHorizontal, false, mContext);
		mCameraId = cameraId;
	}

	public void setFlipHorizontal(boolean bFlip) {
		mPreview.setFlipHorizontal(!bFlip);
	}
	/**
	 * 释放previewengine内存
	 * @param camera
	 */
	public void releasePreviewEngineMem(Camera camera){
		mPreview.releaseKkimage(camera);
	}
	
	/**
	 * <h2>setPushEngine</h2><br/>
	 * 设置push engine
	 * @param engine PuashEngine
	 */
	public void setPushEngine(PushEngine engine){
		Log.i(TAG, "PreviewEngine: setPushEngine");
		System.out.println("PreviewEngine: setPushEngine");
		mPreview.setPushEngine(engine);
	}
	
	/**
	 * <h2>setRotation</h2><br/>
	 * 设置image的rotation
	 * @param rotation int PreviewEngine.PREVIEW_ROTATION_0, PreviewEngine.PREVIEW_ROTATION_90, PreviewEngine.PREVIEW_ROTATION_180, PreviewEngine.PREVIEW_ROTATION_270
	 */
	public void setRotation(int rotation, boolean bHorizontalFlip){

        if(mPreview != null) {
            // Rotation.fromInt converts the degree value, so callers should pass one of the
            // PREVIEW_ROTATION constants.
            mPreview.setRotation(Rotation.fromInt(rotation), bHorizontalFlip, false);
        }
	}
	
	/**
	 * <h2>setEffectType</h2><br/>
	 * 设置Camera特效，type被忽略，始终使用默认特效(0)
	 * @param type int 特效种类{@link KKImageFilter}
	 */
	public void setEffectType(int type){
		// The argument is not read: the effect type is fixed at 0, so createFilterForType always
		// builds a plain KKImageFilter here.
		mEffectType = 0;
		mFilter = createFilterForType(0);
		if (mFilter != null){
			mPreview.setFilter(mFilter);
		}
	}
	
	/**
	 * <h2>setParameter</h2><br/>
	 * 设置特效参数
	 * @param effParams EffectParam 特效参数{@link EffectParam}
	 */
	public void setParameter(EffectParam effParams){
		
		if (null == effParams){
			Log.e(TAG, "param is null!");
			return;
		}
		
		// The cast below relies on createFilterForType mapping type 1 to KKImageContrastFilter;
		// other parameter kinds or effect types are silently ignored.
		if ((effParams instanceof EffectParam.BeautyParam) && (1 == mEffectType)){
			EffectParam.BeautyParam param = (EffectParam.BeautyParam)effParams;
			KKImageContrastFilter filter = (KKImageContrastFilter)mFilter;
			filter.setBright(param.bright);
			filter.setRed(param.red);
			filter.setStrenght(param.strength);
		}
	}

	/*
	 * 关闭聚光灯处理器
	 */
	public void UninitspotlightProcessor() {
		mPreview.UninitspotlightProcessor();
	}

	/*
	 * 设置聚光灯模式
	 */
	public void setSpotlightProcessModel(int mode) {
		mPreview.setSpotlightProcessModel(mode);
	}

	/*
	 * 设置聚光灯亮度等级
	 */
	public void setSpotlightFaceBrightLevel(int level) {
		mPreview.setSpotlightFaceBrightLevel(level);
	}

	/*
	 * 设置聚光灯美颜等级
	 */
	public void setSpotlightFaceSkinSoftenLevel(int level) {
		mPreview.setSpotlightFaceSkinSoftenLevel(level);
	}
	/*
	 *  得到人脸的识别到的人脸的区域rect
	 */
	public Rect[] getFaceRect(){
		return  mPreview.getFaceRect();
	}

	public Point[] getFacePoint(){
		return mPreview.getFacePoint();
	}

	/**
	 * 设置贴纸图案
	 * @param bitmap
	 */
	public void setStickPic(Bitmap bitmap){
		mPreview.setStickPic(bitmap);
	}


	/**
	 * 设置贴纸参数
	 * @param eye_pos 左眼位置
	 * @param eye_dis 左右眼距离
	 * @param pic_size 贴纸图片大小
	 * @param theta 朝向角度
	 */
	public void setStickData(int[] eye_pos, int[] eye_dis, int[] pic_size, float theta){
		float[] pic_scale = {0.25f, 0.25f};
		float[] pic_pos = {0.5f, 0.5f};
		int[] left_top = new int[2];
		int[] right_top = new int[2];
		int[] left_bottom = new int[2];
		int[] right_bottom = new int[2];
		float cos;
		float sin;

		// Degrees are converted to radians; cos and sin rotate the sticker rectangle about the
		// left eye.
		cos = (float)Math.cos(theta/180*3.1415925f);
		sin = (float)Math.sin(theta/180*3.1415925f);

		left_top[0] = eye_pos[0];
		left_top[1] = eye_pos[1];
		// eye_dis[0] runs along the angle and eye_dis[1] perpendicular to it, giving the four
		// corners of a rotated rectangle anchored at eye_pos; the (int) casts truncate toward
		// zero.
		right_top[0] = left_top[0]+(int)(eye_dis[0]*cos);
		right_top[1] = left_top[1]+(int)(eye_dis[0]*sin);
		left_bottom[0] = left_top[0]-(int)(eye_dis[1]*sin);
		left_bottom[1] = left_top[1]+(int)(eye_dis[1]*cos);
		right_bottom[0] = left_bottom[0]+(int)(eye_dis[0]*cos);
		right_bottom[1] = left_bottom[1]+(int)(eye_dis[0]*sin);


		// Despite its name, left ends as the largest x among the four corners, and top below as
		// the largest y.
		int left = left_top[0];
		int[] xnum = {left_top[0],right_top[0],right_bottom[0],left_bottom[0]};
		for (int tmp:xnum){
			if(tmp>left){
				left=tmp;
			}
		}

		int top = left_top[1];
		int[] ynum = {left_top[1],right_top[1],right_bottom[1],left_bottom[1]};
		for (int tmp:ynum){
			if(tmp>top){
				top=tmp;
			}
		}

		// Position is normalized and inverted, with y divided by pic_size[1] and x by pic_size[0].
		// Example: theta 0, eye_pos (100,200), eye_dis (80,40), pic_size (640,480) give corners up
		// to (180,240), so pic_pos = (1-240/480, 1-180/640) = (0.5, 0.71875). Float division means
		// a zero size yields Infinity or NaN, not an exception.
		pic_pos[0] = 1.0f - (float)top/pic_size[1];
		pic_pos[1] = 1.0f - (float)left/pic_size[0];

		int x_size,y_size;
		// These are the extents of the rotated rectangle's bounding box; with the example above
		// x_size = 40 and y_size = 80, so pic_scale = (40/480, 80/640) ≈ (0.083, 0.125).
		x_size=(int)(eye_dis[0] * Math.abs(sin) + eye_dis[1] * Math.abs(cos));
		y_size=(int)(eye_dis[0] * Math.abs(cos) + eye_dis[1] * Math.abs(sin));

		pic_scale[0] = (float)x_size/pic_size[1];
		pic_scale[1] = (float)y_size/pic_size[0];

		mPreview.setStickData(pic_scale, pic_pos, theta);
	}
	public void setStickData_mirror(int[] eye_pos, int[] eye_dis, int[] pic_size, float theta){
		float[] pic_scale = {0.25f, 0.25f};
		float[] pic_pos = {0.5f, 0.5f};
		int[] left_top = new int[2];
		int[] right_top = new int[2];
		int[] left_bottom = new int[2];
		int[] right_bottom = new int[2];
		float cos;
		float sin;
		// The angle is forced to 0, so cos is 1, sin is 0 and the rectangle is axis-aligned; 0 is
		// also what reaches KKImage.
		theta = 0;
		cos = (float)Math.cos(theta/180*3.1415925f);
		sin = (float)Math.sin(theta/180*3.1415925f);

		left_top[0] = eye_pos[0];
		left_top[1] = eye_pos[1];
		right_top[0] = left_top[0]+(int)(eye_dis[0]*cos);
		right_top[1] = left_top[1]+(int)(eye_dis[0]*sin);
		left_bottom[0] = left_top[0]-(int)(eye_dis[1]*sin);
		left_bottom[1] = left_top[1]+(int)(eye_dis[1]*cos);
		right_bottom[0] = left_bottom[0]+(int)(eye_dis[0]*cos);
		right_bottom[1] = left_bottom[1]+(int)(eye_dis[0]*sin);


		// Unlike setStickData, this keeps the smallest x among the corners.
		int left = left_top[0];
		int[] xnum = {left_top[0],right_top[0],right_bottom[0],left_bottom[0]};
		for (int tmp:xnum){
			if(tmp<left){
				left=tmp;
			}
		}

		int top = left_top[1];
		int[] ynum = {left_top[1],right_top[1],right_bottom[1],left_bottom[1]};
		for (int tmp:ynum){
			if(tmp>top){
				top=tmp;
			}
		}

		pic_pos[0] = 1.0f - (float)top/pic_size[1];
		// The x position is not inverted here; with the earlier example left is 100, giving
		// 100/640 = 0.15625 instead of 0.71875.
		pic_pos[1] = (float)left/pic_size[0];

		int x_size,y_size;
		x_size=(int)(eye_dis[0] * Math.abs(sin) + eye_dis[1] * Math.abs(cos));
		y_size=(int)(eye_dis[0] * Math.abs(cos) + eye_dis[1] * Math.abs(sin));

		pic_scale[0] = (float)x_size/pic_size[1];
		pic_scale[1] = (float)y_size/pic_size[0];

		mPreview.setStickData(pic_scale, pic_pos, theta);
	}
	/**
	 * 设置textureid接口函数
	 * @param listener
	 */
	public void setTextureIdInterface(KKImageRenderer.TextureIdInterface listener){
		mPreview.setTextureIdInterface(listener);
	}
	/**
	 *
	 * 设置预览message 接口函数
	 *
	 */
	public void setOnPreviewMessageListener(KKImageRenderer.OnPreviewMessageListener listener)
	{
		mPreview.setOnPreviewMessageListener(listener);
	}
	
	/**
	 * <h2>createFilterForType</h2><br/>
	 * 根据type建立特效
	 * @param type int 特效种类{@link KKImageFilter}
	 * @return 返回对应该type的KKImageFilter
	 */
	private KKImageFilter createFilterForType(final int type) {
		
		KKImageFilter filter = null;
		
        // Types 0 to 11 each map to one filter class; any other value throws
        // IllegalStateException, so a valid type never returns null.
        switch (type) {
        case 1:
            // Only this branch produces the KKImageContrastFilter that setParameter's beauty
            // settings cast to.
            filter = new KKImageContrastFilter(2.0f);
            break;
        case 2:
            filter = new KKImageOldMovieFilter();
            break;
        case 0:
            filter = new KKImageFilter();
            break;
        case 3:
        	filter = new KKImageJuicyFilter();
        	break;
        case 4:
        	filter = new KKImageBluesFilter();
        	break;
        case 5:
        	filter = new KKImageCrossProcessFilter();
        	break;
        case 6:
        	filter = new KKImageFreshFilter();
        	break;
        case 7:
        	filter = new KKImageLomoFilter();
        	break;
        case 8:
        	filter = new KKImageRetroFilter();
        	break;
        case 9:
        	filter = new KKImageVividFilter();
        	break;
        case 10:
        	filter = new KKImageVioletFilter();
        	break;
        case 11:
        	filter = new KKImageWarmFilter();
        	break;
        default:
            throw new IllegalStateException("No filter of that type!");
        }
        
        return filter;
	}	
	
}
