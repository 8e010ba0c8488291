/*
 * Click listener that holds one link and a click count fixed at construction and passes both to
 * the room's jump on every tap; the count never changes here.
 */
package com.galmeto.meshow.room;

import android.view.View;

/**
 * A link of the room notice: opens it.
 */
class LinkClickListener implements View.OnClickListener {

    private final ChatRoom room;
    private final String link;
    private final int clickCount;

    LinkClickListener(ChatRoom room, String link, int clickCount) {
        this.room = room;
        this.link = link;
        this.clickCount = clickCount;
    }

    @Override
    public void onClick(View v) {
        room.jump(link, clickCount);
    }
}
