/*
 * Wires a TextureView into the IRenderView contract: the SurfaceTextureListener callbacks keep the
 * current SurfaceTexture and size and forward each event to the registered IRenderCallbacks, and
 * layout goes through a MeasureHelper fed by the video setters. Rotation is applied here by
 * turning the view and swapping the measure specs, and players get a Surface built on the texture.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Render view on a TextureView: the player draws to a surface made from its texture, and the
 * view can be rotated.
 */
public class TextureRenderView extends TextureView implements IRenderView, TextureView.SurfaceTextureListener {
    private final MeasureHelper measureHelper = new MeasureHelper();
    private final CopyOnWriteArrayList<IRenderCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Set when the texture becomes available, cleared in onSurfaceTextureDestroyed after the
     * callbacks ran.
     */
    private SurfaceTexture surfaceTexture;
    private int width, height;

    public TextureRenderView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    private final ISurfaceHolder holder = new ISurfaceHolder() {
        @Override
        public void bindToPlayer(KkIMediaPlayer mp) {
            if (mp != null) {
                // Each call wraps the current texture in a new Surface; with no texture the player
                // gets null.
                mp.setSurface(surfaceTexture == null ? null : new Surface(surfaceTexture));
            }
        }

        @NonNull
        @Override
        public IRenderView getRenderView() {
            return TextureRenderView.this;
        }
    };

    public ISurfaceHolder getSurfaceHolder() {
        return holder;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * False, as no fixed buffer size is set and the buffer follows the view's size.
     */
    @Override
    public boolean isSizeLocked() {
        return false;
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth > 0 && videoHeight > 0) {
            measureHelper.videoWidth = videoWidth;
            measureHelper.videoHeight = videoHeight;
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
        // Stored so measure swaps the specs for 90 and 270, while setRotation turns the view
        // itself; both are needed for a sideways video to fill the right box.
        measureHelper.rotation = degree;
        setRotation(degree);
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
        // A late callback only gets onSurfaceCreated with the last size, never onSurfaceChanged.
        if (surfaceTexture != null) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull IRenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        this.width = width;
        this.height = height;
        for (IRenderCallback callback : callbacks) {
            callback.onSurfaceCreated(holder, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        this.width = width;
        this.height = height;
        for (IRenderCallback callback : callbacks) {
            // The listener reports no pixel format, so 0 is passed.
            callback.onSurfaceChanged(holder, 0, width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
        // Callbacks run while the texture is still stored, so they can still reach it before it is
        // cleared.
        for (IRenderCallback callback : callbacks) {
            callback.onSurfaceDestroyed(holder);
        }
        surfaceTexture = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
    }
}
