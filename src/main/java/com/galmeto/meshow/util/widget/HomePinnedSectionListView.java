package com.galmeto.meshow.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListAdapter;

/**
 * put a new interface for pinnedSectionListAdapter
 * make some types of item unpinned
 *
 */
public class HomePinnedSectionListView extends PinnedSectionListView {

    public interface HomePinnedSectionListAdapter extends PinnedSectionListAdapter {
        /**
         @return true if (PINNED)  view type, false if (UNPINNED) view type
         */
        boolean isPinnedViewType(int viewType);

    }

    public HomePinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Checks whether the item at the given position has a pinned view type.
     */
    public static synchronized boolean isPinnedPosition(ListAdapter adapter,int position) {
        if(adapter == null) {
            return false;
        }
        if (adapter instanceof HomePinnedSectionListAdapter) {
            HomePinnedSectionListAdapter adp = (HomePinnedSectionListAdapter) adapter;
            return adp.isPinnedViewType(adp.getItemViewType(position));
        }
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The parent draws the rows and then the pinned section over them, whatever the type of
        // the first visible item.
        super.dispatchDraw(canvas);
    }



    @Override
    void configureHeader(int headerView, int position, int viewTop) {
        // skip positions whose view type is pinned
        if(isPinnedPosition(getAdapter(), position))
            return;
        super.configureHeader(headerView, position, viewTop);
    }
}
