/*
 * Extends a room member with per-member moderation flags, all false until set.
 */
package com.galmeto.kkcommon.room.gift;

import com.galmeto.kkcommon.struct.RoomMember;

public class GiftRoomMember extends RoomMember {
    public boolean isSilenced = false;
    public boolean isBlocked = false;
    public boolean isKicked = false;
    public boolean isMuted = false;
    public boolean isHidden = false;

}
