/*
 * Shows a list of room cards in a RecyclerView, one card per RoomNode, with every card's picture
 * sized to half the window width. The host fills the list through replaceRooms or appendRooms, and
 * each call redraws the whole list. onBindViewHolder hands each node to bindRoomItem, which loads
 * the cover, shortens long names and picks between the member count and a state text. bindRoomItem
 * then calls bindSideLabel to choose one corner label and loads an optional mode-label bitmap. A
 * click on a card acts only when the room's playState is 0.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.chat.IChatMessage;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

public class PlayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<RoomNode> roomNodes;

    /**
     * Picture size in pixels, computed once in the constructor and applied by every
     * ItemViewHolder, so all cards share the same size.
     */
    private int itemWidth;
    private int itemHeight;

    private int listType;

    public PlayListAdapter(Context context) {
        this.context = context;
        roomNodes = new ArrayList<>();

        // Two columns split the window width after a 6 dp gap, and the height is width / 1.111…,
        // which is 0.9 of the width; e.g. at 1080 px wide, if 6 dp is 18 px, the width is (1080 -
        // 18) / 2 = 531 and the height is (int) 477.9 = 477.
        itemWidth = (Global.windowWidth - Util.dpToPxContext(context, 6)) / 2;
        itemHeight = (int) (itemWidth / 1.1111111111111112);

    }

    /**
     * Null-safe count of loaded rooms, which here always equals getItemCount because this adapter
     * adds no extra rows.
     */
    public int getRoomCount() {
        if (roomNodes != null) {
            return roomNodes.size();
        } else {
            return 0;
        }
    }

    /**
     * list must not be null, since toString is called on it before anything else; the old rooms
     * are dropped, the new ones are copied in, and the whole list is redrawn.
     */
    public void replaceRooms(List<RoomNode> list) {
        Log.logTaskMessage("PlaySubAdapter", "list = " + list.toString());
        if (roomNodes == null) {
            roomNodes = new ArrayList<>();
        }
        roomNodes.clear();
        roomNodes.addAll(list);
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // roomNodes is created in the constructor and is only ever replaced with a new list, never
        // with null, so no null check is needed here.
        return roomNodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only ItemViewHolder is created, so position indexes roomNodes directly, with no offset.
        if (holder instanceof ItemViewHolder) {
            RoomNode node = roomNodes.get(position);
            bindRoomItem((ItemViewHolder) holder, node, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kk_play_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    private void bindRoomItem(ItemViewHolder holder, RoomNode node, int position) {
        String name;

        // Uses room_gif_static when it is non-empty and roomThumb_small otherwise, asks for a 118
        // x 116 load, and shows the default room drawable both while loading and on error.
        GlideUtil.loadWithWrap(holder.pictureView.getPictureView(),TextUtils.isEmpty(node.room_gif_static) ? node.roomThumb_small : node.room_gif_static, option -> option.setSize(118, 116),
                wrap -> wrap.error(R.drawable.kk_room_list_default).placeholder(R.drawable.kk_room_list_default));

        name = node.roomName;
        // Names longer than 8 by Util.getByteLength are cut by ellipsize with a limit of 7; empty
        // or null names are shown as they are.
        if (!TextUtils.isEmpty(name) && Util.getByteLength(name) > 8) {
            name = IChatMessage.MessageFormat.ellipsize(name, 7);
        }
        holder.nameView.setText(name);

        //观看人数
        int playState = node.playState;
        // A non-zero playState shows the compact member count and hides the state text; 0 shows
        // the state text instead, picked by isPlaybackActor == 1.
        if (playState != 0) {
            //显示观看人数
            holder.membersView.setVisibility(View.VISIBLE);
            holder.stateView.setVisibility(View.GONE);
            holder.membersView.setText(Util.formatCountCompact(node.curMembers));
        } else {
            holder.membersView.setVisibility(View.GONE);
            holder.stateView.setVisibility(View.VISIBLE);
            holder.stateView.setText(node.isPlaybackActor == 1 ? R.string.kk_game_time : R.string.kk_rank_unactive);
        }
        //状态图标
        int roomIcon = node.roomIcon;
        // Hidden first because bindSideLabel only ever makes the label visible; when no branch
        // matches, a recycled row must not keep the previous room's label.
        holder.iconView.setVisibility(View.GONE);
        bindSideLabel(holder.iconView, node, roomIcon);
        //模式标签 mode label
        if (TextUtils.isEmpty(node.modeLabelPath)) {
            holder.modeLabelView.setVisibility(View.GONE);
        } else {
            holder.modeLabelView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .asBitmap()
                    .load(node.modeLabelPath)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap's pixel size is scaled by displayDensity / 3, e.g. a 90 x
                            // 30 bitmap at density 2 gives 60 x 20; the params are changed in
                            // place before the bitmap is set.
                            int width = (int) (((float) resource.getWidth()) * Global.displayDensity / 3f);
                            int height = (int) (((float) resource.getHeight()) * Global.displayDensity / 3f);
                            ViewGroup.LayoutParams layoutParams = holder.modeLabelView.getLayoutParams();
                            layoutParams.width = width;
                            layoutParams.height = height;
                            holder.modeLabelView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
        }


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // playState is captured when the row is bound, so the click follows the state that
                // was shown; only a state of 0 passes userId, avatar and isActor() on to
                // Util.noOp.
                if (playState == 0) {
                    Util.noOp(context, node.userId, false, false, node.avatar, node.isActor());
                }
            }
        });
    }

    /**
     * Casts to RelativeLayout.LayoutParams, so the view must sit inside a RelativeLayout or this
     * throws ClassCastException.
     */
    private void setViewBounds(View view, int leftMargin, int topMargin, int width, int height) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) view.getLayoutParams();
        param.width = width;
        param.height = height;
        param.leftMargin = leftMargin;
        param.topMargin = topMargin;
        view.setLayoutParams(param);
    }

    /**
     * Picks the first match in this order: image label, dark text label when sideLabelColor is 2,
     * the newbie label when roomIcon is 6, and finally a light text label; if none matches, the
     * view keeps the GONE state its caller set.
     */
    private void bindSideLabel(TextView textView, RoomNode node, int roomIcon) {
        if (!TextUtils.isEmpty(node.sideLabelIcon)) {
            //显示标签图片
            GlideUtil.loadBackgroundUrl(textView, node.sideLabelIcon);
            textView.setVisibility(View.VISIBLE);
            setViewBounds(textView, Util.dpToPxDensity(5), Util.dpToPxDensity(5), Util.dpToPxDensity(80), Util.dpToPxDensity(25));

            // Cleared so text left from an earlier bind on a recycled view is not drawn over the
            // image background.
            textView.setText("");
        } else if (node.sideLabelColor == 2 && !TextUtils.isEmpty(node.sideLabelContent)) {
            //显示文字标签（深底）
            textView.setBackgroundResource(R.drawable.kk_room_tag_bg_deep);
            textView.setVisibility(View.VISIBLE);
            // -2 is WRAP_CONTENT, so text labels size to their content, with no left margin and an
            // 8 dp top margin.
            setViewBounds(textView, 0, Util.dpToPxDensity(8), -2, -2);

            textView.setText(node.sideLabelContent);
        } else if (roomIcon == 6) {
            //新手标签
            textView.setBackgroundResource(R.drawable.kk_room_tag_bg_deep);
            textView.setVisibility(View.VISIBLE);
            setViewBounds(textView, 0, Util.dpToPxDensity(8), -2, -2);

            textView.setText(R.string.kk_play_newbie);
        } else if (!TextUtils.isEmpty(node.sideLabelContent)) {
            //显示文字标签（浅底）
            textView.setBackgroundResource(R.drawable.kk_room_tag_bg_shallow);
            textView.setVisibility(View.VISIBLE);
            setViewBounds(textView, 0, Util.dpToPxDensity(8), -2, -2);


            textView.setText(node.sideLabelContent);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private CornerImageView pictureView;
        private TextView nameView;
        private TextView membersView;
        private TextView stateView;
        private TextView iconView;
        private ImageView modeLabelView;

        /**
         * Runs once per created row; the inner class reads the adapter's itemWidth and itemHeight
         * to size the picture before any binding happens.
         */
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.play_picture);
            ViewGroup.LayoutParams params = pictureView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;
            pictureView.setLayoutParams(params);
            pictureView.setShadeBackground(R.drawable.kk_room_bottom_bg);
            nameView = itemView.findViewById(R.id.play_name);
            membersView = itemView.findViewById(R.id.play_members);
            stateView = itemView.findViewById(R.id.state);
            iconView = itemView.findViewById(R.id.play_icon);
            modeLabelView = itemView.findViewById(R.id.play_mode_label);
        }
    }

    /**
     * Adds to the end of the current rooms, keeping them, and redraws the whole list; list must
     * not be null for the same reason as in replaceRooms.
     */
    public void appendRooms(List<RoomNode> list) {
        Log.logTaskMessage("PlaySubAdapter", "list = " + list.toString());
        if (roomNodes == null) {
            roomNodes = new ArrayList<>();
        }
        roomNodes.addAll(list);
        notifyDataSetChanged();
    }

    public void setListType(int listType) {
        this.listType = listType;
    }
}
