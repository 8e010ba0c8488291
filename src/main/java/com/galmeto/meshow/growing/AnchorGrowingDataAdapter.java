/*
 * Shows each live figure as a large number above its label, formatted by position: the first
 * entry's value is divided by 3600 and passed to Util.formatCountFloat, and the rest go through
 * Util.formatLargeNumber. For values of 10000 or more, all characters but the last are drawn at
 * 26dp and the last at 18dp. Smaller values are drawn entirely at 26dp. Items come in only through
 * setItems, which copies them.
 */
package com.galmeto.meshow.growing;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;

import java.util.ArrayList;

public class AnchorGrowingDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Null until the first non-null setItems. getItemCount and onBindViewHolder treat null as
     * empty.
     */
    private ArrayList<LiveItem> items;

    public AnchorGrowingDataAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(items != null){
            LiveItem liveItem = items.get(position);
            SpannableString spannableString = null;
            // 大于1万换算万，第一个换算时间
            if (position == 0) {
                String tempTimeStr = Util.formatCountFloat(liveItem.liveId / 3600f);
                spannableString = new SpannableString(tempTimeStr);
                if ((liveItem.liveId / 3600f) >= 10000) {
                    spannableString.setSpan(new AbsoluteSizeSpan(26, true), 0, tempTimeStr.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), tempTimeStr.length() - 1, tempTimeStr.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spannableString.setSpan(new AbsoluteSizeSpan(26, true), 0, tempTimeStr.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }else {
                String tempTimeStr = Util.formatLargeNumber(liveItem.liveId);
                spannableString = new SpannableString(tempTimeStr);
                // Example: 25000 meets the threshold, so every character except the last is 26dp
                // and the last is 18dp, while 9999 is drawn wholly at 26dp.
                if ((liveItem.liveId) >= 10000) {
                    spannableString.setSpan(new AbsoluteSizeSpan(26, true), 0, tempTimeStr.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(18, true), tempTimeStr.length() - 1, tempTimeStr.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                } else {
                    spannableString.setSpan(new AbsoluteSizeSpan(26, true), 0, tempTimeStr.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
            ((ItemViewHolder)holder).valueText.setText(spannableString);
            ((ItemViewHolder)holder).labelText.setText(liveItem.name);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_actor_growing_header_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the entries are copied into
     * this adapter's own list, so later changes to the caller's list do not show until setItems
     * runs again.
     */
    public void setItems(ArrayList<LiveItem> items) {
        if (items == null) {
            return;
        }
        if (this.items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items.clear();
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView valueText;
        private TextView labelText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.value);
            // Values use a font loaded from the app's assets, once for each new holder.
            valueText.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));
            labelText = itemView.findViewById(R.id.name);
        }
    }
}
