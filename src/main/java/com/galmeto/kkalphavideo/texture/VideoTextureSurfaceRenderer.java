/*
 * Draws a video whose frames pack colour and alpha side by side as one blended quad with
 * premultiplied alpha. onSurfaceCreated builds the program, an external OES texture and a
 * SurfaceTexture with a Surface on it, then runs the ready callback given to attach. The decoder
 * writes into that Surface; onFrameAvailable marks a frame and asks the view to render, and
 * onDrawFrame latches the frame and draws it. Fit and translation are rebuilt into the MVP matrix
 * on every frame.
 */
package com.galmeto.kkalphavideo.texture;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.view.Surface;

import com.galmeto.kkalphavideo.OpenGlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws a video with transparency: each decoded frame holds the colour in its left half and the
 * alpha (as grey) in its right half, and the renderer shows the left half with that alpha. The
 * decoder writes into getSurface() once the GL surface exists (onSurfaceReady tells when).
 */
public class VideoTextureSurfaceRenderer implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {
    /** FIT_IN shows the whole video inside the view, FIT_OUT fills the view and crops. */
    public enum FitType {
        FIT_IN, FIT_OUT
    }

    /**
     * uTex is the SurfaceTexture transform that maps quad coordinates 0..1 into the decoded frame;
     * uMvp places the quad in the view.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uMvp;\n"
            + "uniform mat4 uTex;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aCoord;\n"
            + "varying vec2 vCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMvp * aPosition;\n"
            + "  vCoord = (uTex * aCoord).xy;\n"
            + "}\n";
    /**
     * With x in 0..1 across the shown picture, colour is read at x/2 and alpha from the red
     * channel at 0.5 + x/2; e.g. x = 0.4 reads colour at 0.2 and alpha at 0.7. Colour is
     * multiplied by alpha to match the ONE, ONE_MINUS_SRC_ALPHA blend.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(sTexture, vec2(vCoord.x * 0.5, vCoord.y));\n"
            + "  float alpha = texture2D(sTexture, vec2(0.5 + vCoord.x * 0.5, vCoord.y)).r;\n"
            + "  gl_FragColor = vec4(color.rgb * alpha, alpha);\n"
            + "}\n";
    /**
     * Triangle-strip vertices, each x, y in clip space followed by u, v; the four corners cover
     * the whole view.
     */
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    private final float[] texMatrix = new float[16];
    private final float[] mvp = new float[16];
    private int program;
    private int textureId;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private volatile boolean frameAvailable;
    private volatile boolean paused;
    private FitType fitType = FitType.FIT_IN;
    private float translateX, translateY, translateZ;
    private int viewWidth, viewHeight, videoWidth, videoHeight;
    private Runnable surfaceReady;
    private GLSurfaceView view;

    public VideoTextureSurfaceRenderer() {
        quad.put(QUAD).position(0);
        Matrix.setIdentityM(texMatrix, 0);
    }

    void attach(GLSurfaceView view, Runnable onSurfaceReady) {
        this.view = view;
        this.surfaceReady = onSurfaceReady;
    }

    public Surface getSurface() {
        return surface;
    }

    public void setFitType(FitType type) {
        fitType = type;
    }

    /** Moves the picture, in units of the view's half size (1 moves it by half the view). */
    public void setTranslate(float x, float y, float z) {
        translateX = x;
        translateY = y;
        translateZ = z;
    }

    /** Size of a whole decoded frame (both halves). */
    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = OpenGlUtils.loadProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A second call, when GL recreates its context, replaces the SurfaceTexture and Surface,
        // so getSurface then returns a new object.
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
        if (surfaceReady != null) {
            surfaceReady.run();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (program == 0 || surfaceTexture == null) {
            return;
        }
        // While paused, the last latched frame is drawn again and frameAvailable stays set, so the
        // waiting frame is latched on the first draw after onResume.
        if (frameAvailable && !paused) {
            frameAvailable = false;
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        }
        // Rebuilt on every draw, so fit, translate and size changes need only a render request.
        updateMvp();
        GLES20.glEnable(GLES20.GL_BLEND);
        // The shader has already multiplied colour by alpha, so the source is added as is and the
        // destination is kept by 1 - alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        quad.position(0);
        // A stride of 16 bytes is one vertex of four floats: position reads floats 0-1 and, after
        // position(2), the texture coordinate reads floats 2-3.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvp"), 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTex"), 1, false, texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    /** Scales the quad to the shown half's aspect ratio inside the view, then moves it. */
    private void updateMvp() {
        Matrix.setIdentityM(mvp, 0);
        // Applied before the scale in the matrix, so translation is not scaled; 1 is half the
        // view, and y is negated so positive y moves the picture down.
        Matrix.translateM(mvp, 0, translateX, -translateY, translateZ);
        // Until both the view size and the video size are known, the quad fills the view unscaled.
        if (viewWidth > 0 && viewHeight > 0 && videoWidth > 0 && videoHeight > 0) {
            // Only half the frame width is shown, e.g. a 1920x1080 frame shows 960x1080, aspect
            // 0.889.
            float videoAspect = (videoWidth / 2f) / videoHeight;
            float viewAspect = (float) viewWidth / viewHeight;
            float sx = 1f, sy = 1f;
            boolean wider = videoAspect > viewAspect;
            // One axis changes. In a 1080x1920 view (aspect 0.5625) the 0.889 video is wider, so
            // FIT_IN sets sy = 0.5625 / 0.889 = 0.63 and bands appear above and below. FIT_OUT
            // sets sx = 0.889 / 0.5625 = 1.58 instead, cropping the sides.
            if (wider == (fitType == FitType.FIT_IN)) {
                sy = viewAspect / videoAspect;
            } else {
                sx = videoAspect / viewAspect;
            }
            Matrix.scaleM(mvp, 0, sx, sy, 1f);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        frameAvailable = true;
        if (view != null) {
            view.requestRender();
        }
    }
}
