/*
 * Builds one MeshowUploadOption per task from its context, type and path, with an anonymous
 * UploadStat. That UploadStat first calls the task's own listener and then broadcasts through
 * HttpMessageDump. The option goes to MeshowUploadManager's shared instance. startUpload and
 * upload do exactly what submit does.
 */
package com.galmeto.upload;

import com.galmeto.kkcommon.sns.filetrans.UploadTask;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.PhotoNode;

import org.json.JSONObject;

/**
 * Runs an UploadTask through {@link MeshowUploadManager}: the task's type is the upload channel.
 * The result goes to the task's UploadStat (task.stat), when it has one, and to every screen as
 * message 206, the upload result the screens that upload wait for: the task's type as its code,
 * the uploaded picture (a PhotoNode whose tag is the task's path) as its extra, and on failure
 * the server's code and message.
 */
public class MeshowUploadWrapper {
    private static final MeshowUploadWrapper instance = new MeshowUploadWrapper();

    public static MeshowUploadWrapper getInstance() {
        return instance;
    }

    public void submit(final UploadTask task) {
        // A null task is dropped with no callback and no broadcast.
        if (task == null) {
            return;
        }
        MeshowUploadOption option = new MeshowUploadOption(task.getContext(), task.getType(), task.getPath(), new UploadStat() {
            @Override
            public void onSuccess(JSONObject result) {
                if (task.stat != null) {
                    task.stat.onSuccess(result);
                }
                PhotoNode photo = new PhotoNode();
                // optInt and optString give 0 and an empty string for keys the reply lacks.
                photo.photoId = result.optInt("pictureId");
                photo.photoUrl = result.optString("url");
                photo.thumbUrl = result.optString("thumbUrl");
                // The path lets a receiver match the result to the file it sent.
                photo.tag = task.getPath();
                HttpMessageDump.getInstance().sendNow(206, 0L, new Object[]{task.getType(), photo});
            }

            @Override
            public void onFailure(Throwable error, JSONObject result) {
                if (task.stat != null) {
                    task.stat.onFailure(error, result);
                }
                // A failure before any server reply has no code of its own: -1.
                long code = result == null ? 0 : result.optLong("TagCode");
                // ErrorMsg comes first, then TagMsg when it is absent, and an empty string when
                // both are absent.
                String message = result == null ? "" : result.optString("ErrorMsg", result.optString("TagMsg"));
                // Code 0 goes only with success: a reply with TagCode 5 sends 5, while one without
                // TagCode, or with TagCode 0, sends -1.
                HttpMessageDump.getInstance().sendNow(206, code == 0 ? -1L : code, new Object[]{task.getType(), message});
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
