/*
 * Result screen for order withdrawals, giving rule text formatted with "3" and "5".
 */
package com.galmeto.meshow.payee.cash;

import com.galmeto.meshow.R;

public class OrderWithdrawCashResultActivity extends WithdrawCashResultActivity {

    @Override
    protected String getRuleText() {
        return getString(R.string.kk_bind_card_order_withdraw_cash_rule, "3", "5");
    }
}
