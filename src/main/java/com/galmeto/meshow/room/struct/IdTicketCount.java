/*
 * Silver, gold and lucky ticket counts, plus a list of props.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class IdTicketCount {
    public int silverTicketCount;
    public int goldTicketCount;
    public int luckyTicketCount;
    public ArrayList<Prop> propList;
}
