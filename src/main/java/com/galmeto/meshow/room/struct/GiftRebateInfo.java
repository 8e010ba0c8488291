/*
 * Lists the rebate ticket options for one gift id.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class GiftRebateInfo {
    public int giftId;
    public ArrayList<GiftRebateTicketInfo> giftRebateDTOList;

}
