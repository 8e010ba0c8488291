/*
 * A custom LinearLayout that inflates a list of quick chat phrases into itself and passes the
 * tapped phrase to a QuickChatListener. Callers attach the listener with setListener and toggle
 * the whole view with show and hide.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;

import java.util.ArrayList;

public class RoomQuickChatView extends LinearLayout {
    QuickChatListener listener;
    ArrayList chatItems;
    private Context context;
    private ListView chatList;
    private QuickChatAdapter adapter;

    public RoomQuickChatView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflating with attachToRoot true adds the layout as this view's child, and the list is
        // then looked up inside it.
        chatList = (ListView) inflater.inflate(LayoutRes.room_quick_chat, this, true).findViewById(IdRes.quick_chat_list);
        adapter = new QuickChatAdapter(this, this.context);

        chatList.setAdapter(adapter);

        chatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Items are cast to String, so the adapter must supply strings; taps before a
                // listener is set are ignored.
                String item = (String) adapter.getItem(position);
                if (listener != null) {
                    listener.onMsg(item);
                }
            }
        });
    }

    public final void hide() {
        this.setVisibility(View.GONE);
    }

    public final void setListener(QuickChatListener listener) {
        this.listener = listener;
    }

    public final void show() {
        this.setVisibility(View.VISIBLE);
    }
}
