/*
 * Holds a count and an OrderInfo list; count is not derived from the list.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class OrderList {

    public int count;
    public ArrayList<OrderInfo> orders;

}
