/*
 * ViewPager adapter for a GiftScroller. Each page is a four-column GridLayout built fresh from the
 * scroller's gift list, eight gifts to a page. A cell starts outlined when its gift equals the
 * static current gift. A tap moves the outline from the scroller's selected view to the tapped
 * cell, makes that gift current and tells the select listener. The page count is set from outside
 * and is not worked out from the gift list.
 */
package com.galmeto.meshow.room.poplayout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.galmeto.kkcommon.room.gift.Gift;

/**
 * The pages of a GiftScroller: each a grid of up to eight gifts (two rows of four); a tapped gift
 * becomes the scroller's current gift and is outlined.
 */
class GiftPagerAdapter extends PagerAdapter {

    /**
     * With eight cells a page, this gives two rows of four.
     */
    private static final int COLUMNS = 4;

    private final GiftScroller scroller;
    /**
     * Set by setPageCount and read by getCount. It is independent of gifts.size().
     */
    private int pageCount;

    GiftPagerAdapter(GiftScroller scroller) {
        this.scroller = scroller;
    }

    void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    /**
     * Zeroes the count without notifying the pager.
     */
    void release() {
        pageCount = 0;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's view is also its key object, as instantiateItem returns the page itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridLayout page = new GridLayout(container.getContext());
        page.setColumnCount(COLUMNS);
        // Page p covers gifts p*8 to p*8+7. With 19 gifts, page 2 shows only indexes 16 to 18. A
        // page past the end is empty.
        int first = position * 8;
        for (int i = first; i < Math.min(first + 8, scroller.gifts.size()); i++) {
            final Gift gift = (Gift) scroller.gifts.get(i);
            final SelectableImageView cell = new SelectableImageView(container.getContext(), null);
            cell.setContentDescription(gift.getName());
            cell.setImageResource(android.R.drawable.star_on);
            // currentGift is static, so a page built again still outlines the chosen gift.
            cell.setGiftSelected(gift.equals(GiftScroller.currentGift));
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous outline is removed first, so only one cell is outlined at a
                    // time.
                    if (scroller.selectedView != null) {
                        scroller.selectedView.setGiftSelected(false);
                    }
                    scroller.selectedView = cell;
                    cell.setGiftSelected(true);
                    // The static current gift is updated before the listener is told, so the
                    // listener sees the new value.
                    GiftScroller.currentGift = gift;
                    if (scroller.selectListener != null) {
                        scroller.selectListener.onGiftSelected(gift);
                    }
                }
            });
            page.addView(cell);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page that instantiateItem added.
        container.removeView((View) object);
    }
}
