/*
 * Describes one invited user with portrait path, nickname, join time, id, sex and kgold.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class InviteDetailInfo {

    public String portraitPath;
    public String nickname;
    public String joinTime;
    public long id;
    public int sex;
    /**
     * Starts at -1 rather than 0, so a kgold that was never set can be told apart from a real
     * zero.
     */
    public long kgold = -1L;
}
