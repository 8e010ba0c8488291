// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

import java.util.ArrayList;
import java.util.List;

/** The medias a player can play, by index. */
public class MediaList {
    private final List<Media> medias = new ArrayList<>();

    public synchronized void clear() {
        medias.clear();
    }

    /**
     * The flags are ignored; libVLC makes them media options.
     */
    public synchronized void add(Media media, boolean noVideo) {
        medias.add(media);
    }

    public synchronized void add(Media media, boolean noVideo, boolean noOmx, boolean noHw, boolean dropFrames) {
        medias.add(media);
    }

    public synchronized int size() {
        return medias.size();
    }
}
