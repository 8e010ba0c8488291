// Stand-in for libPAG (org.libpag), served only with device libraries.
package org.libpag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Plays a PAG animation. Without the native engine there is no media to play: play() starts
 * nothing, the view stays empty and isPlaying() is false.
 */
public class PAGView extends View {
    private String path;
    private PAGFile composition;
    private int repeatCount = 1;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the file at path; false: it can't be played. */
    public boolean setPath(String path) {
        this.path = path;
        // An earlier composition is dropped and none takes its place; libPAG would load one from a
        // valid file.
        this.composition = null;
        return false;
    }

    public String getPath() {
        return path;
    }

    public void setComposition(PAGFile file) {
        composition = file;
        path = file == null ? null : file.path();
    }

    /** How many times the animation plays; -1 or 0 loop it. */
    public void setRepeatCount(int count) {
        repeatCount = count;
    }

    public void play() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    /** Drops the decoded frames it holds (none here). */
    public void freeCache() {
    }
}
