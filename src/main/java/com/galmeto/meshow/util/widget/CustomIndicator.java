/*
 * Row of dot images showing which page is selected. The two-argument constructor reads dot margin,
 * width, height, count and the normal and selected drawables from styled attributes, while the
 * other constructors leave them at 0 or null. setDotCount rebuilds the dots and selects the first,
 * and selectPosition clamps an index into range and swaps the drawables. The count read from
 * attributes is only stored, so dots exist only after setDotCount, and selectPosition relies on
 * dots holding count entries.
 */
package com.galmeto.meshow.util.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galmeto.studio.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class CustomIndicator extends LinearLayout {

	private Context context;
	private int count = 0;
	private int selectedIndex = 0;
	private int dotMargin;
	private int dotWidth;
	private int dotHeight;
	private Drawable normalDrawable;
	private Drawable selectedDrawable;
	/**
	 * ImageViews in left-to-right order; after setDotCount its size equals count.
	 */
	private List dots = new ArrayList();

	public CustomIndicator(Context context) {
		super(context);
		this.context = context;
	}

	public CustomIndicator(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;
		TypedArray array = this.context.obtainStyledAttributes(attributeSet, StyleableAttrs.CustomIndicator);
		// getDimension returns pixels as a float, which the cast truncates.
		dotMargin = (int)array.getDimension(3, 0);
		dotWidth = (int)array.getDimension(1, 0);
		dotHeight = (int)array.getDimension(2, 0);
        count = array.getInteger(0, 0);
        normalDrawable = array.getDrawable(4);
        selectedDrawable = array.getDrawable(5);
        
		array.recycle();
	}

	@SuppressLint("NewApi")
	public CustomIndicator(Context context, AttributeSet attributeSet,
			int defaultDefStyle) {
		super(context, attributeSet, defaultDefStyle);
		this.context = context;
	}

	/**
	 * Example: with count 3, index 5 clamps to 2 and -1 clamps to 0. Every dot is reset to normal
	 * before the chosen one gets the selected drawable.
	 */
	public final void selectPosition(int selectedIndex) {
		if(count==0)
			return;
		
		this.selectedIndex = selectedIndex;
		
		if(this.selectedIndex<0)
			this.selectedIndex = 0;
		if(this.selectedIndex>count-1)
			this.selectedIndex = count-1;
		
		for(int i = 0;i<count;i++){
			((ImageView)dots.get(i)).setBackgroundDrawable(normalDrawable);
		}

		((ImageView)dots.get(this.selectedIndex)).setBackgroundDrawable(selectedDrawable);
	}

	/**
	 * Resets the selection and replaces all child views, so any views added earlier are removed.
	 */
	public final void setDotCount(int count) {
		this.count = count;
		this.selectedIndex = 0;
		dots.clear();
		
		this.removeAllViews();
		
		for(int i = 0;i < this.count;i++){
			ImageView iv = new ImageView(this.context);
			dots.add(iv);
			
			// A width or height of 0 falls back to WRAP_CONTENT.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotWidth==0?android.view.ViewGroup.LayoutParams.WRAP_CONTENT:dotWidth,dotHeight==0?android.view.ViewGroup.LayoutParams.WRAP_CONTENT:dotHeight);
			// The margin goes only between dots; with 3 dots, the first two get a right margin.
			if(i!=this.count-1)
				params.rightMargin = this.dotMargin;
			iv.setLayoutParams(params);
			iv.setBackgroundDrawable(normalDrawable);
			this.addView(iv);
		}		
		// This call is a no-op when count is 0.
		selectPosition(0);
	}

}
