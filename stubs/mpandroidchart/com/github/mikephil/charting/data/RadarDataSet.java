// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/** The values of one polygon of a RadarChart. */
public class RadarDataSet extends LineRadarDataSet<RadarEntry> implements IRadarDataSet {

    private boolean mDrawIcons;
    private boolean mO〇8o〇0〇O;
    private boolean mOO08oo00〇;
    private boolean mO0〇8;

    public RadarDataSet(List<RadarEntry> values, String label) {
        super(values, label);
    }

    /** Whether the entries' icons are drawn at the polygon's corners. */
    public void setDrawIcons(boolean enabled) {
        mDrawIcons = enabled;
    }

    /** Kept as given; touches (and so highlights) are off in the app's charts. */
    public void o〇8o〇0〇O(boolean enabled) {
        mO〇8o〇0〇O = enabled;
    }

    /** Kept as given; touches (and so highlights) are off in the app's charts. */
    public void OO08oo00〇(boolean enabled) {
        mOO08oo00〇 = enabled;
    }

    /** Kept as given; touches (and so highlights) are off in the app's charts. */
    public void O0〇8(boolean enabled) {
        mO0〇8 = enabled;
    }

    public boolean isDrawIconsEnabled() {
        return mDrawIcons;
    }
}
