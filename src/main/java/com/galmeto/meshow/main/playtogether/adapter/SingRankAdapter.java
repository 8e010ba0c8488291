/*
 * RecyclerView adapter that lists chorus rooms, one row per SingRankBean.RoomListBean. Each row
 * shows the song name, the singer and a PortraitThreeView built from the room's top-three entries.
 * When the list is null or empty, the adapter reports a single placeholder row instead.
 * getItemViewType then returns 1, onCreateViewHolder inflates the empty layout and
 * onBindViewHolder fills it with the default chorus-rank text. Real rows use type 0, so bindItem
 * only runs when roomList has at least one element.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.struct.TopBean;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.PortraitThreeView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.SingRankBean;

import java.util.ArrayList;
import java.util.List;

public class SingRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows to display. Null and empty are both treated as "no data" and produce the single
     * placeholder row.
     */
    private List<SingRankBean.RoomListBean> roomList;
    /**
     * Captured from the parent in onCreateViewHolder. The portrait click handler uses it later, so
     * a click before any holder is created would find it unset.
     */
    private Context context;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView musicNameText;
        private TextView singerText;
        private PortraitThreeView portraitView;
        private ImageView divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            musicNameText = itemView.findViewById(R.id.music_name_text);
            singerText = itemView.findViewById(R.id.singer_text);
            portraitView = itemView.findViewById(R.id.portrait_view);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;

        public ItemEmptyViewHolder(View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.empty_text);
        }
    }

    private void bindItem(ItemViewHolder holder, int position) {
        SingRankBean.RoomListBean roomListBean = roomList.get(position);

        // Hides the divider on the last row only. With 3 rooms, positions 0 and 1 show it and
        // position 2 hides it.
        if (position >= (getItemCount() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Falls back to default strings on null or empty text, so a recycled holder never keeps
        // the previous row's song or singer.
        if (!TextUtils.isEmpty(roomListBean.getMusicName())) {
            holder.musicNameText.setText(roomListBean.getMusicName());
        } else {
            holder.musicNameText.setText(R.string.kk_empty_default_song);
        }
        if (!TextUtils.isEmpty(roomListBean.getSinger())) {
            holder.singerText.setText(roomListBean.getSinger());
        } else {
            holder.singerText.setText(R.string.kk_empty_default_name);
        }

        // Maps each top-three entry into a TopBean: the portrait becomes the label, the user id
        // the timestamp and the gender the count. This is the shape PortraitThreeView takes.
        List<TopBean> portrait = new ArrayList<>();
        if (roomListBean.getMusicTop3() != null
                && roomListBean.getMusicTop3().size() > 0) {
            for (SingRankBean.RoomListBean.MusicTop3Bean music : roomListBean.getMusicTop3()) {
                TopBean topBean = new TopBean();
                topBean.setLabel(music.getPortrait());
                topBean.setTimestamp(music.getUserId());
                topBean.setCount(music.getGender());
                portrait.add(topBean);
            }
        }
        // Always called, even with an empty list, so a recycled view drops the portraits of its
        // previous row.
        holder.portraitView.setImagePath(portrait);
        holder.portraitView.setListener(new PortraitThreeView.OnPorClickListener() {
            @Override
            public void onPortraitClick(long userId) {
                // Forwards the clicked portrait's user id, with the adapter's context, to
                // Util.noOp.
                Util.noOp(context, userId, false, false, "", true);
            }
        });
    }

    /**
     * Never returns 0: an empty or null list still yields one row, the placeholder.
     */
    @Override
    public int getItemCount() {
        if (roomList != null && roomList.size() > 0) {
            return roomList.size();
        }
        return 1;
    }

    /**
     * Uses the same test as getItemCount, so every position is type 0 when rooms exist and the
     * single position is type 1 otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (roomList != null && roomList.size() > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder class rather than the view type. The two match because
        // onCreateViewHolder builds one class per type.
        if (holder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) holder, position);
        } else if (holder instanceof ItemEmptyViewHolder) {
            ((ItemEmptyViewHolder) holder).emptyText.setText(R.string.kk_empty_default_chorus_rank);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation, so the field holds the context of the last parent
        // seen.
        context = parent.getContext();
        if (viewType == 1) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.kk_item_empty, parent, false);
            return new ItemEmptyViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.kk_item_rank_sing, parent, false);
            return new ItemViewHolder(itemView);
        }
    }
}
