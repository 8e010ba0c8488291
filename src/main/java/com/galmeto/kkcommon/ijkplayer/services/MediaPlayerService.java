/*
 * Started service that records its running instance in a static field and holds a player together
 * with the view that owns it. onCreate sets the instance and onDestroy clears it, so getService
 * returns null whenever the service is not alive. It offers no binding.
 */
package com.galmeto.kkcommon.ijkplayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galmeto.kkcommon.ijkplayer.widget.media.KKPullPlayer;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Keeps a player alive while its view is gone, for background playback.
 */
public class MediaPlayerService extends Service {
    private static MediaPlayerService service;
    private static KkIMediaPlayer mediaPlayer;
    private static KKPullPlayer owner;

    public static void startService(Context context) {
        context.startService(new Intent(context, MediaPlayerService.class));
    }

    public static MediaPlayerService getService() {
        return service;
    }

    /**
     * Drops the player kept for the given view.
     */
    public static void unregisterPlayer(KKPullPlayer player) {
        // Only the owning view can clear the kept player; a call from any other view changes
        // nothing.
        if (owner == player) {
            owner = null;
            mediaPlayer = null;
        }
    }

    public KkIMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        service = this;
    }

    @Override
    public void onDestroy() {
        service = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
