/*
 * Links a SimpleAdapter grid with an optional edit field: a cell is marked selected when its value
 * equals the field's text, and a tap writes the value into the field and redraws the grid.
 */
package com.galmeto.meshow.fillmoney;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SimpleAdapter;

import com.galmeto.studio.R;

import java.util.List;
import java.util.Map;

/**
 * The grid of amounts of a recharge screen: a tap on an amount puts it into the screen's custom
 * amount field (when the screen gives one), and the amount that the field holds is shown selected.
 */
public class MoneyGridAdapter extends SimpleAdapter {

    private final EditText customEdit;
    private final String[] values;

    public MoneyGridAdapter(Context context, List<? extends Map<String, ?>> data, String[] from, int[] to,
                            EditText customEdit, String[] values) {
        super(context, data, R.layout.fillmoney_money_item_biz, from, to);
        this.customEdit = customEdit;
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Example: with values {"10","50"} and the text "50", only cell 1 is selected; without a
        // field, or past the values array, no cell is selected.
        view.setSelected(customEdit != null && values != null && position < values.length
                && values[position].equals(customEdit.getText().toString()));
        // Same guard as above: cells past the values array get no click listener here.
        if (customEdit != null && values != null && position < values.length) {
            // a tap on an amount puts it into the custom amount field, which the screen orders
            view.setOnClickListener(v -> {
                customEdit.setText(values[position]);
                customEdit.setSelection(customEdit.getText().length());
                // Redrawing moves the selection mark to the tapped cell.
                notifyDataSetChanged();
            });
        }
        return view;
    }
}
