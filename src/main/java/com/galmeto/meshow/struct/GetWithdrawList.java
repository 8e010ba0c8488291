/*
 * Withdrawal list response: a count and the entries, each with amount, apply time, status,
 * account, id and type.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class GetWithdrawList {

    public int count;
    public ArrayList<WithdrawListBean> withdrawList;

    /**
     * Only the entries are Serializable, so a single entry can be passed on by itself.
     */
    @Keep
    public static class WithdrawListBean implements Serializable{
        public long withdrawAmount;
        public long applyTime;
        public int withdrawStatus;
        public String withdrawAccount;
        public long withdrawId;
        public String withdrawType;
    }
}
