/*
 * Builds and feeds the room's public chat view. It is a ListView inside a TouchRelativelayout,
 * backed by a list of styled lines and a parallel list of the user each line belongs to. Every
 * add* method formats its line through named() and hands it to add(), which skips it while paused,
 * trims the oldest entries past the cap and refreshes the adapter. A tap on a row looks up the
 * same index in the user list and passes a non-null user to the callback. release() pauses and
 * empties the view, and resume() lets lines in again.
 */
package com.galmeto.meshow.room.chat;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.TouchRelativelayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's public chat: a list of lines (chat, gifts, members coming in, system notices) that
 * follows the newest line. A tap on a line that names a user tells the callback.
 */
public class PubMsgProcesser {

    /** Told when the user named by a chat line is tapped. */
    public interface Callback {
        void onUserClick(ChatTarget user);
    }

    /**
     * The most lines kept. The oldest go first once this is passed.
     */
    private static final int MAX_LINES = 200;

    private final Context context;
    private final TouchRelativelayout view;
    private final ListView listView;
    /**
     * The adapter shows this list directly, so a change here appears after notifyDataSetChanged.
     */
    private final List<CharSequence> lines = new ArrayList<>();
    /**
     * Runs in step with lines: entry i is the user of line i, or null for lines with no user. Both
     * lists are always added to and removed from together.
     */
    private final List<ChatTarget> users = new ArrayList<>();
    private final ArrayAdapter<CharSequence> adapter;
    private Callback callback;
    private boolean hidden;
    private boolean paused;
    private boolean horizontal;

    public PubMsgProcesser(Context context) {
        this.context = context;
        view = new TouchRelativelayout(context, null);
        listView = new ListView(context);
        listView.setDivider(null);
        // Always scrolls to the bottom when rows are added, so the newest line stays in view.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new ArrayAdapter<>(context, R.layout.kk_chat_line_room, lines);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Relies on users matching lines index for index. Rows with a null user, such as
                // system lines, give no callback.
                ChatTarget user = users.get(position);
                if (user != null && callback != null) {
                    callback.onUserClick(user);
                }
            }
        });
        view.addView(listView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getView() {
        return view;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void add(ChatTarget user, CharSequence line) {
        // While paused, a line is dropped rather than queued, so nothing added before resume()
        // will ever appear.
        if (paused) {
            return;
        }
        lines.add(line);
        users.add(user);
        while (lines.size() > MAX_LINES) {
            lines.remove(0);
            users.remove(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the name, coloured by nameColor, then ": ", then the text. The colour span covers the
     * name only. With a null user or nickname, only the text remains and the colour is unused.
     */
    private static CharSequence named(ChatTarget user, int nameColor, CharSequence text) {
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (user != null && user.nickname != null) {
            line.append(user.nickname);
            line.setSpan(new ForegroundColorSpan(nameColor), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.append(": ");
        }
        line.append(text);
        return line;
    }

    /** A chat line; the owner's name is shown in the owner color, a whisper in the private one. */
    public void addChatMessage(ChatTarget user, boolean isPrivate, boolean isOwner, CharSequence msg) {
        // Owner beats private: a whisper from the owner still gets the owner colour. A line that
        // is neither uses the plain name colour.
        int color = isOwner ? ChatColors.OWNER_COLOR : isPrivate ? ChatColors.PRIVATE_COLOR : ChatColors.NAME_COLOR;
        add(user, named(user, color, msg));
    }

    public void addGiftMessage(ChatTarget from, ChatTarget to, String giftName, int count) {
        // A missing recipient or recipient name becomes an empty string, and a missing gift name
        // does too, so the format string always gets three arguments.
        String toName = to != null && to.nickname != null ? to.nickname : "";
        add(from, named(from, ChatColors.GIFT_COLOR,
                context.getString(R.string.kk_room_gift_line, toName, count, giftName == null ? "" : giftName)));
    }

    public void addKickMessage(ChatTarget user, String text) {
        add(user, named(user, ChatColors.REMIND_COLOR, text));
    }

    /**
     * Adds the text as given, with no name prefix and no user, so tapping it does nothing.
     */
    public void addMessage(CharSequence msg) {
        add(null, msg);
    }

    /**
     * With no user, named() adds no name, so the line is the bare message and the remind colour is
     * not applied.
     */
    public void addSystemMessage(String msg) {
        add(null, named(null, ChatColors.REMIND_COLOR, msg));
    }

    public void addUserInMessage(ChatTarget user) {
        add(user, named(user, ChatColors.NAME_COLOR, context.getString(R.string.kk_room_user_in)));
    }

    public void appendRemind(ChatTarget user, CharSequence msg) {
        add(user, named(user, ChatColors.REMIND_COLOR, msg));
    }

    public void appendWarning(ChatTarget user, CharSequence msg) {
        // Same as appendRemind, except the name is red.
        add(user, named(user, Color.RED, msg));
    }

    /**
     * Empties both lists together so they stay aligned, whether or not the view is paused.
     */
    public void clear() {
        lines.clear();
        users.clear();
        adapter.notifyDataSetChanged();
    }

    /** Stops taking lines until resume(), and empties the list. */
    public void release() {
        // The flag is set before the lists are cleared. Any line added afterwards is dropped until
        // resume().
        paused = true;
        clear();
    }

    public void resume() {
        paused = false;
    }

    public void setMsgViewHidden(boolean hidden) {
        this.hidden = hidden;
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
    }
}
