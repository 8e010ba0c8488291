package com.galmeto.kkcommon.widget.pickerview;

import android.view.View;
import android.widget.NumberPicker;

import com.galmeto.kkcommon.widget.pickerview.view.TimePickerBuilder;

import java.util.Calendar;

/**
 * Wheels for the fields the builder's type shows (year, month, day, hour, minute, second). A pick
 * outside the range snaps back to its nearest end.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final TimePickerBuilder builder;
    private final NumberPicker[] columns = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder);
        this.builder = builder;
        start = builder.startDate != null ? builder.startDate : yearStart(1900);
        end = builder.endDate != null ? builder.endDate : yearStart(2100);
        if (builder.date != null)
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        for (int i = 0; i < 6; i++) {
            if (builder.type != null && i < builder.type.length && builder.type[i]) {
                columns[i] = addWheel(builder.labels != null ? builder.labels[i] : null);
                final int field = FIELDS[i];
                columns[i].setOnValueChangedListener((picker, oldVal, newVal) -> onColumnChanged(field, newVal));
            }
        }
        clampAndShow();
    }

    private static Calendar yearStart(int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Calendar.JANUARY, 1);
        return calendar;
    }

    private void onColumnChanged(int field, int value) {
        if (field == Calendar.DAY_OF_MONTH || field == Calendar.YEAR || field == Calendar.MONTH) {
            // Keep the day inside the month being switched to.
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(field, field == Calendar.MONTH ? value - 1 : value);
            if (field != Calendar.DAY_OF_MONTH)
                selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, value);
        }
        clampAndShow();
    }

    private void clampAndShow() {
        if (selected.before(start))
            selected.setTimeInMillis(start.getTimeInMillis());
        if (selected.after(end))
            selected.setTimeInMillis(end.getTimeInMillis());
        int[] min = {start.get(Calendar.YEAR), 1, 1, 0, 0, 0};
        int[] max = {end.get(Calendar.YEAR), 12, selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        for (int i = 0; i < 6; i++) {
            if (columns[i] == null)
                continue;
            columns[i].setMinValue(min[i]);
            columns[i].setMaxValue(max[i]);
            columns[i].setValue(selected.get(FIELDS[i]) + (i == 1 ? 1 : 0));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (builder.listener != null)
            builder.listener.onTimeSelect(selected.getTime(), v);
    }
}
