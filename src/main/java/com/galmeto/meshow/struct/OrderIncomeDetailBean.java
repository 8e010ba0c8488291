/*
 * Holds a count, a message and a list of dividend entries, each with a time, nickname and amount;
 * the nested class is static and carries its own @Keep.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrderIncomeDetailBean {

    public long count;
    public String TagMsg;
    public List<DividendDetailListBean> dividendDetailList;

    @Keep
    public static class DividendDetailListBean {

        public long dividendTime;
        public String nickName;
        public long dividendAmount;
    }
}
