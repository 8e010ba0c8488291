/*
 * ViewPager adapter over a fixed list of page objects. instantiateItem adds a page's view to the
 * container and returns that same view as the page key. isViewFromObject then matches by identity,
 * so the key and the view are one object. destroyItem removes that view again.
 */
package com.galmeto.kkcommon.util;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonPageAdapter extends PagerAdapter {

    private List<IBasePage> pages;
    private String[] titles;

    public CommonPageAdapter(List<IBasePage> pages, String[] titles) {
        this.pages = pages;
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by position with no length check, so a non-empty array needs at least
        // as many entries as there are pages.
        return (titles == null || titles.length == 0) ? null : titles[position];
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if(pages == null || pages.size() == 0) return;
        IBasePage page = pages.get(position);
        if(page != null) container.removeView(pages.get(position).getView());
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if(pages == null || pages.size() == 0) return null;
        IBasePage page = pages.get(position);
        if(page != null) {
            container.addView(page.getView());
            return page.getView();
        }
        return null;
    }


}
