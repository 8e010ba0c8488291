/*
 * Adapter for a rank list of rooms. setRoomList copies the rooms, the list kind and the offset
 * into the adapter and refreshes it. getView binds each row, showing a large avatar with crown
 * images for the first three and a compact row with a numbered badge for the rest. The kind stored
 * in type chooses between an actor level with a playing animation and a rich level with a noble
 * icon, and also steers what a tap does. Rows are recycled through a RankItem holder, the tapped
 * row's position travels in a view tag, and release drops the context and list.
 */
package com.galmeto.meshow.main.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.R;

import java.util.ArrayList;

public class FamilyRankAdapter extends BaseAdapter implements OnActivityStateListener {

    /**
     * Mirrors the list size after each setRoomList; release sets it to 0, so getCount reports an
     * empty list.
     */
    private int count;

    /**
     * Row kind from setRoomList: 0 shows the actor level and playing state, while 1 shows rich and
     * noble levels and makes every tap take the profile branch.
     */
    private int type;

    private Context context;

    private ArrayList<RoomNode> roomNodes;

    private final String tag = "FamilyRankAdapter";

    private int offset;

    private String keyword = null;

    private final int highlightColor = Color.parseColor("#FF9001");

    private boolean isClickable = false;


    FamilyRankAdapter(Context context, boolean clickable) {
        this.context = context;
        this.isClickable = clickable;
        this.roomNodes = new ArrayList<>();
    }

    /**
     * Clears and drops the list and context and zeroes count, so an attached list view sees no
     * rows afterwards.
     */
    public void release() {
        context = null;
        count = 0;
        if (roomNodes != null) {
            roomNodes.clear();
        }
        roomNodes = null;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;

    }

