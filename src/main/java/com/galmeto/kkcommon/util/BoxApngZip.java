/*
 * Value object for one unzip job: the archive path, the target path and the download info it came
 * from. These three are fixed at construction. Only the listener can be set afterwards, and it
 * stays null until it is.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.BoxApngDownloadInfo;

/**
 * 解压任务信息
 *
 */
public class BoxApngZip{

    private String sourcePath;
    private String targetPath;
    private DownloadAndZipManager.OnBoxReleaseZipListen listener;
    private BoxApngDownloadInfo downloadInfo;

    public final String tag = "BoxApngZip";

    /**
     * @param sourcePath     源文件路径
     * @param targetFile     解压目标路径
     * @param downloadInfo   下载信息
     */
    public BoxApngZip(String sourcePath, String targetFile, BoxApngDownloadInfo downloadInfo) {
        this.sourcePath = sourcePath;
        this.targetPath = targetFile;
        this.downloadInfo = downloadInfo;
    }

    public BoxApngDownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public DownloadAndZipManager.OnBoxReleaseZipListen getListener() {
        return listener;
    }

    public void setListener(DownloadAndZipManager.OnBoxReleaseZipListen listener) {
        this.listener = listener;
    }
}
