/*
 * Chooses an input color format the codec supports and records the matching engine frame format
 * for the caller. It then configures an H.264 encoder with the PushParam bit rate and frame rate.
 * Like EncodeAudio, run starts the codec on the encoder thread and waits up to 20 ms per frame. A
 * frame is fed when an input buffer frees within 10 ms, and drain passes on every finished buffer.
 * SetBitrateOnFly may change the bit rate while the codec runs. stopThread ends the loop, and
 * finally stops and releases the codec.
 */
package com.galmeto.pushengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Hardware H.264 encoder of the push engine: a thread takes the converted frames from the engine's
 * video queue, encodes them and hands each encoded frame to PushEngine.sendH264Data. The
 * constructor throws when the device has no usable encoder, so the engine falls back to soft
 * encoding.
 */
class EncodeVideo extends Thread {
    private static final String TAG = "EncodeVideo";
    private static final String MIME = "video/avc";

    private final PushEngine engine;
    private final MediaCodec codec;
    private final int colorFormat;
    private volatile boolean running = true;

    EncodeVideo(PushEngine engine, PushParam pp, int width, int height) throws IOException {
        this.engine = engine;
        codec = MediaCodec.createEncoderByType(MIME);
        // Example: a codec that lists planar before semiplanar gets planar, and the engine must
        // feed I420; semiplanar maps to NV12.
        int codecColor = pickColorFormat(codec.getCodecInfo().getCapabilitiesForType(MIME));
        colorFormat = codecColor == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                ? PushParam.PUSH_VIDEO_FORMAT_NV12
                : codecColor == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar ? PushParam.PUSH_VIDEO_FORMAT_I420 : 0;
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, codecColor);
        format.setInteger(MediaFormat.KEY_BIT_RATE, pp.getVideoBitRate());
        // A frame rate of 0 or less is configured as 1.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, Math.max(1, pp.getVideoFrameRate()));
        // The interval is in seconds: at 25 frames a second, a key frame comes about every 50
        // frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    private static int pickColorFormat(MediaCodecInfo.CodecCapabilities caps) {
        // The codec's own order decides: the first of the two YUV 420 formats in its list wins.
        for (int c : caps.colorFormats) {
            if (c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
                    || c == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar) {
                return c;
            }
        }
        return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
    }

    /** The engine's frame format that this encoder takes, or 0 when it takes none of them. */
    int getColorFormat() {
        return colorFormat;
    }

    /**
     * Takes effect on the running codec through setParameters, without reconfiguring or restarting
     * it; bitrate is in bits per second.
     */
    void SetBitrateOnFly(int bitrate) {
        Bundle params = new Bundle();
        params.putInt(MediaCodec.PARAMETER_KEY_VIDEO_BITRATE, bitrate);
        codec.setParameters(params);
    }

    void stopThread() {
        running = false;
        interrupt();
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            codec.start();
            while (running) {
                Object item = engine.getVideoQueue().poll(20, TimeUnit.MILLISECONDS);
                if (item != null) {
                    PushEngine.SendData frame = (PushEngine.SendData) item;
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        buffer.put(frame.getData(), 0, Math.min(frame.getBufSize(), buffer.remaining()));
                        // Frame times in ms become µs for the codec, for example 40 ms becomes
                        // 40000, and drain divides them back.
                        codec.queueInputBuffer(in, 0, buffer.position(), frame.getFrameTime() * 1000, 0);
                    }
                }
                drain(info);
            }
        } catch (InterruptedException e) {
            // stopThread
        } catch (RuntimeException e) {
            Log.e(TAG, "video encoder stopped: " + e);
        } finally {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
        }
    }

    private void drain(MediaCodec.BufferInfo info) {
        int out;
        // With a timeout of 0 this returns at once, and any negative code, including a format
        // change, ends this pass.
        while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
            // Unlike EncodeAudio, codec-config buffers are passed on too, so the H.264 parameter
            // sets reach sendH264Data as an ordinary frame.
            if (info.size > 0) {
                ByteBuffer buffer = codec.getOutputBuffer(out);
                byte[] data = new byte[info.size];
                buffer.position(info.offset);
                // The data is copied out because the buffer returns to the codec on release just
                // below.
                buffer.get(data);
                engine.sendH264Data(data, info.size, info.presentationTimeUs / 1000);
            }
            codec.releaseOutputBuffer(out, false);
        }
    }
}
