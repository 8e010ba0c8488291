/*
 * Adds a horizontally scrolling bar of catalogue tags to a channel page adapter and tracks which
 * tag is selected. appendCatalogues stores the list and adds one column item of type 3. getView
 * builds that bar's tag views from the stored field, and skips the rebuild when a recycled holder
 * already shows the same list. A tag click reaches handleCatalogueClick, which deselects the old
 * tag, notifies the registered onCatalogueClick, highlights the new tag and scrolls it toward the
 * screen centre. getView and the click path share the selection state in selectedCatalogueHolder
 * and selectedCataIndex.
 */
package com.galmeto.meshow.main.homeFrag.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.ColumnItem;
import com.galmeto.meshow.room.struct.SubCata;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChannelWithCataloguePageAdapter extends CommonChannelPageAdapter implements
        PinnedSectionListView.PinnedSectionListAdapter {
    private static final String TAG4 = ChannelWithCataloguePageAdapter.class.getSimpleName();
    public ArrayList<SubCata> catalogues;
    /**
     * May be null, in which case selection still changes on screen but nobody is notified.
     */
    onCatalogueClick catalogueClickListener;
    /**
     * Null until getView picks a default tag; afterwards it refers to whichever tag holder was
     * highlighted last.
     */
    CatalogueViewHolder selectedCatalogueHolder;
    /**
     * Zero means "select the first tag by position"; any other value is compared with cataId.
     */
    int selectedCataIndex = 0;

    public ChannelWithCataloguePageAdapter(Context context) {
        super(context);
    }

    /**
     * 设置分类标签点击事件
     */
    public void setOnCatalogueClickListener(onCatalogueClick listener) {
        this.catalogueClickListener = listener;
    }

    /**
     * 默认选中的分类标签id，为0时选中第一项
     */
    public void setSelectedCataIndex(int index) {
        // getView reads this only while selectedCatalogueHolder is null, so setting it after a tag
        // has been highlighted does not change the selection.
        this.selectedCataIndex = index;
    }

    /**
     * 清空房间
     */
    public void clearRooms() {
        if (roomList != null) {
            roomList.clear();
        }
        // Type 5 is the one special view type declared by getSpecialViewTypes; the catalogue
        // column of type 3 is kept.
        removeColumnsOfType(5);
        notifyDataSetChanged();
    }

    /**
     * handles a click on a catalogue tag
     */
    public void handleCatalogueClick(SubCata cata, CatalogueViewHolder holder, ViewHolder parent, int catalogueIndex, View oldRootView) {
        selectCatalogue(cata, holder, parent, catalogueIndex, oldRootView);
    }


    private void selectCatalogue(SubCata cata, CatalogueViewHolder holder, ViewHolder parent,
                                 int catalogueIndex, View oldRootView) {
        // Deselecting first keeps a single highlighted tag; the listener is called before the new
        // tag is highlighted.
        if (selectedCatalogueHolder != null) {
            selectedCatalogueHolder.deselect();
        }
        if (this.catalogueClickListener != null) {
            this.catalogueClickListener.onClick(cata);
        }
        this.selectedCatalogueHolder = holder;
        holder.select();
        try {
            // scroll the selected tag to the middle of the screen
            View container = parent.container.getChildAt(catalogueIndex);
            int midpoint = container.getLeft() + container.getMeasuredWidth() / 2;
            int position = midpoint - Global.windowWidth / 2;
            parent.scrollView.smoothScrollTo(position, 0);
        } catch (Exception e) {
            Log.logWarning(TAG4, e.toString());
        }

    }

    @Override
    protected int[] getSpecialViewTypes() {
        return new int[]{5};
    }

    @Override
    public void sortColumns(List<ColumnItem> columns) {
        // Sorts by status in ascending order; the catalogue column has status 3, so it lands after
        // columns with a lower status.
        Collections.sort(columns, (lhs, rhs) -> lhs.getStatus() - rhs.getStatus());
    }

    public boolean hasCatalogues() {
        return catalogues != null && catalogues.size() > 0;
    }


    public void appendCatalogues(ArrayList<SubCata> catalogues) {
        this.catalogues = catalogues;
        // Dropping any earlier type-3 column keeps a single catalogue bar when this is called
        // again with a new list.
        this.removeColumnsOfType(3);

        ColumnItem catalogueItem = new ColumnItem();
        catalogueItem.setType(3);
        catalogueItem.setStatus(3);
        // The catalogue list is carried as the column's data. getView reads the list from the
        // field, not from this item.
        catalogueItem.setData(catalogues);
        this.columnList.add(catalogueItem);
        Log.logTaskMessage(TAG4, "append catalogue for adapter ,add ok ");
        notifyDataSetChanged();
    }

    /**
     * 渲染分类标签栏
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A non-null result means the superclass rendered one of its own view types, so only the
        // remaining types reach the switch.
        View view = super.getView(position, convertView, parent);
        if (view != null)
            return view;
        try {
            switch (getItemViewType(position)) {
                case 3:
                    ViewHolder holder = null;
                    if (convertView != null) {
                        try {
                            // A recycled view whose tag is another holder type leaves holder null,
                            // so a fresh bar layout is inflated below.
                            holder = (ViewHolder) convertView.getTag();
                        } catch (ClassCastException e) {
                            // ignored
                        }
                    }
                    if (holder == null) {
                        convertView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.kk_channel_foldchannel_recycler_item_title, parent, false);
                        holder = new ViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                    if (catalogues == null || catalogues.size() <= 0) {
                        break;
                    }
                    // Rebuilding happens when the tag count differs from the catalogue count or
                    // the tags were built from a different list.
                    if (holder.container.getChildCount() == this.catalogues.size()
                            && holder.shownCatalogues == this.catalogues) {
                        //列表数目没有变化就不再初始化
                        break;
                    }
                    // The tag selected in this bar keeps its place in the rebuilt bar.
                    int shownIndex = selectedCatalogueHolder == null ? -1
                            : holder.container.indexOfChild(selectedCatalogueHolder.root);
                    holder.container.removeAllViews();
                    holder.shownCatalogues = this.catalogues;
                    for (int i = 0; i < this.catalogues.size(); i++) {
                        final SubCata cata = this.catalogues.get(i);
                        View oldRootView = LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.kk_channel_foldchannel_item_title, holder.container, false);
                        CatalogueViewHolder oldHolder = new CatalogueViewHolder(oldRootView);
                        oldHolder.setTitle(cata.cataName);
                        // The listener carries the bar's holder and the index i, so a click can
                        // find this tag's view inside the same container and scroll to it.
                        final ChannelWithCatalogueClickListener oldListener = new ChannelWithCatalogueClickListener(this,
                                cata, oldHolder, holder, i);
                        oldRootView.setOnClickListener(oldListener);
                        holder.container.addView(oldRootView);
                        //设置默认选中
                        if (selectedCatalogueHolder == null) {
                            //默认选中第一项时按位置判断，否则按id判断
                            boolean defaultIndex = selectedCataIndex == 0 ? i == 0 : selectedCataIndex == cata.cataId;
                            if (defaultIndex) {
                                selectedCatalogueHolder = oldHolder;
                                oldHolder.select();
                            }
                        } else if (i == shownIndex) {
                            selectedCatalogueHolder = oldHolder;
                            oldHolder.select();
                        }
                    }

                    break;

                default:
                    return null;
            }
        } catch (Exception e) {
            // A failure while reusing a recycled view is retried once with a freshly inflated one;
            // a failure on a fresh view gives null.
            if (convertView != null) {
                return getView(position, null, parent);
            } else {
                return null;
            }
        }
        // Also reached when the catalogue list is null or empty, which returns the bar with
        // whatever tags it already holds.
        return convertView;
    }


    @Override
    public boolean isItemViewTypePinned(int i) {
        // No view type is pinned and the pinned header count is zero, so the pinned-section list
        // pins nothing from this adapter.
        return false;
    }


    @Override
    public int getPinnedHeaderCount() {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header) {

    }


    static class ViewHolder {
        HorizontalScrollView scrollView;
        LinearLayout container;
        /**
         * Set to the list the tags were built from; getView compares it by reference to decide
         * whether to rebuild.
         */
        ArrayList<SubCata> shownCatalogues;

        public ViewHolder(View root) {
            scrollView = (HorizontalScrollView) root.findViewById(R.id.scroll_view);
            container = (LinearLayout) root.findViewById(R.id.container);
        }
    }

    static class CatalogueViewHolder {
        public View root;
        public TextView titleView;

        public CatalogueViewHolder(View root) {
            this.root = root;
            titleView = (TextView) root.findViewById(R.id.title);
        }

        public void deselect() {
            root.setBackgroundResource(2131100466);
            titleView.setTextColor(ResourceUtil.getColor2(R.color.kk_999999));
        }

        public void select() {
            root.setBackgroundResource(R.drawable.kk_channel_scroll_shape_selected);
            titleView.setTextColor(ResourceUtil.getColor2(R.color.kk_f146a0));
        }

        public void setTitle(String title) {
            this.titleView.setText(title);
        }
    }

    /**
     * Receives the SubCata of the tag being selected, before that tag is highlighted.
     */
    public interface onCatalogueClick {
        void onClick(SubCata item);
    }
}
