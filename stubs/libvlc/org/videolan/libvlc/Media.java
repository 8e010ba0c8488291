// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

/** A media address. */
public class Media {

    /**
     * The location is dropped here; libVLC's Media keeps it.
     */
    public Media(LibVLC libVLC, String location) {
    }
}
