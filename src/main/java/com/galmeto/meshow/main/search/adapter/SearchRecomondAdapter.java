/*
 * Shows recommended rooms as rows with a thumbnail, a live animation, a side label, a theme, a
 * name and a member count. Rows reuse a ViewHolder kept as the view's tag. setRooms replaces the
 * list only with a non-empty list and then refreshes, so null or empty input keeps the current
 * rooms.
 */
package com.galmeto.meshow.main.search.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CornerView;
import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRecomondAdapter extends BaseAdapter {

    protected Context context;
    protected List<RoomNode> rooms;

    public SearchRecomondAdapter(Context context) {
        this.context = context;
        rooms = new ArrayList<RoomNode>();
    }

    /**
     * Empties the rooms without notifying the list.
     */
    public void clear() {
        if (rooms != null) {
            rooms.clear();
        }
    }

    @Override
    public int getCount() {
        return rooms.size();
    }

    /**
     * Returns the RoomNode at the position; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return rooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.kk_search_recomond_activity_item, parent, false);
            vh = new ViewHolder();
            vh.thumbLayout = (RelativeLayout) convertView.findViewById(R.id.thumb_layout);
            vh.thumbView = (CornerView) convertView.findViewById(R.id.av_thumb);
            vh.themeText = (TextView) convertView.findViewById(R.id.av_theme);
            vh.nameText = (TextView) convertView.findViewById(R.id.av_name);
            vh.liveAnimView = (ImageView) convertView.findViewById(R.id.live_anim_icon);
            vh.memberCountText = (TextView) convertView.findViewById(R.id.member_count);
            vh.sideLabelText = (TextView) convertView.findViewById(R.id.side_label_text);
            vh.sideLabelLayout = (RelativeLayout) convertView.findViewById(R.id.side_label_layout);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        RoomNode node = rooms.get(position);
        // Thumbnails are loaded at 84 by 74 dp, converted to pixels for the screen density.
        GlideUtil.loadWithSize(context, Util.dpToPxDensity(84.0f), Util.dpToPxDensity(74.0f), node.roomThumb_small, vh.thumbView);
        // Only rooms with playState above 0 get the animated drawable, which is started at once;
        // for other rooms the view is not touched.
        if (node.playState > 0) {
            AnimationDrawable bglivedrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.kk_room_ive_anim);

            // setBackgroundDrawable is used up to API 15 because setBackground exists only from
            // API 16.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                vh.liveAnimView.setBackgroundDrawable(bglivedrawable);
            } else {
                vh.liveAnimView.setBackground(bglivedrawable);
            }
            bglivedrawable.start();
        }
        // The side label layout is hidden when the label is empty; otherwise the label is cut to 4
        // by truncateText.
        if (!TextUtils.isEmpty(node.sideLabelContent)) {
            vh.sideLabelLayout.setVisibility(View.VISIBLE);
            vh.sideLabelText.setText(Util.truncateText(node.sideLabelContent, 4));
        } else {
            vh.sideLabelLayout.setVisibility(View.GONE);
        }
        // The theme and name are each set only when non-empty, so a recycled row keeps the
        // previous text otherwise.
        if (!TextUtils.isEmpty(node.roomTheme)) {
            vh.themeText.setText(Util.truncateText(node.roomTheme, 10));
        }
        if (!TextUtils.isEmpty(node.roomName)) {
            vh.nameText.setText(Util.truncateText(node.roomName, 10));
        }
        // Unlike the texts above, the member count is always rewritten, formatted by
        // Util.formatLargeNumber.
        vh.memberCountText.setText(Util.formatLargeNumber(node.curMembers));
        return convertView;
    }

    public void setRooms(ArrayList<RoomNode> nodes) {
        // Null or empty input returns before clear(), leaving the current rooms and skipping the
        // refresh.
        if (nodes == null || nodes.size() == 0)
            return;
        rooms.clear();
        rooms.addAll(nodes);
        notifyDataSetChanged();
    }

    class ViewHolder {
        RelativeLayout thumbLayout;
        CornerView thumbView;
        TextView themeText;
        TextView nameText;
        ImageView liveAnimView;
        TextView memberCountText;
        RelativeLayout sideLabelLayout;
        TextView sideLabelText;
    }

}
