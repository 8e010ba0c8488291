package com.galmeto.meshow.widget;

import android.widget.RadioGroup;

/**
 * Told by SegmentedRadioGroup which segment was checked, after it has recoloured the segments.
 */
public interface RegisterTabClickListener extends RadioGroup.OnCheckedChangeListener {
}
