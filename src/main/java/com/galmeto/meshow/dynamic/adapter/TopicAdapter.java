/*
 * Adapter for a list of topic feed entries that lets ShortCommentAdapter draw its shared rows and
 * draws only view type 4 itself. getView asks the superclass first and keeps its row when that is
 * non-null. Otherwise, for type 4, it inflates or recycles a topic row whose ViewHolder is kept in
 * the view tag, and fills it from the NewsTopic payload of the DynamicItemT at that position. The
 * other overrides hand the superclass its layout constants: no header offset, pages of 10, five
 * view types, feed type 4, header types 1 and 0, load-more type 2 and a pinned first row.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.struct.NewsTopic;

public class TopicAdapter extends ShortCommentAdapter {

    public TopicAdapter(Context context, ListView listView) {
        super(context, listView);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any non-null row from the superclass is returned as it is, so this method only builds a
        // row when the superclass yields null.
        View itemView = super.getView(position, convertView, parent);
        if (itemView != null) {
            return itemView;
        }

        int viewType = this.getItemViewType(position);
        // topic item
        if (viewType == 4) {
            ViewHolder holder;
            // Only a freshly inflated row has its four child views looked up; a recycled row
            // brings its ViewHolder back through the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_dynamic_topic_item, parent, false);
                holder = new ViewHolder();
                holder.cover = convertView.findViewById(R.id.cover);
                holder.time = convertView.findViewById(R.id.time);
                holder.count = convertView.findViewById(R.id.count);
                holder.title = convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final DynamicItemT dynamicItem = items.get(position);
            // A null item or a payload that is not a NewsTopic leaves the row's views as they are.
            if (dynamicItem != null && dynamicItem.item instanceof NewsTopic) {
                final NewsTopic newsTopic = (NewsTopic) dynamicItem.item;
                // set cover
                if (TextUtils.isEmpty(newsTopic.content)) {
                    holder.cover.setVisibility(View.GONE);
                } else {
                    holder.cover.setVisibility(View.VISIBLE);
                    Glide.with(KKCommonApplication.getInstance())
                            .load(newsTopic.content)
                            .error(R.drawable.kk_bg_default_topic_loading)
                            .into(holder.cover);
                }
                // set time
                holder.time.setText(Util.formatTime(newsTopic.title));
                // set support count
                holder.count.setText(context.getString(R.string.dynamic_like, newsTopic.status));
                // set title
                holder.title.setText(newsTopic.coverUrl);
            }
        }
        // For any other view type, the convertView passed in is returned unchanged.
        return convertView;
    }

    @Override
    public int getStartOffset() {//header view count
        return 0;
    }

    @Override
    public int getPageSize() {
        return 10;
    }

    @Override
    public int getViewTypeCount() {
        return 5;
    }

    @Override
    protected int getFeedType() {
        return 4;
    }

    @Override
    protected boolean isHeaderViewType(int viewType) {
        return viewType == 1;
    }

    @Override
    protected boolean isHeaderViewType2(int viewType) {
        return viewType == 0;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Only the row at position 0 is pinned.
        return position == 0;
    }

    @Override
    public int getLoadMoreViewType() {
        return 2;
    }

    private static class ViewHolder {

        public ImageView cover;

        public TextView time;

        public TextView count;

        public TextView title;
    }
}
