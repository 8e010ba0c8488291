/*
 * Moves the register screen's tab cursor and keyboard when the ViewPager settles on a page. The
 * cursor slides in 300 ms from the old tab to the new one, and the keyboard of the page left is
 * hidden. miCurrentIndex is updated last so that both steps still see the old page.
 */
package com.galmeto.meshow.account;

import android.view.animation.TranslateAnimation;

import androidx.viewpager.widget.ViewPager;

import com.galmeto.meshow.util.AppUtil;

/**
 * The register screen changed page: the cursor under the tabs slides to the page's tab and the
 * keyboard of the page left is closed.
 */
class BackClick implements ViewPager.OnPageChangeListener {

    private final UserRegister activity;

    BackClick(UserRegister activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // one tab is the cursor width plus its offset on both sides
        int tabWidth = activity.miXAnimationOffset * 2 + activity.miAnimationImageWidth;
        // With offset 20 and width 100, tabWidth is 140, so going from page 0 to page 1 slides
        // from x 0 to 140; fill-after keeps the cursor there.
        TranslateAnimation animation = new TranslateAnimation(tabWidth * activity.miCurrentIndex, tabWidth * position, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        activity.mCursorImageView.startAnimation(animation);
        AppUtil.hideSoftInput(activity, activity.miCurrentIndex == 0 ? activity.mPhoneNumberEditText : activity.mAccountEditText);
        activity.miCurrentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
