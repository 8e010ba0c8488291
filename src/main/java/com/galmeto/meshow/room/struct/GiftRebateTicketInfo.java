/*
 * One rebate ticket option for a gift, with a selection flag.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class GiftRebateTicketInfo {
    public int rebateType;
    public int ticketAmount;
    public int sendTotal;

    public boolean isSelect;
}
