/*
 * RecyclerView adapter that lists singer rankings from a SingleSingRankBean. Each row shows a rank
 * badge or number, a 44dp avatar, the nickname, the score, a rich-level icon and an optional
 * actor-level icon. As in the chorus adapter, a null bean, a null room list or an empty room list
 * produces one placeholder row of view type 1 with the default rank text. Type 0 rows are bound
 * through bindRankItem, which also sets a row click that passes the user id to Util.noOp.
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

import com.galmeto.kkcommon.room.chat.IChatMessage;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.struct.SingleSingRankBean;

public class SingleSingRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the room list. Every access is guarded by getItemCount and getItemViewType, except in
     * onBindViewHolder, which relies on the holder type.
     */
    private SingleSingRankBean data;
    /**
     * Set only once, from the first parent passed to onCreateViewHolder. It is used for avatar
     * loading, dp conversion and clicks.
     */
    private Context context;

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView rankIcon;
        private TextView rankText;
        private CircleImageView avatarView;
        private TextView nickNameText;
        private ImageView richLevelIcon;
        private ImageView actorIcon;
        private TextView scoreText;
        private ImageView divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rankIcon = itemView.findViewById(R.id.rank_icon);
            rankText = itemView.findViewById(R.id.rank_text);
            avatarView = itemView.findViewById(R.id.avatar_view);
            // Removes the circle border so the avatar is drawn without an outline.
            avatarView.setBorderWidth(0);
            nickNameText = itemView.findViewById(R.id.nickname_text);
            richLevelIcon = itemView.findViewById(R.id.rich_level_icon);
            actorIcon = itemView.findViewById(R.id.actor_icon);
            scoreText = itemView.findViewById(R.id.score_text);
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

    private void bindRankItem(ItemViewHolder holder, SingleSingRankBean.RoomListBean roomListBean, int position) {
        // Ranks 1 to 3 get a medal drawable and hide the text. Any other value, including 0 or
        // negative, shows the number as text.
        switch (roomListBean.getRanking()) {
            case 1:
                holder.rankIcon.setBackgroundResource(R.drawable.kk_rank_first);
                holder.rankText.setVisibility(View.GONE);
                break;
            case 2:
                holder.rankIcon.setBackgroundResource(R.drawable.kk_rank_second);
                holder.rankText.setVisibility(View.GONE);
                break;
            case 3:
                holder.rankIcon.setBackgroundResource(R.drawable.kk_rank_third);
                holder.rankText.setVisibility(View.GONE);
                break;
            default:
                // Clearing the background with 0 matters because a recycled holder may still carry
                // a medal from a top-three row.
                holder.rankIcon.setBackgroundResource(0);
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankText.setText(String.valueOf(roomListBean.getRanking()));
                break;
        }

        // The divider is hidden only on the final row. With 5 entries, position 4 has none.
        if (position >= (getItemCount() - 1)) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Loads the portrait at 44dp square. The gender is passed along so the loader can pick its
        // fallback image.
        GlideUtil.loadWithFallbackResourceCtx(context, Util.dpToPxContext(context, 44.0F), Util.dpToPxContext(context, 44.0F),
                roomListBean.getPortrait(), roomListBean.getGender(), holder.avatarView);

        String nickName = roomListBean.getNickName();
        if (!TextUtils.isEmpty(nickName)) {
            // Names longer than 10 bytes by Util.getByteLength go through ellipsize with a limit
            // of 9. Shorter names are shown unchanged.
            if (!TextUtils.isEmpty(nickName) && Util.getByteLength(nickName) > 10) {
                nickName = IChatMessage.MessageFormat.ellipsize(nickName, 9);
            }
            holder.nickNameText.setText(nickName);
        } else {
            holder.nickNameText.setText(R.string.kk_empty_default_name);
        }

        // The score is displayed through Util.formatIntGrouped rather than as a raw number.
        holder.scoreText.setText(Util.formatIntGrouped(roomListBean.getScore()));

        ResourceUtil.showRichLevel(roomListBean.getRichLevel(), roomListBean.getUserId(), holder.richLevelIcon);
        // Visibility is set in both branches so a recycled row does not keep another user's actor
        // icon.
        if (roomListBean.isIsActor()) {
            holder.actorIcon.setVisibility(View.VISIBLE);
            holder.actorIcon.setImageResource(ResourceUtil.getActorLevelRes(roomListBean.getActorLevel()));
        } else {
            holder.actorIcon.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it always refers to the bean currently shown
        // in this holder.
        holder.itemView.setOnClickListener(v -> onItemClick(roomListBean, v));
    }

    private void onItemClick(SingleSingRankBean.RoomListBean roomListBean, View view) {
        Util.noOp(context, roomListBean.getUserId(), false, false, "", true);
    }

    @Override
    public int getItemCount() {
        // Returns 1 when there is no data, so the placeholder row always appears.
        if (data != null && data.getRoomList() != null && data.getRoomList().size() > 0) {
            return data.getRoomList().size();
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors the getItemCount test exactly, so type 0 is used only when the list is
        // non-empty.
        if (data != null && (data.getRoomList() != null) && data.getRoomList().size() > 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SingleSingRankAdapter.ItemViewHolder) {
            // Safe to index here because ItemViewHolder exists only for type 0, which needs a
            // non-empty list, and position is less than its size.
            bindRankItem((ItemViewHolder) holder, data.getRoomList().get(position), position);
        } else if (holder instanceof ItemEmptyViewHolder) {
            ((ItemEmptyViewHolder) holder).emptyText.setText(R.string.kk_empty_default_rank);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Keeps the first context and ignores the context of later parents.
        if (context == null) {
            context = parent.getContext();
        }

        if (viewType == 1) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.kk_item_empty, parent, false);
            return new ItemEmptyViewHolder(itemView);
        } else {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.kk_item_single_rank_sing, parent, false);
            return new SingleSingRankAdapter.ItemViewHolder(itemView);
        }
    }
}
