/*
 * Describes the withdrawal rules for a user: whether single withdrawals may go below the limit,
 * whether totals reset after idle days, and a notice and tip text.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class DrawDownInfo {

    /**
     * 单次提现金额是否可低于1000,0可降低,1不可降低
     */
    public int auotDrawDownDays;
    /**
     * 当日、本周、上周提现金额总和是否清零标识,days天内无提现记录，已提现金额总和清零,0不清除，1清除
     */
    public int autoClearDays;

    /**
     * 提示信息,autoClearDays=0时，返回空
     */
    public String content;

    /**
     * 用户多少天内未提现多少金额 autoClearDays
     */
    public int days;

    /**
     * 轻提醒
     */
    public String tip;
}
