/*
 * Same paging scheme as GiftScroller, for GiftInfo items at six per page, backed by
 * HDGiftPagerAdapter and reporting to a GiftPopupController. onFinishInflate creates the list and
 * finds the pager and dot row; setGifts copies the gifts, rebuilds the adapter, returns to page 0
 * and resizes the dots. A HDVideoGiftLayout can be attached through setGiftLayout. currentGift is
 * static, so getCurrentGift returns one value shared by every instance.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.gift.GiftInfo;
import com.galmeto.meshow.room.mode.HDVideoGiftLayout;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

public class HDGiftScroller extends RelativeLayout
{
    /**
     * Uses the same tag as GiftScroller, so log lines from both look alike.
     */
    private final String logTag = "GiftScroller";

    Context context;
    LinearLayout indicatorLayout;
    private ViewPager viewPager;
    static GiftInfo currentGift;
    private HDGiftPagerAdapter pagerAdapter;
    /**
     * Six per page: 13 gifts give 13/6 + 1 = 3 pages.
     */
    private final int pageSize = 6;
    int currentPage = 0;
    ArrayList gifts;
    GiftPopupController selectListener;
    long sourceId;

    HDVideoGiftLayout giftLayout;
    private ImageView emptyView;

    public HDGiftScroller(Context context)
    {
        super(context);
        Logger.info(logTag, "GiftScroller1");
    }

    public HDGiftScroller(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Logger.info(logTag, "GiftScroller2");
        this.context = context;
    }

    /**
     * Reset indicator images.
     * 
     * @param pageCount
     *            The new page count to reset the images.
     */
    private void resetIndicator(int pageCount)
    {
        // Keeps existing dots and adds or removes only trailing ones, then highlights currentPage.
        int oldPageCount = indicatorLayout.getChildCount();
        Logger.info(logTag, "reSetIdxLayout:" + oldPageCount + "->" + pageCount);
        //页码数变多了
        if (pageCount >= oldPageCount)
        {
            for (int i = 0; i < pageCount; i++)
            {
                ImageView idxImage;
                //如果应该显示的子视图数比旧页码数多,则需要新增视图
                if (i >= oldPageCount)
                {
                    idxImage = new ImageView(context);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param.setMargins((int) (4 * AppConfig.density), 0, (int) (4 * AppConfig.density), 0);
                    idxImage.setLayoutParams(param);
                    indicatorLayout.addView(idxImage);
                }
                else
                {
                    idxImage = (ImageView) indicatorLayout.getChildAt(i);
                }
                if (i == currentPage)
                {// 需要高亮的图标;
                    idxImage.setImageResource(R.drawable.kk_gift_page_indicator_idx);
                }
                else
                {
                    idxImage.setImageResource(R.drawable.kk_gift_page_indicator);
                }

            }
        }
        else
        {
            // Removes the surplus dots from the end, one at a time.
            for (int i = (oldPageCount - pageCount); i > 0; i--)
            {
                indicatorLayout.removeViewAt(indicatorLayout.getChildCount() - 1);
            }

            int newPageCount = indicatorLayout.getChildCount();
            Logger.debug(logTag, "now pageCount = " + newPageCount);
            for (int i = 0; i < newPageCount; i++)
            {
                ImageView idxImage = ((ImageView) indicatorLayout.getChildAt(i));
                if (i == currentPage)
                {// 需要高亮的图标;
                    idxImage.setImageResource(R.drawable.kk_gift_page_indicator_idx);
                }
                else
                {
                    idxImage.setImageResource(R.drawable.kk_gift_page_indicator);
                }
            }
        }
    }

    public static GiftInfo getCurrentGift()
    {
        return currentGift;
    }

    public final void setGiftLayout(HDVideoGiftLayout layout)
    {
        giftLayout = layout;
    }

    public final void setSelectListener(GiftPopupController listener)
    {
        this.selectListener = listener;
    }

    public final void setGifts(ArrayList gifts, long sourceId)
    {
        this.sourceId = sourceId;
        if (gifts != null)
        {
            Logger.info(logTag, "setGifts:" + gifts.size());
        }
        // The copy happens only after onFinishInflate has created the list; before that, the
        // paging block below is skipped too.
        if (this.gifts != null)
        {
            this.gifts.clear();
            this.gifts.addAll(gifts);
        }

        if (this.gifts != null)
        {
            Logger.debug(logTag, "mViewPager has " + viewPager.getChildCount() + " children");
            int giftSize = this.gifts.size();
            Logger.debug(logTag, "giftSize=" + giftSize);
            if (emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
            int pageCount = giftSize % pageSize == 0 ? giftSize / pageSize : giftSize / pageSize + 1;
            Logger.debug(logTag, "pageCount=" + pageCount);

            // Clearing the adapter first drops the old pages before the new adapter takes over.
            viewPager.setAdapter(null);
            pagerAdapter = new HDGiftPagerAdapter(this);
            pagerAdapter.setPageCount(pageCount);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0, false);

            // Reset before resetIndicator so the first dot is highlighted, matching
            // setCurrentItem(0).
            this.currentPage = 0;
            resetIndicator(pageCount);
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Logger.info(logTag, "onFinishInflate");
        // Creates the backing list and wires the page change listener, which receives this
        // scroller.
        this.gifts = new ArrayList();
        viewPager = (ViewPager) findViewById(R.id.gift_pager);
        indicatorLayout = ((LinearLayout) findViewById(R.id.gift_indicator));
        viewPager.setOnPageChangeListener(new HDGiftPageChangeListener(this));
        Logger.info(logTag, "onFinishInflate2");
    }
}
