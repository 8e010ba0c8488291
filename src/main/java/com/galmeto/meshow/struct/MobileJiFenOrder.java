/*
 * One order record with an order id, two money amounts, a recharge time, an integer state and
 * mobile held as a long.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class MobileJiFenOrder {

    public String orderId;
    public long showmoney;
    public long rechargeTime;
    public long miMoney;
    public int state;
    public long mobile;

}
