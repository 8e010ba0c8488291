/*
 * Receives one int id per selection and holds no state.
 */
package com.galmeto.meshow.widget;

/**
 * Told by ToggleButtonGroupTableLayout which button id became the checked one.
 */
public interface OnSelectListener {

    void onSelect(int checkedId);
}
