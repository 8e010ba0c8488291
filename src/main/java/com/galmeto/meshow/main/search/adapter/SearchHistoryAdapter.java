/*
 * Binds search history strings to rows of a SimpleBaseAdapter, each with a delete icon. Every icon
 * shares one click listener supplied by the caller and carries its row position as its tag, so the
 * listener can tell which entry to remove. The list is held by reference, so the caller's edits
 * appear after a refresh.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.main.SimpleBaseAdapter;

import java.util.List;

public class SearchHistoryAdapter extends SimpleBaseAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> items, View.OnClickListener deleteClickListener) {
        this.context = context;
        this.items = items;
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kk_search_history_list_item;
    }

    @Override
    public View bindView(int position, View convertView, ViewHolder holder) {
        TextView history = (TextView) holder.findView(R.id.history);
        if (position == items.size()) {
            convertView.setVisibility(View.GONE);
        } else {
            history.setVisibility(View.VISIBLE);
            history.setText(items.get(position));
        }
        ImageView deleteimg = (ImageView) holder.findView(R.id.item_delete);
        deleteimg.setOnClickListener(deleteClickListener);
        // The tag is reset on each bind because rows are recycled and positions change.
        deleteimg.setTag(position);
        return convertView;
    }

    private View.OnClickListener deleteClickListener;
}
