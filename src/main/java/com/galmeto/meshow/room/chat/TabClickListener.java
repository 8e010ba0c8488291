/*
 * Adapter that shows the static RoomMessageHistory.msgList as rows of plain text. Each row is an
 * optional date and time line, then an optional "name: " prefix, then the message text. It keeps
 * no copy of the list, so callers must call notifyDataSetChanged after changing it.
 */
package com.galmeto.meshow.room.chat;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the room's message history: sender, text, and the time above the first message of a
 * day.
 */
class TabClickListener extends BaseAdapter {

    private final RoomMessageHistory history;
    private final Activity context;

    TabClickListener(RoomMessageHistory history, Activity context) {
        this.history = history;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reads the shared list live, so the count follows clears and inserts made elsewhere.
        return RoomMessageHistory.msgList.size();
    }

    @Override
    public Object getItem(int position) {
        return RoomMessageHistory.msgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move when a batch is inserted at the front.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled TextView and creates one only when none is given.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ChatMessage message = (ChatMessage) getItem(position);
        StringBuilder text = new StringBuilder();
        if (message.isShowTime()) {
            // Time is in milliseconds. A message at 14:05 on 7 March shows "03-07 14:05" on its
            // own line above the text.
            text.append(DateFormat.format("MM-dd HH:mm", message.getTime())).append('\n');
        }
        // The sender prefix appears only when there is a sender with a nickname. Otherwise the row
        // holds just the text.
        if (message.getFrom() != null && message.getFrom().nickname != null) {
            text.append(message.getFrom().nickname).append(": ");
        }
        text.append(message.getText());
        row.setText(text);
        return row;
    }
}
