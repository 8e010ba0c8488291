/*
 * An OpenGL surface view set up in its constructor with an 8-bit alpha channel and placed above
 * its window, so pixels it leaves transparent show what lies beneath.
 */
package com.galmeto.meshow.room.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.AttributeSet;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.util.Logger;

public class MarqueeView extends GLSurfaceView {

	/**
	 * 29 dp in pixels, computed once when the class loads, so it is 0 if AppConfig.density has not
	 * been filled by then.
	 */
	public final static float marqueeHeight = 29 * AppConfig.density;//跑马灯的高度
	private final String tag = "MarqueeView";
	private Handler handler = new MarqueeHandler(this);
	private GiftRenderer renderer;
	private Context context;

	public MarqueeView(final Context context, AttributeSet atrr) {
		super(context, atrr);
		this.context = context;

		// Asks for 8 bits each of red, green, blue and alpha, a 16-bit depth buffer and no
		// stencil; the alpha bits match the RGBA_8888 holder format set next.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setZOrderOnTop(true);

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
         Logger.debug(tag, "onFinishInflate");
	}

	@Override
	public void onPause() {
		super.onPause();
		if (renderer != null) {
			// the renderer needs no extra work on pause
		}

	}

}
