/*
 * Switches from Alipay to the general payment method list. The new screen gets miRoomId,
 * rechargeValue and couponId from the Alipay activity, plus otherfillmoney set to 1. The Alipay
 * screen then finishes, so going back skips it.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of payment methods instead of Alipay, with the same room and coupon.
 */
class SelectOtherListener implements View.OnClickListener {

    private final AlipayActivity activity;

    SelectOtherListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PaymentMethods.class);
        intent.putExtra("PaymentMethods.roomid", activity.miRoomId);
        intent.putExtra("otherfillmoney", 1);
        intent.putExtra("rechargeValue", activity.rechargeValue);
        intent.putExtra("couponId", activity.couponId);
        activity.startActivity(intent);
        activity.finish();
    }
}
