/*
 * Serializable order summary: buyer id and nickname, product name and price, postage, and a
 * resource id.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class SendOrderInfo implements Serializable {

    public long resourceId;

    public long buyerId;

    //昵称
    public String buyerNickName;

    //商品名称
    public String productName;

    //商品价格
    public long productPrice;

    //邮费
    public long postagePrice;
}
