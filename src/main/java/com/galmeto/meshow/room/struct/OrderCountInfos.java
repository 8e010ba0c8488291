/*
 * Pairs one OrderCountInfo for buying with one for selling.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class OrderCountInfos {
    public OrderCountInfo buyOrderCount;

    public OrderCountInfo saleOrderCount;
}
