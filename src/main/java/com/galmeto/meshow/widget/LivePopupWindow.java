/*
 * A PopupWindow whose only content is one dark TextView, placed under the room's video layout.
 * onMsgHandled consumes the live-count message: it keeps the last count and mode and either sets
 * the count text or dismisses. showStopLive zeroes that state and reuses the same TextView for the
 * stop notice. showAsDropDown refuses once the room view is finishing and clears the paused flag,
 * pause sets it and hides, and release hides and drops the room references.
 */
package com.galmeto.meshow.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.mode.StopLiveInfo;

import org.json.JSONObject;

/**
 * The popup under a room's video that tells the viewer of the room's phone lives: how many users
 * are live on the phone (the room's 10010251 message: "modeNumber", "count"), or the notice that
 * a live stopped. The room shows it while someone is live and closes it when the room leaves.
 */
public class LivePopupWindow extends android.widget.PopupWindow {

    /**
     * Only messages of this type are consumed; any other type returns false without touching
     * state.
     */
    private static final int MSG_LIVE_CHANGED = 10010251;

    private final Context context;
    private final RoomVideoChatLayout videoLayout;
    private final TextView text;
    private MessageManager messageManager;
    private ChatRoomView listener;
    /**
     * -1 means nobody is live; it is forced back whenever count is zero or below, or a stop notice
     * is shown.
     */
    private int mode = -1;
    /**
     * Last count from the server; it survives messages that have no "count" key.
     */
    private int count;
    /**
     * Set by pause and cleared by every showAsDropDown; only isActive reads it.
     */
    private boolean paused;

    public LivePopupWindow(Context context, MessageManager messageManager, RoomVideoChatLayout videoLayout, long roomId) {
        super(context);
        this.context = context;
        this.messageManager = messageManager;
        this.videoLayout = videoLayout;
        text = new TextView(context);
        // 10dp in pixels; for example, at density 2.0 each side gets 20px.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.WHITE);
        // Alpha 0xCC is about 80% opaque black behind the white text.
        text.setBackgroundColor(0xCC000000);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Transparent, so only the TextView's own dark fill shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMessageManager(MessageManager messageManager) {
        this.messageManager = messageManager;
    }

    public void setListener(ChatRoomView listener) {
        this.listener = listener;
    }

    /** True while someone in the room is live on the phone. */
    public boolean isLiving() {
        return count > 0;
    }

    /** The room's phone-live mode from the server; -1 when nobody is live. */
    public int getMode() {
        return mode;
    }

    /** The live shown in the popup: 0 while it shows a live, -1 otherwise. */
    public int getShowIndex() {
        // Both conditions must hold; a stop notice on screen has count 0, so this gives -1.
        return isShowing() && isLiving() ? 0 : -1;
    }

    /** True while the popup is on screen and the room is in front. */
    public boolean isActive() {
        return isShowing() && !paused;
    }

    public boolean onMsgHandled(int msgType, JSONObject content) {
        // Null content also counts as not handled.
        if (msgType != MSG_LIVE_CHANGED || content == null) {
            return false;
        }
        // A message without "count" keeps the previous value; for example, count 3 followed by a
        // message carrying only modeNumber 2 leaves count 3 and mode 2.
        if (content.has("count")) {
            count = content.optInt("count");
        }
        // modeNumber falls back to the current mode when it is absent, but a count of zero or
        // below always gives -1.
        mode = count > 0 ? content.optInt("modeNumber", mode) : -1;
        if (isLiving()) {
            // The count fills the resource string's format argument.
            text.setText(context.getString(R.string.kk_room_phone_live_count, count));
        } else {
            // Nobody is live, so the popup hides, yet this still returns true because the type
            // matched.
            dismiss();
        }
        return true;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Nothing is shown once the room view reports that it is finishing; a null listener does
        // not block the show.
        if (listener != null && listener.isFinishing()) {
            return;
        }
        // Every call clears paused, even one that finds the popup already up.
        paused = false;
        // A second call while the popup is showing neither re-anchors it nor reopens it.
        if (!isShowing()) {
            super.showAsDropDown(anchor);
        }
    }

    /** Shows that the live stopped (type 1: told by the room) in place of the live count. */
    public void showStopLive(StopLiveInfo info, int type) {
        // Zeroing first makes isLiving false and getShowIndex -1 while the notice is up.
        count = 0;
        mode = -1;
        text.setText(info.message);
        // Goes through the guarded override, so a finishing room shows nothing.
        showAsDropDown(videoLayout);
    }

    /** Type 1: asks whether to leave the room while a phone live is on; yes runs the callback. */
    public void setCallback(Runnable callback, int type) {
        // Any type other than 1, or a finishing room, shows no dialog, and the callback never
        // runs.
        if (type != 1 || (listener != null && listener.isFinishing())) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage(R.string.kk_ensure_quit_this_page)
                .setPositiveButton(R.string.kk_confirm, (dialog, which) -> callback.run())
                .setNegativeButton(R.string.kk_cancel, null)
                .show();
    }

    public void pause() {
        // paused is set before hiding, so isActive stays false until showAsDropDown runs again.
        paused = true;
        dismiss();
    }

    public void release() {
        // Closes the popup and lets go of the manager and the room view it held.
        dismiss();
        messageManager = null;
        listener = null;
    }
}
