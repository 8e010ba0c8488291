package com.galmeto.kkcommon.util;

/**
 * Runs loadBitmap, for use on a worker thread.
 */
class GlideCacheReader$1 implements Runnable {
    GlideCacheReader reader;
    String url;
    GlideCacheReader.GlideListener listener;

    @Override
    public void run() {
        reader.loadBitmap(url, listener);
    }
}
