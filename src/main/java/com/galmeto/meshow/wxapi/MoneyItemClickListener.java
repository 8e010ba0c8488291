/*
 * Fills the pay screen's amount field with the string at the clicked row's position in values, so
 * values must line up one to one with the list's rows.
 */
package com.galmeto.meshow.wxapi;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picking one of the offered amounts of the WeChat pay screen puts it in the amount input.
 */
class MoneyItemClickListener implements AdapterView.OnItemClickListener {

    private final WXPayEntryActivity activity;
    private final String[] values;

    MoneyItemClickListener(WXPayEntryActivity activity, String[] values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any other position, such as -1 or values.length, leaves the field as it was.
        if (position >= 0 && position < values.length) {
            activity.mCustomPayEdit.setText(values[position]);
            // The cursor goes to the end, so further typing adds to the amount.
            activity.mCustomPayEdit.setSelection(activity.mCustomPayEdit.length());
        }
    }
}
