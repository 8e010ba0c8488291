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

import com.galmeto.kkcommon.util.Log;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Player view that renders through a TextureView; state holds one of the STATE_* values, with 0
 * before any video is opened.
 */
public class TextureVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    private static final int STATE_ERROR = -1;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_BUFFERING_PLAYING = 5;
    private static final int STATE_BUFFERING_PAUSED = 6;
    private static final int STATE_COMPLETED = 7;

    protected TextureVideoView textureView;

    private Surface surface;
    private SurfaceTexture surfaceTexture;

    // 播放器
    private int state = 0;
    /**
     * 11 means full screen and picks crop scaling on a size change; 10 picks fit scaling. See
     * setPlayerFullScreen.
     */
    private int screenMode = 11;
    /**
     * Rotation in degrees from the 10001 info event; it is applied on the next video size change,
     * not at once.
     */
    private int rotation = 0;
    /**
     * Applied once after prepare; onCompletion and onError reset it to 0 so the next run starts
     * from the beginning.
     */
    private long seekPosition = 0;
    private KkIMediaPlayer mediaPlayer;
    private boolean autoReplay;
    private VideoPlayerStatusListener statusListener = null;

    private Map<String, String> headers;

    private Context context;
    private int playerType = 111;

    // 监听
    private KkIMediaPlayer.OnPreparedListener preparedListener = new KkIMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(KkIMediaPlayer iMediaPlayer) {
            Log.logTaskMessage("uploadVideo", "onPrepared start=");
            // Playback starts before the seek, so a pending seekPosition is applied to a started
            // player; startPlayback then calls start again.
            iMediaPlayer.start();
            if (seekPosition > 0) {
                iMediaPlayer.seekTo(seekPosition);
            }
            startPlayback();
            // Written after start, so the state stays PREPARED until the 3 info event (rendering
            // start) sets PLAYING.
            state = STATE_PREPARED;
            Log.logInfo("uploadVideo", "onPrepared ——> STATE_PREPARED");
        }
    };
    private KkIMediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new KkIMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(KkIMediaPlayer kkIMediaPlayer, int videoWidth, int videoHeight, int sar_num, int sar_den) {

            Log.logInfo("uploadVideo", "onVideoSizeChanged ——> width=" + videoWidth + " height=" + videoHeight);
            // A zero width or height would divide by zero in the transform scale, so such reports
            // are ignored.
            if (videoWidth != 0 && videoHeight != 0) {
                if (textureView != null) {
                    if (screenMode == 11) { //全屏
                        textureView.applyCropTransform(videoWidth, videoHeight, rotation);
                    } else {
                        textureView.applyFitTransform(videoWidth, videoHeight, rotation);
                    }
                }
            }
            Log.logInfo("uploadVideo", "onVideoSizeChanged ——> end ");
        }
    };
    private KkIMediaPlayer.OnCompletionListener completionListener = new KkIMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(KkIMediaPlayer iMediaPlayer) {
            // The listener sees COMPLETED even when autoReplay at once sets PLAYING and restarts
            // from 0.
            state = STATE_COMPLETED;
            if (statusListener != null) {
                statusListener.onCompletion(iMediaPlayer);
            }
            seekPosition = 0;
            if (autoReplay) {
                state = STATE_PLAYING;
                iMediaPlayer.seekTo(0);
                iMediaPlayer.start();
            }
            Log.logInfo("lzy", "onCompletion ——> STATE_COMPLETED");
        }
    };
    private KkIMediaPlayer.OnErrorListener errorListener = new KkIMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(KkIMediaPlayer iMediaPlayer, int what, int extra) {
            state = STATE_ERROR;
            seekPosition = 0;
            Log.logInfo("lzy", "onError ——> STATE_ERROR ———— what：" + what);
            // Returning false lets the player apply its default error handling after the state is
            // set.
            return false;
        }
    };
    private KkIMediaPlayer.OnInfoListener infoListener = new KkIMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(KkIMediaPlayer iMediaPlayer, int what, int extra) {
            if (what == 3) {
                state = STATE_PLAYING;
                if (statusListener != null) {
                    statusListener.onRenderingStart();
                }
                Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING");
            } else if (what == 701) {
                // Buffering keeps track of whether the user had paused, so the 702 event can
                // return to the right state.
                if (state == STATE_PAUSED || state == STATE_BUFFERING_PAUSED) {
                    state = STATE_BUFFERING_PAUSED;
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PAUSED");
                } else {
                    state = STATE_BUFFERING_PLAYING;
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING");
                }
            } else if (what == 702) {
                // Only the two buffering states change here; 702 in any other state leaves it as
                // it is.
                if (state == STATE_BUFFERING_PLAYING) {
                    state = STATE_PLAYING;
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PLAYING");
                }
                if (state == STATE_BUFFERING_PAUSED) {
                    state = STATE_PAUSED;
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED");
                }
            } else if (what == 10001) {
                if (textureView != null) {
                    // The log shows the rotation before it is replaced by extra.
                    Log.logInfo("lzy", "onInfo ——> MEDIA_INFO_VIDEO_ROTATION_CHANGED： rotate = " + rotation);
                    // Taken only while textureView exists; the value is used by the next
                    // transform.
                    rotation = extra;
                }
            }
            return true;
        }
    };
    private int bufferPercentage;
    private KkIMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new KkIMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(KkIMediaPlayer iMediaPlayer, int percent) {
            bufferPercentage = percent;
        }
    };
    private String url;

    public TextureVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(Color.BLACK);
    }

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

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // While a texture is kept, returning false tells TextureView not to release it, so it can
        // be reused in onSurfaceTextureAvailable.
        return this.surfaceTexture == null;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void startPlayback() {
        if (mediaPlayer != null) {
            AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Audio goes to the system stream, and volume is taken from that stream's current
            // level.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_SYSTEM);
            mediaPlayer.setVolume(audioService.getStreamVolume(AudioManager.STREAM_SYSTEM), audioService.getStreamVolume(AudioManager.STREAM_SYSTEM));
            mediaPlayer.start();
        }
    }

    private void openVideo() {
        // Does nothing until mediaPlayer is set; url and surfaceTexture must be ready by then.
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.setDataSource(context.getApplicationContext(), Uri.parse(url), headers);
            surface = new Surface(surfaceTexture);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            // Set only if setDataSource and prepareAsync did not throw; on IOException the state
            // stays as it was.
            state = STATE_PREPARING;
            Log.logInfo("lzy", "STATE_PREPARING");
        } catch (IOException e) {
            e.printStackTrace();
            Log.logInfo("lzy", "打开播放器发生错误---" + e);
        }
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * 返回当前播放位置
     */
    public long getCurrentPosition() {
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
     * Takes effect on the next video size change: true gives crop (11), false gives fit (10).
     */
    protected void setPlayerFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            screenMode = 11;
        } else {
            screenMode = 10;
        }
    }

    public void setPlayerType(int type) {
        playerType = type;
    }


    /**
     * Callbacks run on the player's completion and rendering-start events; onCompletion fires
     * before any auto replay.
     */
    public interface VideoPlayerStatusListener {
        void onRenderingStart();

        void onCompletion(KkIMediaPlayer mp);
    }

    public void setVideoPlayerStatusListener(VideoPlayerStatusListener l) {
        statusListener = l;
    }
}
