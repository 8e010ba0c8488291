/*
 * Plain data holder for one entry in the season king ranking.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class SeasonStrongestKingInfo {
    public long userId;
    public String nickname;
    public String portrait;
    public int gender;  //性别：1-男，2-女，3-族长
    public long showMoneyCount;
    public int ranking;

}
