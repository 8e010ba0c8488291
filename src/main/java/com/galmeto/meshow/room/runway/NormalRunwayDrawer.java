/*
 * Draws one runway item's pre-rendered bitmap as a textured quad with OpenGL ES 2.0 and slides it
 * horizontally a little on each frame. The constructor compiles and links the shaders and uploads
 * the texture, which records the bitmap size. setSize or setSizeWithFix must then run to set the
 * viewport, the scroll bounds and the base MVP matrix before draw is called. Each draw advances
 * offsetX through computeMatrix, which decides when the run is finished and reports progress to
 * the callback. isFinished frees the GL objects once finished, and every GL call needs a current
 * GL context on the calling thread.
 */
package com.galmeto.meshow.room.runway;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.galmeto.kkalphavideo.OpenGlUtils;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 飞跃跑道画法
 */
public class NormalRunwayDrawer extends RunwayDrawer implements IRunInfo {

    /**
     * Copied from the item's priority and used to choose the end rule in computeMatrix.
     */
    final private int runwayType;
    final private NormalRunwayItem item;
    final private int textureId;
    protected int viewHeight;
    private FloatBuffer vertexBuffer;
    private int program;
    private final int textureLocation;
    private final int texCoordLocation;
    private int matrixLocation;
    private int positionLocation;
    Callback1<Integer> callback;
    private int loopCount = 1;
    private float[] viewMatrix = new float[16];
    private float[] projectionMatrix = new float[16];
    protected float[] mvpMatrix = new float[16];
    /**
     * Offset change per frame, in model units; updateFix replaces it when a fix is requested.
     */
    protected float speed = -.002f;
    float offsetX = 1;
    /**
     * Multiplier measured from the frame rate in draw; 0 means move at plain speed.
     */
    private float speedBoost = 0;

    long lastFpsTime = 0;
    int frameCount = 0;
    /**
     * Interleaved x, y, u, v for each vertex, in triangle-strip order. v is 0 at y = 1, so the
     * bitmap's top row appears at the top.
     */
    private static float[] QUAD_VERTICES = {-1.0f, 1.0f, 0.0f, 0.0f,
            1.0f, 1.0f, 1.0f, 0.0f,
            -1.0f, -1.0f, 0.0f, 1.0f,
            1.0f, -1.0f, 1.0f, 1.0f,};
    protected int viewWidth;
    protected int bitmapHeight;
    protected float fixRatio;
    protected float baseOffset;
    protected float minOffset;
    protected int bitmapWidth;
    protected float maxOffset;
    protected boolean finished;


