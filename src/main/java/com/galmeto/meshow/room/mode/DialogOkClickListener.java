/*
 * Base RoomMode that plays one media URL on the layout's surface_view through the VideoPlayerMgr
 * singleton. play() creates the player on that surface and starts it, and it runs on every URL set
 * and every forced update. Lifecycle calls pause, resume, re-orient or destroy the same shared
 * player. Socket messages are never consumed.
 */
package com.galmeto.meshow.room.mode;

import android.content.Context;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.RoomMode;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;

import org.json.JSONObject;

/**
 * The room's normal mode: plays the room's media (a recording or a stream) on the room's video
 * surface through VideoPlayerMgr.
 */
public class DialogOkClickListener implements RoomMode {

    protected final RoomVideoChatLayout layout;
    protected final Context context;
    /**
     * Stored by update(). Only a true value also replays.
     */
    protected boolean force;
    protected boolean liveSceneTwo;
    protected String mediaUrl;

    public DialogOkClickListener(RoomVideoChatLayout layout, Context context, boolean force, boolean liveSceneTwo) {
        this.layout = layout;
        this.context = context;
        this.force = force;
        this.liveSceneTwo = liveSceneTwo;
    }

    /** A forced update plays the media again. */
    public void update(boolean force) {
        this.force = force;
        if (force) {
            play();
        }
    }

    /**
     * Storing a URL replays at once, so calling it twice restarts playback twice.
     */
    public void setMediaUrl(String mediaUrl, String streamParam) {
        this.mediaUrl = mediaUrl;
        play();
    }

    public void setLiveSceneTwo(boolean liveSceneTwo) {
        this.liveSceneTwo = liveSceneTwo;
    }

    protected void play() {
        // An empty URL or the literal text "null" counts as no media, and nothing is started.
        if (TextUtils.isEmpty(mediaUrl) || "null".equals(mediaUrl)) {
            return;
        }
        // The surface is looked up in the layout on every play.
        SurfaceView surface = (SurfaceView) layout.findViewById(R.id.surface_view);
        VideoPlayerMgr player = VideoPlayerMgr.getInstance();
        // The player is created on the surface before startPlay is given the same URL. The call
        // order matters.
        player.DoCreatePlayer(surface, context, true, liveSceneTwo, true, false, mediaUrl);
        player.startPlay(mediaUrl);
    }

    @Override
    public void onResume() {
        // Resumes the shared singleton player, not one owned by this mode.
        VideoPlayerMgr.getInstance().resumePlay(null);
    }

    @Override
    public void onBackground(boolean isLandscape) {
        // Called when the app goes to the background. It pauses the same shared player.
        VideoPlayerMgr.getInstance().pausePlay(false);
    }

    @Override
    public void onConfigChanged(boolean isLandscape, Context context) {
        // Tells the player whether the screen is now landscape.
        VideoPlayerMgr.getInstance().setIsHori(isLandscape);
    }

    @Override
    public boolean onMsgHandled(int msgType, JSONObject content) {
        // Always false, so every socket message passes on to other handlers.
        return false;
    }

    @Override
    public void onDestroy() {
        // Destroys the shared player, which also stops playback for any other user of it.
        VideoPlayerMgr.getInstance().distroyPlay();
    }
}
