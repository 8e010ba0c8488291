/*
 * A transparent SurfaceView draws danmaku above other content. The SurfaceHolder callbacks switch
 * surfaceReady on and off, and every drawing path checks it before locking a canvas. drawFrameTime
 * renders one frame through the renderer and reports how long it took, while drawOnce and
 * surfaceCreated draw through DanmakuPainter.drawFrame. Clicks are routed through the view itself
 * to a listener set from outside.
 */
package com.galmeto.meshow.danma.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.galmeto.meshow.danma.engine.DanmakuController;
import com.galmeto.meshow.danma.engine.DanmakuPainter;
import com.galmeto.meshow.danma.engine.DanmakuRenderer;

import java.util.LinkedList;

public class DanmakuSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnClickListener, DanmakuController {
    protected int lastState = 0;
    
    private View.OnClickListener clickListener;
    private SurfaceHolder surfaceHolder;
    private DanmakuRenderer renderer;
    private LinkedList frameTimes;
    //和计时有关的暂时不用
    private boolean timingEnabled;
    
    private boolean surfaceReady;
    private boolean looping = true;
    private boolean autoRun = true;
    
    public DanmakuSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public DanmakuSurfaceView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        init();
    }
    
    /**
     * Media-overlay z-order together with a transparent pixel format lets this surface sit above
     * another surface and show it wherever nothing is drawn.
     */
    private void init() {
    		//不下沉到控件容器中
        setZOrderMediaOverlay(true);
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        //点击相应事件
        setOnClickListener(this);
    }
    
    public final boolean isReady() {
        return this.surfaceReady;
    }
    
    /**
     * Returns 0 when the surface is not ready and -1 when isShown is false. Otherwise it returns
     * the milliseconds spent locking, drawing and posting; a frame that takes from 1000 to 1016 ms
     * returns 16.
     */
    public final long drawFrameTime() {
        long cost = 0;
        if (!surfaceReady) {
            cost = 0;
        } else if (!isShown()) {
            cost = -1;
        } else {
            long before = System.currentTimeMillis();
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
            	if(renderer != null){
            		renderer.draw(canvas);
            		if (timingEnabled) {
                        if (frameTimes == null) {
                            frameTimes = new LinkedList();
                        }
                        System.currentTimeMillis();
                    }
            	}
                // Posting is skipped if surfaceDestroyed has cleared the flag.
                if (surfaceReady)
                    surfaceHolder.unlockCanvasAndPost(canvas);
            }
            cost = System.currentTimeMillis() - before;
        }
        return cost;
    }
    
    public final void drawOnce() {
        if (surfaceReady) {
            Canvas canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
            	DanmakuPainter.drawFrame(canvas);
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
    
    public final boolean isLooping(){
    	return looping;
    }
    
    /**
     * Overrides View.isShown so it is true only when a renderer exists, the surface is ready and
     * the renderer reports ready; drawFrameTime relies on this for its -1 result.
     */
    public boolean isShown() {
        return renderer != null && surfaceReady && renderer.isReady();
    }

    public void onClick(View view) {
        if(clickListener != null)
        	clickListener.onClick(view);
    }
    /**
     * Passing this, as init does, registers the view with the framework. Any other listener is
     * stored and called from onClick, so outside callers never replace the internal routing.
     */
    public void setOnClickListener(View.OnClickListener clicklistener) {
        if(clicklistener != this)
            clickListener = clicklistener;
        else
            super.setOnClickListener(clicklistener);
    }

    /**
     * Passes each new surface size to the renderer, if one is set.
     */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if(renderer != null)
            renderer.setSize(width, height);
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The flag is set before the first frame is drawn so later draw calls pass their readiness
        // checks.
        surfaceReady = true;
        
        Canvas canvas = surfaceHolder.lockCanvas();
        if (canvas != null) {
            DanmakuPainter.drawFrame(canvas);
            surfaceHolder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Clearing the flag makes drawFrameTime and drawOnce stop locking the canvas of a destroyed
     * surface.
     */
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        surfaceReady = false;
    }
}
