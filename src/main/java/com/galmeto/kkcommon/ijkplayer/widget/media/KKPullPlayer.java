/*
 * Hosts a video player inside a FrameLayout and splits the work between two threads: a dedicated
 * looper thread that creates, starts, seeks, pauses and releases the KkIMediaPlayer, and the main
 * thread, which owns the render view and the layout parameters. A URI passed to openVideoPath or
 * setVideoUri opens only once a render surface exists. preparePlayer then builds the player on the
 * player thread, and the prepared, info, error and size callbacks advance playerState, run a
 * first-frame reopen watchdog and pass events on to registered KKVideoPlayerListener objects.
 * targetState records what callers asked for before the player was ready, so an early start or
 * seek is replayed in onPrepared. Layout follows the current PlaySurfaceType: video size changes
 * and RoomNavigationBarChecker shown/hidden events recompute layouts through
 * PlaySurfaceType.computeLayouts and copy the chosen geometry into this view's margins.
 */
package com.galmeto.kkcommon.ijkplayer.widget.media;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.ijkplayer.IjkSettings;
import com.galmeto.kkcommon.ijkplayer.services.MediaPlayerService;
import com.galmeto.kkcommon.play.PlaySurfaceType;
import com.galmeto.kkcommon.room.BaseKKFragment;
import com.galmeto.kkcommon.room.FragmentManager;
import com.galmeto.kkcommon.util.KKAgentUtilActionEvent;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.RoomNavigationBarChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.kkijk.media.player.KkAndroidMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIMediaPlayer;
import tv.danmaku.kkijk.media.player.KkIjkMediaPlayer;
import tv.danmaku.kkijk.media.player.KkTextureMediaPlayer;
import tv.danmaku.kkijk.media.player.misc.KkITrackInfo;

/**
 * Acts as a MediaController.MediaPlayerControl for an IMediaController. start, pause and seekTo
 * are forwarded to playerThread, while isPlaying, getDuration and getCurrentPosition read
 * mediaPlayer directly on the calling thread.
 */
public class KKPullPlayer extends FrameLayout implements MediaController.MediaPlayerControl, RoomNavigationBarChecker.Listener {

    /**
     * Values passed to IRenderView.setAspectRatio. This class only uses indices 0 and 1, and index
     * 1 is the initial aspectRatioMode.
     */
    protected static final int[] aspectRatios = new int[]{0, 1, 2, 3, 4, 5};

    /**
     * 渲染视图
     */
    protected IRenderView renderView;
    /**
     * Created lazily by addListener. The notify helpers, addListener and clearListeners all
     * synchronize on this view, so registration cannot interleave with those notification loops.
     */
    protected List<KKVideoPlayerListener> listeners;
    protected int aspectRatioMode = aspectRatios[1];

    /**
     * 播放状态
     */
    // -1 错误, 0 空闲, 1 准备中, 2 已准备, 3 播放中, 4 暂停, 5 播放完成
    protected int playerState = 0;
    /**
     * The state callers want, using the same codes as playerState. It lets a start or pause
     * requested before preparation take effect in onPrepared, and release(false) keeps it across a
     * reopen.
     */
    protected int targetState = 0;

    /**
     * 视频尺寸
     */
    protected int videoWidth;
    protected int videoHeight;
    /**
     * Sample aspect ratio read from the player. setRenderViewInternal passes it to a new render
     * view only when both parts are positive.
     */
    protected int videoSarNum;
    protected int videoSarDen;

    /**
     * Current layout type, set through setType; lastSurfaceType keeps the one it replaced.
     */
    PlaySurfaceType surfaceType;
    PlaySurfaceType lastSurfaceType;
    /**
     * Set by onSurfaceCreated and cleared by onSurfaceDestroyed. openVideo does nothing while it
     * is null.
     */
    private IRenderView.ISurfaceHolder surfaceHolder = null;
    /**
     * Assigned on playerThread at the end of preparePlayer. It is set to null before the old
     * instance goes to releasePlayerAsync, so code reading the field no longer sees the instance
     * being released.
     */
    public KkIMediaPlayer mediaPlayer = null;
    /**
     * Last player that reported prepared, recorded in onPrepared.
     */
    KkIMediaPlayer preparedPlayer;
    /**
     * Index into renderOptions used by initRenders. With 0, the first enabled render kind in the
     * list wins.
     */
    protected int renderOptionIndex = 0;
    private int snapIndex = -1;

    /**
     * 数据源
     */
    protected Uri videoUri;
    private Map<String, String> headers;
    private boolean autoStart;

    /**
     * 缓冲
     */
    private int bufferPercent;
    /**
     * Wall-clock start of a buffering stall that began after the first frame, or 0 when no counted
     * stall is in progress. lastRebufferTime is the end time of the last stall that lasted over
     * one second.
     */
    private long bufferingStartTime;
    private long lastRebufferTime;
    /**
     * Reset in preparePlayer and set on the first rendered frame. It decides whether buffering
     * stalls are timed and whether an error is reported as a failed start.
     */
    private boolean renderingStarted;

