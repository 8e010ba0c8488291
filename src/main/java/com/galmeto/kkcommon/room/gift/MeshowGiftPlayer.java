/*
 * Queues gift animation tasks and plays them one at a time. Alpha-channel videos play in an
 * AlphaVideoPlayer and SVGA animations in an SVGAImageView; each view is created lazily on the UI
 * thread and added to the shared container. enqueue orders the queue by file size and, when idle
 * and called with immediate, readies the needed view before calling playNextTask. playNextTask
 * takes the queue head under lock and hands it to playAlphaVideo, which sets busy; the video
 * completion callback, the SVGA finish callback and SVGA parse errors clear busy and call
 * playNextTask again, so the queue drains by itself. The nested AsyncTasks fetch resources in the
 * background and return tasks through enqueueFront, and HTTP app messages can mute or unmute
 * playback.
 */
package com.galmeto.kkcommon.room.gift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkalphavideo.texture.AlphaVideoPlayer;
import com.galmeto.kkalphavideo.texture.VideoTextureSurfaceRenderer;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 礼物特效播放器，负责svga和透明视频等礼物动画的播放。
 */
public class MeshowGiftPlayer implements IHttpCallback
{
    private final static String logTag = MeshowGiftPlayer.class.getSimpleName();

    // 连击数量动画的svga资源，按礼物大小分档
    final static String[] levelSvgaUrls = {
            "https://assets.example/res/animation/gift/lv1/v1/app.svga",
            "https://assets.example/res/animation/gift/lv2/v1/app.svga",
            "https://assets.example/res/animation/gift/lv3/v1/app.svga",
            "https://assets.example/res/animation/gift/lv4/v1/app.svga"};
    /**
     * Indexed by the integer after "level=" in an alpha task's zipUrl and passed to
     * notifyListener.onNotify with isDuration true when that video starts; indexes 0, 1 and 2 hold
     * one, two and three timed entries. An index outside 0 to 2 throws inside the try in
     * playAlphaVideo, and no notify is sent.
     */
    final static String[] levelNotifyJsons = {
            "{\"notify\":[{\"time\":6200,\"duration\":3300,\"palyType\":1}]}",
            "{\"notify\":[{\"time\":6200,\"duration\":3300,\"playType\":2},{\"time\":10800,\"duration\":3400,\"playType\":2}]}",
            "{\"notify\":[{\"time\":6200,\"duration\":3300,\"playType\":3},{\"time\":10600,\"duration\":3400,\"playType\":3},{\"time\":15000,\"duration\":3300,\"playType\":3}]}"} ;



    private final static String[] xmlSuffixes = {".xml"};
    private final static String[] samSuffixes = {".sam"};
    private final static String[] c3tSuffixes = {".c3t", "c3b"};

    /**
     * 播放任务的基本数据
     */
    public static class PlayTask
    {
        /**
         * Applied after shifting type right by 4, so bits 4 to 7 of type pick the renderer.
         */
        static int TYPE_MASK = 15;
        public static int STATE_FULL =1;
        /**
         * Left at the int default of 0; any state other than STATE_FULL plays in the
         * reduced-height band.
         */
        public static int STATE_DEFAULT;
        /**
         * Sorts the queue, largest first, and picks the count overlay tier in showCountOverlay.
         */
        public long fileSize;
        /**
         * Its hashCode names the local file or directory under the gift debug dir that the
         * downloaders write and playAlphaSource plays; SVGA tasks decode it directly as a remote
         * URL.
         */
        public String zipUrl;
        public String title;
        /**
         * Shown as a number over the animation only when it is 2 or more.
         */
        public int count;
        public int type;
        /**
         * 0, 1 and 2 map to FIT_CENTER, CENTER_CROP and FIT_XY; any other value keeps the view's
         * current scale type.
         */
        public int scaleType;
        public int loops;
        public int errorResId;//下载出错时的错误信息
        public int state = STATE_DEFAULT;
        /**
         * Cast to List<SvgaPlaceHolder> in renderSvgaTask; element i fills the "position" + i
         * slot, and null means no dynamic content.
         */
        public Object placeholders;
        public String extraInfo;
        public String key;
        public boolean isFullScreen()
        {
            return state == STATE_FULL;
        }
        /**
         * Equal when type, count, zipUrl and key all match; a null zipUrl on the other task makes
         * the result false.
         */
        public boolean equals(Object o)
        {
            if (o != null && o instanceof PlayTask) {
                PlayTask oo = (PlayTask) o;
                return oo.type == type
                        && oo.count == count
                        && oo.zipUrl != null
                        && oo.zipUrl.equals(zipUrl)
                        && oo.key.equals(key);
            }
            return false;
        }

