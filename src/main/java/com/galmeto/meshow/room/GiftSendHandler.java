/*
 * Records the gift, count and total price on the room before sending, so they are set even when no
 * message manager exists; then sends the gift through the room's message manager.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.poplayout.GiftSendListener;

/**
 * Sends the gift chosen in the gift panel to the room's current receiver over the room socket.
 */
class GiftSendHandler implements GiftSendListener {

    private final ChatRoom room;

    GiftSendHandler(ChatRoom room) {
        this.room = room;
    }

    @Override
    public void onSendGift(Gift gift, int count) {
        room.mGift = gift;
        room.mCount = count;
        // The total is the price times the count: a gift priced 50 sent 3 times gives 150.
        room.mNeedPayMoney = gift.getPrice() * count;
        MessageManager manager = room.getMessageMgr();
        if (manager != null) {
            // The receiver is whoever mCurSendTo names at send time, and the last flag is true
            // only for a stock gift.
            manager.sendMessage(MessageUtil.getSendGiftMessage(gift.getId(), room.mCurSendTo.userId, count,
                    gift instanceof StockGift));
        }
    }
}
