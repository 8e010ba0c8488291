/*
 * One lottery record: user name, count, a long date, package name and icon.
 */
package com.galmeto.meshow.room.struct;

import androidx.annotation.Keep;

@Keep
public class OneMoneyGiftLotteryInfo {
    public String userName;
    public int count;
    public long date;
    public String packageName;
    public String icon;

}
