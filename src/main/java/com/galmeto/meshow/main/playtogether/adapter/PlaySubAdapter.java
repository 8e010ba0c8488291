/*
 * Shows a room list that may have a season header above it and a blank placeholder when there are
 * no rooms. headerImageUrl decides the layout: when it is set, position 0 is the header, position
 * 1 is a text row shown only when rooms exist, and rooms start at position 2. getItemCount,
 * getItemViewType, onCreateViewHolder and onBindViewHolder must all keep to this same mapping.
 * Rooms, season info and rank info are set separately by the host and are read when rows bind.
 * Only modeType 6 fills the header's season and rank views; in other modes just the cover is
 * loaded.
 */
package com.galmeto.meshow.main.playtogether.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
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
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.room.chat.IChatMessage;
import com.galmeto.kkcommon.struct.CurrentSeasonInfo;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

public class PlaySubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private List<RoomNode> roomNodes;

    /**
     * Any non-empty value adds the header row, and the text row when rooms exist, and moves rooms
     * down by 2; an empty or null value removes them.
     */
    private String headerImageUrl;
    /**
     * Only modeType 6 is checked in this class, in bindHeader.
     */
    private int modeType;
    private int subType;
    private UserRankMatchInfo rankInfo;

    private CurrentSeasonInfo seasonInfo;

    public PlaySubAdapter(Context context) {
        this.context = context;
        roomNodes = new ArrayList<>();
    }

    public int getRoomCount() {
        if (roomNodes != null) {
            return roomNodes.size();
        } else {
            return 0;
        }
    }

    /**
     * Stores the values without redrawing, so they apply on the next bind.
     */
    public void setModeAndSubType(int modeType, int subType) {
        this.modeType = modeType;
        this.subType = subType;
    }

    /**
     * A null argument is ignored, so rank info cannot be cleared once set; otherwise the whole
     * list is redrawn so the header picks up the new data.
     */
    public void setRankInfo(UserRankMatchInfo rankInfo) {
        if (rankInfo == null) {
            return;
        }
        this.rankInfo = rankInfo;
        notifyDataSetChanged();
    }

    /**
     * Sets the list to null without notifying RecyclerView; the item count and view type methods
     * treat null as empty, and appendRooms or replaceRooms create a new list.
     */
    public void clearRooms() {
        if (roomNodes != null) {
            roomNodes.clear();
            roomNodes = null;
        }
    }

    @Override
    public int getItemCount() {
        // With a header and 5 rooms this returns 7 (header, text row, 5 rooms); without a header
        // it returns 5. With no rooms it returns 1 for the blank row, or 2 for header plus blank
        // row, so the count is never 0.
        if (roomNodes != null && roomNodes.size() >= 1) {
            if (TextUtils.isEmpty(headerImageUrl)) {
                return roomNodes.size();
            } else {
                return roomNodes.size() + 2;
            }
        } else {
            if (TextUtils.isEmpty(headerImageUrl)) {
                return 1;//无房间而且无banner的情况下，需要显示空白
            } else {
                return 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the header, 2 the text row, 3 a room and 4 the blank row. With a header and no
        // rooms, position 1 fails the rooms check and falls through to type 4.
        if (position == 0 && !TextUtils.isEmpty(headerImageUrl)) {
            return 1;
        }
        if (position == 1 && (roomNodes != null && roomNodes.size() > 0) && !TextUtils.isEmpty(headerImageUrl)) {
            return 2;
        }
        if (roomNodes != null && roomNodes.size() != 0) {
            return 3;
        } else {
            return 4;//空白
        }
    }

    /**
     * Setting or clearing the URL changes the item count and the room offset, so the whole list is
     * refreshed.
     */
    public void setHeaderImageUrl(String imageUrl) {
        headerImageUrl = imageUrl;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            // The same offset of 2 used in getItemCount turns the adapter position into a room
            // index, e.g. position 2 is room 0 when a header is set.
            RoomNode node = roomNodes.get(position - (TextUtils.isEmpty(headerImageUrl) ? 0 : 2));
            bindRoomItem((ItemViewHolder) holder, node, (position - (TextUtils.isEmpty(headerImageUrl) ? 0 : 2)));
        } else if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else if (holder instanceof ItemEmptyViewHolder) {
            ((ItemEmptyViewHolder) holder).messageView.setText(R.string.kk_no_content_text);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 1, 2 or 4 gets a room row, which covers type 3.
        if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_play_header_item, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_play_txt_item, parent, false);
            return new TxtViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_play_list_item_empty, parent, false);
            // Under a header, the blank row fills the window height minus 160 dp; without a header
            // it keeps the height from its layout. This is read when the holder is created, so a
            // holder reused after the header changes keeps its old height.
            if (!TextUtils.isEmpty(headerImageUrl)) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = (Global.windowHeight - Util.dpToPxContext(context, 160));
                view.setLayoutParams(layoutParams);
            }
            return new ItemEmptyViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.kk_play_list_item_style2, parent, false);
            return new ItemViewHolder(view);
        }

    }

    private void bindRoomItem(ItemViewHolder holder, RoomNode node, int position) {
        String name;
        // Same image choice as PlayListAdapter, but the wrap goes through GlideUtil.applyCrossFade
        // before the error and placeholder images are set.
        GlideUtil.loadWithWrap(holder.pictureView.getPictureView(),TextUtils.isEmpty(node.room_gif_static) ? node.roomThumb_small : node.room_gif_static, option -> option.setSize(118, 116),
                wrap -> GlideUtil.applyCrossFade(wrap).error(R.drawable.kk_room_list_default).placeholder(R.drawable.kk_room_list_default));

        name = node.roomName;
        // Same rule as in PlayListAdapter: a byte length above 8 is cut by ellipsize with a limit
        // of 7.
        if (!TextUtils.isEmpty(name) && Util.getByteLength(name) > 8) {
            name = IChatMessage.MessageFormat.ellipsize(name, 7);
        }
        holder.nameView.setText(name);

        int playState = node.playState;
        // A non-zero playState shows the compact member count; 0 shows kk_game_time when
        // isPlaybackActor is 1 and kk_rank_unactive otherwise.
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
        // Reset before bindSideLabel, which only ever sets the label visible, so a recycled row
        // drops a label the new room does not have.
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
                            // The bitmap's pixel size is scaled by displayDensity / 3; e.g. 120 x
                            // 45 at density 3 stays 120 x 45, and at density 2 it becomes 80 x 30.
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
                // Uses playState as captured at bind time; only rooms with state 0 pass userId,
                // avatar and isActor() to Util.noOp.
                if (playState == 0) {
                    Util.noOp(context, node.userId, false, false, node.avatar, node.isActor());
                }
            }
        });
    }

    /**
     * The view's params must be RelativeLayout.LayoutParams, or the cast throws; all four values
     * are replaced, then set back on the view.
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
     * The first matching branch wins: image URL, then dark text when sideLabelColor is 2, then the
     * newbie text when roomIcon is 6, then light text; with no match the label stays GONE as its
     * caller left it.
     */
    private void bindSideLabel(TextView textView, RoomNode node, int roomIcon) {
        if (!TextUtils.isEmpty(node.sideLabelIcon)) {
            //显示标签图片
            GlideUtil.loadBackgroundUrl(textView, node.sideLabelIcon);
            textView.setVisibility(View.VISIBLE);
            setViewBounds(textView, Util.dpToPxDensity(5), Util.dpToPxDensity(5), Util.dpToPxDensity(80), Util.dpToPxDensity(25));

            // Empties any text a recycled view still holds, so only the loaded background shows in
            // the 80 x 25 dp box.
            textView.setText("");
        } else if (node.sideLabelColor == 2 && !TextUtils.isEmpty(node.sideLabelContent)) {
            //显示文字标签（深底）
            textView.setBackgroundResource(R.drawable.kk_room_tag_bg_deep);
            textView.setVisibility(View.VISIBLE);
            // -2 is WRAP_CONTENT for both width and height.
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

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // Uses the ids of kk_play_list_item_style2; unlike PlayListAdapter, the picture keeps
            // its layout size and is not resized here.
            pictureView = itemView.findViewById(R.id.picture);
            pictureView.setShadeBackground(R.drawable.kk_room_bottom_bg);
            nameView = itemView.findViewById(R.id.name);
            membersView = itemView.findViewById(R.id.members);
            stateView = itemView.findViewById(R.id.state);
            iconView = itemView.findViewById(R.id.icon);
            modeLabelView = itemView.findViewById(R.id.mode_label);
        }
    }

    class TxtViewHolder extends RecyclerView.ViewHolder {

        public TxtViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ItemEmptyViewHolder extends RecyclerView.ViewHolder {
        private TextView messageView;

        public ItemEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.empty_message);
        }
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView seasonNameView;
        private TextView timeView;
        private TextView goldPoolView;
        private RelativeLayout rankLayout;
        private ImageView rankIconView;
        private TextView integralView;
        private TextView rankTimeView;
        private TextView winningRateView;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.picture);
            // The cover spans the row's width, and its height is half the window width, e.g. 540
            // px on a 1080 px window.
            coverView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Global.windowWidth / 2));
            seasonNameView = itemView.findViewById(R.id.season_name);
            timeView = itemView.findViewById(R.id.time);
            goldPoolView = itemView.findViewById(R.id.gold_pool);
            // The gold pool and rank block start hidden and are shown only by bindHeader in
            // modeType 6.
            goldPoolView.setVisibility(View.GONE);
            rankLayout = itemView.findViewById(R.id.rank_info);
            rankLayout.setVisibility(View.GONE);
            rankIconView = itemView.findViewById(R.id.rank_icon);
            integralView = itemView.findViewById(R.id.integral);
            rankTimeView = itemView.findViewById(R.id.rank_time);
            winningRateView = itemView.findViewById(R.id.winning_rate);
        }
    }

    /**
     * Re-creates the list if clearRooms set it to null, then adds to the end and redraws
     * everything; list must be non-null because toString is called first.
     */
    public void appendRooms(List<RoomNode> list) {
        Log.logTaskMessage("PlaySubAdapter", "list = " + list.toString());
        if (roomNodes == null) {
            roomNodes = new ArrayList<>();
        }
        roomNodes.addAll(list);
        notifyDataSetChanged();
    }

    private void bindHeader(HeaderViewHolder holder) {
        // Guarded because a header holder exists only while the URL is non-empty, and binding may
        // run after the URL was cleared.
        if (!TextUtils.isEmpty(headerImageUrl)) {
            GlideUtil.loadWithWrap(holder.coverView,headerImageUrl, null,
                    wrap -> wrap.error(R.drawable.kk_room_list_default).placeholder(R.drawable.kk_room_list_default));
        }
        // With season info, the name is set only when non-empty, so otherwise the view keeps the
        // text it already has.
        if (modeType == 6 && seasonInfo != null) {
            if (!TextUtils.isEmpty(seasonInfo.seasonName)) {
                holder.seasonNameView.setText(seasonInfo.seasonName);
            }
            if (seasonInfo.isSeasonEnd()) {
                holder.timeView.setText(context.getString(R.string.kk_game_season_end));
            } else {
                holder.timeView.setText(context.getString(R.string.kk_game_season_time) + Util.formatRemainTime(seasonInfo.remainingTime));
            }
            // A gold pool of 0 or more is shown; a negative value hides the view.
            if (seasonInfo.goldPool >= 0) {
                holder.goldPoolView.setVisibility(View.VISIBLE);
                holder.goldPoolView.setText(Html.fromHtml(context.getString(R.string.kk_game_gold_pool, Util.formatLargeCount(seasonInfo.goldPool))));
            } else {
                holder.goldPoolView.setVisibility(View.GONE);
            }
        } else if (modeType == 6) {
            holder.seasonNameView.setText(context.getString(R.string.kk_defalut_season_name));
            holder.timeView.setText(context.getString(R.string.kk_game_season_time_default));
            holder.goldPoolView.setVisibility(View.GONE);
        }
        if (modeType == 6) {
            // The rank block appears only when rank info has been received and CommonSetting
            // reports the current user as an actor; otherwise it is hidden.
            if (rankInfo != null && CommonSetting.getInstance().isActor()) {
                holder.rankLayout.setVisibility(View.VISIBLE);
                holder.rankIconView.setImageResource(Util.getDrawableIdByType(rankInfo.gameDan, 2));
                holder.integralView.setText(context.getString(R.string.kk_game_rank_integral, Util.formatNumberLocale(Long.valueOf(rankInfo.integral))));
                holder.rankTimeView.setText(context.getString(R.string.kk_game_rank_time, Util.formatNumberLocale(Long.valueOf(rankInfo.time))));
                holder.winningRateView.setText(context.getString(R.string.kk_game_rank_winning, String.valueOf(rankInfo.winningRate)));
            } else {
                holder.rankLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null argument is ignored. Only position 0 is rebound, which is the header when a header
     * URL is set.
     */
    public void setSeasonInfo(CurrentSeasonInfo seasonInfo) {
        if (seasonInfo == null) {
            return;
        }
        this.seasonInfo = seasonInfo;
        if (getItemCount() > 0) {
            notifyItemChanged(0);
        }
    }

    /**
     * Creates the list if clearRooms left it null, swaps in the new rooms and redraws every row,
     * including the header.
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
}
