/*
 * One income or spending entry: a nickname, a target user id, a time, a type description and an
 * amount held as a long.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class IncomeExpenditureDetailInfo {
    public String nickname;
    public long time;
    public String typeDesc;
    public long amount;
    public long toUserId;
}
