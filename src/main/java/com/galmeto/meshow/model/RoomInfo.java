/*
 * Wraps a RoomHolder and forwards the owner's setters, the room id and the play address to it,
 * keeping only the room name and live state itself. The holder is final and never copied, so
 * whoever passes one in or reads getRoomHolder shares it with this room. Changes made through
 * either show on both.
 */
package com.galmeto.meshow.model;

/**
 * A room as a list or the room screen knows it: its owner (a RoomHolder), name, live state and
 * the address it plays from. Live state 0 is off the air.
 */
public class RoomInfo {

    private final RoomHolder holder;
    private String roomName;
    private int liveState;

    public RoomInfo() {
        // The default constructor gives each room its own empty holder, so the forwarding setters
        // never meet a null.
        this(new RoomHolder());
    }

    public RoomInfo(RoomHolder holder) {
        this.holder = holder;
    }

    public RoomHolder getRoomHolder() {
        return holder;
    }

    public void setRoomId(long roomId) {
        holder.setRoomId(roomId);
    }

    public void setUserId(long userId) {
        holder.setUserId(userId);
    }

    public void setNickname(String nickname) {
        holder.setNickname(nickname);
    }

    public void setSex(int sex) {
        holder.setSex(sex);
    }

    public void setVipType(int vipType) {
        holder.setVipType(vipType);
    }

    public void setRichLevel(int richLevel) {
        holder.setRichLevel(richLevel);
    }

    public void setActorLevel(int actorLevel) {
        holder.setActorLevel(actorLevel);
    }

    public long getRoomId() {
        return holder.getRoomId();
    }

    public String getPlayUrl() {
        return holder.getPlayUrl();
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getLiveState() {
        return liveState;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }
}
