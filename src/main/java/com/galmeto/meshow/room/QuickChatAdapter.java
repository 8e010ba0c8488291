/*
 * List adapter that reads the quick chat view's chatItems directly and shows each entry as a
 * padded TextView.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the room's quick chat list: its ready-made lines.
 */
class QuickChatAdapter extends BaseAdapter {

    private final RoomQuickChatView view;
    private final Context context;

    QuickChatAdapter(RoomQuickChatView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows and getItem is not reached.
        return view.chatItems == null ? 0 : view.chatItems.size();
    }

    @Override
    public Object getItem(int position) {
        return view.chatItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled TextView is reused, and anything else gets a new one.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // This is 10dp of padding converted to pixels; at density 2.0 it is 20.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        row.setText(String.valueOf(getItem(position)));
        return row;
    }
}
