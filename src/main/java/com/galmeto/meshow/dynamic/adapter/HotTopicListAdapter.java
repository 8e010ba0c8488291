/*
 * Shows a paged list of topics, each row with a cover, title, description and count. Tapping a row
 * opens TopicActivity and logs an event tagged with the source given to the constructor. Paging,
 * the footer and load requests come from LoadMoreAdapter, whose getView is asked first and builds
 * only the footer row. Unlike the base class, this adapter keeps a footer row at the end whenever
 * at least one item exists, so the end-of-list text from getFooterTextId shows once paging stops.
 */
package com.galmeto.meshow.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bun.miitmdid.R;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.struct.NewsTopic;

public class HotTopicListAdapter extends LoadMoreAdapter<NewsTopic> {

    public HotTopicListAdapter(Context context, String source) {
        super(context);
        this.source = source;
    }

    private String source = "";

    @Override
    public int getCount() {
        // One footer row is added whenever the list is non-empty, whatever hasMore is. For
        // example, 20 topics give 21 rows with the footer at index 20; an empty list shows no rows
        // at all, not even a footer.
        itemCount = items.size();
        if (itemCount > 0) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type == -1) {

            // The base class marks the last row as the footer only while hasMore is true, and this
            // check covers the case where it is false, so the last row is always the footer and
            // every other row is type 0.
            if (!hasMore && position == itemCount - 1) {
                return getLoadMoreViewType();
            }
            return 0;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = super.getView(position, convertView, parent);
        if (result != null) {
            return result;
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493379, parent, false);
            holder.clickArea = convertView.findViewById(2131300507);
            holder.coverView = (ImageView) convertView.findViewById(2131297923);
            holder.titleView = (TextView) convertView.findViewById(R.id.content);
            holder.descriptionView = (TextView) convertView.findViewById(2131297197);
            holder.countView = (TextView) convertView.findViewById(2131299487);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Any position that reaches here is below items.size(), because the extra last row was
        // returned above as the footer.
        final NewsTopic item = items.get(position);
        GlideUtil.loadWithWrap(holder.coverView, item.content, modifier -> modifier.setSize(64),
                requestBuilderWrap -> requestBuilderWrap.noTransition().error(2131232917));
        holder.titleView.setText(MeshowUtil.wrapWithHash2(item.title));
        // The description shows the coverUrl field, and the count line formats the status field
        // into a string resource.
        holder.descriptionView.setText(item.coverUrl);
        holder.countView.setText(context.getString(2131824174, item.status));
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("key_data", item);
                context.startActivity(intent);
                // The event is logged after the activity starts, with the topic id as text, or 0
                // when the item is null.
                MeshowUtilActionEvent.insertFilteredParams("194", "19402", String.valueOf(item != null ? item.topicId : 0L), source);
            }
        });
        return convertView;
    }

    @Override
    protected int getFooterTextId() {
        // The value is positive, so the base footer shows this text instead of hiding itself once
        // loading has ended without a failure.
        return 2131824104;
    }

    private static class ViewHolder {

        public View clickArea;

        public TextView countView;

        public TextView descriptionView;

        public ImageView coverView;

        public TextView titleView;
    }

    @Override
    protected int getItemLayout() {
        return 2131493380;
    }

    @Override
    public int getStartOffset() {
        return 0;
    }

    /**
     * With 20 as the page size, appendItems stops paging when a page returns fewer than 20 topics.
     */
    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Type 0 is for topic rows and type 1 is for the footer.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getLoadMoreViewType() {
        return 1;
    }
}
