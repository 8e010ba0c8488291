/*
 * One-method callback interface through which a gift grid reports the chosen Gift.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.kkcommon.room.gift.Gift;

/**
 * Told by a gift grid which gift was chosen.
 */
public interface GiftSelectListener {

    void onGiftSelected(Gift gift);
}
