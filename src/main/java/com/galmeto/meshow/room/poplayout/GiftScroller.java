/*
 * Lays out a gift list in a ViewPager, eight gifts per page, with a row of dot indicators under
 * it. onFinishInflate creates the backing list and finds the pager and indicator row, so setGifts
 * and clearGifts rely on inflation having finished. setGifts copies the gifts, computes the page
 * count, installs a new GiftPagerAdapter, returns to page 0 and resizes the dots. The adapter and
 * the page change listener both receive this scroller. currentGift is static, so getCurrentGift
 * and clearCurrentGift act on one value shared by every instance.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.meshow.util.Logger;

import java.util.ArrayList;

public class GiftScroller extends RelativeLayout
{
    private final String logTag = "GiftScroller";

    /**
     * Only the AttributeSet constructor sets this; resetIndicator uses it to create new dot views.
     */
    Context context;
    LinearLayout indicatorLayout;
    private ViewPager viewPager;
    static Gift currentGift;
    private GiftPagerAdapter pagerAdapter;
    private final int pageSize = 8;
    /**
     * Index of the highlighted dot; setGifts resets it to 0.
     */
    int currentPage = 0;
    ArrayList gifts;
    /**
     * Forgotten by clearGifts.
     */
    SelectableImageView selectedView;
    GiftSelectListener selectListener;
    long sourceId;

    private ImageView emptyView;

    public GiftScroller(Context context)
    {
        super(context);
        Logger.info(logTag, "GiftScroller1");
    }

    public GiftScroller(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Logger.info(logTag, "GiftScroller2");
        this.context = context;
    }

    public static void clearCurrentGift()
    {
        currentGift = null;
    }

    /**
     * Reset indicator images.
     * 
     * @param pageCount
     *            The new page count to reset the images.
     */
    void resetIndicator(int pageCount)
    {
        // Reuses the existing dots and adds or removes them only at the end, then highlights
        // currentPage. For example, going from 5 dots to 3 pages removes the last two and recolors
        // the rest.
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
                    // 4 dp on each side, so neighbouring dots sit 8 dp apart.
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
            // Removes oldPageCount - pageCount children, each taken from the end.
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

    public static Gift getCurrentGift()
    {
        return currentGift;
    }

    public final void setSelectListener(GiftSelectListener listener)
    {
        this.selectListener = listener;
    }

    public final void setGifts(ArrayList gifts,long sourceId)
    {
        this.sourceId = sourceId;
        if (gifts != null)
        {
            Logger.info(logTag, "setGifts:" + gifts.size());
        }
        if (this.gifts != null)
        {
            this.gifts.clear();
        }
        this.gifts.addAll(gifts);
        if (this.gifts != null)
        {
            Logger.debug(logTag, "mViewPager has " + viewPager.getChildCount() + " children");
            int giftSize = this.gifts.size();
            Logger.debug(logTag, "giftSize=" + giftSize);
            if (emptyView != null)
            {
                emptyView.setVisibility(View.GONE);
            }
            // Ceiling division: 17 gifts give 17/8 + 1 = 3 pages, 16 give 2 and 0 give 0.
            int pageCount = giftSize % pageSize == 0 ? giftSize / pageSize : giftSize / pageSize + 1;
            Logger.debug(logTag, "pageCount=" + pageCount);

            // Detaching first makes the pager drop the old adapter's pages before the new adapter
            // is set.
            viewPager.setAdapter(null);
            pagerAdapter = new GiftPagerAdapter(this);
            pagerAdapter.setPageCount(pageCount);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0, false);

            // Set before resetIndicator so the first dot is the highlighted one.
            this.currentPage = 0;
            resetIndicator(pageCount);
        }
    }

    /**
     * Detaches and releases the adapter, removes the pager's children and empties the list; the
     * pager steps are skipped before inflation. The static currentGift is not touched here.
     */
    public final void clearGifts()
    {
        if (viewPager != null)
        {
            viewPager.setAdapter(null);
            if (pagerAdapter != null)
            {
                pagerAdapter.release();
            }
            this.viewPager.removeAllViews();
        }

        if (gifts != null)
        {
            gifts.clear();
        }
        selectedView = null;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Logger.info(logTag, "onFinishInflate");
        // The backing list exists only from here on; setGifts copies into it.
        this.gifts = new ArrayList();
        viewPager = (ViewPager) findViewById(R.id.gift_pager);
        indicatorLayout = ((LinearLayout) findViewById(R.id.gift_indicator));
        viewPager.setOnPageChangeListener(new GiftPageChangeListener(this));
    }
}
