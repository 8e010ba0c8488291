package com.galmeto.meshow.room;

import com.galmeto.kkcommon.room.ICommonAction;
import com.galmeto.kkcommon.room.gift.GiftCategory;

/**
 * Drives periodic progress refreshes for the activity gifts in one gift category and relays
 * "progress full" events as socket messages through the common action.
 */
public class ActivityGiftProgressManager {
    GiftCategory giftCategory;
    ICommonAction commonAction;
    OnProgressFreshListener progressListener;

    public interface OnProgressFreshListener {
        /**
         * Called once per timer tick, after every eligible gift has been advanced.
         */
        void onProgressFresh();
    }
}
