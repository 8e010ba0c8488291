/*
 * Static helpers that move images between assets, the GL framebuffer and Bitmaps.
 * getTextureBitmapBuffer reads framebuffer pixels into a direct RGBA buffer, and
 * textureBuffer2Bitmap turns such a buffer into a flipped Bitmap, so the output of the first fits
 * the input of the second. The other helpers decode an asset file, force ARGB_8888, and crop to an
 * aspect ratio.
 */
package com.galmeto.engine.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLES20;

import com.galmeto.engine.common.KkLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * bitmap与buffer互相转化
 */
public class BitmapUtils {
	/***
	 * 将assets中的文件转化为Bitmap
	 *
	 * @param context 上下文
	 * @param filename assets文件名
	 * @return bitmap
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String filename) {
		AssetManager am = context.getResources().getAssets();
		Bitmap image = null;
		try {
			InputStream is = am.open(filename);
			// decodeStream returns null for data it cannot decode, so callers get null both then
			// and on an IOException.
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;
	}

	public static ByteBuffer getTextureBitmapBuffer(int textureWidth, int textureHeight) {
		if (textureWidth <= 0 || textureHeight <= 0) {
			KkLog.error("width = " + textureWidth + " height = " + textureHeight);
			return null;
		}

		// Four bytes per pixel, so 720x1280 needs 3,686,400 bytes. The pixels come from the
		// currently bound framebuffer, which needs a current GL context on this thread.
		ByteBuffer mapedByteBuffer = ByteBuffer.allocateDirect(textureWidth * textureHeight * 4);
		mapedByteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		GLES20.glReadPixels(0, 0, textureWidth, textureHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mapedByteBuffer);
		// Rewinds to position 0 so copyPixelsFromBuffer starts at the first pixel.
		mapedByteBuffer.rewind();
		KkLog.error("getBitmapBuffer");
		// glGetError also reports a flag left by earlier GL calls, and that makes this return null
		// too.
		int error = GLES20.glGetError();
		if (error != GLES20.GL_NO_ERROR) {
			KkLog.error("============================");
			return null;
		}
		return mapedByteBuffer;
	}

	public static Bitmap textureBuffer2Bitmap(Buffer mapedByteBuffer, int textureWidth, int textureHeight, int screenRoate) {
		if (mapedByteBuffer == null) {
			KkLog.error("buffer == null");
			return null;
		}

		if (textureWidth <= 0 || textureHeight <= 0) {
			KkLog.error("width = " + textureWidth + " height = " + textureHeight);
			return null;
		}

		Bitmap fullScreenBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		fullScreenBitmap.copyPixelsFromBuffer(mapedByteBuffer);
		Matrix matrix = new Matrix();
		// A screenRoate of 10 gives scale (1, -1), a vertical flip that turns GL's bottom-up rows
		// into top-down Bitmap rows. A value of 20 gives (2, -2), which also doubles the size.
		matrix.postScale((float) (screenRoate / 10.0), (float) (-screenRoate / 10.0));
		Bitmap flipedBitmap = Bitmap.createBitmap(fullScreenBitmap, 0, 0, textureWidth, textureHeight, matrix, false);
		// createBitmap can return the source itself, so the source is recycled only when a
		// different bitmap came back.
		if (!flipedBitmap.equals(fullScreenBitmap)) {
			fullScreenBitmap.recycle();
		}

		return flipedBitmap;
	}

	/**
	 * The bitmap as software ARGB_8888 (the form pixel readers such as PAG take): itself when it
	 * already is, else a copy.
	 */
	public static Bitmap convertBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
			return bitmap;
		}
		return bitmap.copy(Bitmap.Config.ARGB_8888, false);
	}

	/***
	 * 按目标宽高比居中截取
	 *
	 * @param destWidth 目标宽度
	 * @param destHeight 目标高度
	 */
	public static Bitmap zoomImg(Bitmap bitmap, int destWidth, int destHeight) {
		int originWidth = bitmap.getWidth();
		int originHeight = bitmap.getHeight();
		int cutWidth;
		int cutHeight;//根据高宽比截取后的目标宽高

		// This only crops, without scaling, to the largest centred region with the target ratio.
		// For 1000x500 to 100x100, 2.0 > 1.0, so the cut is 500x500 at x=250, y=0.
		if (originWidth / (double) originHeight > (double) destWidth / destHeight) {
			cutWidth = originHeight * destWidth / destHeight;
			cutHeight = originHeight;
		} else {
			cutHeight = originWidth * destHeight / destWidth;
			cutWidth = originWidth;
		}
		int x = originWidth > cutWidth? (originWidth - cutWidth)/2 : 0;
		int y = originHeight > cutHeight? (originHeight - cutHeight)/2 : 0;//截取的起点坐标
		Bitmap result = null;
		try {
			result = Bitmap.createBitmap(bitmap, x, y, cutWidth, cutHeight, null, false);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return result;
	}

}
