/*
 * The phone live mode for the owner's publish screen. On top of its base class, it stores a cover
 * picture and an avatar URL for the pre-live screen.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.graphics.Bitmap;

import com.galmeto.meshow.net.socket.MessageManager;

/**
 * The owner's publish layout: the phone live mode with the room's cover picture and owner's
 * avatar shown before the live starts.
 */
public class BackClickListener3 extends BackClickListener2 {

    private Bitmap cover;
    private String avatarUrl;

    public BackClickListener3(Context context, RoomVideoChatLayout layout, MessageManager messageSender) {
        // Always passes false as the base class's background flag.
        super(context, layout, messageSender, false);
    }

    /**
     * Both values are replaced together, so passing only a cover clears the avatar URL.
     */
    public void setCover(Bitmap cover, String avatarUrl) {
        this.cover = cover;
        this.avatarUrl = avatarUrl;
    }
}
