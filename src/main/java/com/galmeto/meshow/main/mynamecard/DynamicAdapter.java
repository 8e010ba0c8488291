/*
 * Adapts a user's posts for the pinned-section list. DynamicTypeAdapter's getView runs first. Only
 * when it returns null does this class draw the row itself: section rows (type 0, the only pinned
 * type) and add rows (type 4), and null for anything else. The numbering here is section 0, header
 * 1, empty 2, footer 3, add 4 and load-more 6, within 7 types. Pages hold 10 items, and isOwner
 * picks the publish layout in the add row.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.adapter.DynamicTypeAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.Iterator;

public class DynamicAdapter extends DynamicTypeAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Makes add rows show the publish layout and its click listener instead of the plain layout.
     */
    private boolean isOwner = false;
    /**
     * Attached to the add row's publish button only when isOwner is true.
     */
    private View.OnClickListener addClickListener = null;

    private boolean loadMoreEnabled = true;

    public DynamicAdapter(Context context, boolean isOwner, ListView listView) {
        super(context, listView);
        this.isOwner = isOwner;
        setItemVisible(false);
    }

    public void setAddClickListener(View.OnClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    /**
     * Receives tab taps from the section row; with no listener set, the taps do nothing.
     */
    public interface ISectionClickListener {
        void onFirstTabClick();

        void onSecondTabClick();
    }

    public ISectionClickListener sectionClickListener;

    public int getFooterViewType() {
        return 3;
    }

    public int getSectionViewType() {
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    /**
     * Android requires every value from getItemViewType to lie between 0 and this count minus 1.
     * The largest type here is 6 (load-more), so 7 is the least that fits.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * The base type wins unless it is -1. After that, the last row becomes the footer once hasMore
     * is false; e.g. with itemCount 5 that is row 4. Otherwise the item's position field is the
     * type, and a row past the end of items stays -1.
     */
    @Override
    public int getItemViewType(int position) {
        int type = super.getBaseItemViewType(position);
        if (type == -1) {
            // the last row shows the footer once nothing more is loading
            if (!hasMore && position == itemCount - 1) {
                if (items.size() == 1) {
                    return getFooterViewType();
                }
                return getFooterViewType();
            }
            if (position < items.size()) {
                type = items.get(position).position;
            }
        }
        return type;
    }

    protected boolean isSectionViewType(int viewType) {
        return viewType == 0;
    }

    @Override
    protected boolean isHeaderViewType(int viewType) {
        return viewType == 1;
    }

    protected boolean isAddViewType(int viewType) {
        return viewType == 4;
    }

    /**
     * Reuses each recycled view's holder from its tag instead of looking the child views up again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if ((view = super.getView(position, convertView, parent)) != null) {
            return view;
        }

        int viewType = getItemViewType(position);
        if (isSectionViewType(viewType)) {
            LoadMoreAdapter.SectionHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_section_item, parent, false);
                holder = new LoadMoreAdapter.SectionHolder();
                holder.primaryView = convertView.findViewById(R.id.section_primary);
                holder.secondaryView = convertView.findViewById(R.id.section_secondary);
                convertView.setTag(holder);
            } else {
                holder = (LoadMoreAdapter.SectionHolder) convertView.getTag();
            }

            holder.primaryView.setSelected(true);
            holder.secondaryView.setSelected(false);

            // Listeners are set again on every bind and read sectionClickListener at tap time, so
            // the listener can be assigned after the rows exist.
            holder.primaryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionClickListener != null) {
                        sectionClickListener.onFirstTabClick();
                    }
                }
            });

            holder.secondaryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sectionClickListener != null) {
                        sectionClickListener.onSecondTabClick();
                    }
                }
            });
            return convertView;
        } else if (isAddViewType(viewType)) {
            AddDynamicHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_footer_dynamic_tab_list, parent, false);
                holder = new AddDynamicHolder();
                holder.normalContainer = convertView.findViewById(R.id.normal_layout);
                holder.publishContainer = convertView.findViewById(R.id.publish_layout);
                holder.publishButton = convertView.findViewById(R.id.btn_publish);
                convertView.setTag(holder);
            } else {
                holder = (AddDynamicHolder) convertView.getTag();
            }

            // The publish button shows only when MeshowSetting has a room tag, for owners and
            // others alike.
            if (MeshowSetting.getInstance().hasRoomTag()) {
                holder.publishButton.setVisibility(View.VISIBLE);
            } else {
                holder.publishButton.setVisibility(View.GONE);
            }


            if (isOwner) {
                holder.normalContainer.setVisibility(View.GONE);
                holder.publishContainer.setVisibility(View.VISIBLE);
                holder.publishButton.setOnClickListener(addClickListener);
            } else {
                holder.normalContainer.setVisibility(View.VISIBLE);
                holder.publishContainer.setVisibility(View.GONE);
                // For non-owners the button gets no listener, so taps on it do nothing.
                holder.publishButton.setOnClickListener(null);
            }

            return convertView;
        }

        return null;
    }

    /**
     * Empties items when present and releases the short-video dialog. It does not call
     * notifyDataSetChanged itself; reloadDynamics follows it with a first-page load.
     */
    public void clearItems() {
        if (items != null) items.clear();
        releaseShortVideoDialog();
    }

    /**
     * Removes the first UserNews whose publishTime matches and notifies the list. Items holding
     * other objects are skipped, and when nothing matches the list is left untouched.
     */
    @Override
    public void removeNews(long publishTime) {
        Iterator<DynamicItemT> iterator = items.iterator();
        while (iterator.hasNext()) {
            DynamicItemT dynamicItem = iterator.next();
            Object object = dynamicItem.item;
            if (object != null && object instanceof UserNews) {
                UserNews news = (UserNews) object;
                if (news.publishTime == publishTime) {
                    iterator.remove();
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * Reports only section rows (type 0) as pinned.
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 0;
    }

    public void bindHeaderView(View v) {

    }

    public int getEmptyViewType() {
        return 2;
    }

    /**
     * Converts 40 dp to pixels for this context, e.g. 120 px at a density of 3.
     */
    public int getPinnedHeight() {
        return Util.dpToPxContext(context, 40.0f);
    }

    public static class AddDynamicHolder {
        public LinearLayout normalContainer;
        public LinearLayout publishContainer;
        public Button publishButton;
    }

    @Override
    public int getLoadMoreViewType() {
        return 6;
    }

    /** The footer row is the base's end row, which DynamicTypeAdapter.getView draws. */
    @Override
    public int getLoadMoreViewType2() {
        return getFooterViewType();
    }
}
