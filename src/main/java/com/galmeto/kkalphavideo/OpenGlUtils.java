/*
 * Reads shader text from raw resources and builds GL programs from a vertex and a fragment shader
 * source. loadProgram compiles each source with loadShader, links the two and deletes the shader
 * objects after linking. Every failure logs the GL info log and returns 0 instead of throwing. The
 * GL calls need a thread with a current GL context, such as a GLSurfaceView renderer callback.
 */
package com.galmeto.kkalphavideo;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Shader helpers of the alpha video renderers.
 */
public class OpenGlUtils {
    private static final String TAG = "OpenGlUtils";

    /** The text of a shader kept as a raw resource, or null when it cannot be read. */
    public static String readShaderFromRawResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(resourceId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets "\n" back; preprocessor lines
                // such as #extension must end at a newline.
                body.append(line).append('\n');
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot read shader " + resourceId, e);
            return null;
        }
        return body.toString();
    }

    /** Compiles and links a program; 0 when a shader fails to compile or the program to link. */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // 0 is never a valid GL object name, so it doubles as the failure value that callers test
        // for.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Deleting attached shaders only flags them; the linked program keeps working, and GL
        // frees the shaders along with it.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
