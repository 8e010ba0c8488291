/*
 * Example: a productPrice of 1999 is 19.99; discountPrice uses the same unit.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

/**
 * A shop product (prices in cents).
 */
@Keep
public class CommodityInfo {

    public long productId;
    public String productName;
    public String productUrl;
    public long productPrice;
    public long discountPrice;
}
