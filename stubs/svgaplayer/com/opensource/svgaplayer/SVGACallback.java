// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served here.
package com.opensource.svgaplayer;

/**
 * Told about an animation's progress. The end and the repeat are reported under both of their
 * names (the app's listeners use either), so each has an empty default.
 */
public interface SVGACallback {

    void onPause();

    /** The animation ran its last loop. */
    default void onFinished() {
    }

    /** Same event as onFinished. */
    default void O8〇oO8〇88() {
    }

    /** A loop ended and the next one starts. */
    default void onRepeat() {
    }

    /** Same event as onRepeat. */
    default void 〇O8() {
    }

    void onStep(int frame, double percentage);
}
