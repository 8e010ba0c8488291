/*
 * Keeps the tab indicator in step with the pager of a FansGroupMonthPop and loads each tab's data
 * the first time that tab is selected. host must be set before the pager dispatches events.
 */
package com.galmeto.meshow.fansgroup;

import androidx.viewpager.widget.ViewPager;

class FansGroupMonthPopPageListener implements ViewPager.OnPageChangeListener {
    FansGroupMonthPop host;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        host.tabIndicator.scrollIndicator(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        host.tabIndicator.selectTab(position);
        if (position == 0) {
            // A counter still at 1 means no response has arrived for that tab yet.
            if (host.firstPage == 1) {
                host.loadFirstPage(host.firstPage);
            }
        } else {
            if (host.secondPage == 1) {
                host.loadSecondPage(host.secondPage);
                host.loadActorRank(host.actorId);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
