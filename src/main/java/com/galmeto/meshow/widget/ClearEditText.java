/*
 * EditText that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text, and empties the text when that icon's area is tapped. The view registers itself as
 * its own focus listener and text watcher.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galmeto.meshow.DrawableRes;

/**
 * 带有清除功能的修改框
 */

public class ClearEditText extends EditText implements
		android.view.View.OnFocusChangeListener, TextWatcher {
	// 删除因子
	private Drawable clearIcon;
	private boolean focused;

	public ClearEditText(final Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		// In a layout editor preview, the icon and the listeners are left unset.
		if (isInEditMode()) {
			return;
		}

		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(DrawableRes.editClear);
		}
		// setCompoundDrawables draws with each drawable's current bounds, so the bounds are set
		// here once, to the intrinsic size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

		setClearIconVisible(false);

		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	private void setClearIconVisible(boolean isVisible) {
		Drawable right = isVisible ? clearIcon : null;
		// The left, top and bottom drawables are passed back unchanged; only the right slot
		// toggles.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// A tap counts when it falls between the start of the right drawable and the right
				// padding: width 300, paddingRight 10 and totalPaddingRight 50 give 250 < x < 290.
				final boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight()))
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (isClean) {
					setText("");
				}
			}
		}
		// The event still reaches EditText, so cursor and focus handling carry on after a clear.
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.focused = hasFocus;
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing while unfocused leaves the icon alone; a clear through setText("") lands here
		// with length 0 and hides it.
		if (focused) {
			setClearIconVisible(s.length() > 0);

		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
