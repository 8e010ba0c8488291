/*
 * Process-wide static holder for one media player that keeps playing a news item's audio in the
 * background. start takes over a player once, strips its listeners, installs a shared completion
 * listener and broadcasts the news through HttpMessageDump. Further start calls while a player is
 * held only report the news if it has not been reported yet. resume reopens the news in a
 * DynamicShortVideoDialog at the current position. checkAndClose and stopPlay release the player
 * and reset the flags. All state is static with no synchronization.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * 动态音频播放管理
 */
public class AudioBackPlayControl {

    private static KkIMediaPlayer backPlayer;
    private static KkIMediaPlayer.OnCompletionListener completionListener;
    /**
     * True from start until resume or release.
     */
    private static boolean isBackPlaying;
    /**
     * Whether the current news has been broadcast; it is reset by resume and release so the next
     * start reports again.
     */
    private static boolean newsNotified = false;
    private static UserNews currentNews;
    /**
     * Set from the stored "backPlaying" preference at start, and it makes the next checkAndClose
     * skip closing once.
     */
    private static boolean backPlaying = false;

    public static void start(KkIMediaPlayer aPlayer, UserNews aNews) {

        if (aPlayer == null || aNews == null) {
            return;
        }

        // While a player is held, the passed news is reported, but the held player and currentNews
        // stay unchanged.
        if (backPlayer != null) {
            // 如果动态信息没有上报，上报
            if (!newsNotified) {
                reportNewsPlaying(aNews);
            }
            return;
        }

        Log.logTaskMessage("AudioBackPlayControl", "backPlay");
        isBackPlaying = true;
        backPlayer = aPlayer;

        // Clearing every listener detaches the previous owner's callbacks, so only the shared
        // completion listener remains.
        backPlayer.setOnPreparedListener(null);
        backPlayer.setOnVideoSizeChangedListener(null);
        backPlayer.setOnCompletionListener(null);
        backPlayer.setOnErrorListener(null);
        backPlayer.setOnInfoListener(null);
        backPlayer.setOnBufferingUpdateListener(null);
        backPlayer.setOnCompletionListener(createCompletionListener());
        currentNews = aNews;
        reportNewsPlaying(aNews);
        if (KKSpUtil.getSp().getBoolean("backPlaying", false)) {
            backPlaying = true;
            HttpMessageDump.getInstance().sendToCallback("BackPlayingMgr", -65463);
        }
    }

    public static void resume(Context context) {
        Log.logTaskMessage("AudioBackPlayControl", "resume");
        isBackPlaying = false;
        // Requires a held player, because it dereferences backPlayer. The player keeps running;
        // its completion listener is removed so finishing no longer closes it.
        new DynamicShortVideoDialog(context, null).show2(null, currentNews, backPlayer.getCurrentPosition()).showNewsDialog();
        backPlayer.setOnCompletionListener(null);
        HttpMessageDump.getInstance().sendImmediate(-65423);
        newsNotified = false;
    }

    public static boolean isIdle() {
        return backPlayer == null;
    }

    public static void stopPlay() {
        Log.logTaskMessage("AudioBackPlayControl", "stopPlay");
        release();
    }

    private static void reportNewsPlaying(UserNews news) {
        HttpMessageDump.getInstance().sendImmediate(-65424, news);
        newsNotified = true;
    }

    public static void release() {
        // Safe to call when idle, and the flags are reset either way.
        if (backPlayer != null) {
            backPlayer.release();
            backPlayer = null;
            currentNews = null;
        }

        isBackPlaying = false;
        newsNotified = false;
        backPlaying = false;
    }

    public static boolean isBackPlaying() {
        return isBackPlaying;
    }

    public static void closeIfCurrent(UserNews news) {
        if (isCurrentNews(news)) {
            checkAndClose();
        }
    }

    public static void checkAndClose() {
        Log.logTaskMessage("AudioBackPlayControl", "checkAndCloseBackPlay");
        // A pending preference flag absorbs one close request. For example, the first call after
        // start clears it and returns, and the second call stops playback.
        if (backPlaying) {
            backPlaying = false;
            return;
        }

        if (!isIdle()) {
            stopPlay();
            HttpMessageDump.getInstance().sendImmediate(-65423);
        }
    }

    /**
     * Created lazily once and shared by every player that start takes over.
     */
    private static KkIMediaPlayer.OnCompletionListener createCompletionListener() {

        if (completionListener == null) {
            completionListener = new KkIMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(KkIMediaPlayer iMediaPlayer) {
                    checkAndClose();
                }
            };
        }

        return completionListener;
    }

    public static KkIMediaPlayer getPlayer() {
        return backPlayer;
    }

    public static boolean isCurrentNews(UserNews news) {

        // Items match on publishTime alone, so two items with the same publishTime count as the
        // same item.
        return currentNews != null && news != null && currentNews.publishTime == news.publishTime;
    }
}
