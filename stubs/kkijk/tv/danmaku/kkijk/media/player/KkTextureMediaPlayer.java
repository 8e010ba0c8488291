// Stand-in for the vendor-renamed ijkplayer (tv.danmaku.kkijk), not served here.
package tv.danmaku.kkijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Map;

import tv.danmaku.kkijk.media.player.misc.KkITrackInfo;

/**
 * Wraps another player for drawing into a texture's surface: a holder given to setDisplay is used
 * as a surface. Everything else is the wrapped player's, and its events come from this player.
 */
public class KkTextureMediaPlayer extends KkAbstractMediaPlayer {
    private final KkIMediaPlayer player;

    public KkTextureMediaPlayer(KkIMediaPlayer player) {
        this.player = player;
        player.setOnPreparedListener(mp -> notifyOnPrepared());
        player.setOnCompletionListener(mp -> notifyOnCompletion());
        player.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        player.setOnVideoSizeChangedListener((mp, w, h, sarNum, sarDen) -> notifyOnVideoSizeChanged(w, h, sarNum, sarDen));
        player.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        player.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // ijkplayer's TextureMediaPlayer passes setDisplay on only while it holds no
        // SurfaceTexture and ignores it otherwise; here the holder's surface, or null for a null
        // holder, always goes to setSurface.
        player.setSurface(holder == null ? null : holder.getSurface());
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void stop() {
        player.stop();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    @Override
    public void release() {
        player.release();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public int getVideoSarNum() {
        return player.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return player.getVideoSarDen();
    }

    @Override
    public long getFirstPicTime() {
        return player.getFirstPicTime();
    }

    @Override
    public KkITrackInfo[] getTrackInfo() {
        return player.getTrackInfo();
    }
}
