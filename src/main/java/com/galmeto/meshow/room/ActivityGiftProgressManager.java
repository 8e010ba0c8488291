/*
 * Steps the progress of stock gifts on a timer and turns full-progress events into socket
 * messages. ProgressRefreshTask walks the manager's gift category, advances each eligible activity
 * gift, then notifies the refresh listener. ProgressFullMessageListener passes each full-progress
 * callback to the common action handler. Both helpers reach shared state only through their
 * manager field, which must be set before they run.
 */
package com.galmeto.meshow.room;

import com.galmeto.kkcommon.room.ICommonAction;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.GiftCategory;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.kkcommon.sns.socket.SocketMessagFormer;

import java.util.TimerTask;
import java.util.Vector;

public class ActivityGiftProgressManager {
    GiftCategory giftCategory;
    ICommonAction commonAction;
    OnProgressFreshListener progressListener;

    public interface OnProgressFreshListener {
        void onProgressFresh();
    }

    /**
     * 类说明：定时刷新礼物进度
     */

    static class ProgressRefreshTask extends TimerTask {
        ActivityGiftProgressManager manager;

        @Override
        public void run() {
            // TimerTask.run executes on the scheduling Timer's background thread, so the gift list
            // is read there.
            Vector<Gift> gifts = manager.giftCategory.getGifts();
            if (gifts != null && gifts.size()>0) {
                for (int i = 0; i < gifts.size(); i++) {
                    if (gifts.get(i) instanceof StockGift) {
                        StockGift gift = (StockGift) gifts .get(i);
                        //今日领取数与持有数均未达到上限
                        if (gift != null && gift.getGetToday() < gift.getMaxPerDay() && gift.getGiftCount() < gift.getMaxKeep()) {
                            // Stock gifts that are at either cap, or are not activity gifts, are
                            // skipped.
                            if (gift.isActivityGift()) {
                                gift.run();
                            }
                        }
                    }
                }
            }
            // Fires after every tick, even when the list was null or empty or no gift was stepped.
            if (manager.progressListener != null){
                manager.progressListener.onProgressFresh();
            }
        }
    }

    static class ProgressFullMessageListener implements StockGift.OnProgressFullListener {
        ActivityGiftProgressManager manager;

        @Override
        public void onProgressFull(int i) {
            String message = SocketMessagFormer.buildGiftMessage(i);
            manager.commonAction.onAction(message);
        }
    }
}
