/*
 * Configures an AAC-LC MediaCodec encoder from the PushParam sample rate, channel count and bit
 * rate, but starts it only inside run, so the codec starts and ends on the encoder thread. Each
 * loop waits up to 20 ms for one queued SendData frame and feeds it to the codec if an input
 * buffer frees within 10 ms. It then drains every finished output buffer without waiting.
 * stopThread and the volatile running flag end the loop, and finally always stops and releases the
 * codec.
 */
package com.galmeto.pushengine;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * Hardware AAC encoder of the push engine: a thread takes the PCM frames from the engine's audio
 * queue, encodes them and hands each encoded frame to PushEngine.sendAACData.
 */
class EncodeAudio extends Thread {
    private static final String TAG = "EncodeAudio";
    private static final String MIME = "audio/mp4a-latm";

    private final PushEngine engine;
    private final MediaCodec codec;
    private volatile boolean running = true;

    EncodeAudio(PushEngine engine, PushParam pp) throws IOException {
        this.engine = engine;
        codec = MediaCodec.createEncoderByType(MIME);
        MediaFormat format = MediaFormat.createAudioFormat(MIME, pp.getAudioSampleRate(), pp.getAudioChannel());
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, pp.getAudioBitRate());
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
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
                // The 20 ms poll keeps the loop waking to drain output and to see running go
                // false, even when no audio arrives.
                Object item = engine.getAudioQueue().poll(20, TimeUnit.MILLISECONDS);
                if (item != null) {
                    PushEngine.SendData frame = (PushEngine.SendData) item;
                    int in = codec.dequeueInputBuffer(10000);
                    // When no input buffer frees in time, this frame is dropped and not queued
                    // again.
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        buffer.clear();
                        buffer.put(frame.getData(), 0, Math.min(frame.getBufSize(), buffer.remaining()));
                        // Frame times are in milliseconds and the codec takes microseconds: a
                        // frame at 40 ms is queued at 40000 µs, and the output time is divided
                        // back, 40000 to 40.
                        codec.queueInputBuffer(in, 0, buffer.position(), frame.getFrameTime() * 1000, 0);
                    }
                }
                int out;
                while ((out = codec.dequeueOutputBuffer(info, 0)) >= 0) {
                    // The codec-config buffer is released without being sent as audio data.
                    if (info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                        ByteBuffer buffer = codec.getOutputBuffer(out);
                        byte[] data = new byte[info.size];
                        buffer.position(info.offset);
                        buffer.get(data);
                        engine.sendAACData(data, info.size, info.presentationTimeUs / 1000);
                    }
                    // The data was copied out above because the buffer goes back to the codec
                    // here.
                    codec.releaseOutputBuffer(out, false);
                }
            }
        } catch (InterruptedException e) {
            // stopThread
        } catch (RuntimeException e) {
            Log.e(TAG, "audio encoder stopped: " + e);
        } finally {
            try {
                // stop throws if the codec never started, for example when start failed; ignoring
                // that still lets release run.
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
        }
    }
}
