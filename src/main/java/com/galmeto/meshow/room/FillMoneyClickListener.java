/*
 * Click listener that only calls the room's goToFillMoney; the clicked view is not used.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * Recharge in the gift panel: the payment screen opens.
 */
class FillMoneyClickListener implements View.OnClickListener {

    private final ChatRoom room;

    FillMoneyClickListener(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onClick(View v) {
        room.goToFillMoney();
    }
}
