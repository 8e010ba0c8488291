package com.galmeto.kkcommon.room.gifdecoder;

/**
 * One decoded frame of a GIF, as handed to GifDecodeListener.
 */
public class GifFrame {
}
