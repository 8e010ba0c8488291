/*
 * Shows a list of PlayLiveBean entries, one row each, where each row hands its room nodes, title
 * and id to a LiveListLayout. Only the first row shows the tag label.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.meshow.main.playtogether.view.LiveListLayout;
import com.galmeto.meshow.struct.PlayLiveBean;

import java.util.ArrayList;

/**
 * Each row shows one PlayLiveBean's rooms.
 */
public class LiveAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so the adapter shows no rows until entries are added.
     */
    private ArrayList<PlayLiveBean> playLiveList = new ArrayList<>();
    private Context context;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;
        private LiveListLayout liveListLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(2131301534);
            liveListLayout = itemView.findViewById(2131298740);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, so the context field is not needed here.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131494086, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Both branches set visibility because holders are recycled; a holder once bound at
        // position 0 would otherwise keep its tag visible.
        if (position == 0) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }
        viewHolder.liveListLayout.bindData(playLiveList.get(position).getRoomNodes(), playLiveList.get(position).getRoomTitle(), playLiveList.get(position).getRoomId());
    }

    @Override
    public int getItemCount() {
        return playLiveList.size();
    }
}
