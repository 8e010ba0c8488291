/*
 * A Handler bound to the main looper that carries out the settings activity's poster steps by
 * message code, reading and writing the activity's fields directly. Upload results arrive through
 * UploadStat and are posted back to this handler, so the activity's onSuccess and onFailure run on
 * the main thread.
 */
package com.galmeto.meshow.room;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.upload.MeshowUploadManager;
import com.galmeto.upload.MeshowUploadOption;
import com.galmeto.upload.UploadStat;

import org.json.JSONObject;

/**
 * The room settings' messages: 1 shows the last poster picked on the phone, 2 the poster saved on
 * the server, 3 checks a picked picture's size, 4 uploads the picked poster (its result goes to
 * the settings screen's upload callbacks).
 */
class RefreshHandler extends Handler {

    private final ChatRoomStartSettingActivity activity;

    RefreshHandler(ChatRoomStartSettingActivity activity) {
        // The main looper lets the handler be built on any thread while its messages still run on
        // the UI thread, where views may be touched.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the activity has started finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 1:
                // Nothing is shown if no file was picked or the file no longer exists.
                if (activity.posterFile != null && activity.posterFile.exists()) {
                    activity.setPost(activity.posterFile.getAbsolutePath());
                }
                break;
            case 2:
                activity.setPosterFromServer();
                break;
            case 3:
                // arg1 and arg2 carry the two size values handed to the check.
                activity.checkResizeImageSize(msg.arg1, msg.arg2);
                break;
            case 4:
                // The loading dialog is created once and reused for later uploads.
                if (activity.mUploadProgressDialog == null) {
                    activity.mUploadProgressDialog = new LoadingDialog(activity);
                }
                activity.mUploadProgressDialog.show();
                MeshowUploadManager.getInstance().uploadFile(new MeshowUploadOption(activity,
                        MeshowUploadOption.UploadType.CHANNEL_ROOM, activity.mUpLoadPath, new UploadStat() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                post(() -> activity.onSuccess(result));
                            }

                            @Override
                            public void onFailure(Throwable error, JSONObject result) {
                                post(() -> activity.onFailure(error, result));
                            }
                        }));
                break;
            default:
                break;
        }
    }
}
