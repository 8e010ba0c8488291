/*
 * Writes the tapped grid value into the UnionPay screen's custom amount field and moves the cursor
 * to its end; the grid is not redrawn.
 */
package com.galmeto.meshow.fillmoney;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on an amount of the UnionPay grid puts that amount into the custom amount field.
 */
class OptionItemClickListener implements AdapterView.OnItemClickListener {

    private final PaymentUnionPay activity;
    private final String[] values;

    OptionItemClickListener(PaymentUnionPay activity, String[] values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no field, or with a position past values, the field stays as it was.
        if (activity.mCustomPayEdit != null && values != null && position < values.length) {
            activity.mCustomPayEdit.setText(values[position]);
            activity.mCustomPayEdit.setSelection(activity.mCustomPayEdit.getText().length());
        }
    }
}