    /**
     * Must run on a thread with a current GL context. The item's bitmap is recycled during texture
     * upload, so it cannot be drawn again after this.
     */
    public NormalRunwayDrawer(NormalRunwayItem item) {

        this.item = item;
        runwayType = item.priority;

        // Create vertex buffer
        ByteBuffer bb = ByteBuffer.allocateDirect(QUAD_VERTICES.length * 4);
        // GL reads the direct buffer in native byte order.
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        vertexBuffer.put(QUAD_VERTICES);
        // Rewinds the buffer so that draw's attribute pointers start at the first vertex.
        vertexBuffer.position(0);

        // compile shader program
        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER,
                OpenGlUtils.readShaderFromRawResource(KKCommonApplication.getInstance(), R.raw.vertex_shader));
        int fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER,
                OpenGlUtils.readShaderFromRawResource(KKCommonApplication.getInstance(), R.raw.fragment_shader));

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);

        // Load texture
        textureId = loadTexture(item.getBitmap());

        // Get attribute and uniform locations
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");

        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        matrixLocation = GLES20.glGetUniformLocation(program, "uMatrix");

        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");

    }

    private void releaseGl() {
        // Clean up
        int[] textures = {textureId};
        GLES20.glDeleteTextures(1, textures, 0);
        GLES20.glDeleteProgram(program);
    }

    /**
     * Returns early once finished because isFinished has already freed the GL objects in that
     * state.
     */
    @Override
    public void release() {
        if (finished) {
            return;
        }
        releaseGl();
    }

    /**
     * Measures the bitmap, scaled to the view height, against the view width. With a 1000×100 view
     * and a 1000×50 bitmap, the scaled width is 2000 and realRatio is 0.5. That gives baseOffset
     * 1.5, speed −0.0025, minOffset −1.5 and maxOffset −0.5. With a 400×50 bitmap in the same
     * view, realRatio is 1.25. The else branch then gives fixRatio 400 / 500 = 0.8, baseOffset
     * 2.8, minOffset −2.8 and maxOffset −0.8. When needFix is false, the defaults stay: offset 1,
     * speed −0.002, bounds 0.
     */
    protected void updateFix(boolean needFix) {

        if (needFix) {
            float realRatio = (float) viewWidth / ((float) bitmapWidth * ((float) viewHeight / (float) bitmapHeight));
            fixRatio = realRatio;
            if (fixRatio < 1) {
                baseOffset= offsetX = fixRatio + 1;
                Log.logNetwork("hsw", "runway fix=" + fixRatio);
                speed = -fixRatio / 200;
                minOffset = -(1 + fixRatio);
                maxOffset = fixRatio - 1;//临界点
            } else {
                fixRatio = (float) bitmapWidth / ((float) viewWidth * ((float) bitmapHeight / (float) viewHeight));
                baseOffset= offsetX = fixRatio + 2;
                Log.logNetwork("hsw", "runway fix=" + fixRatio);
                speed = -fixRatio / 200;
                minOffset = -(2 + fixRatio);
                maxOffset = - fixRatio;//临界点
            }
        }
    }

    /**
     * The projection's x range is ±modelRatio / ratio. With a 1000×100 view and a 400×50 bitmap
     * that is ±1.25, so the ±1 quad covers 80 % of the width, or 800 px, which is the bitmap
     * scaled to the view height. The camera sits at z = 7 looking at the origin.
     */
    @Override
    public void setSizeWithFix(int width, int height, boolean fix) {
        viewWidth = width;
        viewHeight = height;
        float ratio = (float) bitmapWidth / (float) bitmapHeight;
        float modelRatio = (float)width/(float)height;
        updateFix(fix);
        Matrix.orthoM(projectionMatrix, 0, -modelRatio/ratio, modelRatio/ratio, -1, 1, 3, 7);
        Matrix.setLookAtM(viewMatrix, 0, 0, 0, 7, 0, 0, 0, 0f, 1.0f, 0.0f);
        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);
    }

    /**
     * Moves offsetX by speed, multiplied by speedBoost when that is positive. It then applies the
     * end rule for runwayType. Type 0 ends on passing maxOffset. Type 2 ends on passing maxOffset
     * during its second pass. Any other type restarts from baseOffset each time it passes
     * minOffset, until loopCount reaches the type, so type 3 makes three passes. The translation
     * is applied to a copy so mvpMatrix stays the base for every frame.
     */
    protected float[] computeMatrix() {
        // Translation animation
        if(speedBoost>0){
            offsetX += speed *speedBoost;
        }else{
            offsetX += speed;
        }
        if (runwayType == 0) {
            if (offsetX < maxOffset) {
                finished=true;
            }
        } else if (runwayType == 2 && loopCount == runwayType) {
            if (offsetX < maxOffset) {
                finished=true;
            }

        } else if (offsetX < minOffset) {
            if (loopCount == runwayType) {
                finished=true;
            } else {
                loopCount++;
                offsetX = baseOffset;
            }
        }

        // Update matrix

        float[] clone = mvpMatrix.clone();
        Matrix.translateM(clone, 0, offsetX, 0, 0);
        if(callback!=null){
            callback.accept(getProgress());
        }
        return clone;

    }

    /**
     * Returns 0 if no texture name could be made or if the bitmap is null. The bitmap is recycled
     * right after upload, so callers must not use it again.
     */
    public int loadTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        if (textures[0] == 0) return 0;
        if (bitmap == null) {
            // Delete texture
            GLES20.glDeleteTextures(1, textures, 0);
            return 0;
        }

        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle(); // Free memory
        GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textures[0];
    }

    @Override
    public void setCallback(Callback1<Integer> callback) {
        this.callback = callback;
    }

    /**
     * Frees the GL objects each time it reports true, so drawing must stop once it returns true.
     */
    @Override
    public boolean isFinished() {
        if(finished){
            releaseGl();
        }
        return finished;
    }

    /**
     * Each call advances the animation, because the matrix comes from computeMatrix.
     */
    @Override
    protected void draw() {

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, computeMatrix(), 0);
        vertexBuffer.position(0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // With a stride of 16 bytes per vertex, the position is read from floats 0 and 1 and the
        // texture coordinate from floats 2 and 3 once the buffer is moved to position 2.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        vertexBuffer.position(2);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 4 * 4, vertexBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        frameCount++;
        // The first frame opens the one-second counting window.
        if (lastFpsTime == 0) {
            lastFpsTime = System.currentTimeMillis();
        }
        if (System.currentTimeMillis() > lastFpsTime + 1000) {
            lastFpsTime = System.currentTimeMillis();
            if (frameCount < 80) {
                // Integer division: 30 frames in a second gives a boost of 2 and 50 gives 1. The
                // boost keeps its last value while the frame rate stays at 80 or more. frameCount
                // is at least 1 here.
                speedBoost = 80 / frameCount;
            }
            frameCount = 0;
        }


    }

    @Override
    public void setSize(int width, int height) {

        setSizeWithFix(width,height,false);
    }

    /**
     * Reduces to (fixRatio + 1 − offsetX) / (2·fixRatio + 2) · 100. With fixRatio 0.5, offset 1.5
     * gives 0, −0.5 gives 66 and −1.5 gives 100.
     */
    public int getProgress() {
        float offset = (offsetX + 1f) ;
        float span = (fixRatio + 1f) * 2;
        float result = span  - (+ offset +  fixRatio);
        float progress = result/span*100;
        return (int) (progress);
    }
}
