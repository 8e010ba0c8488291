/*
 * Holds a recharge result made of a boolean flag, an amount and a URL.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class UserRechargeBean {

    public boolean flag;
    public int amount;
    public String url;
}
