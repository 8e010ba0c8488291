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
 * The grid of amounts of a recharge screen; the amount that the custom amount field holds is shown
 * selected.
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
        view.setSelected(customEdit != null && values != null && position < values.length
                && values[position].equals(customEdit.getText().toString()));
        return view;
    }
}
