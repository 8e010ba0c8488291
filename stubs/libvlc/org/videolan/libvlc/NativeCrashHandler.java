// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

/** Tells a listener when VLC's native code crashes (it never runs here). */
public class NativeCrashHandler {

    public interface OnNativeCrashListener {
        void onNativeCrash();
    }

    private static final NativeCrashHandler INSTANCE = new NativeCrashHandler();
    private OnNativeCrashListener listener;

    private NativeCrashHandler() {
    }

    public static NativeCrashHandler getInstance() {
        return INSTANCE;
    }

    public void setOnNativeCrashListener(OnNativeCrashListener listener) {
        this.listener = listener;
    }
}
