/*
 * Shows RoomNode entries as cards in a RecyclerView. Each card has a cover image, a possibly
 * shortened room name, either a member count or a status tag, an optional side label and an
 * optional mode badge. updateRoomList replaces the adapter's own list and triggers a full rebind.
 * onCreateViewHolder inflates one card layout whose cover is sized from dimensions computed once
 * in the constructor, and onBindViewHolder hands each row to bindItem. Because holders are
 * recycled, bindItem sets the visibility of every optional view on each bind, so a card never
 * keeps the state of a room it showed earlier.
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
import com.galmeto.kkcommon.util.KKRequestBuilderWrap;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.widget.CornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * There is a single view type, and adapter positions map one-to-one to indexes in roomNodes.
 */
public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Owned by the adapter: updateRoomList copies the caller's elements into it, so later changes
     * to the caller's list are not seen until the next update.
     */
    private List<RoomNode> roomNodes;
    /**
     * Cover size in pixels, fixed at construction; every holder created afterwards reuses these
     * values even if Global.windowWidth changes.
     */
    private int itemWidth;
    private int itemHeight;
    private long sourceId;
    public LiveListAdapter(Context context) {
        this.context = context;
        this.roomNodes = new ArrayList<>();
        // Half of the window width after taking off 6dp. For example, a 1080px window where 6dp
        // converts to 18px gives (1080 - 18) / 2 = 531px. The height line then gives 531 / 1.111…
        // = 477px after truncation.
        itemWidth = (Global.windowWidth - Util.dpToPxContext(context,6))/2;
        // cover keeps a 10:9 width-to-height ratio
        itemHeight = (int)(itemWidth/ 1.1111111111111112);
    }
    /**
     * Caches the card's child views and forces the cover to the adapter's precomputed size once,
     * at creation, so binding never has to resize it.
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
     * Fills one card from node; position is not read. The cover URL prefers room_gif_static and
     * falls back to roomThumb_small when that field is empty. It requests a 118 by 116 load, with
     * the default header picture as both placeholder and error image.
     */
    private void bindItem(ItemViewHolder holder,RoomNode node,int position){
        GlideUtil.loadWithWrap(holder.cover.getPictureView(), TextUtils.isEmpty(node.room_gif_static) ?node.roomThumb_small:node.room_gif_static, (GlideUtil.Modifier builder)-> builder.setSize(118,116),(KKRequestBuilderWrap builder)->
                builder
                        .error(R.drawable.kk_common_header_pic_default)
                        .placeholder(R.drawable.kk_common_header_pic_default)
        );
        // A name whose Util.getByteLength exceeds 8 is cut with ellipsize(…, 7). Null or empty
        // names skip the check and are set as they are.
        String nickname = node.roomName;
        if (!TextUtils.isEmpty(nickname) && Util.getByteLength(nickname) > 8){
            nickname = IChatMessage.MessageFormat.ellipsize(nickname, 7);
        }
        holder.titleView.setText(nickname);
        // Any non-zero playState shows the compact member count and hides the status tag. Only 0
        // does the reverse: the tag shows the playback text when isPlaybackActor is 1, and the
        // other string for any other value.
        int playState = node.playState;
        if (playState != 0) {
            holder.memberCountView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            holder.memberCountView.setText(Util.formatCountCompact(node.curMembers));
        } else {//已结束
            holder.memberCountView.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.VISIBLE);
            holder.statusView.setText(node.isPlaybackActor == 1 ? R.string.live_list_tag_playback : R.string.live_list_ended);
        }
        int roomIcon = node.roomIcon;

        // Hidden first so that a recycled card drops the previous room's label when none of
        // bindSideLabel's cases match.
        holder.sideLabelView.setVisibility(View.GONE);
        bindSideLabel(holder.sideLabelView,node,roomIcon);

        // The badge is loaded as a raw Bitmap so its pixel size can drive the view size. It uses
        // the application context, so the request is not tied to the lifecycle of the screen
        // showing the list.
        if (TextUtils.isEmpty(node.modeLabelPath)){
            holder.modeLabelView.setVisibility(View.GONE);
        }else {
            holder.modeLabelView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext()).asBitmap().load(node.modeLabelPath).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Scales the bitmap's pixel size by displayDensity / 3; for example, a 90x30
                    // bitmap at density 2 becomes 60x20 px.
                    int width = (int) (resource.getWidth() * Global.displayDensity / 3.0F);
                    int height =  (int) (resource.getHeight() * Global.displayDensity / 3.0F);
                    ViewGroup.LayoutParams lp = holder.modeLabelView.getLayoutParams();
                    lp.width = width;
                    lp.height = height;
                    holder.modeLabelView.setImageBitmap(resource);
                }

                // Left empty: clearing the request leaves the view's current image untouched.
                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }


        // Re-registered on every bind so the captured node and playState belong to the row now
        // shown. A tap acts only for rooms with playState 0, passing the node's userId, avatar and
        // isActor() to Util.noOp; for any other playState it does nothing.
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
     * Overwrites size and left/top margins in one call. The cast requires the view's parent to be
     * a RelativeLayout, otherwise it throws ClassCastException.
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
     * Picks one label style in priority order: an icon URL, then content with sideLabelColor 2,
     * then roomIcon 6 with fixed chat-room text, then any other non-empty content. If none apply,
     * the label keeps the GONE state set by bindItem. For example, a node with roomIcon 6 and
     * sideLabelColor 2 plus content shows its own content, not the chat-room text.
     */
    private void bindSideLabel(TextView sideLabelView,RoomNode node,int roomIcon){
        if (!TextUtils.isEmpty(node.sideLabelIcon)) {
            // The icon image takes the place of text, so the text is cleared to keep an earlier
            // row's words from drawing over it. This case uses a fixed 80x25dp box offset 5dp from
            // left and top, unlike the wrap-content text cases placed 8dp from the top.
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
    @Override
    public int getItemCount() {
        return roomNodes.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder){
            // Positions index roomNodes directly because this adapter adds no header or footer
            // rows.
            bindItem((ItemViewHolder)holder,roomNodes.get(position),position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; passing parent
        // lets the layout's root attributes resolve against it.
        View itemView = LayoutInflater.from(context).inflate(R.layout.kk_layout_item_live_list, parent, false);
        return new ItemViewHolder(itemView);
    }
    /**
     * Replaces the whole list and rebinds every row through notifyDataSetChanged, so there are no
     * per-item change animations. A null list throws NullPointerException at the log call before
     * the stored list is touched. An empty list leaves the adapter with no rows.
     */
    public void updateRoomList(List<RoomNode> list) {
        Log.logTaskMessage("LiveListAdapter","list = " + list.toString());
        if (roomNodes == null){
            roomNodes = new ArrayList<RoomNode>();
        }
        this.roomNodes.clear();
        this.roomNodes.addAll(list);
        notifyDataSetChanged();
    }



    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }


}
