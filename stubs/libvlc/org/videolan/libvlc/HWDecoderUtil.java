// Stand-in for libVLC, pre-3.0 API (org.videolan.libvlc), not served here.
package org.videolan.libvlc;

/** Which hardware decoder the device has for VLC; without VLC's native decoders, none. */
public class HWDecoderUtil {

    public enum Decoder {
        UNKNOWN, NONE, OMX, MEDIACODEC, ALL
    }

    private HWDecoderUtil() {
    }

    public static Decoder getDecoderFromDevice() {
        return Decoder.NONE;
    }
}
