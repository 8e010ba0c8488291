/*
 * Makes RadioButtons placed in several TableRows act as one single-choice group. Every row added
 * through either addView overload has its direct RadioButton children hooked twice. The click path
 * unchecks the last clicked button, enables resetButton if there is one, remembers the new button
 * and forwards the click to the callback. The checked-change path unchecks the last checked id and
 * reports the new id to selectListener. The two paths track the choice apart: checkedButton comes
 * from clicks and setCheckedButton, and checkedId comes from checked changes.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

public class ToggleButtonGroupTableLayout extends TableLayout implements View.OnClickListener {

	RadioButton checkedButton;
	/**
	 * -1 means nothing has been checked through the checked-change path yet.
	 */
	int checkedId = -1;
	OnSelectListener selectListener;
	boolean enabledFlag = false;
	private Button resetButton;

	public ToggleButtonGroupTableLayout(Context context) {
		super(context);
	}

	public ToggleButtonGroupTableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Registers this layout as click and checked-change listener on every
	 * RadioButton of the given row.
	 */
	private void bindRadioButtons(TableRow tableRow) {
		int rowViewCount = tableRow.getChildCount();
		View rowView = null;
		for (int viewIndex = 0; viewIndex < rowViewCount; viewIndex++) {
			rowView = tableRow.getChildAt(viewIndex);
			// Only direct children of the row are bound; RadioButtons nested deeper get no
			// listeners.
			if ((rowView instanceof RadioButton)) {
				rowView.setOnClickListener(this);
				((RadioButton) rowView).setOnCheckedChangeListener(checkedChangeListener);
			}
		}
	}

	private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CheckedChangeHandler();

	private class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (!isChecked) {
				return;
			}
			// With A checked, checking B unchecks A. A's own callback then sees isChecked false
			// and returns early, so only B is reported.
			if (checkedId != -1 && checkedId != buttonView.getId()) {
				uncheck(checkedId);
			}
			setCheckedId(buttonView.getId());
		}
	}

	private void uncheck(int id) {
		View view = findViewById(id);
		if (view != null && view instanceof RadioButton) {
			((RadioButton) view).setChecked(false);
		}
	}

	private void setCheckedId(int id) {
		checkedId = id;
		if (selectListener != null) {
			selectListener.onSelect(checkedId);
		}
	}

	/**
	 * Reads checkedButton, which the click path and setCheckedButton set, not the checkedId kept
	 * by the checked-change handler.
	 */
	public final int getCheckedId() {
		return checkedButton != null ? checkedButton.getId() : -1;
	}

	public final void setCheckedButton(RadioButton checkedButton) {
		this.checkedButton = checkedButton;
	}

	public final void setOnSelectListener(OnSelectListener onSelectListener) {
		selectListener = onSelectListener;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Every child must be a TableRow; any other view type makes this cast throw after the
		// child has been added.
		TableRow tableRow = (TableRow) child;
		bindRadioButtons(tableRow);
	}


	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
		TableRow tableRow = (TableRow) child;
		bindRadioButtons(tableRow);
	}
	
	private View.OnClickListener callback;

	@Override
	public void onClick(View v) {
		// Only bound to RadioButtons in bindRadioButtons, so the cast holds for the clicks routed
		// here.
		RadioButton button = (RadioButton) v;
		if (checkedButton != null) {
			checkedButton.setChecked(false);
		}
		if (resetButton != null) {
			resetButton.setEnabled(true);
		}
		button.setChecked(true);
		checkedButton = button;
		if (callback != null)
			callback.onClick(v);
	}
	
	/**
	 * The listener is kept, not passed to super: the table itself gets no click listener, and this
	 * one fires after each radio click has been handled.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		callback = l;
	}

}
