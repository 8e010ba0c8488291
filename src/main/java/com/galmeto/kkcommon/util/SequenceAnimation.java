/*
 * Plays an array of frames, given as drawable ids or image URLs, in an ImageView by posting one
 * Runnable to the view. Each run shows the current frame, moves the index on or wraps it for
 * another loop, preloads the next frame through Glide and posts itself again. start resets the
 * counters and posts the first run. stop removes the pending run and sets cancelled so a run
 * already queued exits.
 */
package com.galmeto.kkcommon.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.KKCommonApplication;

public class SequenceAnimation<T> {

    private ImageView imageView;
    /**
     * Set directly by callers; it is told when start is called and when the last loop finishes.
     */
    SequenceAnimationListener listener;
    private T[] frames;
    private int[] frameDelays;
    int frameDelay = -1;
    /**
     * Number of extra passes after the first, so the default 0 plays once. With 3 frames and
     * maxLoops 1, the frames shown are 0,1,2,0,1,2, then onAnimationEnd.
     */
    int maxLoops;
    int loopCount = 0;
    int currentFrame = -1;
    boolean running = false;
    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            if (cancelled) {
                return;
            }
            loadFrame(imageView, frames[currentFrame]);

            if (currentFrame == frames.length - 1) {
                // The animation ends here, without posting again; running becomes false before the
                // listener is told.
                if (loopCount < maxLoops) {
                    ++loopCount;
                    currentFrame = 0;
                } else {
                    SequenceAnimation.this.running = false;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                    return;
                }
            } else {
                currentFrame++;
            }

            // Warms Glide's cache with the frame the next run will show, so it loads faster.
            Glide.with(KKCommonApplication.getInstance())
                    .load(frames[currentFrame]).preload();
            scheduleNext();
        }
    };
    boolean cancelled = false;

    protected void loadFrame(ImageView target, T o) {
        // Only Integer and String frames are shown; a frame of any other type leaves the view
        // unchanged for that step.
        if (o instanceof Integer) {
            GlideUtil.loadResource(target, (Integer) o);
        } else if (o instanceof String) {
            GlideUtil.loadImage(target, (String) o);
        }
    }

    private void scheduleNext() {
        if (cancelled) {
            return;
        }
        // A fixed frameDelay of -1 means per-frame delays from frameDelays, which the constructor
        // taking an int[] sets.
        imageView.postDelayed(frameRunnable, frameDelay != -1 ? frameDelay : frameDelays[currentFrame]);
    }

    /**
     * frames must be non-empty, because frames[0] is read here.
     */
    public SequenceAnimation(ImageView imageView, T[] frames, int frameDelay) {
        this.imageView = imageView;
        this.frameDelay = frameDelay;
        this.frames = frames;
        // Pre-loading the first frame
        Glide.with(KKCommonApplication.getInstance()).load(this.frames[0]).preload();
    }

    public SequenceAnimation(ImageView imageView, T[] frames, int frameDelay, int maximumLoops) {
        this(imageView, frames, frameDelay);
        this.maxLoops = maximumLoops;
    }

    public SequenceAnimation(ImageView imageView, T[] frames, int[] frameDelays) {
        this(imageView, frames, -1);
        this.frameDelays = frameDelays;
    }

    public boolean isRunning() {
        return running;
    }

    public int getFrameCount() {
        return frames.length;
    }

    /**
     * The first frame appears only after its delay, not immediately. currentFrame restarts at 0
     * even after an earlier stop.
     */
    public void start() {
        currentFrame = 0;
        loopCount = 0;
        running = true;
        if (listener != null) {
            listener.onAnimationStart();
        }
        cancelled = false;
        scheduleNext();
    }

    /**
     * Resets the counters so a later start begins at frame 0 with a full loop count.
     * onAnimationEnd is not called here.
     */
    public void stop() {
        loopCount = 0;
        currentFrame = -1;
        cancelled = true;
        running = false;
        if (imageView != null) {
            imageView.removeCallbacks(frameRunnable);
        }
    }

    public static interface SequenceAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

}
