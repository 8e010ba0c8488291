/*
 * Tracks one downloadable animation package by name and url, with download state fields that start
 * at -1 and false, and a zip file name derived from the hash.
 */
package com.galmeto.kkcommon.struct;

/**
 * 入场gif资源包
 */
public class BoxApngDownloadInfo {
    public int priority = 1;
    public String name;
    public String url;//动画地址
    public int state = -1;//下载状态
    public int versionCode = -1;//本地的versionCode
    public boolean downloading = false;

    /**
     * Builds the name from hashCode, so entries with the same url and name map to the same file;
     * with both fields null the hash is 0 and the name is "0.zip".
     */
    public String zipFileName() {
        return (new StringBuffer()).append(this.hashCode()).append(".zip").toString().trim();
    }

    /**
     * Combines only url and name as 31 * url hash + name hash, counting null as 0, so priority,
     * state, versionCode and downloading never change the hash.
     */
    @Override
    public int hashCode() {
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
