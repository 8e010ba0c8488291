/*
 * A bound service that keeps MediaPlayers keyed by music URL, with currentUrl marking the one
 * meant to play. The shared prepared and completion listeners act only on the player mapped to
 * currentUrl: it starts when ready and restarts when it ends, so the current track loops. As a
 * video-cache listener, it tells the MusicLoadingListener when a URL is fully cached. On destroy,
 * it releases every player and unregisters itself from the proxy cache server.
 */
package com.galmeto.meshow.main.videoedit;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.danikula.videocache.CacheListener;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.MeshowApp;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MusicService extends Service implements CacheListener {
    private static final String logTag = MusicService.class.getSimpleName();

    private String currentUrl;

    /**
     * Keyed by URL. The listeners compare the calling player with the entry for currentUrl, so
     * other players stay silent.
     */
    private ConcurrentHashMap<String, MediaPlayer> mediaPlayers = new ConcurrentHashMap<>() ;
    /**
     * Guards the release loop so concurrent calls do not reset and release the same players
     * together.
     */
    Object lock = new Object();

    public interface MusicLoadingListener {
        void onMusicCached(String path);
    }

    private MusicLoadingListener loadingListener;


    @Override
    public void onCacheAvailable(File file, String url, int percentsAvailable) {

        Log.logTaskMessage(logTag, "MusicService onCacheAvailable ** cacheFile = " + file + " ** url = " + url + " ** percentsAvailable = " + percentsAvailable);
        // Only a full 100 percent cache fires the callback, and it passes the URL rather than the
        // file. Partial progress is only logged.
        if(percentsAvailable == 100){
            if(loadingListener != null)
                loadingListener.onMusicCached(url);
        }
    }

    public class MusicBinder extends Binder {
    }

    /**
     * The binder exposes no methods of its own, and every bind returns this same instance.
     */
    private MusicBinder binder = new MusicBinder();

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            Log.logTaskMessage(logTag, "MusicService play ** onPrepared");
            // A player prepared after currentUrl has moved to another URL is not started.
            if(!TextUtils.isEmpty(currentUrl) && mediaPlayers.containsKey(currentUrl) && mediaPlayer.equals(mediaPlayers.get(currentUrl))){
                mediaPlayer.start();
            }
        }
    };

    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            Log.logTaskMessage(logTag, "MusicService play ** onCompleted");
            // Looping is done by seeking back to 0 and starting again, and only for the player
            // still mapped to currentUrl.
            if(!TextUtils.isEmpty(currentUrl) && mediaPlayers.containsKey(currentUrl) && mediaPlayer.equals(mediaPlayers.get(currentUrl))){
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        }
    };

    /**
     * Called by the system when the service is first created.  Do not call this method directly.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.logTaskMessage(logTag, "MusicService onCreate");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.logTaskMessage(logTag, "MusicService onBind");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.logTaskMessage(logTag, "MusicService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Called by the system to notify a Service that it is no longer used and is being removed.  The
     * service should clean up any resources it holds (threads, registered
     * receivers, etc) at this point.  Upon return, there will be no more calls
     * in to this Service object and it is effectively dead.  Do not call this method directly.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.logTaskMessage(logTag, "MusicService onDestroy");
        // Players are released first, and then the service stops receiving cache callbacks.
        releaseMediaPlayers();
        MeshowApp.getProxyCacheServer(getApplication()).unregisterCacheListener(this);

    }

    public void releaseMediaPlayers() {
        Log.logTaskMessage(logTag, "MusicService releaseMediaPlayer");
        synchronized (lock){
            // ConcurrentHashMap iterators tolerate removal during iteration, so entries can be
            // removed inside this loop.
            for (Map.Entry<String, MediaPlayer> entry : mediaPlayers.entrySet()) {
                MediaPlayer mediaPlayer = entry.getValue();
                if(mediaPlayer != null){
                    // Each player is reset and then released, which frees its native resources; it
                    // cannot be reused afterward.
                    mediaPlayer.reset();
                    mediaPlayer.release();
                    mediaPlayers.remove(entry.getKey());
                }
            }
        }
    }
}
