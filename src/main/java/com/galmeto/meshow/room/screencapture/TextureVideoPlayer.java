/*
 * Plays one video URL through a KkAndroidMediaPlayer that draws into a child TextureVideoView, and
 * gives a controller overlay play, pause, resume and seek calls. start builds a new player with
 * the listener fields attached. It opens the video at once only if the texture's SurfaceTexture
 * already exists; otherwise onSurfaceTextureAvailable opens it later. The player's callbacks move
 * an integer state through setState, which tells the status listener about real changes and tells
 * the controller about every call. stop and release free the player and its Surface but keep the
 * SurfaceTexture, so a later start draws into the same texture.
 */
package com.galmeto.meshow.room.screencapture;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.dynamic.BaseDynamicVideoPlayerController;
import com.galmeto.meshow.dynamic.DynamicVideoPlayerControl;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.kkijk.media.player.KkAndroidMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

public class TextureVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener, DynamicVideoPlayerControl {

    /**
     * Values held in state; 0, the initial value and the one releasePlayer sets, means idle and
     * has no name here.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;

    /**
     * Null until init runs, which start, initSurface and initPlayer all call.
     */
    protected TextureVideoView textureView;

    /**
     * Wraps surfaceTexture for the player; openVideo makes a new one on each open and
     * releasePlayer releases it.
     */
    private Surface surface;
    /**
     * Kept from the first onSurfaceTextureAvailable; while it is set, onSurfaceTextureDestroyed
     * returns false so the view does not free it.
     */
    private SurfaceTexture surfaceTexture;

    // 播放器
    private int state = 0;
    /**
     * Read when a video size arrives to choose crop (11) or fit, and passed to the controller with
     * every state call.
     */
    private int screenMode = 11;
    private int rotation = 0;
    /**
     * Applied after prepare when positive; completion and error reset it to 0 so a replay or a
     * retry begins at the start.
     */
    private long seekPosition = 0;
    private KkIMediaPlayer mediaPlayer;
    private boolean autoReplay;
    private VideoPlayerStatusListener statusListener = null;

    private Map<String, String> headers;

    private Context context;
    private int playerType = 111;
    private boolean volumeOpen = true;
    private BaseDynamicVideoPlayerController controller;
    private IScaleListener scaleListener;
    private UserNews userNews;

