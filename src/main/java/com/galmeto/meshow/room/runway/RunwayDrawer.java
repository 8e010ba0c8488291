/*
 * Base for runway renderers. It provides a shader-compile helper that needs a current GL context,
 * the lifecycle methods subclasses implement, and size hooks that do nothing unless overridden.
 */
package com.galmeto.meshow.room.runway;

import android.opengl.GLES20;

import com.galmeto.kkbasiclib.callbacks.Callback1;

public abstract class RunwayDrawer {
     public int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }


    public abstract void release();

    public void setSizeWithFix(int width, int height, boolean needFix) {

    }

    abstract public void setCallback(Callback1<Integer> callback);

    abstract public boolean isFinished();

    abstract protected void draw();

    public void setSize(int width, int height) {

    }
}
