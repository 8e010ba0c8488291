/*
 * Wraps an Android MediaPlayer that plays one video URL onto a SurfaceHolder, and mirrors its
 * lifecycle in a State field that gates play, pause, stop and the position queries. The player is
 * built only when the surface is created and a URL is already set. At that point surfaceCreated
 * releases any old player, initPlayer registers the callback listeners and attaches the display,
 * setDataSource loads the URL and prepare starts asynchronous preparation. The MediaPlayer
 * callbacks move the state on to Prepared, Completed or Error and forward events to the
 * IBasePlayerListener. release ends the cycle and drops the player.
 */
package com.galmeto.meshow.util;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.galmeto.kkcommon.util.Log;

import java.io.IOException;

public class NewsVideoPlayer implements IBaseVideoPlayer,
        SurfaceHolder.Callback {

    /**
     * Last non-empty URL given; it is kept when setDataSource gets an empty argument, and
     * surfaceCreated needs it before it builds a player.
     */
    private String videoUrl;
    /**
     * This class's own copy of the player lifecycle; it changes only through this class's calls
     * and callbacks, so surfaceDestroyed and reset leave it as it was.
     */
    private State state = State.Idle;
    /**
     * Null until initPlayer runs on surface creation and again after release, so each public
     * method that uses the player checks it first.
     */
    private MediaPlayer mediaPlayer;
    private final String tag = NewsVideoPlayer.class.getSimpleName();
    IBaseVideoPlayer.IBasePlayerListener playerListener;
    SurfaceHolder surfaceHolder;

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Completion is forwarded as onStart, and the state becomes Completed, from which play
            // can restart the video.
            if (playerListener != null) {
                playerListener.onStart();
            }
            state = State.Completed;
        }
    };

    /**
     * Starts asynchronous preparation; the state reaches Prepared only later in preparedListener,
     * so play fails until then. Returns false if prepareAsync throws, for example when the player
     * is not in a state that allows preparing.
     */
    private boolean prepare() {
        try {
            mediaPlayer.prepareAsync();
            state = State.Preparing;
            Log.d(tag, "prepare ok");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(tag, "prepare failed");
            return false;
        }
    }

    MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // Without a listener this returns false, and MediaPlayer then calls
            // completionListener, which replaces Error with Completed.
            if (playerListener != null) {
                String message = getErrorMessage(mp, what, extra);
                state = State.Error;
                // stop can itself throw in some states, so a failure here is only printed.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                // The listener's answer becomes the error's handled flag; true keeps MediaPlayer
                // from calling the completion listener.
                return playerListener.onSwitchUrl(message);
            }
            return false;
        }
    };

    MediaPlayer.OnInfoListener infoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (playerListener != null) {
                // Buffering start and end return the listener's onBuffering and isLooping results
                // as the handled flag; other info codes return false.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    return playerListener.onBuffering();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    return playerListener.isLooping();
                }
            }
            return false;
        }
    };

    MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // The state is set before notifying, so a listener that calls play from onPrepared
            // finds it Prepared.
            state = State.Prepared;
            if (playerListener != null) {
                playerListener.onPrepared();
            }
        }
    };

    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            playerListener.onVideoSizeChanged(mp.getVideoWidth(),
                    mp.getVideoHeight());
        }
    };

    /**
     * Must run while the MediaPlayer is idle, before prepare. For example, setDataSource("") after
     * setVideoUrl(u) still loads u; with no URL at all it returns without touching the player.
     */
    public void setDataSource(String url) {
        if (mediaPlayer == null) {
            return;
        }
        if (url != null && url.length() > 0) {
            videoUrl = url;
        }
        if (videoUrl == null || videoUrl.length() == 0) {
            return;
        }
        // Failures are only printed, and the caller is not told.
        try {
            mediaPlayer.setDataSource(videoUrl);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPlayerListener(IBaseVideoPlayer.IBasePlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public boolean play(String url) {
        if (mediaPlayer == null) {
            return false;
        }
        // Starts only from Paused, Completed or Prepared; from Idle, Preparing, Stop or Error it
        // returns false. A stopped video therefore plays again only after a later surfaceCreated
        // prepares a new player.
        if (state == State.Paused || state == State.Completed || state == State.Prepared) {
            try {
                mediaPlayer.start();
                state = State.Playing;
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public boolean stop() {
        if (mediaPlayer == null) {
            return false;
        }
        // Refuses while Preparing or Completed and returns false without touching the player; in
        // other states it tries stop and returns false if that throws.
        if (state == State.Preparing) {
            return false;
        }
        if (state == State.Completed) {
            return false;
        }
        try {
            mediaPlayer.stop();
            state = State.Stop;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Returns the MediaPlayer to its idle state but leaves the state field unchanged.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Nothing is built until a URL has been set, which before a player exists can only be done
        // through setVideoUrl.
        if (!TextUtils.isEmpty(videoUrl)) {
            this.surfaceHolder = holder;
            // A new MediaPlayer is built on each surface creation, replacing any earlier one
            // after releasing it.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            // initPlayer reads the holder stored above to attach the display.
            initPlayer();
            // Reset to Idle because the new player starts idle whatever the old state was, so the
            // check below takes its first branch.
            state = State.Idle;
            setDataSource(videoUrl);
            if (state == State.Idle) {
                try {
                    prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (state == State.Stop) {
                prepare();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the player is playing, stop runs directly. Otherwise stop may throw in states where
        // it is not allowed, so it is caught, and reset returns the player to idle for a later
        // surface. The state field is not updated here.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            } else {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
            }

        }
    }

    public boolean pause() {
        if (mediaPlayer == null) {
            return false;
        }
        // Pauses only from Playing.
        if (state != State.Playing) {
            return false;
        }
        try {
            mediaPlayer.pause();
            state = State.Paused;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean seekTo(int ms) {
        // Seeks in any state but Error; if MediaPlayer throws because seeking is not allowed in
        // its state, the result is false.
        if (state == State.Error) {
            return false;
        }
        if (mediaPlayer == null) {
            return false;

        }
        try {
            mediaPlayer.seekTo(ms);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getCurrentPosition() {
        // Returns 0 instead of querying the player while Preparing or after an error.
        if (state == State.Error || state == State.Preparing
                || mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    public void release() {
        // The result of stop is not checked. release follows in any case and the state becomes
        // End, after which each method that needs the player returns false or 0 until
        // surfaceCreated builds a new one.
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        state = State.End;
    }

    public int getDuration() {
        // Uses the same guard as getCurrentPosition.
        if (state == State.Error || state == State.Preparing
                || mediaPlayer == null) {
            return 0;

        }
        return mediaPlayer.getDuration();

    }

    public State getState() {
        return state;
    }

    /**
     * Returns false without creating a player when no holder is stored, which is the case before
     * the first surfaceCreated.
     */
    public boolean initPlayer() {
        if (surfaceHolder == null) {
            return false;
        }
        mediaPlayer = new MediaPlayer();
        if (mediaPlayer != null) {
            // The listeners are attached before the data source is set, so events from preparation
            // onward reach the handlers above.
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        }
        mediaPlayer.setDisplay(surfaceHolder);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        return true;
    }

    /**
     * Returns the same fixed text for every error; the arguments are not read.
     */
    private String getErrorMessage(MediaPlayer mp, int what, int extra) {
        return "发生什么事情了？";
    }

}
