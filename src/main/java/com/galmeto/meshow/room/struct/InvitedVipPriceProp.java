/*
 * One VIP price option: validity period, price, original price and actor rate.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class InvitedVipPriceProp {

    public int periodOfValidity;

    public long propPrice;

    public long originalPrice;

    public int actorRate;
}