    // 开播 5 秒内未出首帧时重新打开
    Runnable reopenRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on playerThread once startPlayer has armed it. Reopening the stored URI goes
            // through openVideo, whose release(false) keeps targetState at 3, so onPrepared starts
            // the new player and startPlayer arms this watchdog again until a first frame arrives.
            setVideoUri(videoUri, autoStart);
        }
    };
    private int surfaceIndex = 0;

    /**
     * 控制器
     */
    private boolean pauseAllowed = true;
    /**
     * Returned by canSeekBackward. Nothing in this class changes it or the other two capability
     * flags from true.
     */
    private boolean seekBackAllowed = true;
    private boolean seekForwardAllowed = true;
    private boolean playerOpened = true;
    /**
     * Optional; every use in this class checks it for null first.
     */
    protected IMediaController mediaController;
    private int gameHeight;

    /**
     * 监听器
     */
    private KkIMediaPlayer.OnCompletionListener onCompletionListener;
    /**
     * Caller-supplied listeners, invoked by the internal listeners below. An onErrorListener that
     * returns true suppresses the default completion and notifyError handling.
     */
    private KkIMediaPlayer.OnErrorListener onErrorListener;
    private KkIMediaPlayer.OnInfoListener onInfoListener;
    private AudioManager audioManager;
    /**
     * Posts to the main looper. It is created in initVideoView and stays null in edit mode, where
     * runOnMainThread drops work sent from other threads.
     */
    Handler mainHandler;
    /**
     * Last rotation reported by the player. setRenderViewInternal reapplies it to any render view
     * installed later.
     */
    private int videoRotation;

    /**
     * Render kind picked by initRenders, using the codes described above setRender.
     */
    protected int renderType = 0;
    /**
     * Ordered list of enabled render kinds, rebuilt on each initRenders call.
     */
    protected List<Integer> renderOptions = new ArrayList<Integer>();

    /**
     * Both constructors leave setup to initVideoView, which takes the application context and
     * settings from the given Context.
     */
    public KKPullPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i("IjkVideoView", "IjkVideoView 2");
        initVideoView(context);
    }

    public KKPullPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Log.i("IjkVideoView", "IjkVideoView 3");
        initVideoView(context);
    }

    /**
     * Picks aspect index 1 when the surface is at least as tall as it is wide (for example
     * 720x1280), and index 0 otherwise. It then copies the surface geometry into this view's
     * margin layout params. surfaceType and renderView must be set and the parent must supply
     * MarginLayoutParams, since none of these is checked.
     */
    public void refreshSurfaceLayout() {
        runOnMainThread(() -> {
            if (surfaceType.height >= surfaceType.width) {
                renderView.setAspectRatio(aspectRatios[1]);
            } else {
                renderView.setAspectRatio(aspectRatios[0]);
            }
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.topMargin = surfaceType.top;
            layoutParams.width = surfaceType.width;
            layoutParams.height = surfaceType.height;
            layoutParams.leftMargin = surfaceType.marginLeft;
            setLayoutParams(layoutParams);
        });
    }


    /**
     * The notify helpers share one pattern: they are synchronized on this view, do nothing when no
     * listener is registered, and call listeners on the thread that raised the event.
     */
    private synchronized void notifySnap(int index) {
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onSnap(index);
            }
        }
    }

    private synchronized void notifyStreamReady() {
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onStreamReady();
            }
        }
    }

    private synchronized void notifyRebuffer() {
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onRebuffer();
            }
        }
    }

    private synchronized void notifyError() {
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onError2();
            }
        }
    }

    private synchronized void notifyOpening() {
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onOpening();
            }
        }
    }

    private synchronized void notifyBufferingUpdate(int percent) {
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onBufferingUpdate2(percent);
            }
        }
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice.
     */
    public synchronized void addListener(KKVideoPlayerListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        listeners.add(listener);
    }

    /**
     * Keeps the list object, so later addListener calls reuse it.
     */
    public synchronized void clearListeners() {
        if (listeners != null)
            listeners.clear();
    }

    public void setGameHeight(int height) {
        gameHeight = height;
    }


    /**
     * A looper thread that serialises player work. Tasks posted before its Handler exists are
     * buffered in pendingTasks and posted in order once run() has prepared the looper.
     */
    static class PlayerThread extends Thread {
        private boolean running;
        /**
         * Holds tasks that arrive before the handler is created. quit2 empties it.
         */
        List<Runnable> pendingTasks = new ArrayList<>();

        private Handler handler;

        /**
         * Removes only tasks already on the handler's queue; tasks still buffered in pendingTasks
         * are left alone.
         */
        public void removeTask(Runnable r) {
            if (handler != null)
                handler.removeCallbacks(r);
        }

        @Override
        public void run() {
            // The looper must be prepared on this thread before the Handler below can bind to it.
            Looper.prepare();

            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    Log.i("handleMessage", "" + msg.what);
                }
            };
            // Moves the buffered tasks onto the new handler in arrival order. Exceptions while
            // posting are ignored, and the list is not cleared here.
            try {
                for (int i = 0; i < pendingTasks.size(); i++) {
                    handler.post(pendingTasks.get(i));
                }
            } catch (Exception ignored) {
            }
            Log.d("KKPullPlayer", "loop start");
            // Blocks until the task queued by quit2 quits the looper; the thread then ends.
            Looper.loop();
            Log.d("KKPullPlayer", "loop end");
        }

        @Override
        public synchronized void start() {
            running = true;
            super.start();
        }

        /**
         * Empties the buffer, then queues the quit as an ordinary task, so work posted earlier,
         * such as the player release from releaseAll, runs first. quitSafely delivers messages
         * already due before stopping; the older quit discards them.
         */
        public void quit2() {
            running = false;
            pendingTasks.clear();
            if (handler != null) {
                postTask(() -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Looper.myLooper().quitSafely();
                    } else {
                        Looper.myLooper().quit();
                    }
                });
            }
        }

        /**
         * Runs r inline when called on this thread. That is why bindSurfaceHolder, called from
         * preparePlayer, binds the surface before prepareAsync. Before the handler exists, r is
         * buffered instead.
         */
        public void postTask(Runnable r) {
            if (handler == null) {
                pendingTasks.add(r);
                return;
            }
            if (handler.getLooper() == Looper.myLooper()) {
                r.run();
            } else {
                handler.post(r);
            }
        }

        /**
         * Requires the handler to exist; startPlayer checks this before calling.
         */
        public void postDelayedTask(Runnable r, long time) {
            handler.postDelayed(r, time);
        }
    }

    /**
     * Created by ensurePlayerThread and set to null by releaseAll. postToPlayerThread silently
     * drops work while it is null.
     */
    PlayerThread playerThread;

    /**
     * Starts at most one player thread per view, until releaseAll clears the field.
     */
    protected void ensurePlayerThread() {
        if (playerThread == null) {
            playerThread = new PlayerThread();
            playerThread.start();
        }
    }

    @Override
    public void onShown() {
        // Shown/hidden changes matter only for types other than horizontal, small game and
        // program, and only once the player has left idle. In that case layouts are recomputed
        // with the force flag set.
        if (surfaceType == null || surfaceType.isHorizontal() || surfaceType.isKGameSmall() || surfaceType.isProgram()) {
            return;
        }

        if (playerState == 0) {
            return;
        }

        postApplyRenderLayout(true);
    }

    @Override
    public void onHidden() {

        // Same filter and forced layout recompute as onShown.
        if (surfaceType == null || surfaceType.isKGameSmall() || surfaceType.isHorizontal() || surfaceType.isProgram()) {
            return;
        }

        if (playerState == 0) {
            return;
        }

        postApplyRenderLayout(true);
    }

    /**
     * The previous type is remembered only when one was already set, so the first call leaves
     * lastSurfaceType null.
     */
    public void setType(PlaySurfaceType surface) {
        if (surfaceType != null)
            lastSurfaceType = surfaceType;
        surfaceType = surface;
    }

    /**
     * Only onStreamReady is sent through runOnMainThread. The other callbacks run on whatever
     * thread raised the underlying player event.
     */
    public interface KKVideoPlayerListener {

        void onSnap(int index);

        void onStreamReady();

        void onOpening();

        void onError2();

        void onRebuffer();

        void onVideoSizeChanged(KkIMediaPlayer iMediaPlayer);

        void onBufferingUpdate2(int percent);
    }

    /**
     * The size arguments are not used; updateVideoSize reads the values back from the player.
     */
    KkIMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener = (mp, width, height, sarNum, sarDen) -> {
        handleVideoSizeChanged(mp, width, height, sarNum, sarDen);
    };

    public void setVideoPath(String videoPath) {
        openVideoPath(videoPath, false);
    }

    /**
     * Ignores empty paths and a path equal to the current videoUri string, so repeated calls for
     * the same stream do not reopen it. stopPlayback clears videoUri, after which the same path
     * opens again. Opening and starting are queued together as one task on playerThread.
     */
    public void openVideoPath(String path, boolean autoStart) {
        if (TextUtils.isEmpty(path))
            return;
        if (videoUri != null) {
            if (TextUtils.equals(path, videoUri.toString()))
                return;
        }
        ensurePlayerThread();
        postToPlayerThread(() -> startUri(path, autoStart));
    }

    /**
     * Runs on playerThread, where openVideo's preparePlayer post executes inline, leaving the
     * player in state 1. start() then runs startPlayer inline, which only records target 3, and
     * onPrepared performs the actual start. Without a surface, the start waits for
     * onSurfaceCreated to open the video.
     */
    private void startUri(String path, boolean autoStart) {
        setVideoUri(Uri.parse(path), autoStart);
        start();
    }


    /**
     * Detaches the player's callbacks first, so events from the dying player no longer reach this
     * view or its listeners while teardown is queued.
     */
    public void destroy() {
        clearPlayerListeners();
        clearListeners();
        RoomNavigationBarChecker.removeListener(this);
        releaseAll();
    }

    /**
     * stopPlayback queues the player release before quit2 queues the looper quit, so the player is
     * stopped and released before the thread ends. Pending main-thread layout posts are then
     * dropped too.
     */
    public void releaseAll() {
        stopPlayback();
        release(true);
        if (playerThread != null) {
            playerThread.quit2();
            playerThread = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Does nothing without a player. It leaves the caller-supplied listeners stored here
     * untouched.
     */
    protected void clearPlayerListeners() {
        if (mediaPlayer == null)
            return;
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnVideoSizeChangedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnErrorListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnBufferingUpdateListener(null);
    }

    /**
     * Does nothing for a null type. Otherwise the type becomes current before any layout decision,
     * so the TYPE_VERT_PK check below sees the new type.
     */
    public void layoutForSurfaceType(PlaySurfaceType mSurfaceType, boolean isSwitchDirection) {
        if (mSurfaceType == null) {
            return;
        }

        setType(mSurfaceType);

        // Index 1 only for the full-screen and game vertical types, index 0 for the other types
        // listed; an unlisted type keeps the current mode.
        if (mSurfaceType.equals(PlaySurfaceType.TYPE_PROGRAM)) {
            aspectRatioMode = aspectRatios[0];
        } else if (mSurfaceType.equals(PlaySurfaceType.TYPE_VERT_FULL) || mSurfaceType.equals(PlaySurfaceType.TYPE_VERT_GAME)) {
            aspectRatioMode = aspectRatios[1];
        } else if (mSurfaceType.equals(PlaySurfaceType.TYPE_VERT_TOP_DOWN) || mSurfaceType.equals(PlaySurfaceType.TYPE_HORI)) {
            aspectRatioMode = aspectRatios[0];
        } else if (mSurfaceType.equals(PlaySurfaceType.TYPE_VERT_LEFT_RIGHT) || mSurfaceType.equals(PlaySurfaceType.TYPE_VERT_VR) || mSurfaceType.equals(PlaySurfaceType.TYPE_VERT_PK)) {
            aspectRatioMode = aspectRatios[0];
        }

        runOnMainThread(() -> updateRenderAspectRatio());
        // Groups as (isSwitchDirection and not TYPE_HORI) or current type TYPE_VERT_PK. That
        // branch posts geometry and render size updates to the main thread; the other edits the
        // current layout params to fill the parent.
        if (isSwitchDirection && !mSurfaceType.equals(PlaySurfaceType.TYPE_HORI)
                || PlaySurfaceType.TYPE_VERT_PK.equals(surfaceType)) {
            postAspectUpdate();
            postRenderSizeUpdate();
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.height = LayoutParams.MATCH_PARENT;
            lp.width = LayoutParams.MATCH_PARENT;
            lp.bottomMargin = 0;
            if (!mSurfaceType.equals(PlaySurfaceType.TYPE_HORI) && !mSurfaceType.equals(PlaySurfaceType.TYPE_PROGRAM)) {
                // Types other than horizontal and program get a left margin of Global.windowWidth
                // minus 2. onStreamReady later restores surfaceType.marginLeft.
                lp.leftMargin = Global.windowWidth - 2;
            }
            lp.topMargin = 0;
        }

        Log.d("IjkVideoView", "onPrepared Default");
    }

    /**
     * Does nothing until a render view is installed. setRenderViewInternal applies aspectRatioMode
     * to new views itself.
     */
    private void updateRenderAspectRatio() {
        if (renderView != null) {
            renderView.setAspectRatio(aspectRatioMode);
        }
    }

    interface LayoutParamsFix {
    }

    protected int pendingSeekPosition;
    private Context appContext;
    public boolean releaseOnDetach = false;

    /**
     * With releaseOnDetach false, the default, detaching destroys the player, its thread and all
     * listeners. Set it to true to keep them across a detach.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("qmt", "onDetachedFromWindow");
        if (!releaseOnDetach) {
            destroy();
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("qmt", "IJKVideoSize from w=" + oldw + ",h=" + oldh + " to w=" + w + ",h=" + h);
    }

    KkIMediaPlayer.OnPreparedListener onPreparedListener = (mp) -> {
        handlePrepared(mp);
    };

    /**
     * Marks both states as completed (5). Completed still counts for isInPlaybackState, so
     * position and duration queries keep reaching the player. Exceptions from the controller or
     * caller listener are swallowed.
     */
    private KkIMediaPlayer.OnCompletionListener internalCompletionListener = new KkIMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(KkIMediaPlayer mp) {
            try {
                Log.i("IjkVideoView", "onCompletion");
                playerState = 5;
                targetState = 5;

                if (mediaController != null) {
                    mediaController.hide();
                }

                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(mp);
                }
            } catch (Exception e) {
            }
        }
    };

    private KkIMediaPlayer.OnInfoListener internalInfoListener = new KkIMediaPlayer.OnInfoListener() {

        private void setRotation(int degree) {
            if (renderView != null) {
                renderView.setVideoRotation(degree);
            }
        }

        @Override
        public boolean onInfo(KkIMediaPlayer mp, int what, int extra) {
            // The caller's listener sees every event first, and its return value is ignored. This
            // method returns true unless handling throws.
            if (mp == null) {
                return false;
            }
            try {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mp, what, extra);
                }
                switch (what) {
                    // First frame: from now on buffering stalls are timed. The first-picture time
                    // is reported as a successful start, and onFirstFrameRendered cancels the
                    // reopen watchdog.
                    case 3:
                        renderingStarted = true;
                        bufferingStartTime = 0;
                        lastRebufferTime = 0;

                        long time = mp.getFirstPicTime();
                        Log.i("IjkVideoView", "tnw getmessage MEDIA_INFO_VIDEO_RENDERING_START: TIME = " + time);
                        Log.d("IjkVideoView", "MEDIA_INFO_VIDEO_RENDERING_START:");
                        KKAgentUtilActionEvent.reportPlayEvent(getContext(), videoUri.toString(), time, 0, 1, 1);
                        onFirstFrameRendered();
                        break;
                    case 701:
                        Log.d("IjkVideoView", "MEDIA_INFO_BUFFERING_START:");
                        // Only stalls after the first frame are timed. A start-up stall leaves
                        // bufferingStartTime at 0, so its end is not reported.
                        if (renderingStarted) {
                            KKAgentUtilActionEvent.reportBufferingStart(KKPullPlayer.this.videoUri.toString());
                            bufferingStartTime = System.currentTimeMillis();
                        } else {
                            bufferingStartTime = 0;
                        }
                        break;
                    case 702:
                        Log.d("IjkVideoView", "MEDIA_INFO_BUFFERING_END:");
                        // A stall counts as a rebuffer only if it lasted over one second and the
                        // previous such stall ended less than ten seconds ago. Example: after the
                        // first frame lastRebufferTime is 0, so a 1.5 s stall only records its end
                        // time. A 2 s stall ending 6 s later gives 6000 < 10000 and calls
                        // notifyRebuffer. Stalls of one second or less neither notify nor move
                        // lastRebufferTime.
                        if (bufferingStartTime > 0) {
                            KKAgentUtilActionEvent.reportBufferingEnd(KKPullPlayer.this.videoUri.toString(), System.currentTimeMillis() - bufferingStartTime);
                            if ((System.currentTimeMillis() - bufferingStartTime) > 1000) {
                                if (System.currentTimeMillis() - lastRebufferTime < 10000) {
                                    notifyRebuffer();
                                }
                                lastRebufferTime = System.currentTimeMillis();
                            }
                            bufferingStartTime = 0;
                        }
                        break;
                    case 703:
                        Log.d("IjkVideoView", "MEDIA_INFO_NETWORK_BANDWIDTH: " + extra);
                        break;
                    case 800:
                        Log.d("IjkVideoView", "MEDIA_INFO_BAD_INTERLEAVING:");
                        break;
                    case 801:
                        Log.d("IjkVideoView", "MEDIA_INFO_NOT_SEEKABLE:");
                        break;
                    case 802:
                        Log.d("IjkVideoView", "MEDIA_INFO_METADATA_UPDATE:");
                        break;
                    case 901:
                        Log.d("IjkVideoView", "MEDIA_INFO_UNSUPPORTED_SUBTITLE:");
                        break;
                    case 902:
                        Log.d("IjkVideoView", "MEDIA_INFO_SUBTITLE_TIMED_OUT:");
                        break;
                    case 10001:
                        // Stored so render views installed later get the same rotation; the
                        // current view is updated on the main thread.
                        videoRotation = extra;
                        Log.d("IjkVideoView", "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                        runOnMainThread(() -> {
                            setRotation(extra);
                        });
                        break;
                    case 10002:
                        Log.d("IjkVideoView", "MEDIA_INFO_AUDIO_RENDERING_START:");
                        break;
                    case 700:
                        Log.d("IjkVideoView", "MEDIA_INFO_VIDEO_TRACK_LAGGING:");
                        break;
                    case 705:
                        Log.d("IjkVideoView", "MEDIA_INFO_SNAP:");
                        // Passes snapIndex, which nothing in this class changes from -1.
                        notifySnap(snapIndex);
                        break;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    };

    /**
     * preparePlayer also calls this directly when creating or configuring the player throws, in
     * which case mp may be null.
     */
    private KkIMediaPlayer.OnErrorListener internalErrorListener = new KkIMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(KkIMediaPlayer mp, int framework_err, int impl_err) {

            try {
                Log.d("IjkVideoView", "Error: " + framework_err + "," + impl_err);
                playerState = -1;
                targetState = -1;

                if (mediaController != null) {
                    mediaController.hide();
                }

                // A failure before any frame is reported as a failed start, with the first-picture
                // time when a player exists.
                if (!renderingStarted) {
                    KKAgentUtilActionEvent.reportPlayEvent(getContext(), videoUri.toString(), mp != null ? mp.getFirstPicTime() : 0, 0, 0, 0);
                }
                // A caller listener that returns true takes over. Otherwise the completion
                // listener and notifyError run only while the view is attached to a window.
                if (onErrorListener != null) {
                    if (onErrorListener.onError(mp, framework_err, impl_err)) {
                        return true;
                    }
                }
                if (getWindowToken() != null) {
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                    notifyError();
                }
                return true;
            } catch (Exception e) {
            }
            return false;
        }
    };


    /**
     * Keeps the latest percentage for getBufferPercentage before forwarding it to listeners.
     */
    private KkIMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener =
            new KkIMediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(KkIMediaPlayer mp, int percent) {
                    bufferPercent = percent;
                    notifyBufferingUpdate(percent);
                }
            };


    private void handleVideoSizeChanged(KkIMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        updateVideoSize(mp);
    }

    /**
     * Reads size and sample aspect ratio back from the player and tells listeners. When both
     * dimensions are non-zero it also recomputes layouts and requests a main-thread layout pass. A
     * 0x0 report updates the fields but skips layout.
     */
    protected void updateVideoSize(KkIMediaPlayer mp) {
        Log.i("IjkVideoView", "onVideoSizeChanged");
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        videoSarNum = mp.getVideoSarNum();
        videoSarDen = mp.getVideoSarDen();
        if (listeners != null && listeners.size() > 0) {
            for (KKVideoPlayerListener listener : listeners) {
                listener.onVideoSizeChanged(mp);
            }
        }
        Log.i("IjkVideoView", "onVideoSizeChanged w=" + videoWidth + ",h=" + videoHeight);
        if (videoWidth != 0 && videoHeight != 0) {
            if (renderView != null) {
                refreshLayout();
            }
            runOnMainThread(() -> requestLayout());
        }
    }

    /**
     * Each callback ignores holders from a render view that has since been replaced.
     */
    IRenderView.IRenderCallback renderCallback = new IRenderView.IRenderCallback() {

        @Override
        public void onSurfaceCreated(@NonNull IRenderView.ISurfaceHolder holder, int width, int height) {
            Log.i("IjkVideoView", "onSurfaceCreated\n");
            // openVideo needs both videoUri and a surface. When the URI came first, this callback
            // performs the deferred open; with a player already present, it only rebinds the new
            // surface.
            if (holder.getRenderView() != renderView) {
                Log.e("IjkVideoView", "onSurfaceCreated: unmatched render callback\n");
                return;
            }
            surfaceHolder = holder;
            if (mediaPlayer != null) {
                bindSurfaceHolder(mediaPlayer, holder);
            } else {
                openVideo();
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull IRenderView.ISurfaceHolder holder, int format, int width, int height) {
            Log.i("IjkVideoView", "onSurfaceChanged\n w=" + width + ",h=" + height);
            if (holder.getRenderView() != renderView) {
                Log.e("IjkVideoView", "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Replays a pending seek once the surface fits. The caller must want playback (target
            // 3), and a size-locked render view must report exactly the video size.
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = !renderView.isSizeLocked() || (videoWidth == width && videoHeight == height);
            if (mediaPlayer != null && isValidState && hasValidSize) {
                if (pendingSeekPosition != 0) {
                    seekTo(pendingSeekPosition);
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(@NonNull IRenderView.ISurfaceHolder holder) {
            Log.i("IjkVideoView", "onSurfaceDestroyed\n");
            if (holder.getRenderView() != renderView) {
                Log.e("IjkVideoView", "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            // The player is kept but detached from the destroyed surface on playerThread; a later
            // onSurfaceCreated rebinds it.
            surfaceHolder = null;
            releaseWithoutStop();
        }
    };


    /**
     * Does nothing without a surface type, which updateRenderAspect needs.
     */
    private void postAspectUpdate() {
        if (surfaceType == null)
            return;
        runOnMainThread(() -> updateRenderAspect());
    }

    private void postRenderSizeUpdate() {
        runOnMainThread(() -> updateRenderSize());
    }

    /**
     * The force flag is passed through to PlaySurfaceType.computeLayouts via applyRenderLayout.
     */
    private void postApplyRenderLayout(boolean force) {
        runOnMainThread(() -> applyRenderLayout(force));
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        // Unlike release, this keeps the player's callbacks attached. It clears videoUri so the
        // same path can be opened again and resets both states. The player is stopped and released
        // later on playerThread.
        Log.i("IjkVideoView", "stopPlayback");
        if (mediaPlayer != null) {
            KkIMediaPlayer oldMediaPlayer = mediaPlayer;
            mediaPlayer = null;
            releasePlayerAsync(oldMediaPlayer);
            playerState = 0;
            targetState = 0;
            videoUri = null;
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    private AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    @Override
    public void pause() {
        // targetState becomes 4 even when the player is not ready, which cancels a start that
        // onPrepared would otherwise perform.
        Log.i("IjkVideoView", "pause");
        if (isInPlaybackState()) {
            postToPlayerThread(() -> pausePlayer());
        }
        targetState = 4;

    }

    public void release(boolean cleartargetstate) {
        // openVideo calls this with false so a requested start survives the reopen; with true the
        // target also returns to idle. videoUri is kept, and nothing happens without a player.
        Log.i("IjkVideoView", "release");
        if (mediaPlayer != null) {
            clearPlayerListeners();
            KkIMediaPlayer oldMediaPlayer = mediaPlayer;
            mediaPlayer = null;
            releasePlayerAsync(oldMediaPlayer);
            playerState = 0;
            if (cleartargetstate) {
                targetState = 0;
            }
            AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            am.abandonAudioFocus(null);
        }
    }

    /**
     * Takes the instance as a parameter because the field has already been cleared when the task
     * runs.
     */
    protected void releasePlayerAsync(KkIMediaPlayer player) {
        postToPlayerThread(() -> releasePlayer(player));
    }


    public void releaseWithoutStop() {
        // Detaches the display on playerThread but keeps the player and its state, so playback can
        // resume on a new surface.
        Log.i("IjkVideoView", "releaseWithoutStop");
        postToPlayerThread(() -> detachDisplay());
    }

    /**
     * Work is dropped while playerThread is null, that is, in edit mode or after releaseAll.
     */
    protected void postToPlayerThread(Runnable r) {
        if (playerThread != null) {
            playerThread.postTask(r);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleController();
        }
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        if (isInPlaybackState() && mediaController != null) {
            toggleController();
        }
        return false;
    }

    private void toggleController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    public void registerNavigationChecker() {
        RoomNavigationBarChecker.addListener(this);
    }

    /**
     * The flag is stored for preparePlayer, which passes it to createPlayer as liveMode, and for
     * reopenRunnable.
     */
    public void setVideoUri(Uri uri, boolean autoStart) {
        this.autoStart = autoStart;
        setVideoUriInternal(uri, null);
    }

    private void setVideoUriInternal(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        Log.i("IjkVideoView", "setVideoURI: " + videoUri);
        this.headers = headers;
        // Clears any pending seek so a position meant for the previous stream is not applied to
        // the new one.
        pendingSeekPosition = 0;
        openVideo();
        mainHandler.post(() -> relayout());
    }

    private void relayout() {
        requestLayout();
        invalidate();
    }

    /**
     * 准备播放
     */
    private void openVideo() {
        // Returns early until both URI and surface exist; whichever arrives last, setVideoUri or
        // onSurfaceCreated, triggers the open. It releases the old player while keeping
        // targetState, requests audio focus, notifies listeners, and queues preparePlayer.
        Log.i("IjkVideoView", "openVideo: " + videoUri);
        if (videoUri == null || surfaceHolder == null) {
            // not ready yet
            return;
        }
        release(false);
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        notifyOpening();
        Log.i("IjkVideoView", "openVideo: before createPlayer");
        ensurePlayerThread();
        postToPlayerThread(() -> preparePlayer());
    }

    /**
     * Runs on playerThread. The internal listeners are attached before prepareAsync, and
     * mediaPlayer is published only after prepareAsync returns. If createPlayer returns null, for
     * example because videoUri is null, the first setter throws and the error path below runs.
     */
    private void preparePlayer() {
        KkIMediaPlayer mp = null;
        try {
            mp = createPlayer(settings.getPlayerType(), autoStart);
            mp.setOnPreparedListener(onPreparedListener);
            mp.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
            mp.setOnCompletionListener(internalCompletionListener);
            mp.setOnErrorListener(internalErrorListener);
            mp.setOnInfoListener(internalInfoListener);
            mp.setOnBufferingUpdateListener(bufferingUpdateListener);
            bufferPercent = 0;
            renderingStarted = false;
            // Headers are passed only on releases newer than ICE_CREAM_SANDWICH; older ones get
            // the plain URI string.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                mp.setDataSource(appContext, videoUri, headers);
            } else {
                mp.setDataSource(videoUri.toString());
            }
            bindSurfaceHolder(mp, surfaceHolder);

            mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mp.setScreenOnWhilePlaying(true);
            mp.prepareAsync();

            mediaPlayer = mp;
            playerState = 1;
            updateMediaController();
            playerOpened = true;
        } catch (Exception ex) {
            Log.w("IjkVideoView", "Unable to open content: " + videoUri + ", " + ex);
            playerState = -1;
            targetState = -1;
            internalErrorListener.onError(mp, 1, 0);
        }
    }


    /**
     * Anchors the controller to the parent view when the parent is a View, otherwise to this view.
     * The controller is enabled only in a playback state.
     */
    protected void updateMediaController() {
        if (mediaPlayer == null || mediaController == null) {
            return;
        }
        mediaController.setMediaPlayer(this);
        if (getParent() instanceof View) {
            mediaController.setAnchorView((View) getParent());
        } else {
            mediaController.setAnchorView(this);
        }
        mediaController.setEnabled(isInPlaybackState());
    }

    /**
     * Non-forced recompute, used after size and prepare events.
     */
    private void refreshLayout() {
        postApplyRenderLayout(false);
    }

    /**
     * The previous controller is hidden before being replaced. The new one is wired only if a
     * player already exists; otherwise preparePlayer wires it later.
     */
    public void setMediaController(IMediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        updateMediaController();
    }

    /**
     * Cancels the reopen watchdog directly on playerThread's handler; the view work goes to the
     * main thread.
     */
    protected void onFirstFrameRendered() {
        runOnMainThread(() -> onStreamReady());
        if (playerThread != null && playerThread.handler != null) {
            playerThread.handler.removeCallbacks(reopenRunnable);
        }
    }

    /**
     * Makes the view visible and restores the surface type's left margin, replacing the
     * Global.windowWidth-based margin set by layoutForSurfaceType.
     */
    private void onStreamReady() {
        Log.d("qmt", "room time node stream ready " + System.currentTimeMillis() % 100000L + this);
        setVisibility(VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        if (surfaceType != null && layoutParams != null) {
            layoutParams.leftMargin = surfaceType.marginLeft;
            setLayoutParams(layoutParams);
        }
        notifyStreamReady();
    }

    /**
     * Runs on playerThread. Before preparation it only records target 3, which onPrepared honours.
     */
    private void startPlayer() {
        Log.d("qmt", "video start " + mediaPlayer + "," + playerState);
        if (!isInPlaybackState() || mediaPlayer == null) {
            targetState = 3;
            return;
        }
        mediaPlayer.start();
        playerState = 3;
        targetState = 3;
        // Each successful start before the first frame re-arms the reopen watchdog. Removing the
        // callback first keeps at most one pending.
        if (!renderingStarted && playerThread != null && playerThread.handler != null) {
            playerThread.handler.removeCallbacks(reopenRunnable);
            playerThread.postDelayedTask(reopenRunnable, 5000);
        }
    }

    /**
     * Leaves playerState unchanged when the player is not currently playing.
     */
    private void pausePlayer() {
        if (mediaPlayer == null) {
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playerState = 4;
        }
    }

    /**
     * Asynchronous, so isPlaying may still report false right after this returns.
     */
    @Override
    public void start() {
        postToPlayerThread(() -> startPlayer());
    }

    @Override
    public void seekTo(int msec) {
        // Outside the playback states, the position is stored in pendingSeekPosition and replayed
        // by onPrepared or onSurfaceChanged. Because 0 also means nothing pending, a seek to 0
        // requested before preparation is not replayed.
        if (isInPlaybackState()) {
            postToPlayerThread(() -> seekInPlayer(msec));
            pendingSeekPosition = 0;
        } else {
            pendingSeekPosition = msec;
        }
    }

    /**
     * Runs on playerThread and expects mediaPlayer to be set.
     */
    private void seekInPlayer(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * -1 signals that no prepared player exists; getCurrentPosition reports 0 in the same case.
     */
    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getDuration();
        }

        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return (int) mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return pauseAllowed;
    }

    @Override
    public boolean canSeekBackward() {
        return seekBackAllowed;
    }

    @Override
    public boolean canSeekForward() {
        return seekForwardAllowed;
    }


    /**
     * Always 0; no session id is read from the player.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercent;
        }
        return 0;
    }

    /**
     * True for prepared, playing, paused and completed (2 to 5) with a live player; error, idle
     * and preparing are excluded.
     */
    protected boolean isInPlaybackState() {
        return (mediaPlayer != null &&
                playerState != -1 &&
                playerState != 0 &&
                playerState != 1);
    }

    protected void initVideoView(Context context) {
        // Skipped entirely in the layout editor, leaving mainHandler, settings and the player
        // thread null. Order matters: settings must exist before initBackgroundPlayback and
        // initRenders read it.
        if (isInEditMode())
            return;
        ensurePlayerThread();
        mainHandler = new Handler(Looper.getMainLooper());
        Log.i("IjkVideoView", "initVideoView");
        appContext = context.getApplicationContext();
        settings = new IjkSettings(appContext);
        registerNavigationChecker();
        initBackgroundPlayback();
        initRenders();
        videoWidth = 0;
        videoHeight = 0;
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        playerState = 0;
        targetState = 0;
    }

    private void initBackgroundPlayback() {
        Log.i("IjkVideoView", "initBackground");
        // When background play is enabled, the service is started and its player becomes
        // mediaPlayer.
        hasBackgroundService = settings.isBackgroundPlayEnabled();
        if (hasBackgroundService) {
            MediaPlayerService.startService(getContext());
            mediaPlayer = MediaPlayerService.getService().getMediaPlayer();
        }
    }

    private void updateRenderSize() {
        // Compares aspect ratios by cross-multiplying, with a tolerance of 10. Video 720x1280 on a
        // 1080x1920 surface gives 720*1920 - 1080*1280 = 0, so the surface size is used. Video
        // 1280x720 on the same surface differs by 1680000, so the video size is used. Requires
        // renderView to be set.
        if (surfaceType != null && Math.abs(videoWidth * surfaceType.height - surfaceType.width * videoHeight) <= 10) {
            Log.d("qmt", "render view 1= w=" + surfaceType.width + ",h=" + surfaceType.height);
            renderView.setVideoSize(surfaceType.width, surfaceType.height);
        } else {
            Log.d("qmt", "render view 0= w=" + videoWidth + ",h=" + videoHeight);
            renderView.setVideoSize(videoWidth, videoHeight);
        }
        renderView.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
    }


    /**
     * Runs on the main thread. The old view's callback is removed before the view leaves the
     * hierarchy, so its surface destruction is not handled. The new view gets video size and
     * sample aspect ratio only when they are known (positive), plus the last rotation.
     */
    private void setRenderViewInternal(IRenderView view) {
        if (renderView != null) {
            if (mediaPlayer != null) {
                postToPlayerThread(() -> clearDisplay());
            }
            View renderUIView = renderView.getView();
            renderView.removeRenderCallback(renderCallback);
            renderView = null;
            removeView(renderUIView);
        }

        if (view == null) {
            return;
        }

        renderView = view;
        view.setAspectRatio(aspectRatioMode);
        if (videoWidth > 0 && videoHeight > 0) {
            view.setVideoSize(videoWidth, videoHeight);
        }
        if (videoSarNum > 0 && videoSarDen > 0) {
            view.setVideoSampleAspectRatio(videoSarNum, videoSarDen);
        }
        View renderUIView = renderView.getView();
        LayoutParams lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        renderUIView.setLayoutParams(lp);
        addView(renderUIView);
        renderView.addRenderCallback(renderCallback);
        renderView.setVideoRotation(videoRotation);
    }

    protected void initRenders() {
        Log.i("IjkVideoView", "initRenders");
        // Builds the options in fixed order: surface (1), texture (2, only on ICE_CREAM_SANDWICH
        // or later), then no view (0), with [1] when none is enabled. Example: texture and default
        // enabled give [2, 0], so index 0 selects texture.
        renderOptions.clear();
        if (settings.isSurfaceRenderEnabled()) {
            renderOptions.add(1);
        }
        if (settings.isTextureRenderEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            renderOptions.add(2);
        }
        if (settings.isDefaultRenderEnabled()) {
            renderOptions.add(0);
        }
        if (renderOptions.isEmpty()) {
            renderOptions.add(1);
        }
        renderType = renderOptions.get(renderOptionIndex);
        setRender(renderType);
    }

    public void setRenderView(IRenderView renderView) {
        // Always hops to the main thread, running inline when already there.
        Log.i("IjkVideoView", "setRenderView");
        runOnMainThread(() -> setRenderViewInternal(renderView));
    }

    /**
     * Binding happens on playerThread; a null holder detaches the display instead.
     */
    private void bindSurfaceHolder(KkIMediaPlayer mp, IRenderView.ISurfaceHolder holder) {
        Log.i("IjkVideoView", "bindSurfaceHolder");
        if (mp == null)
            return;
        postToPlayerThread(() -> {
            if (holder == null) {
                mp.setDisplay(null);
            } else {
                holder.bindToPlayer(mp);
            }
        });
    }

    // 0: 无渲染视图, 1: SurfaceView, 2: TextureView
    public void setRender(int render) {
        // Codes outside 0 to 2 are only logged. For a TextureView with a live player, the new
        // view's surface is bound on playerThread and sized on the main thread before it is
        // installed.
        Log.i("IjkVideoView", "setRender");
        switch (render) {
            case 0:
                setRenderView(null);
                break;
            case 2: {
                TextureRenderView renderView = new TextureRenderView(getContext());
                if (mediaPlayer != null) {
                    postToPlayerThread(() -> bindTextureSurface(renderView));
                    runOnMainThread(() -> configureTextureView(renderView));
                }
                setRenderView(renderView);
                break;
            }
            case 1: {
                SurfaceRenderView renderView = new SurfaceRenderView(getContext());
                renderView.setBackgroundResource(R.color.video_background);
                setRenderView(renderView);
                break;
            }
            default:
                Log.e("IjkVideoView", String.format(Locale.US, "invalid render %d\n", render));
                break;
        }
    }

    /**
     * Runs on playerThread and expects mediaPlayer to be set.
     */
    private void bindTextureSurface(TextureRenderView renderView) {
        renderView.getSurfaceHolder().bindToPlayer(mediaPlayer);
    }

    /**
     * Runs on the main thread and reads size and sample aspect ratio straight from the player.
     */
    private void configureTextureView(TextureRenderView renderView) {
        renderView.setVideoSize(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        renderView.setVideoSampleAspectRatio(mediaPlayer.getVideoSarNum(), mediaPlayer.getVideoSarDen());
        renderView.setAspectRatio(aspectRatioMode);
    }

    private void detachDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    private void clearDisplay() {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }

    /**
     * Inline on the main thread, otherwise posted; silently dropped when mainHandler was never
     * created.
     */
    protected void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else if (mainHandler != null) {
            mainHandler.post(r);
        }
    }

    private void handlePrepared(KkIMediaPlayer mp) {
        onPrepared(mp);
    }

    /**
     * Order: layouts are recomputed from the new size, then a pending seek is applied (it now
     * posts to playerThread because state 2 counts as playback). Next the render view is sized,
     * and finally playback starts if a start was requested earlier.
     */
    protected void onPrepared(KkIMediaPlayer mp) {
        playerState = 2;
        preparedPlayer = mp;

        if (mediaController != null) {
            mediaController.setEnabled(true);
        }
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        Log.i("IjkVideoView", "onPrepared w=" + videoWidth + ",h=" + videoHeight);

        refreshLayout();

        if (surfaceType != null)
            Log.i("IjkVideoView", "onPrepared   mLastType.isDefault = " + PlaySurfaceType.layoutDirty +
                    " mLastType.w = " + surfaceType.width +
                    " mLastType.h = " + surfaceType.height
            );

        int seekToPosition = pendingSeekPosition;
        if (seekToPosition != 0) {
            seekTo(seekToPosition);
        }

        postRenderSizeUpdate();
        if (targetState == 3) {
            start();
        }
    }

    /**
     * Passes the surface size to the current fragment's onKeyboardHide, deferring the call through
     * addCallback until the fragment's view exists. Does nothing without a current fragment.
     */
    private void updateFragmentSize(int w, int h) {
        BaseKKFragment fragment = FragmentManager.getInstance().getCurrentFragment();
        if (fragment == null) return;

        if (fragment.isViewCreated()) {
            fragment.onKeyboardHide(w, h);
        } else {
            fragment.addCallback(() -> {
                fragment.onKeyboardHide(w, h);
            });
        }
    }

    /**
     * Requires surfaceType, which postAspectUpdate checks. Program layouts go through
     * refreshSurfaceLayout; other types copy top, left, width and height from surfaceType with a
     * zero bottom margin.
     */
    private void updateRenderAspect() {
        if (surfaceType.isProgram()) {
            refreshSurfaceLayout();
        } else {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            marginParams.topMargin = surfaceType.top;
            if (surfaceType.height > Global.windowHeight * 0.7) {
                marginParams.topMargin = 0;
            }
            marginParams.topMargin = surfaceType.top;
            marginParams.bottomMargin = 0;
            marginParams.leftMargin = surfaceType.marginLeft;
            marginParams.height = surfaceType.height;
            marginParams.width = surfaceType.width;
            setLayoutParams(marginParams);
        }
        updateFragmentSize(surfaceType.width, surfaceType.height);
    }

    private void handleSurfaceTypeChange(PlaySurfaceType type) {
        // Precedence: a current TYPE_VERT_GAME is kept whatever type was computed. Otherwise a
        // computed TYPE_PROGRAM is adopted directly, a different type triggers a full relayout,
        // and anything else relays out the current type, which does nothing when it is null.
        if (PlaySurfaceType.TYPE_VERT_GAME.equals(surfaceType)) {
            layoutForSurfaceType(surfaceType, true);
        } else if (surfaceType != null && PlaySurfaceType.TYPE_PROGRAM.equals(type)) {
            setType(type);
            refreshSurfaceLayout();
            updateFragmentSize(surfaceType.width, surfaceType.height);
        } else if (null != surfaceType && type != null && !surfaceType.equals(type)) {
            layoutForSurfaceType(type, true);
        } else {
            layoutForSurfaceType(surfaceType, true);
        }
    }

    /**
     * Passes height before width to computeLayouts. The force flag is true from onShown and
     * onHidden and false from refreshLayout; the chosen type is handled by
     * handleSurfaceTypeChange.
     */
    private void applyRenderLayout(boolean bSeriously) {
        if (surfaceType != null) {
            boolean layoutDirty = PlaySurfaceType.layoutDirty;
        }

        PlaySurfaceType.computeLayouts(
                videoHeight,
                videoWidth, bSeriously, type -> {
                    handleSurfaceTypeChange(type);

                });

    }

    public void setOnInfoListener(KkIMediaPlayer.OnInfoListener l) {
        // Each caller listener is stored and called from the matching internal listener; setting a
        // new one replaces the old.
        onInfoListener = l;
    }

    public void setOnCompletionListener(KkIMediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(KkIMediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /**
     * Created in initVideoView and read for renderer, decoder and player choices.
     */
    protected IjkSettings settings;

    /**
     * 背景播放
     */
    private boolean hasBackgroundService = false;

    public KkIMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 获取流信息
     *
     * @return info
     */
    public KkITrackInfo[] getTrackInfo() {
        // null without a player.
        if (mediaPlayer == null) return null;
        return mediaPlayer.getTrackInfo();
    }

    /**
     * Runs on playerThread. Errors while stopping or releasing are ignored so teardown continues.
     */
    private void releasePlayer(KkIMediaPlayer player) {
        if (player != null) {
            try {
                MediaPlayerService.unregisterPlayer(this);
                player.stop();
                player.release();
                Log.d("IjkVideoView", "player release done");
            } catch (Exception ignored) {
            }
        }
    }

    // playerType 为 1 时使用系统播放器, 其余使用 ijk 播放器
    public KkIMediaPlayer createPlayer(int playerType, boolean liveMode) {
        // Any type other than 1 builds the ijk player only when videoUri is set; otherwise
        // mediaPlayer stays null here. liveMode comes from autoStart and, when true, sets
        // max_cached_duration to 0 instead of the configured value.
        Log.i("IjkVideoView", "createPlayer");
        KkIMediaPlayer mediaPlayer = null;

        switch (playerType) {
            case 1:
                mediaPlayer = new KkAndroidMediaPlayer();
                break;

            default:
                if (videoUri != null) {
                    KkIjkMediaPlayer ijkMediaPlayer = new KkIjkMediaPlayer(KKCommonApplication.getInstance(), "YOUR_APP_ID", "" + CommonSetting.getInstance().getUserId(), 0);
                    mediaPlayer = ijkMediaPlayer;
                    KkIjkMediaPlayer.native_setLogLevel(ReleaseConfig.getDebugMode() ? 3 : 8);
                    // Auto-rotate is set only when hardware decoding is on, following its own
                    // setting.
                    if (settings.isHardwareDecodeEnabled()) {
                        ijkMediaPlayer.setOption(4, "mediacodec", 1);
                        if (settings.isAutoRotateEnabled()) {
                            ijkMediaPlayer.setOption(4, "mediacodec-auto-rotate", 1);
                        } else {
                            ijkMediaPlayer.setOption(4, "mediacodec-auto-rotate", 0);
                        }
                    } else {
                        ijkMediaPlayer.setOption(4, "mediacodec", 0);
                    }

                    if (settings.isOpenSlesEnabled()) {
                        ijkMediaPlayer.setOption(4, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(4, "opensles", 0);
                    }

                    String overlayFormat = settings.getOverlayFormat();
                    // An empty overlay format setting falls back to a fixed numeric format; a
                    // non-empty one is passed as a string.
                    if (TextUtils.isEmpty(overlayFormat)) {
                        ijkMediaPlayer.setOption(4, "overlay-format", 842225234L);
                    } else {
                        ijkMediaPlayer.setOption(4, "overlay-format", overlayFormat);
                    }

                    // The player is told not to start on prepare; playback begins only through
                    // startPlayer, which onPrepared calls when targetState is 3.
                    ijkMediaPlayer.setOption(4, "start-on-prepared", 0);
                    ijkMediaPlayer.setOption(1, "http-detect-range-support", 0);
                    ijkMediaPlayer.setOption(4, "framedrop", 8);
                    ijkMediaPlayer.setOption(1, "probsize", "10240");
                    ijkMediaPlayer.setOption(1, "formatprobesize", "4096");
                    ijkMediaPlayer.setOption(1, "fflags", "flush_packets");
                    ijkMediaPlayer.setOption(3, "fast_bilinear", "sws_flags");
                    ijkMediaPlayer.setOption(2, "skip_loop_filter", 0);
                    ijkMediaPlayer.setOption(4, "max_cached_duration", !liveMode ? AppConfig.getInstance().getConfig().getMaxCachedDuration() : 0L);
                }
                break;
        }

        // When the texture-proxy setting is on, whatever player was built above is wrapped in
        // KkTextureMediaPlayer.
        if (settings.usesTextureProxy()) {
            mediaPlayer = new KkTextureMediaPlayer(mediaPlayer);
        }
        return mediaPlayer;
    }

    /**
     * Uses GONE rather than INVISIBLE, and has no effect before a render view is installed.
     */
    public void setSurfaceVisible(boolean bShow) {
        Log.d("qmt", "qmt>>> " + bShow);
        if (renderView != null) {
            renderView.getView().setVisibility(bShow ? VISIBLE : GONE);
            Log.v("rkv", "setSurfaceVisible---bShow = " + bShow);
        }
    }
}
