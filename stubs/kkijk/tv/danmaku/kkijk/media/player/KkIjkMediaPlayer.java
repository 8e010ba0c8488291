// Stand-in for the vendor-renamed ijkplayer (tv.danmaku.kkijk), not served here.
package tv.danmaku.kkijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.Map;

import tv.danmaku.kkijk.media.player.misc.KkITrackInfo;

/**
 * The ijk (FFmpeg) player. Its native engine isn't here, so there is no media: preparing reports
 * an error (MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO) to the error listener, and nothing plays.
 */
public class KkIjkMediaPlayer extends KkAbstractMediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean released;

    public KkIjkMediaPlayer(Context context, String appId, String userId, int flags) {
    }

    /** The native log level; there is no native log here. */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Options are dropped here; in ijkplayer they go to the native engine.
     */
    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
    }

    @Override
    public void setDataSource(String path) {
    }

    @Override
    public void prepareAsync() {
        // The error is posted to the main looper, so it arrives after prepareAsync has returned
        // and is dropped if release comes first; ijkplayer would open the source in its native
        // engine and report onPrepared for playable media.
        mainHandler.post(() -> {
            if (!released) {
                notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void seekTo(long msec) {
    }

    @Override
    public void release() {
        released = true;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public int getVideoWidth() {
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public long getFirstPicTime() {
        return 0;
    }

    @Override
    public KkITrackInfo[] getTrackInfo() {
        return new KkITrackInfo[0];
    }
}
