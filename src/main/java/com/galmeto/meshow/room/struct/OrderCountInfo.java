package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class OrderCountInfo {
    public int refundOrderCount;
    public int waitDeliverOrderCount;
    public int waitPayOrderCount;
    public int waitReceiveOrderCount;

    /**
     * Sums the four counters in int arithmetic; for example 1 refund, 2 to deliver, 0 to pay and 3
     * to receive gives 6.
     */
    public int getTotal() {
        return refundOrderCount + waitDeliverOrderCount + waitPayOrderCount + waitReceiveOrderCount;
    }

}
