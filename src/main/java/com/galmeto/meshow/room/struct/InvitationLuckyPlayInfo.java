/*
 * An invitation to a lucky-play challenge: the sender's profile, gift icon, challenge type,
 * countdown, timing and end time.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

import java.util.Objects;

@Keep
public class InvitationLuckyPlayInfo {
    public long invitationEndTime;
    public String gameId;
    public long gameStartRecharge;
    public long sendTime;
    public String sendUserNickname;
    public String sendUserPortrait;
    public int sendUserGender;
    public String giftIcon;
    public int challengeType;
    public int countDown;
    /**
     * Two invitations are equal when their gameId strings match, including when both are null, so
     * collections treat repeated invitations for one game as duplicates; hashCode uses the same
     * single field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InvitationLuckyPlayInfo info = (InvitationLuckyPlayInfo) o;
        return Objects.equals(gameId, info.gameId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(gameId);
    }
}
