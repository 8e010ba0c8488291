/*
 * Shows a season header followed by RoomNode cards, or the header followed by one full-height
 * empty message when there are no rooms. getItemCount and getItemViewType reserve position 0 for
 * the header, so onBindViewHolder shifts room positions down by one. The header reads the season
 * and rank fields and forwards its rules and join clicks to an optional IPKAdapterListener. The
 * context field is captured from the parent in onCreateViewHolder and used by the bind methods
 * afterwards.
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
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.List;

/**
 * Row layout is [header, room 0 … room n-1] when rooms exist, and [header, empty message]
 * otherwise.
 */
public class PKAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from the parent in onCreateViewHolder. The bind methods read it, which works because
     * RecyclerView creates a holder before binding it.
     */
    private Context context;
    private List<RoomNode> roomNodes;
    /**
     * Read by ItemViewHolder when it sizes the cover at creation.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * When null, the header shows loading placeholders instead of season details.
     */
    private CurrentSeasonInfo seasonInfo;
    /**
     * Rank details appear only when this is non-null and CommonSetting reports the current user as
     * an actor.
     */
    private UserRankMatchInfo rankInfo;
    /**
     * Optional; header clicks are dropped while it is null.
     */
    private IPKAdapterListener listener;

    /**
     * Draws the whole header from seasonInfo and rankInfo. Every text and visibility it touches is
     * set in both branches, except the season name, which keeps its previous text when seasonInfo
     * has an empty name.
     */
    private void bindHeader(HeaderViewHolder holder){
        // The background is requested at 1.5 times a 375x180dp box. For example, if dpToPxDensity
        // gives 750 and 360 px, the requested size is 1125x540.
        GlideUtil.loadResourceBackground(holder.headerContainer, R.drawable.kk_pk_header_bg,
                (GlideUtil.Modifier wrap)->{
                    GlideUtil.applyScaledSize(wrap,
                            (int)(Util.dpToPxDensity(375)*1.5f),(int)(Util.dpToPxDensity(180)*1.5));
                });

        if (seasonInfo != null){
            if (!TextUtils.isEmpty(seasonInfo.seasonName)){
                holder.seasonNameView.setText(seasonInfo.seasonName);
            }
            // An ended season shows a fixed text instead of a countdown. Otherwise the label is
            // the remaining-time prefix followed by Util.formatRemainTime(remainingTime).
            if (seasonInfo.isSeasonEnd()){
                holder.remainingTimeView.setText(context.getString(R.string.kk_pk_season_ended));
            }else {
                holder.remainingTimeView.setText(context.getString(R.string.kk_pk_season_remaining_text)+ Util.formatRemainTime(seasonInfo.remainingTime));
            }
            // A gold pool of 0 is still shown; only negative values hide the line. The formatted
            // string passes through Html.fromHtml, so markup in the resource is rendered rather
            // than shown as text.
            if (seasonInfo.goldPool >= 0){
                holder.goldPoolView.setVisibility(View.VISIBLE);
                holder.goldPoolView.setText(Html.fromHtml(context.getString(R.string.kk_pk_bonus_pool,Util.formatLargeCount(seasonInfo.goldPool))));
            }else {
                holder.goldPoolView.setVisibility(View.GONE);
            }
        }else {
            holder.seasonNameView.setText(context.getString(R.string.kk_pk_season_loading));
            holder.remainingTimeView.setText(context.getString(R.string.kk_pk_season_time_default));
            holder.goldPoolView.setVisibility(View.GONE);
        }
        // Both conditions are needed: a non-actor sees the no-rank view even when rankInfo is
        // loaded.
        if(rankInfo != null && CommonSetting.getInstance().isActor()){
            holder.rankContainer.setVisibility(View.VISIBLE);
            holder.noRankView.setVisibility(View.GONE);
            // The rank icon comes from getDrawableIdByType with gameDan and the fixed type 2.
            holder.rankIconView.setImageResource(Util.getDrawableIdByType(rankInfo.gameDan,2));
            holder.integralView.setText(Util.formatNumberLocale(Long.valueOf(rankInfo.integral)));
            holder.timeView.setText(Util.formatNumberLocale(Long.valueOf(rankInfo.time)));
            // The raw value gets a percent sign appended, so 56 becomes "56%".
            holder.winRateView.setText(String.valueOf(rankInfo.winningRate)+"%");
        }else {
            holder.rankContainer.setVisibility(View.GONE);
            holder.noRankView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Implemented by the host to react to the header's rules link and join button.
     */
    public interface IPKAdapterListener{
        void onRulesClicked();
        void onJoinClicked();
    }
    /**
     * Looks up the header views and sets the defaults shown before any bind: gold pool, rank block
     * and join button hidden, no-rank text shown.
     */
    class HeaderViewHolder extends  RecyclerView.ViewHolder{
        private RelativeLayout headerContainer;
        private TextView seasonNameView;
        private TextView remainingTimeView;
        private TextView goldPoolView;
        private TextView rulesView;
        private RelativeLayout rankContainer;
        private ImageView rankIconView;
        private TextView integralView;
        private TextView timeView;
        private TextView winRateView;
        private View noRankView;
        private TextView joinButton;
        public HeaderViewHolder(View itemView) {
            super(itemView);
            headerContainer = itemView.findViewById(R.id.pk_header_container);
            seasonNameView = itemView.findViewById(R.id.season_name_text);
            remainingTimeView = itemView.findViewById(R.id.remain_time_text);
            goldPoolView = itemView.findViewById(R.id.gold_pool_text);
            goldPoolView.setVisibility(View.GONE);
            rulesView = itemView.findViewById(R.id.rules_text);
            rulesView.setOnClickListener(this::onRulesClick);
            rankContainer = itemView.findViewById(R.id.rank_container);
            rankContainer.setVisibility(View.GONE);
            rankIconView = itemView.findViewById(R.id.rank_icon);
            integralView = itemView.findViewById(R.id.integral_text);
            timeView = itemView.findViewById(R.id.time_text);
            winRateView = itemView.findViewById(R.id.win_rate_text);
            noRankView = itemView.findViewById(R.id.no_rank_text);
            noRankView.setVisibility(View.VISIBLE);
            joinButton = itemView.findViewById(R.id.join_button);
            joinButton.setVisibility(View.GONE);
            joinButton.setOnClickListener(this::onJoinClick);
        }
        /**
         * Reads listener at click time, so a listener set after the header was created is still
         * used.
         */
        private void onRulesClick(View v){
            if (listener != null){
                listener.onRulesClicked();
            }
        }
        private void onJoinClick(View v){
            if (listener != null) {
                listener.onJoinClicked();
            }
        }
    }
    /**
     * Uses the same card views as the live list; the cover is sized once from itemWidth and
     * itemHeight when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder{
        private CornerImageView cover;
        private TextView titleView;
        private TextView memberCountView;
        private TextView statusView;
        private TextView sideLabelView;
        private ImageView modeLabelView;
        public ItemViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.image);
            ViewGroup.LayoutParams coverLayoutParams = cover.getLayoutParams();
            coverLayoutParams.width = itemWidth;
            coverLayoutParams.height = itemHeight;
            cover.setLayoutParams(coverLayoutParams);
            cover.setShadeBackground(R.drawable.kk_img_popular_bg);
            titleView = itemView.findViewById(R.id.card_text);
            memberCountView = itemView.findViewById(R.id.join_number_text);
            statusView = itemView.findViewById(R.id.playback_tag);
            sideLabelView = itemView.findViewById(R.id.side_tag);
            modeLabelView = itemView.findViewById(R.id.mode_tag);
        }
    }
    /**
     * Holds the single message shown when there are no rooms; onBindViewHolder sets its text.
     */
    class ItemEmptyViewHolder extends  RecyclerView.ViewHolder{
        private TextView messageView;
        public ItemEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            messageView = itemView.findViewById(R.id.empty_message);
        }
    }
    /**
     * Fills one room card; position is not read. The cover URL prefers room_gif_static and falls
     * back to roomThumb_small when that field is empty. It is loaded at 118x116, with the default
     * header picture as placeholder and error image.
     */
    private void bindItem(ItemViewHolder holder,RoomNode node,int position){
        GlideUtil.loadWithWrap(holder.cover.getPictureView(), TextUtils.isEmpty(node.room_gif_static) ?node.roomThumb_small:node.room_gif_static, (GlideUtil.Modifier builder)-> builder.setSize(118,116),(KKRequestBuilderWrap builder)->
                builder
                        .error(R.drawable.kk_common_header_pic_default)
                        .placeholder(R.drawable.kk_common_header_pic_default)
        );
        // A name longer than 8 by Util.getByteLength is shortened with ellipsize(…, 7); null or
        // empty names are set as they are.
        String nickname = node.roomName;
        if (!TextUtils.isEmpty(nickname) && Util.getByteLength(nickname) > 8){
            nickname = IChatMessage.MessageFormat.ellipsize(nickname, 7);
        }
        holder.titleView.setText(nickname);
        // A non-zero playState shows the compact member count and hides the status tag; 0 hides
        // the count and shows the tag.
        int playState = node.playState;
        if (playState != 0) {
            holder.memberCountView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            holder.memberCountView.setText(Util.formatCountCompact(node.curMembers));
        } else {//已结束
            holder.memberCountView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
        }
        int roomIcon = node.roomIcon;

        // Hidden before bindSideLabel so a recycled card drops the previous room's label when no
        // case matches.
        holder.sideLabelView.setVisibility(View.GONE);
        bindSideLabel(holder.sideLabelView,node,roomIcon);

        // The badge bitmap is loaded with the application context and sized to its pixel size ×
        // displayDensity / 3; for example, 90x30 at density 2 gives 60x20.
        if (TextUtils.isEmpty(node.modeLabelPath)){
            holder.modeLabelView.setVisibility(View.GONE);
        }else {
            holder.modeLabelView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).asBitmap().load(node.modeLabelPath).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    int width = (int) (resource.getWidth() * Global.displayDensity / 3.0F);
                    int height =  (int) (resource.getHeight() * Global.displayDensity / 3.0F);
                    ViewGroup.LayoutParams lp = holder.modeLabelView.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    holder.modeLabelView.setImageBitmap(resource);
                }

                // Left empty: clearing the request leaves the current image in place.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }


        // Re-set on each bind so the captured node is the current row. Only rooms with playState 0
        // react, passing userId, avatar and isActor() to Util.noOp.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playState == 0) {
                    Util.noOp(context, node.userId,false,false, node.avatar, node.isActor());
                }
            }
        });
    }
    /**
     * Requires a RelativeLayout parent, since the params are cast to RelativeLayout.LayoutParams.
     */
    private void setViewBounds(View view,int leftMargin,int topMargin,int width,int height){
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        view.setLayoutParams(layoutParams);
    }
    /**
     * Priority runs from an icon URL (image box 80x25dp at a 5dp offset, text cleared), to
     * sideLabelColor 2 with content, to roomIcon 6 with the chat-room string, to any content on
     * the card background. If nothing matches, the label stays hidden.
     */
    private void bindSideLabel(TextView sideLabelView,RoomNode node,int roomIcon){
        if (!TextUtils.isEmpty(node.sideLabelIcon)) {
            GlideUtil.loadBackgroundUrl(sideLabelView, node.sideLabelIcon);
            sideLabelView.setVisibility(View.VISIBLE);
            setViewBounds(sideLabelView,Util.dpToPxDensity(5),Util.dpToPxDensity(5),Util.dpToPxDensity(80),Util.dpToPxDensity(25));
            sideLabelView.setText("");
        } else if (node.sideLabelColor == 2 && !TextUtils.isEmpty(node.sideLabelContent)) {
            sideLabelView.setBackgroundResource(R.drawable.kk_house_tag_bg);
            sideLabelView.setVisibility(View.VISIBLE);
            setViewBounds(sideLabelView,0,Util.dpToPxDensity(8),RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
            sideLabelView.setText(node.sideLabelContent);
        } else {
            if (roomIcon == 6) {
                sideLabelView.setBackgroundResource(R.drawable.kk_house_tag_bg);
                sideLabelView.setVisibility(View.VISIBLE);
                setViewBounds(sideLabelView,0,Util.dpToPxDensity(8),RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                sideLabelView.setText(R.string.kk_live_list_chat_room);
            } else if (!TextUtils.isEmpty(node.sideLabelContent)) {
                sideLabelView.setBackgroundResource(R.drawable.kk_card_tag_bg);
                sideLabelView.setVisibility(View.VISIBLE);
                setViewBounds(sideLabelView,0,Util.dpToPxDensity(8),RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                sideLabelView.setText(node.sideLabelContent);
            }
        }
    }



    /**
     * Always at least 2: the header plus either the empty row or one row per room, so 0 rooms
     * gives 2 and 3 rooms gives 4. This must agree with getItemViewType, which puts the empty row
     * at position 1.
     */
    @Override
    public int getItemCount() {
        if (roomNodes == null || roomNodes.size() < 1){
            return 2;
        }
        return roomNodes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Types are 1 for the header, 4 for the empty message and 3 for a room card;
        // onCreateViewHolder switches on these same numbers.
        if (position == 0){
            return 1;
        }
        if (roomNodes == null || roomNodes.size() == 0){
            return 4;
        }
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not view type. Room rows are offset by one for the header,
        // so adapter position 1 binds roomNodes.get(0).
        if (holder instanceof ItemViewHolder){
            ItemViewHolder viewHolder = (ItemViewHolder)holder;
            bindItem(viewHolder,roomNodes.get(position-1),position-1);
        }else if (holder instanceof HeaderViewHolder){
            HeaderViewHolder viewHolder = (HeaderViewHolder)holder;
            bindHeader(viewHolder);
        }else if (holder instanceof ItemEmptyViewHolder){
            ItemEmptyViewHolder viewHolder = (ItemEmptyViewHolder)holder;
            // The empty row always shows the same no-data text.
            viewHolder.messageView.setText(R.string.kk_rank_hit_no_data);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Stored for later bind calls; it takes the context of whichever parent created the latest
        // holder.
        context = parent.getContext();
        if (viewType == 1){
            View itemView = LayoutInflater.from(context).inflate(R.layout.kk_layout_header_pk, parent, false);
            return new HeaderViewHolder(itemView);
        }
        if (viewType == 4){
            View itemView = LayoutInflater.from(context).inflate(R.layout.kk_layout_empty_no_message_pk, parent, false);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // The empty row fills the window height less 170dp; for example, 2000 px minus 510 px
            // at three pixels per dp gives 1490 px. Reading the root LayoutParams relies on
            // inflating against parent.
            params.height = Global.windowHeight - Util.dpToPxContext(context,170);
            itemView.setLayoutParams(params);
            return new ItemEmptyViewHolder(itemView);
        }
        // Any view type other than 1 or 4 gets a room card.
        View itemView = LayoutInflater.from(context).inflate(R.layout.kk_layout_item_live_list, parent, false);
        return new ItemViewHolder(itemView);
    }

}
