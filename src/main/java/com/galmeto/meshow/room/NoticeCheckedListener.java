/*
 * Maps a tapped placard image on the start-settings screen to an editor screen and a request code.
 * It passes the image's tag as the text to edit and starts the editor for a result.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.widget.ImageView;

/**
 * A placard item of the room settings was tapped: its editor opens with the current text (the
 * notice, or the taobao/tmall/weidian link), and the result comes back to the settings screen.
 */
class NoticeCheckedListener {

    private final ChatRoomStartSettingActivity activity;

    NoticeCheckedListener(ChatRoomStartSettingActivity activity) {
        this.activity = activity;
    }

    void onChecked(ImageView view) {
        Intent intent;
        int request;
        // Views are matched by identity against the activity's fields, and any view other than
        // mNotice, mTB or mTM falls to the last branch with mark "wd".
        if (view == activity.mNotice) {
            intent = new Intent(activity, InputNoticeActivity.class);
            request = ChatRoomStartSettingActivity.REQ_GG;
        } else {
            intent = new Intent(activity, InputJumpLinckActivity.class);
            if (view == activity.mTB) {
                intent.putExtra("mark", "tb");
                request = ChatRoomStartSettingActivity.REQ_TB;
            } else if (view == activity.mTM) {
                intent.putExtra("mark", "tm");
                request = ChatRoomStartSettingActivity.REQ_TM;
            } else {
                intent.putExtra("mark", "wd");
                request = ChatRoomStartSettingActivity.REQ_WD;
            }
        }
        // The tag holds the current text, and a missing or non-String tag sends no default extra.
        if (view.getTag() instanceof String) {
            intent.putExtra("default", (String) view.getTag());
        }
        activity.startActivityForResult(intent, request);
    }
}
