/*
 * Bidding history for an auction: a count, a tag code and message, and one entry per bid.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AuctionRecordList {

    /**
     * Named codes 1, 2 and 3, each distinct, so a state value matches at most one of them.
     */
    public static final int STATE_DEAL = 1;
    public static final int STATE_OVER = 2;
    public static final int STATE_OUT = 3;

    public int count;
    public String TagCode;
    public String TagMsg;
    public List<BiddingBean> biddingDTOS;

    @Keep
    public static class BiddingBean {

        /**
         * One bid: the bidder, their nickname and image, the bid time, a state and the price after
         * the bid.
         */
        public long userId;
        public int biddingState;
        public String nickName;
        public String imageUrl;
        public long biddingTime;
        public long afterPrice;
    }
}
