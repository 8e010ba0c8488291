/*
 * Hosts the two PK rank pages, anchor first and tycoon second, inside a ViewPager driven by a tab
 * indicator. A tab click calls setCurrentPage, and the pager then fires onPageSelected.
 * switchToPage then marks the tab and reloads that page, so each visit to a page asks it for fresh
 * data. Item taps from both pages go to one shared listener, which calls Util.noOp with the user
 * id and portrait. The constructor must run createPages before initTabs, because the pager adapter
 * is built from the pages list.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CommonBarIndicator;

import java.util.ArrayList;
import java.util.List;

public class PKRankUi {
    private CommonBarIndicator tabIndicator;
    private Context context;
    private View rootView;
    private ViewPager viewPager;
    private List<BasePKRankPage> pages;
    private BasePKRankPage currentPage;
    private BasePKRankPage.IBasePKRankPageListener pageListener = this::openUserCard;

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Feeding scroll offsets to the indicator lets it follow a swipe while it is in
            // progress, not only after a page settles.
            tabIndicator.scrollIndicator(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            switchToPage(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) { }
    };

    private void setCurrentPage(int position) {
        if (viewPager != null)
            viewPager.setCurrentItem(position);
    }

    private void switchToPage(int position, boolean animal) {
        // position indexes pages directly, so it is 0 for the anchor page and 1 for the tycoon
        // page.
        currentPage = pages.get(position);
        tabIndicator.selectTab(position);
        currentPage.reload();
    }

    private View findView(int id) {
        return rootView != null ? rootView.findViewById(id) : null;
    }

    static class PKRankPageAdapter extends PagerAdapter {
        private List<BasePKRankPage> pages;

        public PKRankPageAdapter(List<BasePKRankPage> pages) {
            this.pages = pages;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only the page's root view is removed; the page object stays in the list and returns
            // the same view on the next instantiateItem.
            container.removeView(pages.get(position).getRootView());
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View childView = pages.get(position).getRootView();
            container.addView(childView);
            // The view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return childView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public PKRankUi(Context context, View roomRank) {
        this.context = context;
        rootView = roomRank;
        createPages();
        initTabs();
    }

    private void createPages() {
        pages = new ArrayList<>();

        BasePKRankPage anchorPage = new PKRankAnchorPage(context);
        BasePKRankPage tycoonPage = new PKRankTycoonPage(context);

        anchorPage.setListener(pageListener);
        tycoonPage.setListener(pageListener);

        pages.add(anchorPage);
        pages.add(tycoonPage);
    }

    private void initTabs() {
        tabIndicator = (CommonBarIndicator) findView(R.id.〇o〇0O〇0O);
        tabIndicator.setTitles(context.getString(R.string.〇OOO), context.getString(R.string.〇088〇oO));
        tabIndicator.setTextColors(ContextCompat.getColor(context, R.color.〇OO〇〇〇0), ContextCompat.getColor(context, R.color.〇〇));
        tabIndicator.setIndicatorWidth(Util.dpToPxDensity(14));
        tabIndicator.setIndicatorBg(R.drawable.O〇〇〇o);
        tabIndicator.setTabClickCallBack(this::setCurrentPage);

        viewPager = (ViewPager) findView(R.id.o〇O〇〇);
        viewPager.setAdapter(new PKRankPageAdapter(pages));
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The first page is switched to directly, because ViewPager does not fire onPageSelected
        // when asked for the item it already shows, and that is 0 on a fresh pager.
        switchToPage(0, false);
        viewPager.setCurrentItem(0);
    }

    private void openUserCard(long userId, String portrait) {
        Util.noOp(context, userId, false, false, portrait, true);
    }

    public void clearPages() {
        if (pages != null) {
            for (BasePKRankPage page : pages) {
                if (page != null) {
                    // Each non-null page gets clearData, and nothing is reloaded until the next
                    // switchToPage.
                    page.clearData();
                }
            }
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }


}
