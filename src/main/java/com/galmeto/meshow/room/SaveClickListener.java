/*
 * One listener class serves two screens, chosen by which constructor ran; exactly one of activity
 * and startSetting is non-null. onClick checks startSetting first and returns, so the channel-name
 * path runs only for an instance built with a ChannelSettingEdit. Each instance keeps its own
 * TaskManager for the update task it queues.
 */
package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.View;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.widget.LoadingDialog;

/**
 * Save on the channel name screen: the new name is sent (answered with event 30040001); on the
 * room settings screen, Done.
 */
class SaveClickListener implements View.OnClickListener {

    private final ChannelSettingEdit activity;
    private final ChatRoomStartSettingActivity startSetting;
    private final TaskManager taskManager = new TaskManager();

    SaveClickListener(ChannelSettingEdit activity) {
        this.activity = activity;
        this.startSetting = null;
    }

    /** Done on the room settings: a newly picked poster is uploaded (message 4), else the screen closes. */
    SaveClickListener(ChatRoomStartSettingActivity startSetting) {
        this.activity = null;
        this.startSetting = startSetting;
    }

    @Override
    public void onClick(View v) {
        if (startSetting != null) {
            // Both conditions are needed: a changed picture with no upload path falls through to
            // finish.
            if (startSetting.mPicChange && startSetting.mUpLoadPath != null) {
                startSetting.mHandler.sendEmptyMessage(4);
            } else {
                startSetting.finish();
            }
            return;
        }
        String name = activity.mEdit.getText().toString().trim();
        // A blank or all-space name is dropped silently: no dialog is shown and no request is
        // sent.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The name is stored on the activity and a loading dialog is shown before the update task
        // is queued.
        activity.newChannelName = name;
        activity.mUploadProgressDialog = new LoadingDialog(activity);
        activity.mUploadProgressDialog.show();
        taskManager.addTask(TaskFactory.getInstance().createUpdateTitleTask(null, name, 0L));
    }
}
