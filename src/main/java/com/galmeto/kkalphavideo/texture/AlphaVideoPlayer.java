/*
 * Plays a video through MediaPlayer into the renderer's Surface, shown in a translucent GL view
 * placed on top of the window. play stores the resolved path as pending. startPending starts it
 * once the Surface exists, either at once or when the renderer reports its surface ready. Each
 * start releases the previous player. Completion, playback errors and setup failures all release
 * the player and then run the completion callback.
 */
package com.galmeto.kkalphavideo.texture;

import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * A view that plays a video with transparency over the content below it (see
 * {@link VideoTextureSurfaceRenderer} for the frame layout). play takes a video file, or a folder
 * holding one (the first .mp4 by name); the completion callback runs when a non-looping video
 * ends or cannot be played.
 */
public class AlphaVideoPlayer extends GLSurfaceView {
    private static final String TAG = "AlphaVideoPlayer";

    private final VideoTextureSurfaceRenderer renderer = new VideoTextureSurfaceRenderer();
    private MediaPlayer mediaPlayer;
    private boolean looping;
    private Runnable completionCallback;
    private String pendingPath;

    public AlphaVideoPlayer(Context context) {
        super(context);
        setEGLContextClientVersion(2);
        // An 8-bit alpha channel plus the translucent holder format let transparent pixels show
        // what lies below the view.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);
        // The ready callback comes from the GL thread; post runs startPending on the UI thread
        // instead.
        renderer.attach(this, () -> post(this::startPending));
        setRenderer(renderer);
        // Frames are drawn only on request: the renderer asks once per decoded frame, and the
        // setters below ask after each change.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setCompletionCallback(Runnable callback) {
        completionCallback = callback;
    }

    public void setFitType(VideoTextureSurfaceRenderer.FitType type) {
        renderer.setFitType(type);
        requestRender();
    }

    public void setTranslate(float x, float y, float z) {
        renderer.setTranslate(x, y, z);
        requestRender();
    }

    public void mute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(0f, 0f);
        }
    }

    public void unmute() {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(1f, 1f);
        }
    }

    /**
     * Without a Surface yet, the path waits in pendingPath; another play before the surface
     * appears replaces it.
     */
    public void play(String path) {
        pendingPath = videoFile(path);
        if (renderer.getSurface() != null) {
            startPending();
        }
    }

    private static String videoFile(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return path;
        }
        // Only the folder's own files are searched, matched case-insensitively. Sorting Files
        // orders them by path, so the alphabetically first name wins.
        File[] videos = file.listFiles((dir, name) -> name.toLowerCase().endsWith(".mp4"));
        if (videos == null || videos.length == 0) {
            return path;
        }
        Arrays.sort(videos);
        return videos[0].getAbsolutePath();
    }

    private void startPending() {
        String path = pendingPath;
        if (path == null || renderer.getSurface() == null) {
            return;
        }
        // Cleared before starting, so a second ready notification does not restart the same video.
        pendingPath = null;
        releasePlayer();
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        try {
            player.setDataSource(path);
            player.setSurface(renderer.getSurface());
            player.setLooping(looping);
            // The decoded size covers both halves; the renderer uses it to fit the shown half into
            // the view.
            player.setOnVideoSizeChangedListener((mp, width, height) -> renderer.setVideoSize(width, height));
            player.setOnCompletionListener(mp -> finished());
            player.setOnErrorListener((mp, what, extra) -> {
                finished();
                return true;
            });
            // prepareAsync returns at once; playback starts from the prepared listener.
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "cannot play " + path, e);
            finished();
        }
    }

    private void finished() {
        releasePlayer();
        if (completionCallback != null) {
            completionCallback.run();
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        renderer.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        renderer.onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        releasePlayer();
        super.onDetachedFromWindow();
    }
}
