package com.galmeto.meshow.room;

import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.sns.socket.SocketMessagFormer;

class ActivityGiftProgressManager$2 implements StockGift.OnProgressFullListener {
    ActivityGiftProgressManager manager;

    /**
     * Turns the int from the gift into a gift socket message and hands it to the common action
     * unchanged.
     */
    @Override
    public void onProgressFull(int i) {
        String message = SocketMessagFormer.buildGiftMessage(i);
        manager.commonAction.onAction(message);
    }
}
