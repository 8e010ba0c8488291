/*
 * Shows a title, a subtitle and a play button for one OfflinePlayInfo entry. The button is visible
 * only when the entry has a non-empty URL, and it is labelled with the entry's title, or with the
 * URL when the title is empty. A tap posts a MessageEvent through CallbackManager: type 1 sends
 * the title alone, and any other type sends the whole entry. loadHistory builds an entry from a
 * URL when none is set and reads newsId to pick its type, so setNewsId has to come before it.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;

/**
 * The room's history panel: its title, and the stream or recording the room can play, which a tap
 * starts (a live stream with event 5001, a recording with event 5002).
 */
public class HistoryPopup extends RoomPopLayout {

    private final long roomId;
    private boolean horizontal;
    private final TextView title;
    private final TextView subtitle;
    private final Button playButton;
    private OfflinePlayInfo playInfo;
    /**
     * A value of 0 or less makes loadHistory build a type 1 entry.
     */
    private long newsId;
    private String mediaUrl;

    public HistoryPopup(Context context, long roomId, boolean horizontal) {
        super(context);
        this.roomId = roomId;
        this.horizontal = horizontal;
        title = new TextView(context);
        subtitle = new TextView(context);
        playButton = new Button(context);
        // Hidden until showPlayInfo finds an entry with a URL.
        playButton.setVisibility(View.GONE);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        content.addView(title);
        content.addView(subtitle);
        content.addView(playButton);
    }

    private void play() {
        // Nothing is sent before setPlayInfo or loadHistory has supplied an entry.
        if (playInfo == null) {
            return;
        }
        if (playInfo.getType() == 1) {
            // Type 1 passes only the title string; the URL itself is not part of this event.
            CallbackManager.getInstance().send(new MessageEvent(5001, 0, 0, playInfo.getTitle(), null, null));
        } else {
            // Every type other than 1 passes the full entry as the last argument.
            CallbackManager.getInstance().send(new MessageEvent(5002, 0, 0, null, null, playInfo));
        }
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public boolean hasPlayInfo() {
        return playInfo != null;
    }

    public void setPlayInfo(OfflinePlayInfo playInfo) {
        this.playInfo = playInfo;
        // Every change of entry refreshes the button at once.
        showPlayInfo();
    }

    private void showPlayInfo() {
        // An entry whose URL is empty keeps the button hidden, even if it has a title.
        if (playInfo == null || TextUtils.isEmpty(playInfo.getUrl())) {
            playButton.setVisibility(View.GONE);
        } else {
            playButton.setText(TextUtils.isEmpty(playInfo.getTitle()) ? playInfo.getUrl() : playInfo.getTitle());
            playButton.setVisibility(View.VISIBLE);
        }
    }

    /** Forgets the play entry. */
    public void reset() {
        // Goes through setPlayInfo, so the button is hidden as well.
        setPlayInfo(null);
    }

    @Override
    public void release() {
    }

    public void onOrientationChanged() {
        // Flips the stored flag rather than reading the device, so calls must match real
        // orientation changes one for one.
        horizontal = !horizontal;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
    }

    /** Shows the play entry for mediaUrl when nothing else is set; a recording keeps its news id. */
    public void loadHistory(String url) {
        // The entry is built from the url argument; when an entry already exists, that argument is
        // ignored.
        if (playInfo == null && !TextUtils.isEmpty(url)) {
            OfflinePlayInfo info = new OfflinePlayInfo();
            // With newsId 42 the entry gets type 0 and a tap sends 5002; with newsId 0 it gets
            // type 1 and a tap sends 5001.
            info.setType(newsId > 0 ? 0 : 1);
            info.setNewsId(newsId);
            info.setUrl(url);
            setPlayInfo(info);
        } else {
            // When an entry exists or the url is empty, only the current state is shown again.
            showPlayInfo();
        }
    }

    public long getRoomId() {
        return roomId;
    }
}
