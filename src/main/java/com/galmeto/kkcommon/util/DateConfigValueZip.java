/*
 * Carries one zip job: a directory path, a file name, the DateDownloadInfo it belongs to and its
 * index, all fixed by the constructor. It also holds a DownloadAndZipManager listener, which stays
 * null until setZipListener is called and can be replaced at any time.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.struct.DateDownloadInfo;

public class DateConfigValueZip {
    private String path;
    private String fileName;
    /**
     * The only mutable field, read back through getZipListener.
     */
    private DownloadAndZipManager.OnDateReleaseZipListen zipListener;
    private DateDownloadInfo info;
    private int index;


    public DateConfigValueZip(String path, String fileName, DateDownloadInfo info,int index) {
        this.path = path;
        this.fileName = fileName;
        this.info = info;
        this.index = index;
    }

    public DateDownloadInfo getInfo() {
        return info;
    }

    public void setZipListener(DownloadAndZipManager.OnDateReleaseZipListen zipListener) {
        this.zipListener = zipListener;
    }

    public String getPath() {
        return path;
    }

    public String getFileName() {
        return fileName;
    }

    public int getIndex() {
        return index;
    }

    public DownloadAndZipManager.OnDateReleaseZipListen getZipListener() {
        return zipListener;
    }


}
