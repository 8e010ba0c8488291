/*
 * Backs the reward list with its own copy of NewsReward rows: setRewards replaces the copy and
 * redraws, getView fills one recycled row per position, and release empties the copy. The rank
 * comes from the position, not from any reward field.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.struct.NewsReward;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of RewardTop20Activity: each rewarder's place, nickname and reward count, in the order
 * the answer lists them.
 */
class RegisterMsgHandler extends BaseAdapter {

    /**
     * Not final because release sets it to null; getView takes its context from the parent
     * instead.
     */
    private Context context;
    private final List<NewsReward> rewards = new ArrayList<>();

    RegisterMsgHandler(Context context) {
        this.context = context;
    }

    void setRewards(List<NewsReward> list) {
        // Clearing before adding means a null list empties the view instead of keeping the old
        // rows.
        rewards.clear();
        if (list != null) {
            rewards.addAll(list);
        }
        notifyDataSetChanged();
    }

    void release() {
        rewards.clear();
        context = null;
    }

    @Override
    public int getCount() {
        return rewards.size();
    }

    @Override
    public NewsReward getItem(int position) {
        return rewards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A row is inflated only when none is recycled; otherwise the old row's texts are
            // overwritten below.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_top20_item, parent, false);
        }
        // The shown rank is position plus one, so row 0 reads 1; the desc and level fill the name
        // and count fields.
        NewsReward reward = rewards.get(position);
        ((TextView) view.findViewById(R.id.reward_rank)).setText(String.valueOf(position + 1));
        ((TextView) view.findViewById(R.id.reward_name)).setText(reward.getRewardDesc());
        ((TextView) view.findViewById(R.id.reward_count)).setText(
                view.getContext().getString(R.string.reward_top20_count, reward.getRewardLevel()));
        return view;
    }
}
