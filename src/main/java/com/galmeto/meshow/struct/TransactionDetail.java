/*
 * Public-field record of one wallet transaction: transactionType holds a TYPE_ or TPYE_ code,
 * status holds a STATUS_ code, and the amount and timestamp are kept as longs.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class TransactionDetail {

    public final static int TYPE_PAYMENT = 1;
    public final static int TYPE_WITHDRAW = 2;
    public final static int TPYE_REFUND = 3;

    public final static int STATUS_APPLYING = 0;
    public final static int STATUS_ALREADY_PAID = 1;
    public final static int STATUS_WITHDRAWAL_FAILED = 2;

    public int transactionType; // 1:支出，2：提现, 3:退款
    public String transactionDesc;
    public long money; // 金额
    public long date; //时间戳
    public int status; // 失败/成功/待领取
    public int change;
}
