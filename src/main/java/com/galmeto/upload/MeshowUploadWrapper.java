package com.galmeto.upload;

import com.galmeto.kkcommon.sns.filetrans.UploadTask;

import org.json.JSONObject;

/**
 * Runs an UploadTask through {@link MeshowUploadManager}: the task's type is the upload channel,
 * and the result goes to the task's UploadStat (task.stat), when it has one.
 */
public class MeshowUploadWrapper {
    private static final MeshowUploadWrapper instance = new MeshowUploadWrapper();

    public static MeshowUploadWrapper getInstance() {
        return instance;
    }

    public void submit(final UploadTask task) {
        if (task == null) {
            return;
        }
        MeshowUploadOption option = new MeshowUploadOption(task.getContext(), task.getType(), task.getPath(), new UploadStat() {
            @Override
            public void onSuccess(JSONObject result) {
                if (task.stat != null) {
                    task.stat.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error, JSONObject result) {
                if (task.stat != null) {
                    task.stat.onFailure(error, result);
                }
            }
        });
        MeshowUploadManager.getInstance().uploadFile(option);
    }

    public void startUpload(UploadTask task) {
        submit(task);
    }

    public void upload(UploadTask task) {
        submit(task);
    }
}
