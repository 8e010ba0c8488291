package com.galmeto.kkcommon.util;

/**
 * Runs loadFile, for use on a worker thread.
 */
class GlideCacheReader$4 implements Runnable {
    GlideCacheReader reader;
    String url;
    GlideCacheReader.GlideListener listener;

    @Override
    public void run() {
        reader.loadFile(url, listener);
    }
}
