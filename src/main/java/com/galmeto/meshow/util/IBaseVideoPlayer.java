/*
 * Declares the player's lifecycle states and its listener contract; the three boolean callbacks
 * return whether the listener dealt with the event, and the void ones only notify.
 */
package com.galmeto.meshow.util;

/**
 * A video player of the feed: its states and what it tells its listener.
 */
public interface IBaseVideoPlayer {

    enum State {
        Idle, Preparing, Prepared, Playing, Paused, Stop, Completed, Error, End
    }

    interface IBasePlayerListener {

        void onPrepared();

        void onStart();

        void onVideoSizeChanged(int width, int height);

        /** Told of a playback error; true when it is handled (e.g. by playing another URL). */
        boolean onSwitchUrl(String errorMessage);

        /** Told when buffering ends; true when handled. */
        boolean isLooping();

        /** Told when buffering starts; true when handled. */
        boolean onBuffering();
    }
}
