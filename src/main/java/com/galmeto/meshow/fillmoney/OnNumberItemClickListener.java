/*
 * Reads the Unicom amount array on each tap and stores the tapped entry, parsed as an integer, in
 * the activity's miPayMoney.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;
import com.galmeto.studio.R;

/**
 * A tap on an amount of the Unicom grid makes it the amount to pay.
 */
class OnNumberItemClickListener implements AdapterView.OnItemClickListener {

    private final ChinaUnicomPay activity;

    OnNumberItemClickListener(ChinaUnicomPay activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String[] values = activity.getResources().getStringArray(R.array.pay_unioncom_option_values);
        // Example: the entry "30" at the tapped position sets miPayMoney to 30; a position past
        // the array changes nothing.
        if (position < values.length) {
            activity.miPayMoney = Integer.parseInt(values[position]);
        }
    }
}
