/*
 * Holds a user's remaining tickets, time left and total time, and an available quantity.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class SongTicketInfo {

    public int leftTicket;

    public long leftTime;

    public long totalTime;

    public long userId;

    public int availableQuantity;
}