        public String toString()
        {
            return "[PlayTask:type = " + type + ", count = " + count + ", zipUrl = " + zipUrl + " , " + extraInfo + "]";
        }

        public boolean isOverlayType()
        {
            // Example: type 0x35 (53) gives 53 >> 4 = 3, and 3 & 15 = 3, so it counts as an
            // overlay (SVGA) task.
            int t = ((type >> 4) & TYPE_MASK);
            return t == 3 || t == 4 || t == 5 || t == 6;
        }

        public boolean matchesState(int state)
        {
            // Compares against layoutState, where 2 is full height and 1 is the reduced band; a
            // full-screen task with layoutState 1 returns false, which makes playNextTask resize
            // the view.
            return (this.state == STATE_FULL) ? state == 2 : state == 1;
        }

        public boolean isAlphaType()
        {
            // Example: type 0x1A (26) gives 26 >> 4 = 1, so it plays as an alpha video.
            int t = ((type >> 4) & TYPE_MASK);
            return t == 1 || t == 2;
        }
    }

    /**
     * Called with true after playNextTask starts a task and with false when it finds the queue
     * empty.
     */
    public interface IPlayStateListener
    {
        void onPlayStateChanged(boolean isPlaying);
    }

    /**
     * onNotify gets the level JSON when an alpha video starts; onFinish runs when the alpha video
     * completes.
     */
    public interface IPlayNotifyListener
    {
        public void onNotify(String t, boolean isDuration);

        public void onFinish();
    }



    /**
     * While true, playNextTask returns without dequeuing anything.
     */
    private boolean paused;
    /**
     * Forces FIT_IN for alpha videos and suppresses the count overlay.
     */
    private boolean fitInMode;



    /**
     * While false, enqueue discards every task.
     */
    private boolean enabled;
    /**
     * Guarded by lock and kept in descending fileSize order; equal sizes keep arrival order.
     */
    private ArrayList<PlayTask> taskQueue;


    private IPlayStateListener stateListener;
    /**
     * True from the moment a task starts until its finish or error callback; while set,
     * playNextTask starts nothing.
     */
    private boolean busy;
    /**
     * Monitor around the queue edits and busy checks in enqueue and playNextTask.
     */
    private Object lock;

    private RelativeLayout container;
    private Context context;
    /**
     * Null until ensureAlphaPlayer runs; until then playNextTask sends alpha tasks back through
     * enqueueFront.
     */
    AlphaVideoPlayer alphaPlayer;

    private SVGAImageView svgaView;
    /**
     * Holds the count overlay and is brought in front of the main animation.
     */
    private SVGAImageView textSvgaView;

    /**
     * Created on the first SVGA sound and stopped whenever applyAppState runs.
     */
    AsyncPlayer musicPlayer;


    private IPlayNotifyListener notifyListener;


    /**
     * Carries the delayed steps and the UI-thread posts; runOnUiThread drops its action when this
     * is null off the main thread.
     */
    private Handler handler;

    /**
     * 0 means the SVGA view has no layout yet, 1 the reduced band from ensureSvgaView or
     * enlargeView, and 2 full height from restoreView.
     */
    private int layoutState;

