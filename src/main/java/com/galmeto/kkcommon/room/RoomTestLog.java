/*
 * Appends messages to a weakly held debug TextView only while the room-socket-error setting is on.
 * The append runs through the view's post queue, and the view then scrolls so the newest line
 * stays visible.
 */
package com.galmeto.kkcommon.room;

import android.widget.TextView;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.CommonSetting;

import java.lang.ref.WeakReference;

public class RoomTestLog {
    static WeakReference<TextView> logView;

    public static void appendLog(String msg) {
        if (!CommonSetting.getInstance().isShowRoomSocketError()) {
            return;
        }
        KKNullCheck.ifRefNotNull(logView, view -> {
            view.post(() -> {
                view.append(msg + "\n");
                // Scroll amount is the text height minus the view height. For example, 600px of
                // text in a 400px view scrolls to 200; text shorter than the view scrolls back to
                // 0.
                int scrollAmount = view.getLayout().getLineTop(view.getLineCount()) - view.getHeight();
                if (scrollAmount > 0) {
                    view.scrollTo(0, scrollAmount);
                } else {
                    view.scrollTo(0, 0);
                }
            });
        });
    }
}