    /**
     * Replaces rather than appends: the old rooms are cleared before the new ones are copied, and
     * a null list leaves the adapter empty with count 0.
     */
    void setRoomList(ArrayList<RoomNode> roomNodes, int type, int offset) {
        this.offset = offset;
        if (this.roomNodes != null) {
            this.roomNodes.clear();
        }
        this.type = type;
        Log.logTaskMessage(tag,"type=" + this.type);
        if (roomNodes != null) {
            this.roomNodes.addAll(roomNodes);
        }
        this.count = this.roomNodes.size();
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Depends on the list kind, not the position, so every row of one bind shares a view type.
        return type == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankItem item;
        if (convertView == null) {
            item = new RankItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_rank_item, parent
                    ,false);
            item.playingAnim = convertView.findViewById(R.id.room_is_playing);
            item.avatarView =  convertView.findViewById(R.id.user_avatar);
            item.subtitleText = convertView.findViewById(R.id.item_subtitle);
            item.levelIcon = convertView.findViewById(R.id.level_icon);
            item.clickArea = convertView.findViewById(R.id.card_content);
            item.rankBackground =  convertView.findViewById(R.id.rank_top_icon);
            item.rankNumber = convertView.findViewById(R.id.rank_text);
            item.infoLayout = convertView.findViewById(R.id.user_info_layout);
            item.titleText = convertView.findViewById(R.id.item_title);
            item.top3Layout = convertView.findViewById(R.id.rank_item_layout3);
            item.top3Avatar =  convertView.findViewById(R.id.rank_item_avatar3);
            item.topIcon =  convertView.findViewById(R.id.rank_crown_top);
            item.otherLayout =  convertView.findViewById(R.id.rank_item_layout4);
            item.liveIcon =  convertView.findViewById(R.id.rank_live_icon);
            item.badgeText =  convertView.findViewById(R.id.badge_text);
            item.roomNameText = convertView.findViewById(R.id.user_info);
            item.crownIcon =  convertView.findViewById(R.id.rank_crown_icon);
            item.badgeFrame = convertView.findViewById(R.id.badge_frame);
            item.bottomIcon =  convertView.findViewById(R.id.rank_crown_bottom);
            item.nobleIcon = convertView.findViewById(R.id.noble_icon);
            // One listener is created per inflated row and reads the row's current position from a
            // tag, since the row may be rebound to another position.
            item.clickArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int _pos = (int) v.getTag(2131825035);
                    // Ignores a tagged position that falls outside the current list, for example a
                    // row tagged 12 after setRoomList left 10 rooms.
                    if (_pos < 0 || _pos >= roomNodes.size()) {
                        return;
                    }

                    RoomNode roomTaskNode = roomNodes.get(_pos);
                    if (roomTaskNode == null) {
                        return;

                    } else if (roomTaskNode.playState == 0 && roomTaskNode.isPlaybackActor != 1 || type == 1) {
                        long userId = roomTaskNode.userId;
                        Util.noOp(context, userId, false, false, roomTaskNode.avatar, roomTaskNode.isActor());
                        MeshowUtilActionEvent.insertProfileRemark(context, "51", "5102", userId);
                    } else {
                        // Sets the shared retry count to 10 and logs a room event carrying the
                        // room id and the tapped position as text.
                        Global.retryCount = 10;
                        MeshowUtilActionEvent.insertRoomRemark(context, "51", "5103", roomTaskNode.roomId, null, _pos + "");

                    }
                }
            });
            convertView.setTag(item);
        } else {
            item = (RankItem) convertView.getTag();
        }

        // Stored on every bind, including recycled rows, so the shared listener above resolves the
        // position shown now.
        item.clickArea.setTag(2131825035, position);

        // Info layout and live icon are hidden on every bind, before the null check, so a recycled
        // row never carries them over.
        item.infoLayout.setVisibility(View.GONE);

        item.liveIcon.setVisibility(View.GONE);
        RoomNode roomNode = roomNodes.get(position);
        if (roomNode != null) {
            int genderIcon = ResourceUtil.getGenderIconRes(roomNode.sex);
            // Positions 0 to 2 use the top-three layout with a bold subtitle; the other layout is
            // hidden each time because rows are recycled across both cases.
            if (position < 3) {
                item.subtitleText.setTypeface(null, Typeface.BOLD);
                item.top3Layout.setVisibility(View.VISIBLE);
                item.otherLayout.setVisibility(View.GONE);
                item.top3Avatar.setDrawBackground(false);
                // The gender icon is shown first and also serves as the error image; when avatar
                // is empty no load starts and the gender icon stays.
                item.top3Avatar.setImageResource(genderIcon);
                if (!TextUtils.isEmpty(roomNode.avatar)) {
                    GlideUtil.loadWithWrap(item.top3Avatar
                            ,roomNode.avatar
                            , modifier -> modifier.setSize(40)
                            , wrap -> wrap.error(genderIcon).placeholder(R.drawable.kk_head_avatar_default));
                }
            } else {
                item.subtitleText.setTypeface(null, Typeface.NORMAL);
                item.top3Layout.setVisibility(View.GONE);
                item.otherLayout.setVisibility(View.VISIBLE);
                item.avatarView.setDrawBackground(false);
                item.avatarView.setImageResource(genderIcon);
                if (!TextUtils.isEmpty(roomNode.avatar)) {
                    GlideUtil.loadWithWrap(item.avatarView
                            , roomNode.avatar
                            , modifier -> modifier.setSize(40)
                            , wrap -> wrap.placeholder(R.drawable.kk_head_avatar_default).error(genderIcon));
                }
            }

            item.subtitleText.setText(" " + roomNode.roomName);

            switch (type) {
                case 0:

                    int actorLevelRes = Util.getResourceColorValue(roomNode.actorLevel);
                    if (actorLevelRes != -1) {
                        item.levelIcon.setVisibility(View.VISIBLE);
                        item.levelIcon.setImageResource(actorLevelRes);
                    } else {
                        item.levelIcon.setVisibility(View.GONE);
                    }

                    if (roomNode.playState == 0) {
                        item.playingAnim.setVisibility(View.GONE);
                    } else {
                        item.playingAnim.setVisibility(View.VISIBLE);
                        // Each bind fetches the animation drawable from resources and starts it on
                        // the row's background.
                        AnimationDrawable animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_bar_anim);
                        item.playingAnim.setBackground(animationDrawable);
                        animationDrawable.start();
                    }

                    break;
                case 1:

                    // Level and noble icons are delegated to ResourceUtil, which receives the
                    // target views directly.
                    ResourceUtil.showRichLevel(roomNode.richLevel, roomNode.userId, item.levelIcon);
                    /**贵族等级*/
                    ResourceUtil.showPlatformImage(roomNode.nobalLevel, item.nobleIcon);
                    break;
            }



            // Crown images are set only for positions 0, 1 and 2; other positions do not touch
            // them.
            switch (position) {
                case 0:
                    item.topIcon.setImageResource(R.drawable.kk_rank_item_top_1);
                    item.bottomIcon.setImageResource(R.drawable.kk_rank_item_bottom_1);
                    break;
                case 1:
                    item.topIcon.setImageResource(R.drawable.kk_rank_item_top_2);
                    item.bottomIcon.setImageResource(R.drawable.kk_rank_item_bottom_2);
                    break;
                case 2:
                    item.topIcon.setImageResource(R.drawable.kk_rank_item_top_3);
                    item.bottomIcon.setImageResource(R.drawable.kk_rank_item_bottom_3);
                    break;
                default:
                    break;

            }

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) item.badgeFrame.getLayoutParams();
            // Positions 0 to 8 (ranks 1 to 9) get a 16 by 16 dp badge, and later ranks a 22 by 16
            // dp badge with the long background; at a density of 3 that is 48 by 48 or 66 by 48
            // pixels.
            if (position < 9) {
                params.width = (int) (16 * Global.displayDensity);
                params.height = (int) (16 * Global.displayDensity);
                item.rankBackground.setBackgroundResource(R.drawable.kk_family_rank_bg);
            } else {
                params.width = (int) (22 * Global.displayDensity);
                params.height = (int) (16 * Global.displayDensity);
                item.rankBackground.setBackgroundResource(R.drawable.kk_family_rank_bg_long);
            }
            item.badgeFrame.setLayoutParams(params);
            // Rank shown is one-based: position 0 shows 1.
            item.rankNumber.setText((position + 1) + "");
            // Badge text and room name are hidden for every row that has a room.
            item.badgeText.setVisibility(View.GONE);
            item.roomNameText.setVisibility(View.GONE);
        }

        return convertView;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    class RankItem {
        View playingAnim, clickArea;
        CircleImageView avatarView, top3Avatar;
        ImageView levelIcon, rankBackground, liveIcon, crownIcon, nobleIcon, topIcon, bottomIcon;
        TextView subtitleText, titleText, badgeText, roomNameText, rankNumber;
        FrameLayout badgeFrame;
        RelativeLayout top3Layout, otherLayout;
        LinearLayout infoLayout;

    }


}