    /**
     * 将全屏高度的view调整为屏幕宽度的3/4高度
     */
    private void enlargeView(View v)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Acts only on a full-height view, so a repeat call changes nothing; example: windowWidth
        // 1080 gives a height of 810.
        if (layoutParams.height == RelativeLayout.LayoutParams.MATCH_PARENT) {
            layoutParams.height = (Global.windowWidth * 3 / 4);
            layoutParams.topMargin = (Global.defaultRoundPx);
            v.setLayoutParams(layoutParams);
            layoutState=1;
        }

    }

    /**
     * 调整view的高度至全屏
     */
    private void restoreView(View v)
    {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Skipped when the view is already MATCH_PARENT, so layoutState stays as it was.
        if (layoutParams.height != RelativeLayout.LayoutParams.MATCH_PARENT) {
            layoutParams.height = (RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = (0);
            v.setLayoutParams(layoutParams);
            layoutState=2;
        }

    }

    /**
     * 有效视图调整：只有当播放状态与任务状态不一致时，才会对视图进行调整。例如：
     * 1.上次播放的是全屏，这次也是全屏，则不调整。
     * 2.上次播放的是全屏，这次是半屏，则缩小视图。
     */
    private void applyLayout(PlayTask task, View view)
    {
        // Full-screen tasks take the whole container and others the reduced band; the called
        // methods skip the change when the height already fits.
        if (task.isFullScreen()) {
            restoreView(view);
        } else {
            enlargeView(view);
        }
    }

    /**
     * 请求加载一个播放任务
     *
     * @param task 播放任务
     */
    void enqueue(PlayTask task, boolean immediate)
    {
        if (task == null) {
            return;
        }

        if (!enabled) {
            return;
        }

        // A task carrying an errorResId is reported with a toast and never queued.
        if (task.errorResId > 0) {
            Util.showShortToastRes(task.errorResId);
            return;
        }

        synchronized (lock) {
            Log.logTaskMessage(logTag, "add queue to wait for last mTask complete " + task.toString());
            boolean inserted = false;
            // Inserts before the first task with a strictly smaller fileSize; example: queue [500,
            // 200] plus 300 gives [500, 300, 200], and a new 200 goes after the existing 200.
            for (int i = 0; i < taskQueue.size(); i++) {
                PlayTask t = taskQueue.get(i);
                // 大文件在前，小文件在后。
                if (task.fileSize > t.fileSize) {
                    taskQueue.add(i, task);
                    inserted = true;
                    break;
                }
            }

            if (!inserted) {
                taskQueue.add(task);
            }

            // Tasks whose type is neither alpha nor overlay are queued but start nothing here.
            if (!busy) {
                if (task.isAlphaType()) {
                    withAlphaPlayer(null, () -> tryPlayNextOnMusic(immediate));
                }
                else if (task.isOverlayType()) {
                    withSvgaView(() -> playNextIf(immediate));
                }
            }
        }
    }

    private void tryPlayNextOnMusic(boolean immediate)
    {
        // Without immediate the view is only created; the task waits for the next playNextTask
        // call.
        if (immediate) {
            playNextTask();
        }
    }

    private void playNextIf(boolean immediate)
    {
        if (immediate) {
            playNextTask();
        }
    }


    /**
     * Placement still follows the fileSize order in enqueue; the only difference is that immediate
     * is true.
     */
    void enqueueFront(PlayTask task)
    {
        enqueue(task, true);
    }

    private void applyAppState(AppMsgParser p)
    {
        boolean b = p.isFlag();
        // The mute flag reaches the video only while it is playing; SVGA sound is stopped either
        // way.
        if (alphaPlayer != null && alphaPlayer.getMediaPlayer() != null && alphaPlayer.getMediaPlayer().isPlaying()) {
            if (b) {
                alphaPlayer.mute();
            } else {
                alphaPlayer.unmute();
            }
        }

        if (musicPlayer != null) {
            musicPlayer.stop();
        }

    }

    private boolean isMuted()
    {
        // Read at the start of each alpha video and before each SVGA sound, so a change applies
        // from the next task.
        return KKSpUtil.getSp().getBoolean("giftMute", false);
    }


    @Override
    public void onResponse(Parser parser) throws Exception
    {
        // Only app messages with the -150 code reach applyAppState.
        parser.callIfAppMsg(-150, p -> {
            applyAppState(p);
        });

    }

    public interface GiftPlayerCallback
    {

    }

    /**
     * Runs a fetch off the main thread and feeds the result to enqueueFront in onPostExecute. The
     * weak reference lets the player be collected during a download; after that the result is
     * dropped, and enqueue ignores a null result.
     */
    static abstract class BasePlayer extends AsyncTask<PlayTask, Void, PlayTask>
    {
        WeakReference<MeshowGiftPlayer> playerRef;
        public BasePlayer(MeshowGiftPlayer player)
        {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        protected void onPostExecute(PlayTask task)
        {
            if (playerRef != null) {
                MeshowGiftPlayer player = playerRef.get();
                if (player != null) {
                    player.enqueueFront(task);
                }
            }
        }
    }

    /**
     * 下载动画资源文件
     */
    static class ShapePlayer extends BasePlayer
    {
        public ShapePlayer(MeshowGiftPlayer player)
        {
            super(player);
        }

        @Override
        protected PlayTask doInBackground(PlayTask... tasks)
        {
            PlayTask task = tasks[0];

            if (task == null) {
                return null;
            }

            String url = task.zipUrl;

            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // The same path that playAlphaSource plays, so a file already there is reused without
            // a new download.
            File jsonFile = new File(Global.getGiftDebugDir() + url.hashCode());

            if (!jsonFile.exists()) {
                long result = Util.downloadFile(url, jsonFile.getAbsolutePath());
                // A nonzero downloadFile result marks the task failed and returns null.
                if (result != 0L) {
                    Log.logWarning(logTag, "download res failed:" + result + "  " + url);
                    task.errorResId = com.galmeto.kkcommon.R.string.gift_res_download_failed;
                    return null;
                }
            }
            return task;
        }


    }

    /**
     * 下载并解压动画资源压缩包
     */
    static class ZipPlayer extends BasePlayer
    {
        public ZipPlayer(MeshowGiftPlayer player)
        {
            super(player);
        }

        @Override
        protected PlayTask doInBackground(PlayTask... tasks)
        {
            PlayTask task = tasks[0];
            if (task == null) {
                return null;
            }

            String url = task.zipUrl;
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            // The directory and the archive inside it are both named by the URL's hashCode; once
            // the archive exists, later calls skip both the download and the unzip.
            File resDir = new File(Global.getGiftDebugDir() + url.hashCode());
            resDir.mkdirs();

            File zipFile = new File(resDir, "" + url.hashCode());
            try {
                if (!zipFile.exists()) {
                    // Clears what remains at resDir from an earlier attempt before downloading
                    // again.
                    if (resDir.exists()) {
                        Util.deleteRecursively(resDir);
                    }
                    long result = Util.downloadFile(url, zipFile.getAbsolutePath());
                    if (result != 0L) {
                        Log.logWarning(logTag, "download res failed:" + result + "  " + url);
                        task.errorResId = com.galmeto.kkcommon.R.string.gift_res_download_failed;
                        return null;
                    }

                    // Unpacks the archive inside resDir, where playAlphaSource later reads from.
                    boolean isUnzipped = Util.unzipFile(resDir.getAbsolutePath(), "" + url.hashCode());
                    if (!isUnzipped) {
                        Log.logWarning(logTag, "unZip failed");
                        task.errorResId = com.galmeto.kkcommon.R.string.gift_res_unzip_failed;
                        return null;
                    }
                }
            } catch (Exception e) {
                // Deletes the partial archive, so the next call starts over; the task is still
                // returned.
                if (zipFile.exists()) {
                    zipFile.delete();
                }
            }

            return task;
        }
    }

    public void playNextTask()
    {
        synchronized (lock) {

            if (busy) {
                return;
            }
            if (paused) {
                return;
            }
            if (taskQueue.size() > 0) {
                PlayTask task = taskQueue.remove(0);

                // If the needed view does not exist yet, the task goes back through enqueue. Java
                // monitors are reentrant, so enqueue can take lock again here; busy is false, so
                // enqueue creates the view and calls playNextTask once more.
                if ((task.isOverlayType() && layoutState == 0) || (task.isAlphaType() && alphaPlayer==null)) {
                    enqueueFront(task);
                    return;
                }

                if (task.isOverlayType()) {
                    // Resizes svgaView only when layoutState disagrees with the task's full-screen
                    // flag.
                    if (!task.matchesState(layoutState)) {
                        applyLayout(task, svgaView);
                    }
                }


                // Handles both alpha and overlay tasks; for any other type nothing plays and busy
                // stays false.
                playAlphaVideo(task);

                if (stateListener != null) {
                    stateListener.onPlayStateChanged(true);
                }
            }else{
                if (stateListener != null) {
                    stateListener.onPlayStateChanged(false);
                }
            }
        }
    }

    /**
     * 根据任务类型播放透明视频或svga动画
     *
     * @param task 播放任务
     */
    private void playAlphaVideo(PlayTask task)
    {
        if (task.isAlphaType()) {
            // Set before the checks below, so busy is true even when the URL is empty or there is
            // no container.
            busy = true;
            if (!TextUtils.isEmpty(task.zipUrl) && container != null) {
                // fitInMode wins over the task state; a reduced-band task is fitted inside and
                // shifted down by translateY.
                if(fitInMode){
                    alphaPlayer.setFitType(VideoTextureSurfaceRenderer.FitType.FIT_IN);
                }else if (task.isFullScreen()) {
                    alphaPlayer.setFitType(VideoTextureSurfaceRenderer.FitType.FIT_OUT);
                    alphaPlayer.setTranslate(0,0,0);
                } else{
                    alphaPlayer.setFitType(VideoTextureSurfaceRenderer.FitType.FIT_IN);
                    // Measured in units of the band height windowWidth*3/4; example: windowHeight
                    // 2000, deviceLevel 100, defaultRoundPx 50 and windowWidth 1080 give (950 -
                    // 50) / 810 ≈ 1.11.
                    float translateY = ((Global.windowHeight-Global.deviceLevel)/2f - Global.defaultRoundPx) / (Global.windowWidth * 3f / 4f);
                    alphaPlayer.setTranslate(0,translateY,0);
                }
                try {
                    if(task.zipUrl.contains("level=")){
                        // Takes everything after "level="; any trailing text makes parseInt throw,
                        // and the catch skips the notify.
                        Integer level = Integer.parseInt(task.zipUrl.split("level=")[1]);
                        notifyListener.onNotify(levelNotifyJsons[level], true);
                    }
                }catch (Exception e){

                }
                // The video starts on the UI thread, while the overlay is requested from the
                // current thread.
                runOnUiThread(() -> playAlphaSource(task));
                showCountOverlay(task);
            }
        }else if(task.isOverlayType()){
            if (!TextUtils.isEmpty(task.zipUrl) && container != null) {
                busy = true;
                if(task.scaleType == 0){
                    svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }else if(task.scaleType == 1){
                    svgaView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }else if(task.scaleType == 2){
                    svgaView.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                svgaView.setLoops(task.loops);
                svgaView.setCallback(new SVGACallback()
                {
                    @Override
                    public void onPause()
                    {
                    }

                    @Override
                    public void onFinished()
                    {
                        // Clears the frame and moves on after a 100 ms delay on handler.
                        busy = false;
                        svgaView.setImageDrawable(null);
                        handler.postDelayed(() -> advance(), 100);
                    }

                    @Override
                    public void onRepeat()
                    {
                    }

                    @Override
                    public void onStep(int frame, double percentage)
                    {

                    }

                    private void advance()
                    {
                        playNextTask();
                    }
                });
                // The parse runs on the pool, and its callbacks decide when busy clears.
                KKThreadPool.getInstance().execute(() -> playSvgaTask(task));
            }
        }
    }

    private void playAlphaSource(final PlayTask task)
    {
        boolean isMusicOff = isMuted();
        // Plays the local file that ShapePlayer or ZipPlayer saved under the URL's hashCode.
        alphaPlayer.play(Global.getGiftDebugDir() + task.zipUrl.hashCode());
        if (isMusicOff) {
            alphaPlayer.mute();
        }

    }

    /**
     * 计数叠加播放
     */
    private void showCountOverlay(final PlayTask task)
    {
        try {
            // Nothing is shown in fitInMode or for counts below 2.
            if(fitInMode){
                return;
            }
            if (task.count < 2) {
                return;
            }
            textSvgaView.bringToFront();
            // The tier grows with each threshold passed; example: fileSize 2,000,000 passes 100000
            // and 1000000, so index is 2, and 7,000,000 reaches index 3, the last entry of
            // levelSvgaUrls.
            int index = 0;
            long s = task.fileSize;
            if(s >= 100000){
                index += 1;
            }
            if(s >= 1000000){
                index +=1;
            }
            if(s >= 6666000){
                index +=1;
            }

            SVGAParser parser = new SVGAParser(context);
            parser.decodeFromURL(new URL(levelSvgaUrls[index]), new SVGAParser.ParseCompletion()
            {
                @Override
                public void onComplete(SVGAVideoEntity videoItem)
                {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                    TextPaint textPaint = new TextPaint();
                    textPaint.setTextSize(64);
                    textPaint.setColor(Color.parseColor("#ffffff"));
                    textPaint.setFakeBoldText(true);
                    // The count number fills the "position0" slot of the tier animation.
                    dynamicEntity.setDynamicText(task.count+"", textPaint, "position0");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    textSvgaView.setImageDrawable(drawable);
                    // Starts one second after the drawable is set.
                    handler.postDelayed(()-> startTextAnimation(), 1000);

                }

                private void startTextAnimation() {
                    textSvgaView.startAnimation();
                }

                @Override
                public void onError()
                {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }


    /**
     * The completion callback set in ensureAlphaPlayer. It posts the next start through handler,
     * so the next video begins after this callback returns.
     */
    private void onAlphaFinished()
    {
        busy = false;
        notifyListener.onFinish();
        handler.post(() -> playNext());
    }

    private void playNext()
    {
        playNextTask();
    }

    private void runOnUiThread(Runnable action) {
        // Runs inline on the main thread; otherwise posts, and drops the action when handler is
        // null.
        if (Util.isMainThread()) {
            action.run();
        }else{
            if(handler!=null){
                handler.post(action);
            }
        }
    }

    /**
     * Must run on the UI thread because it adds a view; callers go through withAlphaPlayer. The
     * player is built once at full container size, with no looping and the fit type from
     * fitInMode. action may be null, but onInited is always invoked.
     */
    private void ensureAlphaPlayer(Callback1<AlphaVideoPlayer> action, Callback0 onInited) {
        if (alphaPlayer == null) {
            alphaPlayer = new AlphaVideoPlayer(context);
            RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            alphaPlayer.setLayoutParams(playerParams);
            alphaPlayer.setLooping(false);

            alphaPlayer.setFitType(fitInMode ? VideoTextureSurfaceRenderer.FitType.FIT_IN : VideoTextureSurfaceRenderer.FitType.FIT_OUT);
            alphaPlayer.setCompletionCallback(() -> onAlphaFinished());
            container.addView(alphaPlayer);
        }
        if (action != null) {
            action.accept(alphaPlayer);
        }
        onInited.invoke();
    }


    private void withAlphaPlayer(Callback1<AlphaVideoPlayer> action, Callback0 onInited) {
        runOnUiThread(() -> ensureAlphaPlayer(action, onInited));
    }


    private void withSvgaView(Callback0 action) {
        runOnUiThread(() -> ensureSvgaView(action));
    }

    private void ensureSvgaView(Callback0 action) {
        if (svgaView == null) {
            // layoutState ends at 1 because the view is created at the reduced band height,
            // windowWidth*3/4 below defaultRoundPx.
            layoutState=0;
            svgaView = new SVGAImageView(context);
            RelativeLayout.LayoutParams playerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Global.windowWidth *3/4);
            layoutState=1;
            playerParams.topMargin = Global.defaultRoundPx;
            svgaView.setLayoutParams(playerParams);
            svgaView.setLoops(1);
            container.addView(svgaView);
        }
        action.invoke();
    }

    /**
     * 解析并播放svga动画，同时播放配套的音效
     */
    private void playSvgaTask(final PlayTask task)
    {
        try {
            SVGAParser parser = new SVGAParser(context);
            // A malformed zipUrl throws here, and the catch below clears busy and moves to the
            // next task.
            URL url = new URL(task.zipUrl);
            parser.decodeFromURL(url, new SVGAParser.ParseCompletion()
            {
                @Override
                public void onComplete(SVGAVideoEntity videoItem)
                {
                    // Rendering goes to the UI thread; the sound starts from the parser's callback
                    // thread.
                    runOnUiThread(() -> renderSvgaTask(task, videoItem));
                    if (!isMuted()) {
                        // task.title is used as the sound's URI.
                        KKNullCheck.ifNotNull(task.title, (String src) -> playMusic(src));
                    }
                }

                private void playMusic(String src) {
                    // One AsyncPlayer is created lazily and reused, playing once on STREAM_MUSIC.
                    KKNullCheck.ifNull(musicPlayer, () -> createMusicPlayer());
                    KKNullCheck.ifNotNull(musicPlayer, (AsyncPlayer player) -> player.play(KKCommonApplication.getInstance(), Uri.parse(src), false, AudioManager.STREAM_MUSIC));
                }

                @Override
                public void onError()
                {
                    // A failed parse skips this task and continues the queue.
                    busy = false;
                    playNextTask();
                }



                private void createMusicPlayer() {
                    musicPlayer = new AsyncPlayer("GiftEngineSvgaMusicPlayer");
                }

                private void renderSvgaTask(PlayTask task, SVGAVideoEntity videoItem) {
                    SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();

                    List<SvgaPlaceHolder> placeHolders = (List<SvgaPlaceHolder>) task.placeholders;
                    for (int i = 0; placeHolders != null && i < placeHolders.size(); i++) {
                        SvgaPlaceHolder holder = placeHolders.get(i);
                        if (holder.type == SvgaPlaceHolder.TYPE_TXT) {
                            TextPaint textPaint = new TextPaint();
                            // Example: a textSize of 12 gives a 24 px paint.
                            textPaint.setTextSize(holder.textSize * 2);
                            String textColor = holder.textColor;
                            // Color.parseColor needs the leading '#', so it is added when missing.
                            if (!textColor.startsWith("#")) {
                                textColor = "#" + textColor;
                            }
                            textPaint.setColor(Color.parseColor(textColor));
                            holder.value = Util.cutString(holder.value, holder.showLength + 1);
                            dynamicEntity.setDynamicText(holder.value, textPaint, "position" + i);
                        } else if (holder.type == SvgaPlaceHolder.TYPE_PIC) {
                            // Rounded images load asynchronously through Glide with center crop
                            // and corners of dp2px(radius), resized only when both width and
                            // height are positive; the slot may fill after the animation has
                            // started.
                            if (holder.radius > 0) {
                                RequestBuilder<Bitmap> asBitmap = Glide.with(KKCommonApplication.getInstance()).asBitmap().load(holder.value);
                                if (holder.width > 0 && holder.height > 0) {
                                    asBitmap.override(holder.width, holder.height);
                                }
                                RequestOptions requestOptions = new RequestOptions();
                                requestOptions.transform(new CenterCrop(), new RoundedCorners(Util.dp2px(holder.radius)));
                                // Copies i because the anonymous class needs an effectively final
                                // value.
                                int pos = i;
                                asBitmap.apply(requestOptions).into(new CustomTarget<Bitmap>()
                                {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition)
                                    {
                                        dynamicEntity.setDynamicImage(resource, "position" + pos);
                                    }

                                    @Override
                                    public void onLoadCleared(@Nullable Drawable placeholder)
                                    {

                                    }
                                });
                            } else {
                                try {
                                    // Building the URL only checks the string's form; a malformed
                                    // value leaves the slot empty.
                                    URL imgUrl = new URL(holder.value);
                                    dynamicEntity.setDynamicImage(holder.value, "position" + i);
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicEntity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    // The count overlay starts together with the main animation.
                    showCountOverlay(task);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            busy = false;
            playNextTask();
        }
    }
}
