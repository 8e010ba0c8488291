/*
 * Click handler in the member action sheet that opens the name card of the sheet's user.
 */
package com.galmeto.meshow.room;

import android.view.View;
import com.galmeto.meshow.widget.ActionSheet;

/**
 * The user entry in the member action sheet: the user's card opens.
 */
class NameTextWatcher implements View.OnClickListener {

    private final ChatRoom room;
    private final ActionSheet sheet;

    NameTextWatcher(ChatRoom room, ActionSheet sheet) {
        this.room = room;
        this.sheet = sheet;
    }

    @Override
    public void onClick(View v) {
        // The user is read from the sheet and handed to the room before the sheet is dismissed.
        room.startNameCardDialog(sheet.getUser());
        sheet.dismiss();
    }
}
