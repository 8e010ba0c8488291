/*
 * Draws a horizontal row of dot ImageViews that marks one selected position. The constructors read
 * spacing, dot size, count and the two drawables from XML attributes but build no dots. The dots
 * are created only by setCount through rebuildDots, and setCurrentPosition does nothing until
 * then. Selecting a position resets every dot to the normal drawable and gives the chosen one the
 * selected drawable.
 */
package com.galmeto.kkcommon.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.R;

import java.util.ArrayList;
import java.util.List;

public class CustomIndicator extends LinearLayout {
	private int count = 0;
	/**
	 * The index of the selected dot, kept within 0 to count - 1 by setCurrentPosition.
	 */
	private int currentCount = 0;

	private int dotSpacing;
	private int dotWidth;
	private int dotHeight;
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	private Context context;

	private List<ImageView> dots = new ArrayList<ImageView>();
	
	/**
	 * This constructor reads the same attributes as the two-argument one, using defStyle.
	 */
	@SuppressLint("NewApi")
	public CustomIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray typedarray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomIndicator, defStyle, 0);
		// getDimension returns pixels as a float, and the cast truncates the fraction.
		dotSpacing = (int) typedarray.getDimension(R.styleable.CustomIndicator_dotSpacing, 0);
		dotWidth = (int) typedarray.getDimension(R.styleable.CustomIndicator_dotWidth, 0);
		dotHeight = (int) typedarray.getDimension(R.styleable.CustomIndicator_dotHeight, 0);
		count = typedarray.getInteger(R.styleable.CustomIndicator_dotCount, 0);
		normalDrawable = typedarray.getDrawable(R.styleable.CustomIndicator_normalDrawable);
		selectedDrawable = typedarray.getDrawable(R.styleable.CustomIndicator_selectedDrawable);
		typedarray.recycle();
	}

	public CustomIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		TypedArray typedarray = context.obtainStyledAttributes(attrs,
				R.styleable.CustomIndicator);
		dotSpacing = (int) typedarray.getDimension(R.styleable.CustomIndicator_dotSpacing, 0);
		dotWidth = (int) typedarray.getDimension(R.styleable.CustomIndicator_dotWidth, 0);
		dotHeight = (int) typedarray.getDimension(
				R.styleable.CustomIndicator_dotHeight, 0);
		count = typedarray.getInteger(R.styleable.CustomIndicator_dotCount,
				0);

		normalDrawable = typedarray.getDrawable(R.styleable.CustomIndicator_normalDrawable);
		selectedDrawable = typedarray.getDrawable(R.styleable.CustomIndicator_selectedDrawable);

		typedarray.recycle();
	}

	private void rebuildDots() {
		// Both the list and the child views are cleared so no old dots remain after a count
		// change.
		dots.clear();
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(context);
			dots.add(dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					dotWidth == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : dotWidth, 
					dotHeight == 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : dotHeight);
			// Spacing goes only between dots: with count 3, the first two get a right margin and
			// the last gets none.
			if (i != count - 1) {
				params.rightMargin = dotSpacing;
			}
			dot.setLayoutParams(params);
			dot.setBackgroundDrawable(normalDrawable);
			addView(dot);
		}
		// The first dot is selected after a rebuild. With count 0 this returns early.
		setCurrentPosition(0);
	}

	public int getCount() {
		return count;
	}

	public int getCurrentCount() {
		return currentCount;
	}

	public void setCount(int count) {
		this.count = count;
		this.currentCount = 0;
		rebuildDots();
	}

	public void setCurrentPosition(int currentCount) {
		// This returns early until the dots exist, for example after the constructor read a
		// dotCount but before any setCount call.
		if (count == 0 || dots.size() < count)
			return;

		this.currentCount = currentCount;
		// The position is clamped: with count 5, 7 becomes 4 and -2 becomes 0.
		if (currentCount < 0)
			this.currentCount = 0;
		if (this.currentCount > count - 1)
			this.currentCount = count - 1;

		for (int i = 0; i < count; i++) {
			dots.get(i).setBackgroundDrawable(normalDrawable);
		}

		dots.get(this.currentCount).setBackgroundDrawable(selectedDrawable);
	}

}
