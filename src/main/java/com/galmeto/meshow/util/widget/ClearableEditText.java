/*
 * Compound input field that inflates a label, an edit text and a clear button into itself and
 * configures them from three styled attributes: label text, hint and maximum length. The maximum
 * length drives most behaviour: 0 makes the field non-editable but clickable, 2, 11 and 16 switch
 * to a numeric keyboard, and any positive value caps the text length. A text watcher shows the
 * clear button only while there is text, and the clear listener empties the field. Each listener
 * inner class holds a back-reference to the owning view.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.studio.R;
import com.galmeto.studio.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class ClearableEditText extends FrameLayout {

	private Context context;
	private TextView labelView;
	EditText editText;
	ImageButton clearButton;
	/**
	 * 0 when the attribute is absent, which also makes the field read-only.
	 */
	int maxLength;
	ScrollView scrollView;
	Button siblingButton;
	/**
	 * Set for a maximum length of 2 or 0.
	 */
	boolean numericInput = false;
	View rootView;
	private boolean showClear = true;
	/**
	 * Filled by collectSiblings with the ClearableEditText children of a parent.
	 */
	List siblingEditTexts = new ArrayList();

	class EditClickListener implements OnClickListener {
		ClearableEditText e;

		public EditClickListener(ClearableEditText e) {
			this.e = e;
		}

		@Override
		public void onClick(View v) {
		}

	}

	class FocusChangeListener implements OnFocusChangeListener {
		ClearableEditText e;

		public FocusChangeListener(ClearableEditText e) {
			this.e = e;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
		}

	}

	// collects the ClearableEditText siblings and the sibling button of the given parent
	private void collectSiblings(ViewParent parent) {
		// Assumes the parent is a ViewGroup. If there are several Button children, the last one
		// wins as siblingButton.
		if (siblingEditTexts != null) {
			siblingEditTexts.clear();
			for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
				View child = ((ViewGroup) parent).getChildAt(i);
				if (child instanceof ClearableEditText) {
					siblingEditTexts.add((ClearableEditText) child);
				}
				if (child instanceof Button) {
					siblingButton = (Button) child;
				}
			}
		}
	}

	class ClearClickListener implements OnClickListener {
		ClearableEditText e;

		public ClearClickListener(ClearableEditText e) {
			this.e = e;
		}

		@Override
		public void onClick(View v) {
			// The id check means only the clear button empties the field.
			if (v.getId() == R.id.clearBtn) {
				e.editText.setText("");
			}
		}

	}

	class TextChangeWatcher implements TextWatcher {
		ClearableEditText e;

		public TextChangeWatcher(ClearableEditText e) {
			this.e = e;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (e.editText.getText() != null
					&& e.editText.getText().length() > 0) {
				// The button is hidden whenever the text is empty, but is shown for non-empty text
				// only while showClear holds, which defaults to true.
				if (showClear)
					e.clearButton.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the button's space, so the edit text does not
				// shift as text comes and goes.
				e.clearButton.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

	}

	public ClearableEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.context = context;
		LayoutInflater layout = LayoutInflater.from(context);
		// Attaching to this makes the inflated views children of this FrameLayout, which is why
		// the later findViewById on this finds the clear button.
		rootView = layout.inflate(R.layout.kk_edittext_with_label, this, true);
		TypedArray styleAttrs = context.obtainStyledAttributes(attributeSet,
				StyleableAttrs.ClearableEditText);
		// Indexes are positions in StyleableAttrs.ClearableEditText; missing strings come back
		// null and a missing length defaults to 0.
		String message = styleAttrs.getString(0);
		String hint = styleAttrs.getString(1);
		maxLength = styleAttrs.getInt(2, 0);

		labelView = (TextView) rootView.findViewById(R.id.labelText);
		labelView.setText(message);
		editText = (EditText) rootView.findViewById(R.id.editText);
		clearButton = (ImageButton) findViewById(R.id.clearBtn);
		if (!TextUtils.isEmpty(hint)) {
			editText.setHint(hint);
		}
		// A zero length leaves a field the user can click but cannot type into, with the clear
		// button hidden from the start.
		if (maxLength == 0) {
			editText.setFocusable(false);
			editText.setFocusableInTouchMode(false);
			editText.setClickable(true);
			clearButton.setVisibility(View.INVISIBLE);
		}

		// The values are already copied out, so the TypedArray can be returned to the pool here.
		styleAttrs.recycle();

		// Example: maxLength 11 gives a numeric keyboard and an 11-character LengthFilter.
		if (maxLength == 11 || maxLength == 2 || maxLength == 16) {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		}
		if (maxLength > 0) {
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					maxLength) });
		}

		if (maxLength == 2 || maxLength == 0) {
			numericInput = true;
		}

		// Listeners are attached after setup, so the watcher does not react to the initial
		// configuration.
		editText.addTextChangedListener(new TextChangeWatcher(this));
		editText.setOnFocusChangeListener(new FocusChangeListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		editText.setOnClickListener(new EditClickListener(this));
	}

	/**
	 * Returns an empty string when the field is empty.
	 */
	public final String getText() {
		return editText.getText().toString();
	}

}
