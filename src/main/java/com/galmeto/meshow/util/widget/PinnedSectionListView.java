/*
 * Keeps its own scroll listener installed and forwards every event to the caller's listener, then
 * finds the section item at or above the first visible row. configureHeader builds and caches a
 * measured copy of that item from the adapter, and works out how far the next visible section item
 * pushes it up. dispatchDraw paints the children first and the cached copy last, shifted by that
 * offset. Changing the adapter drops the cached copy.
 */
package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list whose section items (the view types the adapter calls pinned) stay at the top while
 * their section scrolls under them; the next section item pushes the pinned one up. Touches on
 * the pinned copy go to the list below it.
 */
public class PinnedSectionListView extends ListView {

    /** An adapter that tells which of its view types are section items. */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * Decides per view type, so every item of a pinned type counts as a section item.
         */
        boolean isItemViewTypePinned(int viewType);

        /** Called with the pinned copy of a section item once it is made. */
        default void bindPinnedView(View view) {
        }

        default void configurePinnedHeader(View header) {
        }

        default void configurePinnedView(View view) {
        }

        default void onPinnedViewBound(View view) {
        }

        default int getPinnedHeaderCount() {
            return 0;
        }

        default int getPinnedSectionCount() {
            return 0;
        }

        default int getPinnedViewType() {
            return 0;
        }
    }

    /**
     * The caller's scroll listener; the list's own listener stays registered and passes events on
     * to it.
     */
    private OnScrollListener delegate;
    private View pinnedView;
    /**
     * -1 means no section is pinned; otherwise it is the adapter position of the cached copy.
     */
    private int pinnedPosition = -1;
    /**
     * Zero or negative: how many pixels the pinned copy is drawn above the top of the list's
     * content area.
     */
    private int pinnedOffset;

    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (delegate != null) delegate.onScrollStateChanged(view, scrollState);
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (delegate != null) delegate.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            // The caller sees each scroll event before the pinned section is recomputed.
            updatePinnedSection(firstVisibleItem, visibleItemCount);
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls the parent directly, because the override below only stores the listener as the
        // delegate.
        super.setOnScrollListener(scrollListener);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Replaces only the delegate; null stops the forwarding, but pinning goes on.
        delegate = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The cached copy came from the old adapter, so it is dropped and rebuilt on the next
        // scroll.
        pinnedView = null;
        pinnedPosition = -1;
        super.setAdapter(adapter);
    }

    private boolean isPinned(ListAdapter adapter, int position) {
        // False for adapters that don't mark pinned types and for positions out of range, so the
        // searches below may step past either end.
        return adapter instanceof PinnedSectionListAdapter && position >= 0 && position < adapter.getCount()
                && ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }

    private void updatePinnedSection(int first, int visibleCount) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        // Walks up from the first visible row to the nearest section item: with sections at 0 and
        // 5 and first row 3, the section is 0. It stops at once when there is no adapter.
        for (int p = first; p >= 0 && adapter != null; p--) {
            if (isPinned(adapter, p)) {
                section = p;
                break;
            }
        }
        // With no section at or above the first row, nothing is pinned and the overlay is cleared.
        if (section < 0) {
            pinnedView = null;
            pinnedPosition = -1;
            invalidate();
            return;
        }
        // Stays MAX_VALUE when no later section item is visible, which leaves the offset at zero.
        int nextTop = Integer.MAX_VALUE;
        for (int p = section + 1; p < first + visibleCount; p++) {
            // Only rows below the first visible one count. getChildAt takes the index among the
            // visible children, so with first row 3 the section item at 5 is child 2. The loop
            // stops at the first later section item.
            if (p > first && isPinned(adapter, p)) {
                View child = getChildAt(p - first);
                if (child != null) nextTop = child.getTop();
                break;
            }
        }
        configureHeader(section, first, nextTop);
        invalidate();
    }

    /**
     * Makes the pinned copy of the section item at sectionPosition, while position is the first
     * visible item, and pushes it up when the next section item's top (viewTop) reaches it.
     */
    void configureHeader(int sectionPosition, int position, int viewTop) {
        // The copy is rebuilt only when the section changes or after it was dropped; otherwise
        // only the offset is recomputed.
        if (sectionPosition != pinnedPosition || pinnedView == null) {
            // A null convertView asks the adapter for a fresh view, separate from the row the list
            // shows.
            View view = getAdapter().getView(sectionPosition, null, this);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            // The width of the list's content area, so the copy lines up with the rows inside the
            // padding.
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // A positive height in the view's layout params is used exactly; otherwise the view
            // takes the height it asks for.
            int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
            // Laid out at the origin; drawPinnedSection moves the canvas to place it.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            pinnedView = view;
            pinnedPosition = sectionPosition;
            ((PinnedSectionListAdapter) getAdapter()).bindPinnedView(view);
        }
        int height = pinnedView.getHeight();
        // The copy moves up once the next section's top is inside it: height 40 and next top 25
        // give -15, while a next top of 40 or more, or none, gives 0.
        pinnedOffset = viewTop < height ? viewTop - height : 0;
    }

    /** Draws the pinned copy over the top of the list. */
    protected void drawPinnedSection(Canvas canvas) {
        if (pinnedView == null) return;
        // Saved and restored so the translation and clip don't affect other drawing.
        int save = canvas.save();
        // Starts at the content area's top-left corner; a negative offset lifts the copy above it.
        canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
        // Clipped to the copy's own size, so nothing it draws outside its bounds shows.
        canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
        pinnedView.draw(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the copy covers the rows beneath it.
        drawPinnedSection(canvas);
    }
}
