/*
 * Kicks the user held by the action sheet through the room's userListkick, then dismisses the
 * sheet, so the user is read before the dismiss.
 */
package com.galmeto.meshow.room;

import android.view.View;
import com.galmeto.meshow.widget.ActionSheet;

/**
 * "Kick out" in the member action sheet.
 */
class WomanClickListener implements View.OnClickListener {

    private final ChatRoom room;
    private final ActionSheet sheet;

    WomanClickListener(ChatRoom room, ActionSheet sheet) {
        this.room = room;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        room.userListkick(sheet.getUser());
        sheet.dismiss();
    }
}
