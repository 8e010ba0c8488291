/*
 * Gson reads the result code from the JSON key TagCode into ret, alongside a list of Prop tickets.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class TicketsAsset {

    /**
     * 返回码
     */
    @SerializedName("TagCode")
    public int ret;

    /**
     * 入场券
     */
    public ArrayList<Prop> ticketList;
}
