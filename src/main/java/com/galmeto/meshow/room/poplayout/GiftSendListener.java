/*
 * One-method callback interface that receives the gift to send and how many of it.
 */
package com.galmeto.meshow.room.poplayout;

import com.galmeto.kkcommon.room.gift.Gift;

/**
 * Told by the gift panel when a gift is to be sent.
 */
public interface GiftSendListener {

    void onSendGift(Gift gift, int count);
}
