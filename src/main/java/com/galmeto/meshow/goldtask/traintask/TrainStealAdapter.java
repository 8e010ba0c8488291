/*
 * Binds a list of users into rows showing an avatar, a nickname and a tag. When the list is empty
 * it shows a single placeholder row, whose text depends on mode. setItems replaces the items and
 * addItems extends them, and both redraw the list. A row click calls the listener with the user's
 * id and nickname and logs a mode-specific event.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.struct.TrainStealBean;

import java.util.ArrayList;
import java.util.List;

public class TrainStealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TrainStealBean.ListBean> items;
    private OnStealListener listener;
    /**
     * 1 selects the recommend empty text and event 62802; any other value selects the steal text
     * and 62805.
     */
    private int mode;

    public TrainStealAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;

        items = new ArrayList<>();
    }

    private void bindItem(ItemViewHolder itemViewHolder, TrainStealBean.ListBean item) {
        // The avatar is loaded at 45dp converted to pixels, with the gender passed along.
        GlideUtil.loadWithPlaceholderSized(context, item.getGender(), Util.dpToPxDensity(45.0F), item.getPortrait(), itemViewHolder.avatar);

        // Setting an empty string keeps a recycled row from showing the previous user's name.
        if (!TextUtils.isEmpty(item.getNickname())) {
            itemViewHolder.nameText.setText(item.getNickname());
        } else {
            itemViewHolder.nameText.setText("");
        }

        // Both branches set visibility so a recycled row never keeps the old state.
        if (item.isCanRubTag()) {
            itemViewHolder.tagImage.setVisibility(View.VISIBLE);
        } else {
            itemViewHolder.tagImage.setVisibility(View.GONE);
        }


        // The listener is set again on each bind so the click uses this row's item.
        itemViewHolder.itemView.setOnClickListener(view -> onItemClick(item, view));
    }

    private void onItemClick(TrainStealBean.ListBean item, View view) {
        // Without a listener the click is ignored and no event is logged.
        if (listener != null) {
            listener.onSteal(item.getUserId(), item.getNickname());

            if (mode == 1) {
                MeshowUtilActionEvent.insertFilteredParams("628", "62802", "" + item.getUserId());
            } else {
                MeshowUtilActionEvent.insertFilteredParams("628", "62805", "" + item.getUserId());
            }
        }
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder appears: 0 items gives count 1
        // and type 1.
        if (items != null && items.size() > 0) {
            return items.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one type: 0 for item rows, 1 for the placeholder.
        if (items != null && items.size() > 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public void setListener(OnStealListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, items.get(position));
        } else if (holder instanceof ItemEmptyViewHolder) {
            ItemEmptyViewHolder emptyViewHolder = (ItemEmptyViewHolder) holder;
            if (mode == 1) {
                emptyViewHolder.titleText.setText(R.string.train_recommend_empty);
            } else {
                emptyViewHolder.titleText.setText(R.string.train_steal_empty);
            }
            emptyViewHolder.iconView.setImageResource(R.drawable.train_empty_icon);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // Type 1 inflates the placeholder; any other type inflates an item row.
        if (viewType == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.train_steal_empty_item, parent, false);
            return new ItemEmptyViewHolder(v);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.train_steal_item, parent, false);
            return new ItemViewHolder(v);
        }
    }

    /**
     * The RecyclerView is not told; the rows on screen change at the next setItems or addItems.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void addItems(List<TrainStealBean.ListBean> list) {
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the same backing list and copies the given entries into it.
     */
    public void setItems(List<TrainStealBean.ListBean> list) {
        items.clear();
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatar;
        private TextView nameText;
        private ImageView tagImage;
        private TextView infoText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nameText = itemView.findViewById(R.id.nickname);
            tagImage = itemView.findViewById(R.id.tag_image);
            infoText = itemView.findViewById(R.id.info_text);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private ImageView iconView;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.empty_text);
            iconView = itemView.findViewById(R.id.empty_icon);
        }
    }

    /**
     * Receives the clicked user's id and nickname.
     */
    public interface OnStealListener {
        void onSteal(long userId, String nickname);
    }
}
