/*
 * Lets an EditText react to taps on its left or right compound drawable through separate click
 * listeners. On each touch release the right drawable is checked first, then the left. A hit calls
 * the matching listener and consumes the event, while any other touch, or any exception in the
 * check, goes to the default EditText handling.
 */
package com.galmeto.basic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class XEditText extends EditText {


	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	final int slotZero = 0;
	final int slotOne = 1;
	final int slotTwo = 2;
	final int slotThree = 3;
	/**
	 * Bounds of the right drawable, refreshed on each release while a right listener is set.
	 */
	public int drawableWidth;

	public int drawableHeight;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();

		if (action == MotionEvent.ACTION_UP) {
			try {
				if (drawableRightListener != null) {

					// Compound drawables are ordered left, top, right, bottom, so index two is the
					// right one.
					Drawable drawableRight = getCompoundDrawables()[slotTwo];

					drawableHeight = drawableRight.getBounds().height();
					drawableWidth = drawableRight.getBounds().width();

					// The view-local X is compared with the view's own width, so the hit area
					// lines up wherever the view sits on screen.
					if (event.getX() >= (getWidth() -  drawableRight.getBounds().width()) ) {

						drawableRightListener.onClick(this);
						return true;
					}
				}
				if (drawableLeftListener != null) {

					Drawable drawableLeft = getCompoundDrawables()[0];
					if (drawableLeft != null) {
						// The left hit area runs from x 0 to the drawable's width, for example 0
						// to 48 for a 48-pixel icon.
						if (event.getX() <= drawableLeft.getBounds().width()) {
							drawableLeftListener.onClick(this);
							return true;
						}
					}

				}
			} catch (Exception e) {

			}
		}

		return super.onTouchEvent(event);
	}

	private OnClickListener drawableRightListener;

	public void setDrawableRightListener(OnClickListener listener) {
		this.drawableRightListener = listener;
	}

	private OnClickListener drawableLeftListener;

	public void setDrawableLeftListener(OnClickListener listener) {
		this.drawableLeftListener = listener;
	}


}
