package com.galmeto.kkcommon.room;

import android.os.Handler;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * Shared state for the SVGA loading animation; state is guarded by lock.
 */
public class VideoLoadingManager {
    int state;
    Object lock;
    protected SVGAImageView svgaView;
    Handler handler;
    Runnable hideRunnable;
}
