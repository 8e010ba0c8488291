/*
 * An immutable pair handed to DownloadManager2. Its URL also serves as the key that stops
 * duplicate queuing, and its path is where the finished file ends up.
 */
package com.galmeto.meshow.net.download;

/**
 * A file to fetch: its address and the local path it is saved to.
 */
public class DownloadTask {

    private final String url;
    private final String path;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }
}
