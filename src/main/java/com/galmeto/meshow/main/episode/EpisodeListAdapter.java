/*
 * Binds each sort to a cover image and a truncated name, and opens EpisodeDetailActivity when
 * tapped. The tap passes sortId as key_actId and the sort itself as key_sort, which the detail
 * screen reads back. setDatas replaces the list, appendDatas adds to it, and both redraw every
 * item.
 */
package com.galmeto.meshow.main.episode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.EpisodeSort;

import java.util.ArrayList;
import java.util.List;

public class EpisodeListAdapter extends RecyclerView.Adapter {


    private List<EpisodeSort> sorts;
    private Context context;
    private LayoutInflater inflater;

    public EpisodeListAdapter(Context context) {
        this.context = context;
        sorts = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    private void bindItem(ItemViewHolder holder, EpisodeSort sort) {

        // Loads sortIcon resized to 118×116, with the default cover as both the placeholder and
        // the error image.
        GlideUtil.loadWithWrap(holder.coverView,
                sort.sortIcon,
                builder -> builder.resetSize(118, 116),
                builder -> builder.placeholder(R.drawable.episode_list_item_default).error(R.drawable.episode_list_item_default)
                        .transform(GlideUtil.defaultTransformation()));
        // An empty name leaves the text untouched, so a recycled holder keeps its previous name.
        if (!TextUtils.isEmpty(sort.sortName)) {
            holder.nameView.setText(Util.truncateText(sort.sortName, 8));
        }

        // The listener is reattached on every bind and captures this sort, so a recycled view
        // opens the item it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EpisodeDetailActivity.class);
                intent.putExtra("key_actId", sort.sortId);
                // The detail screen reads this back with getSerializableExtra and casts it to
                // EpisodeSort.
                intent.putExtra("key_sort", sort);
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        return sorts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            EpisodeSort sort = sorts.get(position);
            // A null entry is skipped, leaving whatever the recycled holder showed before.
            if (sort != null) {
                bindItem((ItemViewHolder) holder, sort);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.episode_item_lay, parent, false);
        return new ItemViewHolder(view);
    }


    public void setDatas(List<EpisodeSort> list) {

        if (list != null) {
            sorts.clear();
            sorts.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void appendDatas(List<EpisodeSort> list) {
        if (sorts != null && list != null) {
            sorts.addAll(list);
            // Redraws the whole list rather than only the appended range.
            notifyDataSetChanged();
        }
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.bg_img);
            nameView = itemView.findViewById(R.id.title);
        }
    }

}
