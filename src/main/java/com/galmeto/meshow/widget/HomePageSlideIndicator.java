/*
 * Holds a horizontal row of tabs built from the pager's adapter and listens to the pager. Scroll
 * events move currentPosition and positionOffset, scroll the strip and redraw; page selection
 * restyles the tabs. onDraw lets each tab builder draw, then paints the indicator from the real
 * widths of the current and next tabs. setViewPager must come first, since refresh and tab clicks
 * use the pager; tab builders are keyed by position and outlive refresh until reset.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * The home page's channel tabs: one text tab per pager page title, with a gradient indicator that
 * stretches while the pager scrolls between two tabs. Tabs may get a TabBuilder to decorate them.
 * (The current form of main.liveroom.PageSlideIndicator.)
 */
public class HomePageSlideIndicator extends HorizontalScrollView {

    /**
     * Called on a tab click, before the pager moves to that page.
     */
    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    /** Decorates the tab at one position. */
    public interface TabBuilder {
        /** Called whenever the tab styles are applied; index is the selected tab. */
        void bindTab(View itemView, int index);

        /** Draws over the tab's bounds. */
        void drawIndicator(Canvas canvas, Paint paint, float left, float top, float right, float bottom);
    }

    /**
     * Fixed colours; a TabBuilder can change a tab further after they are set.
     */
    private final int selectedTextColor = 0xff333333;
    private final int unselectedTextColor = 0xff666666;
    /**
     * How far left of the target tab's left edge the strip stops when scrolling to it.
     */
    private int scrollOffset;
    private int indicatorHeight;
    /**
     * The gap between the indicator's bottom and the strip's bottom.
     */
    private int indicatorBottomOffset;
    /**
     * The indicator's length while at rest on a tab.
     */
    private int indicatorWidth;
    private int tabPadding;
    private int tabTextSize;

    private final LinearLayout tabContainer;
    private final Paint paint = new Paint();
    /**
     * Keyed by position and kept across refresh; only reset clears it.
     */
    private final SparseArray<TabBuilder> tabBuilders = new SparseArray<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabClickListener tabClickListener;
    /**
     * The number of pages at the last refresh; zero turns drawing and scrolling off.
     */
    private int pageCount;
    /**
     * The tab the indicator starts from: the selected page at rest, the left one of the two pages
     * while scrolling.
     */
    private int currentPosition;
    /**
     * From 0 to 1, how far the pager has moved from currentPosition towards the next page.
     */
    private float positionOffset;
    /**
     * The last scroll target, so an unchanged target is not scrolled to again.
     */
    private int lastScrollX;

    public HomePageSlideIndicator(Context context) {
        this(context, null);
    }

    public HomePageSlideIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the container stretch to the strip's width when the tabs are narrower.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator is drawn.
        setWillNotDraw(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollOffset = dp(52);
        indicatorHeight = dp(3);
        indicatorBottomOffset = dp(6);
        indicatorWidth = dp(18);
        tabPadding = dp(14);
        // 16 sp in pixels; updateTabStyles sets it in pixels, so it is not scaled twice.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    private int dp(int value) {
        // Truncates: 3 dp at density 2.75 is 8.25, so 8 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        if (pager.getAdapter() == null) {
            // The tabs come from the adapter's page titles, so a pager without an adapter is
            // refused.
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The handler updates this strip before passing each event to the listener from
        // setOnPageChangeListener.
        pager.addOnPageChangeListener(pageChangeHandler);
        refresh();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Receives every pager event after the strip has handled it.
        pageChangeListener = listener;
    }

    public void setTabClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

    public void setTabBuilder(int position, TabBuilder builder) {
        // Used at the next style update or draw; setting one does not redraw.
        tabBuilders.put(position, builder);
    }

    /** Forgets all tab builders. */
    public void reset() {
        tabBuilders.clear();
    }

    /**
     * Moves only the strip, not the pager.
     */
    public void setSelectedIndex(int position) {
        currentPosition = position;
        positionOffset = 0f;
        updateTabStyles();
        scrollToChild(position, 0);
        invalidate();
    }

