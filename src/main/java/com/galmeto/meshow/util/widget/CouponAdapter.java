/*
 * Feeds a list view one fixed-height text row per coupon, reusing recycled rows and filling each
 * with the coupon's recharge value followed by a percent sign.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.fillmoney.Coupon;
import com.galmeto.meshow.util.AppUtil;

import java.util.List;

/**
 * Rows of the coupon chooser: one line per coupon telling its recharge bonus in percent.
 */
public class CouponAdapter extends BaseAdapter {

    private final Context context;
    private final List<?> coupons;

    public CouponAdapter(Context context, List<?> coupons) {
        this.context = context;
        this.coupons = coupons;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list rather than failing, so the list asks for no rows.
        return coupons == null ? 0 : coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are only ever TextViews built below, so this cast holds; a new row is made
        // only when there is none to reuse.
        TextView row = (TextView) convertView;
        if (row == null) {
            row = new TextView(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // AbsListView.LayoutParams is the type a list's rows need; the height is 50 dp turned
            // into pixels.
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    AppUtil.dip2px(context, 50)));
        }
        // Every element of the list must be a Coupon, or this cast throws.
        Coupon coupon = (Coupon) getItem(position);
        // The value fills the tip resource's format argument, and "%" is appended after the
        // formatted text, so a value of 10 shows the tip text ending in "10%".
        row.setText(context.getString(R.string.coupon_recharge_string_tips, coupon.getRechargeValue()) + "%");
        return row;
    }
}
