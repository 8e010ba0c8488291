/*
 * Holds one upload request: the file path and upload type fixed at construction, and a status that
 * starts at STAND_BY. Context, owner, stats, size and a payload object are optional extras set
 * afterwards. Status can be read and set only within this package, and isCanceled is derived from
 * it. Two tasks are equal when they share a path and a type.
 */
package com.galmeto.kkcommon.sns.filetrans;

import android.content.Context;

import com.galmeto.upload.UploadStat;

public class UploadTask {
    private String path;
    private int type;
    private Uploadmanager.UploadStatus status;
    private Context context;
    private Object owner;
    /**
     * Public, so it can be assigned directly as well as through setStat.
     */
    public UploadStat stat;
    private Long fileSize;
    private Object data;

    /**
     * 文件上传任务
     * @param path 文件路径
     * @param type 文件上传类型
     */
    public UploadTask(String path, int type) {
        this.path = path;
        this.type = type;
        this.status = Uploadmanager.UploadStatus.STAND_BY;
    }

    public void setStat(UploadStat stat) {

        this.stat = stat;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * 文件路径
     */
    public String getPath() {
        return path;
    }

    void setStatus(Uploadmanager.UploadStatus status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UploadTask) {
            // A null path never matches, so a task without a path is not equal even to itself;
            // status and the optional fields play no part.
            return path != null && path.equals(((UploadTask) o).getPath()) && type == ((UploadTask) o).getType();
        }
        return false;
    }

    public void setData(Object object) {
        this.data = object;
    }

    public void setOwner(Object o) {
        this.owner = o;
    }


    /**
     * @return 文件上传类型
     */
    public int getType() {
        return type;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Context getContext() {
        return context;
    }

    public Object getData() {
        return data;
    }

    Uploadmanager.UploadStatus getStatus() {
        return status;
    }

    boolean isCanceled() {
        return status == Uploadmanager.UploadStatus.CANCELED;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
