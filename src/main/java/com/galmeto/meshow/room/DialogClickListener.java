/*
 * Click listener that removes the user card from its parent; a card already detached, or whose
 * parent is not a view group, is left as is, so a second tap does nothing.
 */
package com.galmeto.meshow.room;

import android.view.View;
import android.view.ViewGroup;

/**
 * A tap on the dim area around a user card: the card goes.
 */
class DialogClickListener implements View.OnClickListener {

    private final RoomUserCardDialog card;

    DialogClickListener(RoomUserCardDialog card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        if (card.getParent() instanceof ViewGroup) {
            ((ViewGroup) card.getParent()).removeView(card);
        }
    }
}
