/*
 * Opens the name card screen by class name string, so that screen's class needs no reference here;
 * it is started from the card's context.
 */
package com.galmeto.meshow.room;

import android.content.Intent;
import android.view.View;

/**
 * The head picture on a user card: the user's name card screen opens.
 */
class HeadClickListener implements View.OnClickListener {

    private final RoomUserCardDialog card;

    HeadClickListener(RoomUserCardDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        // Without a user the tap does nothing, since the user's id is needed as an extra.
        if (card.getUser() != null) {
            Intent intent = new Intent().setClassName(card.getContext(), "com.galmeto.meshow.main.NameUserCard");
            intent.putExtra("isRoomIn", true);
            intent.putExtra("userId", card.getUser().userId);
            card.getContext().startActivity(intent);
        }
    }
}
