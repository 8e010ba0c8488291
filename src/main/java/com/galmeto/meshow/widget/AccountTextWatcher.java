/*
 * Wired as the group's check listener, it first lets the group reset every segment's colour, then
 * paints the newly checked one, then forwards the event to the listener the group holds.
 */
package com.galmeto.meshow.widget;

import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;

/**
 * Recolours the segments of a SegmentedRadioGroup when another one is checked: the checked one in
 * the selected colour, the rest in the normal one; then tells the group's change listener.
 */
class AccountTextWatcher implements RadioGroup.OnCheckedChangeListener {

    private final SegmentedRadioGroup group;

    AccountTextWatcher(SegmentedRadioGroup group) {
        this.group = group;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Must run first, or the reset would overwrite the selected colour set next.
        group.updateTextColors();
        TextView checked = (TextView) group.findViewById(checkedId);
        // The checked id is -1 when the check is cleared; then no view is found and all segments
        // keep the normal colour.
        if (checked != null) {
            checked.setTextColor(group.getResources().getColor(ColorRes.segment_selected_text));
        }
        if (group.changeListener != null) {
            // The outside listener sees the colours already updated.
            group.changeListener.onCheckedChanged(radioGroup, checkedId);
        }
    }
}
