/*
 * Looks up the custom amount field at each tap and writes the tapped value into it, then redraws a
 * MoneyGridAdapter grid so that its selection follows the field.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import com.galmeto.studio.R;

/**
 * A tap on an amount of the grid puts that amount into the screen's custom amount field.
 */
class MoneyNumberItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;
    private final String[] values;

    MoneyNumberItemClickListener(Activity activity, String[] values) {
        this.activity = activity;
        this.values = values;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        EditText edit = activity.findViewById(R.id.custom_pay_edit);
        // A screen without that field, or a position past values, leaves the field untouched.
        if (edit != null && values != null && position < values.length) {
            edit.setText(values[position]);
            // The cursor goes to the end of the new text.
            edit.setSelection(edit.getText().length());
        }
        if (parent.getAdapter() instanceof MoneyGridAdapter) {
            ((MoneyGridAdapter) parent.getAdapter()).notifyDataSetChanged();
        }
    }
}
