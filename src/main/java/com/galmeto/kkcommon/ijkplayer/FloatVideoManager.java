/*
 * Controls a floating video window held by the WindowManager. The shared instance keeps the window
 * manager, layout, video view, cover image and layout params, which PlayerEventListener sizes and
 * reveals. Touches on the layout drag the window, kept within vertical bounds, and a touch
 * released within 100 ms of going down returns to normal playback. Returning to playback posts two
 * messages through HttpMessageDump and then removes the window, releasing the video view and
 * zeroing the window size. A click also shows a one-time tip dialog, remembered through
 * ConfigMapDatabase.
 */
package com.galmeto.kkcommon.ijkplayer;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.ijkplayer.widget.media.SimpleVideoView;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;

import java.lang.ref.WeakReference;

public class FloatVideoManager implements View.OnTouchListener {

    private static final String TAG = FloatVideoManager.class.getSimpleName();
    /**
     * Handler() binds to the Looper of the thread that first builds the instance.
     * PlayerEventListener posts to it, and removeFloatView empties its queue.
     */
    Handler handler = new Handler();
    private View.OnClickListener clickListener = view -> onViewClicked(view);

    public static void init(Context applicationContext) {
        // Keeps the context only through a weak reference in a static field, which release()
        // clears.
        FloatVideoManager manager = getInstance();
        manager.contextRef = new WeakReference<>(applicationContext);
    }

    private void onViewClicked(View view) {
        // Restores playback without the mute resume time, then shows the tip if it has never been
        // shown.
        restorePlayer();
        showFirstGuide();
    }

    static class Builder {
        static FloatVideoManager instance = new FloatVideoManager();
    }

    public static FloatVideoManager getInstance() {
        // Same lazy holder pattern as ConfigMapDatabase: the first call triggers Builder's
        // one-time initialization.
        if (instance == null) {
            instance = Builder.instance;
        }

        return instance;
    }

    static FloatVideoManager instance;

    WindowManager windowManager;

    RelativeLayout layout;

    View rootView;

    SimpleVideoView videoView;
    WindowManager.LayoutParams layoutParams;

    ImageView coverImage;

    private static WeakReference<Context> contextRef;

    /**
     * 第一次提示文件的key
     */
    private static final String FIRST_TIP_KEY = "float_view_first_guid";

    /**
     * 第一次提示窗口
     */
    private void showFirstGuide() {
        // getString2 ignores age, so once the key exists the tip never shows again.
        if (ConfigMapDatabase.getInstance().getString2(FIRST_TIP_KEY) == null) {
            KKCommonApplication.getInstance().getTopActivity(activity -> {
                new KKDialog.Builder(activity)
                        .setSubMessageRes(R.string.kk_float_play_tip_content)
                        .setFirstButtonTextRes(R.string.kk_known_it)
                        .setHideMessage()
                        .create2()
                        .show();
                // The key is written only inside the callback, right after the dialog is shown.
                ConfigMapDatabase.getInstance().putValue(FIRST_TIP_KEY, "1");
            });

        }
    }

    /**
     * 释放悬浮窗资源
     */
    public static void release() {
        // Reads the static field directly, so no instance is created when none exists yet.
        FloatVideoManager manager = instance;
        if (manager != null) {
            contextRef = null;
            instance.removeFloatView();
        }
    }

    public void returnToPlaying(boolean needMuteToPlay) {
        // With no video view nothing is floating, so no messages are sent and nothing is removed.
        if (videoView == null) {
            return;
        }
        Global.startTime = 0;

        HttpMessageDump.getInstance().sendImmediate(-65464, new Integer[]{-1});
        // Sends the app's resume time only when needMuteToPlay is true; restorePlayer passes
        // false, so 0 is sent.
        HttpMessageDump.getInstance().sendToCallback("BackPlayingMgr", -65463, new Long[]{needMuteToPlay ? KKCommonApplication.getInstance().resumeTime : 0L});
        removeFloatView();
    }

    public void removeFloatView() {
        try {
            // With no window manager set, the whole removal is skipped.
            if (windowManager != null) {
                windowManager.removeViewImmediate(layout);

                // A local copy lets the fields be cleared before the view is released.
                SimpleVideoView videoView = this.videoView;
                rootView = null;
                this.videoView = null;
                layout = null;
                WindowManager.LayoutParams params = layoutParams;
                // The params object is reused. Width and height are recomputed when the next video
                // is prepared, while x and y are kept, so the next window opens where this one was
                // last dragged.
                params.width = 0;
                params.height = 0;

                if (videoView != null) {
                    videoView.release();
                }
                // Drops pending posts such as showViews or updateLayout from PlayerEventListener,
                // which would otherwise touch the fields just cleared.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception exception) {
        }
    }

    //存放手指按下的原始x坐标
    private float downRawX;
    //存放手指按下的原始y坐标
    private float downRawY;
    /**
     * 悬浮窗控件的起始x坐标
     */
    private int startX;
    /**
     * 悬浮窗控件的起始y坐标
     */
    private int startY;
    /**
     * 手指按下时的时间
     */
    private long downTime;

    private boolean movedX;
    private boolean movedY;
    private float rawX;
    private float rawY;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                movedX = movedY = false;
                downTime = System.currentTimeMillis();
                downRawX = event.getRawX();
                //手指按下时记录必要数据
                downRawY = event.getRawY();
                // Moves are applied relative to where the window was when the finger went down.
                startX = layoutParams.x;
                startY = layoutParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                //手指移动的时候更新小悬浮窗的位置
                rawX = event.getRawX();
                rawY = event.getRawY();
                int dx = (int) (rawX - downRawX);
                int dy = (int) (rawY - downRawY);
                // 50 px threshold: the window stays put until the finger has moved more than 50 px
                // on either axis from the down point. Example: down at (100,300), move to
                // (130,380) gives dy 80, so y becomes startY+80 and x becomes startX+30.
                if (Math.abs(dx) > 50) {
                    movedX = true;
                }
                if (Math.abs(dy) > 50) {
                    movedY = true;
                }
                if (movedX || movedY) {
                    // The flags are cleared after each update, but dx and dy are always measured
                    // from the down point.
                    movedX = movedY = false;
                    layoutParams.x = startX + dx;
                    layoutParams.y = startY + dy;
                    // Keeps the window top at least 50 dp down, and its bottom at least 50 dp plus
                    // Global.deviceLevel above Global.windowHeight.
                    if (layoutParams.y < Util.dpToPxDensity(50)) {
                        layoutParams.y = Util.dpToPxDensity(50);
                    } else if (layoutParams.y + layoutParams.height > Global.windowHeight - Util.dpToPxDensity(50) - Global.deviceLevel) {
                        layoutParams.y = Global.windowHeight - Util.dpToPxDensity(50) - layoutParams.height - Global.deviceLevel;
                    }
                    windowManager.updateViewLayout(layout, layoutParams);//更新悬浮球控件位置
                }
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a tap if released within 100 ms of the down event, however far the
                // finger moved. It restores playback with needMuteToPlay true and sends one more
                // callback message.
                if (System.currentTimeMillis() - downTime < 100) {
                    returnToPlaying(true);
                    HttpMessageDump.getInstance().sendToCallback("BackPlayingMgr", -65401);
                }
                break;
        }
        // Consumes every event, so the layout gets no further touch handling from other listeners.
        return true;
    }

    public void restorePlayer() {
        returnToPlaying(false);
    }
}
