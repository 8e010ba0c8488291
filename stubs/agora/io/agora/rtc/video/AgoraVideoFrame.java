// Stand-in for the Agora RTC SDK 2.x (io.agora.rtc), not served here.
package io.agora.rtc.video;

import javax.microedition.khronos.egl.EGLContext;

/** A frame pushed to the engine from outside (a texture here). */
public class AgoraVideoFrame {
    public static final int FORMAT_TEXTURE_2D = 10;

    public int format;
    public long timeStamp;
    public int stride;
    public int height;
    public int textureID;
    public EGLContext eglContext11;
    public float[] transform;
}
