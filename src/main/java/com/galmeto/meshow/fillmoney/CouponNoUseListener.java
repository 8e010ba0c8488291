/*
 * Dismisses the coupon dialog, resets the bonus and coupon id to 0 and hides the bonus label, so
 * the next order carries no coupon.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;

/**
 * Recharges without a coupon: the bonus and the coupon id go back to 0.
 */
class CouponNoUseListener implements View.OnClickListener {

    private final AlipayActivity activity;

    CouponNoUseListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialogCoupon.dismiss();
        activity.rechargeValue = 0;
        activity.couponId = 0;
        activity.couponTextValueView.setVisibility(View.GONE);
    }
}
