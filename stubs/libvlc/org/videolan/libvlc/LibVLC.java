// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.util.Map;

/**
 * The player. VLC's native engine isn't here, so there is no media: playing an index reports
 * MediaPlayerEncounteredError to the event handlers, and nothing plays. The options are taken.
 */
public class LibVLC {
    private final EventHandler eventHandler = new EventHandler();
    private final MediaList mediaList = new MediaList();

    public static String PathToURI(String path) {
        if (path == null) {
            return null;
        }
        // Done in Java here: a path with "://" comes back as it is, any other becomes a file URI;
        // libVLC converts it in native code.
        return path.contains("://") ? path : Uri.fromFile(new java.io.File(path)).toString();
    }

    public void init(Context context) {
    }

    public void destroy() {
    }

    public EventHandler getEventHandler() {
        return eventHandler;
    }

    public MediaList getMediaList() {
        return mediaList;
    }

    public void setHardwareAcceleration(int value) {
    }

    public void setDevHardwareDecoder(int value) {
    }

    public void setSubtitlesEncoding(String encoding) {
    }

    public void setAout(int aout) {
    }

    public void setVout(int vout) {
    }

    public void setTimeStretching(boolean enabled) {
    }

    public void setVerboseMode(boolean verbose) {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public void setFrameSkip(boolean enabled) {
    }

    public void setDeblocking(int value) {
    }

    public void setChroma(String chroma) {
    }

    public void setNetworkCaching(int ms) {
    }

    public void setHttpReconnect(boolean enabled) {
    }

    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void detachSurface() {
    }

    public void closeAout() {
    }

    public void playIndex(int index) {
        eventHandler.callback(EventHandler.MediaPlayerEncounteredError);
    }

    public void play() {
    }

    public void pause() {
    }

    public void stop() {
    }

    public boolean isPlaying() {
        return false;
    }

    public long getLength() {
        return 0L;
    }

    public void setTime(long time) {
    }

    /** The stream's statistics; none without a stream. */
    public Map<String, Object> getStats() {
        return null;
    }
}
