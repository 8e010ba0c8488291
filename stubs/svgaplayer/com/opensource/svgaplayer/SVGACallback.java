// Stand-in for SVGAPlayer (com.opensource.svgaplayer), not served here.
package com.opensource.svgaplayer;

/** Told about an animation's progress. */
public interface SVGACallback {

    void onPause();

    /** The animation ran its last loop. */
    void onFinished();

    /** A loop ended and the next one starts. */
    void onRepeat();

    void onStep(int frame, double percentage);
}
