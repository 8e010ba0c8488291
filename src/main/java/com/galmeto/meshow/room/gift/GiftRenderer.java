/*
 * GL renderer for the gift marquee surface. It sets a fully transparent clear colour when the
 * surface is created, matches the viewport to each new size and clears every frame, so nothing is
 * painted over the views behind.
 */
package com.galmeto.meshow.room.gift;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the marquee's GL surface; unpainted, the surface stays transparent over the views below.
 */
class GiftRenderer implements GLSurfaceView.Renderer {

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Alpha 0 makes each clear fully transparent.
        GLES20.glClearColor(0f, 0f, 0f, 0f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Covers the whole surface after every size change.
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Each frame is only cleared, so the surface stays empty.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }
}
