/*
 * Reads members straight from the layout's shared list on every call, so a change to that list
 * shows once notifyDataSetChanged runs. The row count is the larger of the member count and the
 * layout's tempItemCount; positions past the loaded members have no item and draw as the "more"
 * row. One selected member is kept, set by a tap and cleared by clearSelection or reset.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.chat.ChatTarget;

/**
 * Rows of the room's member list: one per loaded member, plus a last "more" row while members are
 * still to load. A tap on a member goes to the list's item listener, a long press sends the member
 * a gift; a tap on "more" loads the next members.
 */
class MemberAdapter extends BaseAdapter {

    private final RoomMemLayout layout;
    private final Context context;
    /**
     * Compared with equals when rows draw; null marks no row as selected.
     */
    ChatTarget selectedMember;

    MemberAdapter(RoomMemLayout layout, ListView listView, Context context) {
        this.layout = layout;
        this.context = context;
    }

    int getMemberCount() {
        // A null member list counts as zero members.
        return layout.members == null ? 0 : layout.members.size();
    }

    void clearSelection() {
        selectedMember = null;
        notifyDataSetChanged();
    }

    void reset() {
        selectedMember = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 20 loaded members and tempItemCount 21 give 21 rows, the last one "more";
        // with tempItemCount 20 or less there is no "more" row.
        return Math.max(getMemberCount(), layout.tempItemCount);
    }

    @Override
    public Object getItem(int position) {
        // Null marks a "more" position, which getView relies on to pick the row kind.
        return position < getMemberCount() ? layout.members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are plain TextViews; a recycled view of any other type is dropped and a new one
        // made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Ten density-independent pixels: 10 pixels at density 1.0, 30 at 3.0.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        final ChatTarget member = (ChatTarget) getItem(position);
        if (member == null) {
            row.setText(R.string.kk_room_member_more);
            // Tag and listeners are set in both branches because a recycled row may have been the
            // other kind before.
            row.setTag(null);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the current member count, for example 20 when 20 are loaded, to
                    // fetchMembers.
                    layout.fetchMembers(getMemberCount());
                }
            });
            row.setOnLongClickListener(null);
        } else {
            row.setText(member.nickname);
            row.setTag(member);
            // Selection is set on every member row, so a recycled member row never keeps an old
            // selection.
            row.setSelected(member.equals(selectedMember));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the layout's listener runs, so that listener
                    // sees the new member; rows are not redrawn until the next data change.
                    selectedMember = member;
                    if (layout.itemClickListener != null) {
                        layout.itemClickListener.onClick(v);
                    }
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (layout.memberListener != null) {
                        layout.memberListener.onSendGift(member);
                    }
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
        return row;
    }
}
