/*
 * Wires a SurfaceView into the IRenderView contract: the holder's lifecycle callbacks record the
 * current SurfaceHolder, format and size and forward each event to every registered
 * IRenderCallback, while video size, sample ratio and aspect mode go into a MeasureHelper that
 * onMeasure asks. Players attach through the inner ISurfaceHolder, whose bindToPlayer hands them
 * the SurfaceHolder current at that moment.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Render view on a SurfaceView: the player draws to its surface holder.
 */
public class SurfaceRenderView extends SurfaceView implements IRenderView, SurfaceHolder.Callback {
    private final MeasureHelper measureHelper = new MeasureHelper();
    /**
     * Copy-on-write, so a callback may add or remove callbacks while an event is being sent; each
     * loop runs over a snapshot.
     */
    private final CopyOnWriteArrayList<IRenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Null until the surface is created and again after it is destroyed; bindToPlayer then passes
     * null to setDisplay.
     */
    private SurfaceHolder surfaceHolder;
    private int format, width, height;

    public SurfaceRenderView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    private final ISurfaceHolder holder = new ISurfaceHolder() {
        @Override
        public void bindToPlayer(KkIMediaPlayer mp) {
            if (mp != null) {
                mp.setDisplay(surfaceHolder);
            }
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return SurfaceRenderView.this;
        }
    };

    @Override
    public View getView() {
        return this;
    }

    /**
     * True because setVideoSize fixes the surface buffer to the video size, so the view's size
     * only scales the picture.
     */
    @Override
    public boolean isSizeLocked() {
        return true;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.videoWidth = videoWidth;
            measureHelper.videoHeight = videoHeight;
            // Makes the buffer exactly the video size; the system scales it to the measured view.
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int videoSarNum, int videoSarDen) {
        measureHelper.sarNum = videoSarNum;
        measureHelper.sarDen = videoSarDen;
        requestLayout();
    }

    @Override
    public void setVideoRotation(int degree) {
        // a SurfaceView cannot be rotated; the player rotates the picture itself
    }

    @Override
    public void setAspectRatio(int aspectRatio) {
        measureHelper.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight);
    }

    @Override
    public void addRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.add(callback);
        // A callback added after the surface exists gets created and changed at once with the last
        // stored format and size, so it need not wait for the next event.
        if (surfaceHolder != null) {
            callback.onSurfaceCreated(holder, width, height);
            callback.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder sh) {
        surfaceHolder = sh;
        for (IRenderCallback callback : callbacks) {
            // The size is not known yet here; the real format and size come with surfaceChanged.
            callback.onSurfaceCreated(holder, 0, 0);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder sh, int format, int width, int height) {
        surfaceHolder = sh;
        this.format = format;
        this.width = width;
        this.height = height;
        for (IRenderCallback callback : callbacks) {
            callback.onSurfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder sh) {
        surfaceHolder = null;
        for (IRenderCallback callback : callbacks) {
            callback.onSurfaceDestroyed(holder);
        }
    }
}
