/*
 * Carries a monthly accumulated amount, a message and a list of per-entry income breakdowns; both
 * this class and ListBean extend BaseBean.
 */
package com.galmeto.meshow.struct;

import com.galmeto.kkcommon.struct.BaseBean;

import java.util.List;

public class InviteIncomeBean extends BaseBean {

    public int monthAccAmount;
    public String TagMsg;
    public List<ListBean> list;

    /**
     * Static nested, so entries can be built without an outer instance; one entry splits income
     * into invite, recharge, day, live task and live parts, plus a statistics value and a long
     * dtime.
     */
    public static class ListBean extends BaseBean {

        public int inviteIncome;
        public int statistics;
        public int rechargeIncome;
        public int dayIncome;
        public int liveTaskIncome;
        public long dtime;
        public int liveIncome;

    }
}
