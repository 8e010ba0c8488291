// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

import android.view.Surface;

/** The player's view, told about the video's surface and size. */
public interface IVideoPlayer {
    void setSurfaceLayout(int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

    int configureSurface(Surface surface, int width, int height, int hal);

    void eventHardwareAccelerationError();
}
