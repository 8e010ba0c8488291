/*
 * Feeds a list whose type 0 rows stay pinned at the top, through the PinnedSectionListAdapter
 * methods. Each row goes first to DynamicTypeAdapter.getView. For type 0 rows it leaves unbuilt,
 * this class builds a header with two tabs; other types it does not handle return null. The
 * firstSelected field remembers which tab is active, so a recycled or rebound header restores the
 * same choice. A tab click notifies ISectionClickListener and then updates the tab states and the
 * field.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmeto.meshow.util.widget.PinnedSectionListView;

public class ShortCommentAdapter extends DynamicTypeAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    /**
     * One field is shared by every header view. It starts true, so the first tab is active until
     * the second is clicked.
     */
    private boolean firstSelected = true;

    public interface ISectionClickListener {
        public void onFirstSectionClick();

        public void onSecondSectionClick();
    }

    public ISectionClickListener sectionClickListener;

    public void setSectionClickListener(ISectionClickListener sectionClickListener) {
        this.sectionClickListener = sectionClickListener;
    }

    public ShortCommentAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    /**
     * The pinned copy is shown as it was bound, with nothing changed.
     */
    @Override
    public void configurePinnedView(View view) {

    }

    @Override
    public int getPinnedViewType() {
        return 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result is a row that the base class built, which this class returns
        // unchanged.
        View result = super.getView(position, convertView, parent);
        if (result != null) {
            return result;
        }

        int viewType = getItemViewType(position);
        if (isHeaderViewType2(viewType)) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(2131494043, parent, false);
                holder = new ViewHolder();
                holder.firstTab = (convertView.findViewById(2131299170));

                // This initial state is overwritten just below by the firstSelected check on the
                // same bind.
                holder.firstTab.setSelected(true);

                holder.secondTab = convertView.findViewById(2131299171);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The final copies are captured by the listeners, so each click updates the tabs of
            // the view that was bound, including recycled ones.
            final View firstTabView = holder.firstTab;
            final View secondTabView = holder.secondTab;
            if (firstSelected) {
                firstTabView.setSelected(true);
                secondTabView.setSelected(false);
            } else {
                firstTabView.setSelected(false);
                secondTabView.setSelected(true);
            }

            // Listeners are set again on every bind. The section listener runs before the tab
            // states change.
            holder.firstTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionClickListener != null) {
                        sectionClickListener.onFirstSectionClick();
                    }
                    firstTabView.setSelected(true);
                    secondTabView.setSelected(false);
                    firstSelected = true;
                }
            });

            holder.secondTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionClickListener != null) {
                        sectionClickListener.onSecondSectionClick();
                    }
                    firstTabView.setSelected(false);
                    secondTabView.setSelected(true);
                    firstSelected = false;
                }
            });
            return convertView;
        }
        return null;
    }

    /**
     * The same type is used for the pinned row, and it is separate from isHeaderViewType, which
     * reports type 1.
     */
    protected boolean isHeaderViewType2(int viewType) {
        return viewType == 0;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    @Override
    public int getLoadMoreViewType2() {
        return 3;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * Types 0 to 3 are in use: 0 for the pinned tab header, 1 for the base header, 2 for load-more
     * and 3 for the second load-more type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    protected int getFeedType() {
        return 5;
    }

    @Override
    protected boolean isHeaderViewType(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getLoadMoreViewType() {
        // This footer type, 2, is the one LoadMoreAdapter builds and uses to start the next page
        // request.
        return 2;
    }

    private static class ViewHolder {
        public View firstTab;

        public View secondTab;
    }
}
