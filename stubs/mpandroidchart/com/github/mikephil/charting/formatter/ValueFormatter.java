// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.formatter;

/** Turns an axis or data value into its label. */
public abstract class ValueFormatter {

    public String getFormattedValue(float value) {
        // Drops ".0", unlike MPAndroidChart's String.valueOf(value).
        return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
    }
}
