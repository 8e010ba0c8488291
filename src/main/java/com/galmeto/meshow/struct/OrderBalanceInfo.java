/*
 * Holds a balance plus four separate long balances for orders at different stages.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.Keep;

@Keep
public class OrderBalanceInfo {
   public long balance;
    public long waitPayBalance; // : 待付款
    public long waitDeliverBalance; // : 待发货
    public long waitReceiveBalance; // : 待收货
    public long waitSettleBalance; // : 待结算
}
