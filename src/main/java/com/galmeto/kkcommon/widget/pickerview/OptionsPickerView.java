package com.galmeto.kkcommon.widget.pickerview;

import android.view.View;
import android.widget.NumberPicker;

import com.galmeto.kkcommon.widget.pickerview.view.OptionsPickerBuilder;

import java.util.List;

/** One wheel over a list of options, each shown by its toString(). */
public class OptionsPickerView extends BasePickerView {
    private final OptionsPickerBuilder builder;
    private final NumberPicker wheel;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder);
        this.builder = builder;
        wheel = addWheel(null);
    }

    public void setPicker(List<?> items) {
        String[] rows = new String[items.size()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = String.valueOf(items.get(i));
        }
        setRows(wheel, rows);
        wheel.setValue(Math.max(0, Math.min(builder.selectOption, wheel.getMaxValue())));
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener != null)
            builder.listener.onOptionsSelect(wheel.getValue(), 0, 0, v);
    }
}
