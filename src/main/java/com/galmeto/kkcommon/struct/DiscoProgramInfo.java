/*
 * Data holder for a dance program's status, its two players and its duration.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class DiscoProgramInfo {
    public int danceStatus;

    public DiscoMessage.Gamer userInfo;

    public DiscoMessage.Gamer inviteeInfo;

    public long duration;
}
