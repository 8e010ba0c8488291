/*
 * Display data for one user together with that user's contributionWinNum count.
 */
package com.galmeto.kkcommon.struct;

import androidx.annotation.Keep;

@Keep
public class WinningContribution {
    public String nickname;
    public String portrait;
    public int gender;
    public int contributionWinNum;
    public long userId;
}
