/*
 * Inflates the play-control layout into the given parent, hidden at first, and drives the shared
 * VideoPlayerMgr instance from it. The paused flag mirrors the button icon: every call here that
 * starts, pauses or toggles the player also calls setPaused, so the icon matches the action taken.
 * Visibility depends on three inputs together: the request passed to setVisible, record and
 * videoMode. The position text is shown only when record is set.
 */
package com.galmeto.meshow.room;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;

/**
 * Play controls over the room's video for a recording: play/pause and the position. A live room
 * shows them in video mode only, without the position.
 */
public class RoomPlayControl {

    private final ChatRoom room;
    private final View controls;
    private final ImageView playButton;
    private final TextView positionView;
    private boolean record;
    private boolean videoMode;
    private boolean paused;

    public RoomPlayControl(ChatRoom room, RelativeLayout parent) {
        this.room = room;
        controls = LayoutInflater.from(room).inflate(R.layout.kk_play_control_room, parent, false);
        parent.addView(controls);
        playButton = (ImageView) controls.findViewById(R.id.kk_room_play_pause);
        positionView = (TextView) controls.findViewById(R.id.kk_room_play_position);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerMgr.getInstance().playPause();
                // The toggle flips the local flag rather than asking the player, so the icon stays
                // in step only while every play and pause goes through this class.
                setPaused(!paused);
            }
        });
        controls.setVisibility(View.GONE);
    }

    public void setRecord(boolean record) {
        this.record = record;
        positionView.setVisibility(record ? View.VISIBLE : View.GONE);
    }

    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    public void setVisible(boolean visible, boolean animate) {
        // The controls show only when asked and the room is either a recording or in video mode.
        // For example, visible=true with record=false and videoMode=false gives GONE.
        controls.setVisibility(visible && (record || videoMode) ? View.VISIBLE : View.GONE);
    }

    public void updateControls(boolean isRecord, boolean show) {
        setRecord(isRecord);
        setVisible(show, false);
        refreshInfo();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        playButton.setImageResource(paused ? R.drawable.kk_room_play_icon : R.drawable.kk_room_pause_icon);
    }

    public void startPlay() {
        VideoPlayerMgr.getInstance().startPlay(false);
        setPaused(false);
    }

    /** Stops the recording; message, when given, is shown in place of the position. */
    public void stopPlay(String message) {
        VideoPlayerMgr.getInstance().pausePlay(false);
        setPaused(true);
        if (message != null) {
            positionView.setText(message);
        }
    }

    public void seekTo(Long position) {
        VideoPlayerMgr.getInstance().setPlayTime(position);
        refreshInfo();
    }

    /** Shows the position and length of the recording, as m:ss / m:ss. */
    public void refreshInfo() {
        long pos = VideoPlayerMgr.getInstance().getCurrentPosition() / 1000;
        long len = VideoPlayerMgr.getInstance().getDuration() / 1000;
        // Milliseconds are cut to whole seconds, then split into minutes and seconds. A position
        // of 125000 ms and a duration of 3600000 ms show as 2:05 / 60:00.
        positionView.setText(String.format("%d:%02d / %d:%02d", pos / 60, pos % 60, len / 60, len % 60));
    }

    public void reset() {
        setPaused(false);
        positionView.setText(null);
    }

    public void release() {
        // Drops the click listener so the button no longer reaches this object or the player.
        playButton.setOnClickListener(null);
    }
}
