/*
 * Marker for indicators that receive ViewPager page-change callbacks, adding no members.
 */
package com.galmeto.meshow.main.liveroom.section;

import androidx.viewpager.widget.ViewPager;

public interface IPageIndicator extends ViewPager.OnPageChangeListener {

}
