/*
 * A room user as the chat, gift and card code see them, kept as public fields with defaults and
 * compared by user id alone, so they can serve as set members or map keys. A copy constructor
 * takes a field-by-field snapshot, and toString gives a short label.
 */
package com.galmeto.meshow.room.chat;

import java.io.Serializable;

/**
 * A user in the room as chat, gifts and cards see them; two targets are the same user when their
 * ids are equal. User id -1 stands for everyone in the room.
 */
public class ChatTarget implements Serializable {

    /**
     * Defaults to -1, the everyone value, until a constructor or caller sets it. Only this field
     * takes part in equals and hashCode.
     */
    public long userId = -1;
    public String nickname;
    /**
     * Defaults to 1 when no gender is given.
     */
    public int gender = 1;
    public String portraitUrl;
    public int vipType;
    public int richLevel;
    public int starLevel;
    public int level;
    public int city;
    public int fansCount;
    public int giftCount;
    public String signature;
    public String vipSignature;

    public ChatTarget() {
    }

    public ChatTarget(long userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    /**
     * Copies every field one by one. The strings are shared references, which is harmless because
     * Java strings cannot change.
     */
    public ChatTarget(ChatTarget other) {
        userId = other.userId;
        nickname = other.nickname;
        gender = other.gender;
        portraitUrl = other.portraitUrl;
        vipType = other.vipType;
        richLevel = other.richLevel;
        starLevel = other.starLevel;
        level = other.level;
        city = other.city;
        fansCount = other.fansCount;
        giftCount = other.giftCount;
        signature = other.signature;
        vipSignature = other.vipSignature;
    }

    @Override
    public boolean equals(Object o) {
        // Any other field may differ. For example, two targets with id 7 but different nicknames
        // are equal, and a subclass instance with the same id is equal too.
        return o instanceof ChatTarget && ((ChatTarget) o).userId == userId;
    }

    @Override
    public int hashCode() {
        // Matches equals, which reads only userId, so equal targets always hash alike.
        return Long.hashCode(userId);
    }

    @Override
    public String toString() {
        // Gives the name with the id in brackets, for example a nickname plus "(42)". A null
        // nickname prints as the text "null".
        return nickname + "(" + userId + ")";
    }
}
