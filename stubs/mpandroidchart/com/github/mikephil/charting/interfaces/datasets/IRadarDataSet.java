// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.interfaces.datasets;

/** A data set a RadarChart can draw. */
public interface IRadarDataSet {
}
