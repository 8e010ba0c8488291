/*
 * One participant's result in a mic PK: profile, alias, score and finishing position.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class MicPKResultInfo {
    public String nickname;
    public int gender;
    public String portrait;
    public long userId;
    public long score;
    public int position;
    public String alias;
}
