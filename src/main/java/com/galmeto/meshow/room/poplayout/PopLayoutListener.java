/*
 * Callback interface from the room's popups back to the room screen, covering gift data changes,
 * song choices, share taps and the moment before a popup closes.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;

/**
 * What the room's popups report to the room screen.
 */
public interface PopLayoutListener {

    /** The gift data changed: the open gift panel is refreshed. */
    void onGiftInfo();

    /** A song was chosen; balance is its cost (0 or less: the choice failed). */
    void onChoiceSongBack(long balance);

    /** A popup is about to close. */
    void onPreDismiss();

    void onShareClick(View v, boolean hasLogin);
}
