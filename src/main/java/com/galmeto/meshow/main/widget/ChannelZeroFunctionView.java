/*
 * Builds its own views in code: a vertical layout holding a header row and a rooms row.
 * setChannelData rebuilds the rooms row on every call. The click callback is looked up only when a
 * room is tapped, so it may be set before or after the data.
 */
package com.galmeto.meshow.main.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.ChannelZeroListActivity;

import java.util.List;

/**
 * The channel-zero row of the home room lists: its title, its first rooms side by side and a
 * "more" link to the whole list (ChannelZeroListActivity). A tap on a room goes to the callback
 * with the room and its index in the row.
 */
public class ChannelZeroFunctionView extends LinearLayout {

    private static final int MAX_ROOMS = 4;

    private final TextView titleView;
    private final LinearLayout roomsLayout;
    private Callback2<RoomNode, Integer> roomClickCallback;

    public ChannelZeroFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = Util.dpToPxDensity(10);
        setPadding(padding, padding, padding, padding);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        titleView = new TextView(context);
        // Width 0 with weight 1 lets the title take the space left over, pushing the more link to
        // the right end.
        header.addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView moreView = new TextView(context);
        moreView.setText(R.string.kk_channel_zero_more_home);
        // Opens the full list from the view's own context, whichever screen holds the row.
        moreView.setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), ChannelZeroListActivity.class)));
        header.addView(moreView);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        roomsLayout = new LinearLayout(context);
        addView(roomsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRoomClickCallback(Callback2<RoomNode, Integer> callback) {
        roomClickCallback = callback;
    }

    public void setChannelData(String title, List<RoomNode> rooms) {
        titleView.setText(title);
        // Old room views are removed first, so repeated calls replace rather than stack; a null
        // list leaves the title over an empty row.
        roomsLayout.removeAllViews();
        if (rooms == null) {
            return;
        }
        int size = Util.dpToPxDensity(80);
        // At most MAX_ROOMS rooms are shown: with 6 rooms, only indices 0 to 3 appear.
        for (int i = 0; i < rooms.size() && i < MAX_ROOMS; i++) {
            final RoomNode room = rooms.get(i);
            // Copied to a final local so each item's listener keeps its own index.
            final int position = i;
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(VERTICAL);
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each cover is an 80dp square, and the name below it is held to the same width.
            item.addView(cover, new LayoutParams(size, size));
            GlideUtil.loadImage(cover, room.roomThumb_small);
            TextView name = new TextView(getContext());
            name.setSingleLine();
            name.setText(room.roomName);
            item.addView(name, new LayoutParams(size, LayoutParams.WRAP_CONTENT));
            item.setOnClickListener(v -> {
                if (roomClickCallback != null) {
                    roomClickCallback.accept(room, position);
                }
            });
            // Zero width with weight 1 shares the row evenly among the items present: 2 rooms get
            // half each, 4 rooms a quarter.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            roomsLayout.addView(item, params);
        }
    }
}
