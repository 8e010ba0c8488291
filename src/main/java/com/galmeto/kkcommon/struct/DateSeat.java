/*
 * Models one seat as a RoomMember with an index, type, status flags and an optional linked seat,
 * plus fixed seat sizes derived from the window width. equals and hashCode add seatIndex, mute,
 * locked, handUp, closed, seatType, seatStatus and linkedSeat to the member identity from the
 * superclass. zhiBoId, speaking, enabled and micVolume are left out, so they can change without
 * changing equality or the hash.
 */
package com.galmeto.kkcommon.struct;

import com.galmeto.kkcommon.Global;

public class DateSeat extends RoomMember {
    /**
     * Computed once, when the class is initialized, from Global.windowWidth at that moment; a
     * width of 1080 gives SEAT_WIDTH 270 and SEAT_HEIGHT 1080 * 3 / 4 / 2 = 405, and later width
     * changes do not update them.
     */
    public static final int SEAT_WIDTH = Global.windowWidth / 4;
    public static final int SEAT_HEIGHT = (int) ((float)Global.windowWidth * 3f / 4f / 2);

    public static final int SEAT_ICON_SIZE = SEAT_HEIGHT;

    public long zhiBoId;
    public int seatType = 1; //私屏在线用户
    public int seatStatus = 0; //0 不可用 1 可用

    public int seatIndex;
    public boolean mute;
    public boolean locked;
    /**
     * Part of equals and hashCode, so the linked seat's own fields count toward this seat's
     * identity.
     */
    public DateSeat linkedSeat;
    public boolean handUp;
    public boolean closed;
    public boolean speaking;

    public boolean enabled = true;
    public int micVolume = 0;

    @Override
    public DateSeat clone() {
        return (DateSeat) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        DateSeat seat = (DateSeat) o;

        if (seatIndex != seat.seatIndex) return false;
        if (mute != seat.mute) return false;
        if (locked != seat.locked) return false;
        if (handUp != seat.handUp) return false;
        if (closed != seat.closed) return false;
        if (seatType != seat.seatType) return false;
        if (seatStatus != seat.seatStatus) return false;
        return linkedSeat != null ? linkedSeat.equals(seat.linkedSeat) : seat.linkedSeat == null;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + seatIndex;
        result = 31 * result + (mute ? 1 : 0);
        result = 31 * result + (locked ? 1 : 0);
        result = 31 * result + (linkedSeat != null ? linkedSeat.hashCode() : 0);
        result = 31 * result + (handUp ? 1 : 0);
        result = 31 * result + (closed ? 1 : 0);
        result = 31 * result + seatType;
        result = 31 * result + seatStatus;
        return result;
    }
}
