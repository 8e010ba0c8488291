/*
 * One page of auction products with a count and a tag code and message.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AuctionGoodsList {

    public int count;
    public List<AuctionProductsBean> products;
    public String TagCode;
    public String TagMsg;


}
