// Stand-in for the vendor-renamed ijkplayer (tv.danmaku.kkijk), not served here.
package tv.danmaku.kkijk.media.player.misc;

/** One track (video, audio, text) of the playing media. */
public interface KkITrackInfo {
    int getTrackType();
}
