/*
 * Serves a fixed list of ready-made views to a ViewPager, adding each page to the container when
 * it is requested and removing it when it is destroyed.
 */
package com.galmeto.meshow.account;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * The pages of the register screen: the phone page and the user-name page.
 */
class RegisterPagerAdapter extends PagerAdapter {

    private final List views;

    RegisterPagerAdapter(UserRegister activity, List views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is the view itself, so an identity comparison matches a page to
        // its view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The list is raw, so entries are cast, and an entry that is not a View fails here.
        View view = (View) views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
