/*
 * Holds one sale's id, price fields, postage, product name and mobile number as public fields.
 */
package com.galmeto.meshow.room.sns.bean;

import androidx.annotation.Keep;

@Keep
public class AuctionInfo {

    public long saleId;

    public long askingPrice;

    public long markUp;

    public int postage;

    public String productName;

    public String mobileNo;
}