    // 监听
    private KkIMediaPlayer.OnPreparedListener preparedListener = new KkIMediaPlayer.OnPreparedListener() {
        // Starts the player and seeks if a start position was set, then startPlayback applies the
        // stream type and volume; the state becomes PREPARED, and only the rendering-start info
        // later moves it to PLAYING.
        @Override
        public void onPrepared(KkIMediaPlayer iMediaPlayer) {
            Log.logTaskMessage("uploadVideo", "onPrepared start=");
            iMediaPlayer.start();
            // For example, setStartPosition(5000) followed by start seeks to 5 s here once the
            // player is prepared.
            if (seekPosition > 0) {
                iMediaPlayer.seekTo(seekPosition);
            }
            startPlayback();
            setState(STATE_PREPARED);
            if (statusListener != null) {
                statusListener.onPrepared();
            }
            Log.logInfo("uploadVideo", "onPrepared ——> STATE_PREPARED");
        }
    };
    private KkIMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new KkIMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(KkIMediaPlayer kkIMediaPlayer, int videoWidth, int videoHeight, int sar_num, int sar_den) {

            Log.logInfo("uploadVideo", "onVideoSizeChanged ——> width=" + videoWidth + " height=" + videoHeight);
            // Zero sizes are skipped; dividing by them below would give infinite or NaN scales and
            // transforms.
            if (videoWidth != 0 && videoHeight != 0) {
                if (textureView != null) {
                    if (screenMode == 11) { //全屏
                        // The rotation last stored by the info callback is applied here, so a
                        // rotation change takes effect at the next size change.
                        textureView.applyCropTransform(videoWidth, videoHeight, rotation);
                    } else {
                        textureView.applyFitTransform(videoWidth, videoHeight, rotation);
                    }
                }
                if (controller != null) {
                    // The controller receives the height before the width.
                    controller.onPlayerSizeChanged(videoHeight, videoWidth);
                }
                if (scaleListener != null) {
                    // Example: a 1080x1920 view and a 720x1280 video give 1.5, 1.5 and a ratio of
                    // 0.5625.
                    scaleListener.onScaleChanged((float) getWidth() / videoWidth, (float) getHeight() / videoHeight, (float) videoWidth / videoHeight);
                }
                if (statusListener != null) {
                    statusListener.onVideoSizeChanged(videoWidth, videoHeight);
                }
            }
            Log.logInfo("uploadVideo", "onVideoSizeChanged ——> end ");
        }
    };
    private KkIMediaPlayer.OnCompletionListener completionListener = new KkIMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(KkIMediaPlayer iMediaPlayer) {
            // COMPLETED is reported through setState before the listener's onCompletion; with auto
            // replay, the state then jumps straight to PLAYING without passing through preparing.
            setState(STATE_COMPLETED);
            if (statusListener != null) {
                statusListener.onCompletion(iMediaPlayer);
            }
            seekPosition = 0;
            if (autoReplay) {
                setState(STATE_PLAYING);
                iMediaPlayer.seekTo(0);
                iMediaPlayer.start();
            }
            Log.logInfo("lzy", "onCompletion ——> STATE_COMPLETED");
        }
    };
    private KkIMediaPlayer.OnErrorListener errorListener = new KkIMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(KkIMediaPlayer iMediaPlayer, int what, int extra) {
            // ERROR makes isPlayable true, so the next start releases this player and builds a new
            // one.
            setState(STATE_ERROR);
            seekPosition = 0;
            Log.logInfo("lzy", "onError ——> STATE_ERROR ———— what：" + what);
            // Returning true marks the error as handled, so the player does not go on to call
            // onCompletion.
            return true;
        }
    };
    /**
     * Each info code first triggers statusListener.onInfo, and only then is its value checked.
     */
    private KkIMediaPlayer.OnInfoListener infoListener = new KkIMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(KkIMediaPlayer iMediaPlayer, int what, int extra) {
            if (statusListener != null) {
                statusListener.onInfo();
            }
            // Code 3 (rendering start, as its log says) is the point where the state becomes
            // PLAYING.
            if (what == 3) {
                setState(STATE_PLAYING);
                if (statusListener != null) {
                    statusListener.onRenderingStart();
                    statusListener.onFirstFrame();
                    statusListener.onPlaying();
                }
                Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == 701) {
                if (statusListener != null) {
                    statusListener.onBufferingStart();
                }
                // Buffering keeps the paused or playing side, so pause and resume can still map
                // between the two buffering states.
                if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
                    setState(STATE_BUFFERING_PAUSED);
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    setState(STATE_BUFFERING_PLAYING);
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == 702) {
                // Buffering end restores the side that buffering kept; a state that is not a
                // buffering state is left as it is.
                if (state == STATE_BUFFERING_PLAYING) {
                    setState(STATE_PLAYING);
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (state == STATE_BUFFERING_PAUSED) {
                    setState(STATE_PAUSED);
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == 10001) {
                if (textureView != null) {
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_VIDEO_ROTATION_CHANGED： rotate = " + rotation);
                    // The value stored here only affects the next size-change transform.
                    rotation = extra;
                }
            }
            return true;
        }
    };
    /**
     * Last percent reported by the player; 0 until the first update, and it is not cleared on
     * release.
     */
    private int bufferPercentage;
    private KkIMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new KkIMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(KkIMediaPlayer iMediaPlayer, int percent) {
            bufferPercentage = percent;
            if (statusListener != null) {
                statusListener.onBufferingUpdate();
            }
        }
    };
    private String url;

    public TextureVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * No texture view is made here; one of init, initSurface, initPlayer or start adds it.
     */
    public TextureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The first time, the texture is kept and openVideo runs, which returns at once if start has
     * not yet made a player. Later times, such as after the view is detached and attached again,
     * put the saved texture back on the view.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.logTaskMessage("uploadVideo", "onSurfaceTextureAvailable start");
        // 当SurfaceTexture可用的时候，设置给MediaPlayer作为显示Surface
        if (this.surfaceTexture == null) {
            this.surfaceTexture = surface;
            openVideo();
        } else {
            textureView.setSurfaceTexture(this.surfaceTexture);
        }
        Log.logTaskMessage("uploadVideo", "onSurfaceTextureAvailable end");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Returning false while a texture is held means TextureView does not release it, so it
     * survives detaching and can be reattached.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return this.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Applies the system stream type and the current volume setting before starting; it does
     * nothing without a player.
     */
    private void startPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            startVolume();
            mediaPlayer.start();
        }
    }

    /**
     * Needs surfaceTexture set: start checks it first, and onSurfaceTextureAvailable sets it
     * before calling here.
     */
    private void openVideo() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            // start returns before building a player when url is null or empty, so a non-empty
            // string reaches Uri.parse here.
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // Set only if setDataSource and prepareAsync did not throw; on IOException the state
            // becomes STATE_ERROR.
            setState(STATE_PREPARING);
            Log.logInfo("lzy", "STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            Log.logInfo("lzy", "打开播放器发生错误---" + e);
            setState(STATE_ERROR);
        }
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * 返回当前播放位置
     */
    public long getCurrentPosition() {
        // Gives 0 before the first start and after stop or release, since each of those leaves no
        // player.
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public int getCurrentState() {
        return state;
    }

    /**
     * 返回视频时长
     */
    public long getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 设置是否自动重复播放
     */
    public void setAutoReplay(boolean autoReplay) {
        this.autoReplay = autoReplay;
    }

    /**
     * Changes only later size-change transforms; the transform already applied is not recomputed.
     */
    public void setPlayerFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            screenMode = 11;
        } else {
            screenMode = 10;
        }
    }

    public void setPlayerType(int type) {
        playerType = type;
    }


    /** The crop (11) or fit (10) mode that setPlayerFullScreen picked. */
    public int getPlayerState() {
        return screenMode;
    }

    /**
     * The listener hears only real changes, but the controller hears every call; two calls of
     * setState(PLAYING) give one onStateChanged and two controller calls.
     */
    private void setState(int newState) {
        int oldState = state;
        state = newState;
        if (statusListener != null && oldState != newState) {
            statusListener.onStateChanged(oldState, newState);
        }
        if (controller != null) {
            controller.onPlayerStateChanged(screenMode, newState);
        }
    }

    /** Adds the texture view the video is drawn on, once. */
    public void init() {
        if (textureView == null) {
            textureView = new TextureVideoView(context);
            textureView.setSurfaceTextureListener(this);
            // Index 0 places the video beneath any controller, which setController adds on top.
            addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void initSurface() {
        init();
    }

    public void initPlayer() {
        init();
    }

    /** Puts the controller overlay above the video; it drives this player. */
    public void setController(BaseDynamicVideoPlayerController controller) {
        // The old overlay is removed before the new one is reset, linked and added; a null
        // controller would be dereferenced.
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.onReset();
        controller.setDynamicVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setScaleListener(IScaleListener l) {
        scaleListener = l;
    }

    public void setUserNews(UserNews news) {
        userNews = news;
    }

    /** Sound follows the system stream when open, and is muted when closed. */
    public void setVolumeOpen(boolean open) {
        volumeOpen = open;
        // When there is no player or the state is idle, the setting is applied later, by
        // startPlayback at prepare.
        if (mediaPlayer != null && state != 0) {
            startVolume();
        }
    }

    private void startVolume() {
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // When open, the system stream's current volume index is passed as both the left and right
        // volume; when closed, 0 mutes both channels.
        float volume = volumeOpen ? audioService.getStreamVolume(AudioManager.STREAM_SYSTEM) : 0;
        mediaPlayer.setVolume(volume, volume);
    }

    /** Where the next start begins, in ms. */
    public void setStartPosition(long position) {
        seekPosition = position;
    }

    /** Opens the video, as the dialogs' fresh players expect (they call no start after it). */
    public void setDataSource(String url, Map<String, String> headers) {
        setVideoUrl(url, headers);
        start();
    }

    public void setUp(String url, Map<String, String> headers) {
        setDataSource(url, headers);
    }

    /** Sets the video to open on the next start. */
    public void setVideoUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }

    public void setVideoPath(String path, Map<String, String> headers) {
        setVideoUrl(path, headers);
    }

    public void setVideoSource(String url, Map<String, String> headers) {
        setVideoUrl(url, headers);
    }

    /**
     * With the surface ready, the second start finds PREPARING and returns; without it, the state
     * is still 0, so the second start builds the player again.
     */
    public void play(String url, Map<String, String> headers) {
        setDataSource(url, headers);
        start();
    }

    /**
     * Opens the set video from the start position when idle, finished or failed; a paused player
     * goes on instead, and one that is opening or playing stays as it is.
     */
    @Override
    public void start() {
        // A paused or buffering-paused player continues through resume instead of being reopened.
        if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
            resume();
            return;
        }
        // A player that is preparing, prepared, playing or buffering is left as it is, and no
        // start callbacks fire.
        if (mediaPlayer != null && !isPlayable()) {
            return;
        }
        if (url == null || url.isEmpty()) {
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Listeners are attached before openVideo so no prepare or error callback is missed.
        mediaPlayer = new KkAndroidMediaPlayer();
        mediaPlayer.setOnPreparedListener(preparedListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        init();
        // Without a texture yet, opening waits for onSurfaceTextureAvailable.
        if (surfaceTexture != null) {
            openVideo();
        }
        // These fire even when opening failed and set ERROR, or when it still waits for the
        // surface.
        if (statusListener != null) {
            statusListener.onPlayStart();
            statusListener.onStart();
            statusListener.onPlayerStarted();
        }
    }

    /**
     * PREPARED counts as playing here; every other state, including one already paused, returns
     * without callbacks.
     */
    @Override
    public void pause() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == STATE_PLAYING || state == STATE_PREPARED) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_BUFFERING_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_BUFFERING_PAUSED);
        } else {
            return;
        }
        if (statusListener != null) {
            statusListener.onPlayPause();
            statusListener.onPause();
            statusListener.onPlayerPaused();
        }
    }

    public void resume() {
        if (mediaPlayer == null) {
            return;
        }
        // The two paused states go back to their matching playing states; every other state
        // returns without callbacks.
        if (state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_BUFFERING_PAUSED) {
            mediaPlayer.start();
            setState(STATE_BUFFERING_PLAYING);
        } else {
            return;
        }
        if (statusListener != null) {
            statusListener.onPlayerResumed();
        }
    }

    /** Playback goes on while the player is off screen. */
    public void startBackgroundPlay() {
        // Only a paused player changes, through resume; nothing about views or surfaces changes.
        resume();
    }

    /**
     * Stops, then frees the player and returns the state to 0, before the listener's stop
     * callbacks run.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        releasePlayer();
        if (statusListener != null) {
            statusListener.onPlayStop();
            statusListener.onStop();
            statusListener.onPlayerStopped();
        }
    }

    /** Frees the media player; the surface stays, so start can open the video again. */
    @Override
    public void release() {
        releasePlayer();
        if (statusListener != null) {
            statusListener.onRelease();
            statusListener.onPlayerReleased();
        }
    }

    /**
     * surfaceTexture is kept, so a later start can open on the same texture without waiting for a
     * new one.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Reports a change to 0 to the listener, unless already idle, before the stop or release
        // callbacks of the caller run.
        setState(0);
    }

    /**
     * onSeekComplete fires right after the request, not when the player finishes seeking;
     * seekPosition is not changed.
     */
    @Override
    public void seekTo(long position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
            if (statusListener != null) {
                statusListener.onSeekComplete();
            }
        }
    }

    /**
     * False while buffering and in PREPARED, even though the player may already be running then.
     */
    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public boolean isBufferingPlaying() {
        return state == STATE_BUFFERING_PLAYING;
    }

    public boolean isBufferingPaused() {
        return state == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isBuffering() {
        return state == STATE_BUFFERING_PLAYING || state == STATE_BUFFERING_PAUSED;
    }

    /** True when start would open the video anew: idle, finished or failed. */
    public boolean isPlayable() {
        return state == 0 || state == STATE_COMPLETED || state == STATE_ERROR;
    }

    public boolean isStopped() {
        return state == 0;
    }

    @Override
    public boolean isLooping() {
        return autoReplay;
    }

    @Override
    public boolean isFullScreen() {
        return screenMode == 11;
    }

    /**
     * Sets any code directly, with no player call; start, pause and resume then decide from that
     * code.
     */
    @Override
    public void setStateCode(int stateCode) {
        setState(stateCode);
    }

    /**
     * Same as start, so it also opens and begins playback.
     */
    @Override
    public void prepare() {
        start();
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /** Told the view-to-video scales and the video's width/height ratio on a size change. */
    public interface IScaleListener {
        /**
         * preScale receives view width over video width, and afterScale receives view height over
         * video height.
         */
        void onScaleChanged(float preScale, float afterScale, float ratio);
    }

    /**
     * Callbacks run on the player's events; onCompletion fires before any auto replay. Several
     * names stand for one event (start, pause, stop, release), and each is called there.
     */
    public interface VideoPlayerStatusListener {
        void onCompletion(KkIMediaPlayer mp);

        default void onRenderingStart() {
        }

        default void onFirstFrame() {
        }

        default void onPlaying() {
        }

        default void onPrepared() {
        }

        default void onPlayStart() {
        }

        default void onStart() {
        }

        default void onPlayerStarted() {
        }

        default void onPlayPause() {
        }

        default void onPause() {
        }

        default void onPlayerPaused() {
        }

        default void onPlayerResumed() {
        }

        default void onPlayStop() {
        }

        default void onStop() {
        }

        default void onPlayerStopped() {
        }

        default void onRelease() {
        }

        default void onPlayerReleased() {
        }

        default void onVideoSizeChanged(int width, int height) {
        }

        /**
         * Called only when the new state differs from the old one.
         */
        default void onStateChanged(int oldState, int newState) {
        }

        default void onSeekComplete() {
        }

        default void onBufferingStart() {
        }

        /**
         * Carries no value; read getBufferPercentage for the percent.
         */
        default void onBufferingUpdate() {
        }

        default void onInfo() {
        }
    }

    /**
     * One listener at a time; a new one replaces the old one, and null stops all callbacks.
     */
    public void setVideoPlayerStatusListener(VideoPlayerStatusListener l) {
        statusListener = l;
    }
}
