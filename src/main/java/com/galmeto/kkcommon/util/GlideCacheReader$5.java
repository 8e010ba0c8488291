package com.galmeto.kkcommon.util;

/**
 * Runs loadFileWithSize with an explicit size, for use on a worker thread.
 */
class GlideCacheReader$5 implements Runnable {
    GlideCacheReader reader;
    String url;
    GlideCacheReader.GlideListener listener;
    int width;
    int height;

    @Override
    public void run() {
        reader.loadFileWithSize(url, listener, width, height);
    }
}
