/*
 * Closes the coupon dialog, copies the picked coupon's bonus and id onto the activity for the
 * order, and shows the bonus in the coupon label.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;
import com.galmeto.studio.R;

/**
 * Picking a coupon of the coupon dialog makes its bonus the one of this recharge.
 */
class CouponItemListener implements AdapterView.OnItemClickListener {

    private final AlipayActivity activity;

    CouponItemListener(AlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.dialogCoupon.dismiss();
        // Position indexes listItems directly, so the list must hold Coupon objects in the
        // dialog's order.
        Coupon coupon = (Coupon) activity.listItems.get(position);
        activity.rechargeValue = coupon.getRechargeValue();
        activity.couponId = coupon.getId();
        activity.couponTextValueView.setVisibility(View.VISIBLE);
        // Example: a bonus of 10 formats the tip string with 10 and appends a percent sign.
        activity.couponTextValueView.setText(activity.getString(R.string.coupon_recharge_string_tips, activity.rechargeValue) + "%");
    }
}
