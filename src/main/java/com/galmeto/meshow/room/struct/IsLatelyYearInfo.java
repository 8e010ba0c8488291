/*
 * Award amounts, plus flags for holding VIP or SVIP and for buying a yearly VIP.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class IsLatelyYearInfo {
    public long userAwardShowMoney;
    public long awardAmount;
    public boolean holdSvip;
    public boolean holdVip;
    public boolean buyYearVip;
}
