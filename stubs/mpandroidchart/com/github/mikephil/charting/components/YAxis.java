// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.components;

/** The vertical axis (of a radar chart: the distance from the centre). */
public class YAxis extends AxisBase {
}
