// Stand-in for KKImageRenderer (com.example.pushtestbed), not served here.
package com.example.pushtestbed;

import javax.microedition.khronos.egl.EGLContext;

/** The camera preview renderer; the app uses its two listener types. */
public abstract class KKImageRenderer {

    /** Told each rendered frame's texture. */
    public interface TextureIdInterface {
        void texIDCallback(int texId, EGLContext eglContext, int width, int height, long timeStamp);
    }

    /** Told the preview's messages. */
    public interface OnPreviewMessageListener {
        void onPreviewMessage(int what, Object data);
    }
}
