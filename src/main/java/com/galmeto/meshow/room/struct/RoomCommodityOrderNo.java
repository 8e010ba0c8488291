/*
 * Holds a product id, stock count and order number as public fields.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

/**
 * 创建订单后返回商品id、商品库存、订单号
 */
@Keep
public class RoomCommodityOrderNo {
    public long productId;
    public int stockNum;
    public String orderNo;
}
