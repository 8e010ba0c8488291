/*
 * Shows a monthly fan ranking in a RecyclerView, each row with a rank number, portrait, nickname
 * and a subtitle. The rank is position + 1, so the order of the list set through setData or
 * addItems defines the ranking; the first row shows a fixed text with an icon and the others a gap
 * prefix plus gapIntimacy. onBindViewHolder stores each row's position as a view tag that the
 * click listener from onCreateViewHolder reads to pass the item's userId to the callback. isSelf,
 * fixed at construction, switches between two palettes.
 */
package com.galmeto.meshow.fansgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.FanRankInfo;

import java.util.ArrayList;
import java.util.List;

public class MonthRankAdapter extends RecyclerView.Adapter<MonthRankAdapter.RankItem> implements OnActivityStateListener {
    private final String tag = MonthRankAdapter.class.getSimpleName();

    private ArrayList<FanRankInfo> items;
    private boolean isSelf;
    private Context context;
    private String imageBaseUrl;
    /**
     * Loaded once in the constructor and reused by whichever row is bound at position 0.
     */
    private Drawable firstPlaceIcon;

    public MonthRankAdapter(Context context, boolean isSelf) {
        this.context = context;
        this.items = new ArrayList<>();
        this.isSelf = isSelf;
        this.firstPlaceIcon = ResourceUtil.getDrawable2(R.drawable.rank_first_icon);
    }

    static class RankItem extends RecyclerView.ViewHolder {
        private TextView rankView;
        private ImageView portraitView;
        private TextView nicknameView;
        private TextView subtitleView;
        RankItem(@NonNull View itemView) {
            super(itemView);
            rankView = itemView.findViewById(R.id.rank_num);
            portraitView = itemView.findViewById(R.id.avatar);
            nicknameView = itemView.findViewById(R.id.nickname);
            subtitleView = itemView.findViewById(R.id.rank_value);
        }
    }
    /**
     * Runs once per created holder; the rank font is built from an asset each time.
     */
    private void styleItem(RankItem item) {
        item.rankView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));
        if (!isSelf) {
            item.nicknameView.setTextColor(ResourceUtil.getColor2(R.color.rank_text_primary));
            item.subtitleView.setTextColor(ResourceUtil.getColor2(R.color.rank_text_primary));
            item.itemView.setBackgroundResource(R.drawable.rank_item_bg);
        }
    }

    /**
     * Takes the 0-based position: positions 0 to 2 get their own colors, the rest share one, each
     * from the palette isSelf selects. The shown number is position + 1, capped as text: position
     * 98 shows "99", position 99 and later show "99+".
     */
    private void applyRankColor(TextView view, int position) {
        if (position < 3) {
            switch (position) {
                case 0:
                    view.setTextColor(Color.parseColor(isSelf ? "#FFD630" : "#FFC005"));
                    break;
                case 1:
                    view.setTextColor(Color.parseColor(isSelf ? "#EAE7E7" : "#B5D1E2"));
                    break;
                case 2:
                    view.setTextColor(Color.parseColor(isSelf ? "#AC8976" : "#EE8D58"));
                    break;
            }
        } else {
            view.setTextColor(Color.parseColor(isSelf ? "#CFCFCF" : "#666666"));
        }
        if (position + 1 > 99) {
            view.setText("99+");
        } else {
            view.setText(String.valueOf(position + 1));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RankItem holder, int position) {
        // Read back by the click listener to map the tapped row to an item.
        holder.itemView.setTag(R.string.tag_position, position) ;
        FanRankInfo item= items.get(position);
        if (item == null) return;
        ImageView protrait =  holder.portraitView;
        // Replacing null with "" stops the concatenation below from producing "null"; it writes
        // into the shared item.
        if (item.portrait_path_original == null) {
            item.portrait_path_original = "";
        }
        GlideUtil.loadWithPlaceholderSized(context.getApplicationContext(), item.gender, Util.dpToPxDensity(45.0F), imageBaseUrl + item.portrait_path_original, protrait);
        if (TextUtils.isEmpty(item.nickname)) {
            holder.nicknameView.setText("");
        } else {
            holder.nicknameView.setText(item.nickname);
        }
        // The rank comes from the adapter position, not from any field of the item.
        applyRankColor(holder.rankView, position);
        // The non-first branch clears the compound drawable, because a recycled holder may still
        // carry the first-place icon.
        if (position == 0) {
            holder.subtitleView.setText(ResourceUtil.getStringById(R.string.rank_first_text));
            holder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(firstPlaceIcon, null, null, null);
        } else {
            // Built from the gap prefix string and the locale-formatted gapIntimacy.
            holder.subtitleView.setText(ResourceUtil.getStringById(R.string.rank_gap_prefix) + Util.formatNumberLocale(item.gapIntimacy));
            holder.subtitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    private Callback1<Long> itemClickCallback;
    public void setItemClickCallback(Callback1<Long> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * A null or empty list leaves the adapter empty; notifyDataSetChanged rebinds every row, which
     * also recomputes all rank numbers.
     */
    public void setData(List<FanRankInfo> list, String baseUrl) {
        this.imageBaseUrl = baseUrl;
        if (imageBaseUrl == null) imageBaseUrl = "";
        items.clear();
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Returns 0 if the list field is null.
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public MonthRankAdapter.RankItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        RankItem item = new RankItem(LayoutInflater.from(context).inflate(R.layout.fans_rank_item, parent, false));
        styleItem(item);
        // Set once per holder and reads the position from the tag at click time, since recycled
        // holders show different positions.
        item.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the adapter position is stored as a view tag in onBindViewHolder
                int position = (int) v.getTag(R.string.tag_position);
                // Guards against a tag from an earlier bind after the list shrank.
                if (position < 0 || position >= items.size()) {
                    return;
                }
                FanRankInfo info = items.get(position);
                if (info == null) return;
                Log.logNetwork(tag, "onClcik");
                if (itemClickCallback != null) {
                    itemClickCallback.accept(info.userId);
                }
            }
        });
        return item;
    }

    /**
     * Appends after the existing items, so new entries get ranks that continue the current count;
     * notifies even when nothing was added.
     */
    public void addItems(List<FanRankInfo> list) {
        if (list != null && list.size() > 0) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }
}
