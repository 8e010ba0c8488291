/*
 * A hidden, on-top GL ES 2.0 view that passes its drawing, pause and resume to a
 * GLVideoAlphaRenderer made in the constructor.
 */
package com.galmeto.kkalphavideo.glsurface;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;

public class AlphaVideoGLSurfacePlayer extends GLSurfaceView {
    private GLVideoAlphaRenderer renderer;

    public AlphaVideoGLSurfacePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSurface( context );
    }

    private void setupSurface( Context context ) {
        setVisibility( GONE );
        setZOrderOnTop(true);
        setEGLContextClientVersion(2);
        // API 16 and up get RGBA8888 with 16-bit depth and a translucent holder; older devices get
        // RGB565 with 8-bit alpha and no depth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            setEGLConfigChooser(8,8,8,8,16,0);
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }
        else {
            setEGLConfigChooser(5,6,5,8,0,0);
        }

        // The context version and config chooser must be set before setRenderer, which may be
        // called only once.
        renderer = new GLVideoAlphaRenderer( context );
        setRenderer( renderer );
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.onResume();
    }
}