    /** Rebuilds the tabs from the pager's page titles. */
    public void refresh() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            // Does nothing until a pager with an adapter is set.
            return;
        }
        // The old tabs go, but their builders stay under the same positions.
        tabContainer.removeAllViews();
        pageCount = viewPager.getAdapter().getCount();
        for (int i = 0; i < pageCount; i++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(i);
            // A null title gives an empty tab, so tab and page counts always match.
            addTab(i, title == null ? "" : title.toString());
        }
        // Clamped to the last tab: current item 5 with 3 pages gives 2, and with no pages it gives
        // 0.
        currentPosition = Math.min(viewPager.getCurrentItem(), Math.max(pageCount - 1, 0));
        updateTabStyles();
        // Posted because the new tabs have no positions until the next layout pass.
        post(() -> scrollToChild(currentPosition, 0));
    }

    private void addTab(final int position, String title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(v -> {
            if (tabClickListener != null) {
                tabClickListener.onTabClick(position);
            }
            // Moving the pager fires onPageSelected, which restyles the tabs.
            viewPager.setCurrentItem(position);
        });
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // Tabs are as wide as their text plus padding, so widths differ and the indicator reads
        // them from the views.
        tabContainer.addView(tab, position, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabContainer.getChildAt(i);
            boolean selected = i == currentPosition;
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            // Bold is faked on the paint, so the tab's typeface is untouched.
            tab.getPaint().setFakeBoldText(selected);
            tab.setSelected(selected);
            tab.setTextColor(selected ? selectedTextColor : unselectedTextColor);
            TabBuilder builder = tabBuilders.get(i);
            if (builder != null) {
                // The builder gets the selected index, not its own position.
                builder.bindTab(tab, currentPosition);
            }
        }
    }

    private void scrollToChild(int position, int offset) {
        // Skipped with no pages, or when the tab does not exist yet.
        if (pageCount == 0 || position >= tabContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabContainer.getChildAt(position).getLeft() + offset;
        // For tabs other than the first, and for any scroll in progress, the strip stops
        // scrollOffset short of the tab, so the tab before it stays partly in view; at rest on tab
        // 0 it goes to that tab's left edge.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing to draw with no pages or when the current tab is missing.
        if (isInEditMode() || pageCount == 0 || currentPosition >= tabContainer.getChildCount()) {
            return;
        }
        // Builders draw first, so the indicator lies over them.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            TabBuilder builder = tabBuilders.get(i);
            if (builder != null) {
                View tab = tabContainer.getChildAt(i);
                builder.drawIndicator(canvas, paint, tab.getLeft(), tab.getTop(), tab.getRight(), tab.getBottom());
            }
        }
        final int height = getHeight();
        View currentTab = tabContainer.getChildAt(currentPosition);
        float lineWidth = currentTab.getRight() - currentTab.getLeft();
        float lineCenter = currentTab.getLeft() + lineWidth / 2;
        float top = height - indicatorHeight - indicatorBottomOffset;
        float bottom = height - indicatorBottomOffset;
        if (currentPosition < tabContainer.getChildCount() - 1) {
            View next = tabContainer.getChildAt(currentPosition + 1);
            float nextWidth = next.getRight() - next.getLeft();
            // Adjacent tabs' centres are half their widths' sum apart, so at offset 1 the centre
            // reaches the next tab's: widths 100 and 60 move it 80.
            float center = lineCenter + (nextWidth + lineWidth) / 2 * positionOffset;
            // Half way between two tabs the indicator stretches to the tab width.
            float maxInto = 4 * (lineWidth - indicatorWidth);
            // At offset 0 or 1 the length is indicatorWidth; with a tab 100 px wide and an
            // indicatorWidth of 18 px, maxInto is 328, and offset 0.25 gives 100 - 328 × 0.0625 =
            // 79.5.
            float length = (float) (-maxInto * Math.pow(positionOffset - 0.5, 2) + lineWidth);
            drawLine(canvas, center - length / 2, top, center + length / 2, bottom);
        } else {
            // The last tab has no next tab to move to, so the bar stays at its rest length under
            // the tab's centre.
            drawLine(canvas, lineCenter - indicatorWidth / 2f, top, lineCenter + indicatorWidth / 2f, bottom);
        }
    }

    private void drawLine(Canvas canvas, float left, float top, float right, float bottom) {
        // A fresh gradient spans the bar itself each time, so the colours run across it whatever
        // its length.
        paint.setShader(new LinearGradient(left, top, right, bottom,
                new int[]{Color.parseColor("#FFD630"), Color.parseColor("#FF8400")}, null, Shader.TileMode.CLAMP));
        // A corner radius of 12 px on both axes.
        canvas.drawRoundRect(new RectF(left, top, right, bottom), 12.0f, 12.0f, paint);
        // Cleared so that builders drawing with the same paint on the next frame start without the
        // gradient.
        paint.setShader(null);
    }

    private final ViewPager.OnPageChangeListener pageChangeHandler = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // A position past the last tab skips the strip but still reaches the outside listener.
            if (position < tabContainer.getChildCount()) {
                currentPosition = position;
                positionOffset = offset;
                // The scroll follows the drag: offset 0.5 on a 120 px tab shifts the target 60 px.
                scrollToChild(position, (int) (offset * tabContainer.getChildAt(position).getWidth()));
                invalidate();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, offset, offsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Restyles without scrolling; scrolling comes from onPageScrolled or from the idle
            // state.
            currentPosition = position;
            updateTabStyles();
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                // At rest the offset is zeroed and the strip snapped to the pager's page, so it
                // ends aligned even if scroll events stopped short of it.
                positionOffset = 0f;
                scrollToChild(viewPager.getCurrentItem(), 0);
                invalidate();
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };
}
