/*
 * Callbacks reporting a decoded frame's index and the completed frame list.
 */
package com.galmeto.kkcommon.room.gifdecoder;

import java.util.List;

/**
 * GIF解码监听
 */
public interface GifDecodeListener {
    void onDecodeComplete(List<GifFrame> frames);

    void onFrameDecoded(int index);
}
