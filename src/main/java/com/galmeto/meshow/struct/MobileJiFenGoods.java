/*
 * One goods entry: a string product id, with showMoney, price and mobile held as longs.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class MobileJiFenGoods {

    public String productId;
    public long showMoney;
    public long price;
    public long mobile;
}
