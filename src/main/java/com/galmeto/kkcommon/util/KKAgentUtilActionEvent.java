/*
 * Thin wrappers that send playback timing to MeshowUtilActionEvent.insertFilteredParams under the
 * page "play", with one event name per moment. Numbers and flags are turned into text before they
 * are sent. reportBufferingEnd carries the stall length that the caller measured.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;

/**
 * Statistics of stream playing: the time to the first picture and the stalls while playing.
 */
public class KKAgentUtilActionEvent {

    private static final String PAGE = "play";

    /** firstPicTime in ms; the three flags tell live, success and first start. */
    public static void reportPlayEvent(Context context, String url, long firstPicTime, int live, int success, int first) {
        // The arguments follow the event name in this fixed order: URL, time, then the live,
        // success and first flags.
        MeshowUtilActionEvent.insertFilteredParams(PAGE, "first_pic", url, String.valueOf(firstPicTime),
                String.valueOf(live), String.valueOf(success), String.valueOf(first));
    }

    public static void reportBufferingStart(String url) {
        MeshowUtilActionEvent.insertFilteredParams(PAGE, "buffering_start", url);
    }

    /** duration: how long the stall lasted, in ms. */
    public static void reportBufferingEnd(String url, long duration) {
        MeshowUtilActionEvent.insertFilteredParams(PAGE, "buffering_end", url, String.valueOf(duration));
    }
}
