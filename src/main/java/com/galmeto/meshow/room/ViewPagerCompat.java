/*
 * A plain ViewPager subclass with the two standard constructors; the AttributeSet one lets it be
 * inflated from XML layouts.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The room's view pager, the one RoomModeCommunicateLayout hands its touches to.
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
