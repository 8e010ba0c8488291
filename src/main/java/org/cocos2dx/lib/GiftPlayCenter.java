/*
 * Holds one static GL surface view and renderer that play gift animations through native scene
 * calls. initCenter builds the view and marks the renderer CREATING. createGiftAnimate then gives
 * each request a rising ID, stores its optional listener and queues the native scene job on the GL
 * thread. Native code reports the end of an animation through finishCallBackWithAnimateID.
 * Teardown runs destroyCocos2d and then cocosEnded, which notifies the surface listener and resets
 * the static state.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;

import com.galmeto.kkcommon.room.callback.SurfaceViewListener;
import com.galmeto.kkcommon.util.Logger;

import java.util.HashMap;

/**
 * 礼物播放中心
 */
public class GiftPlayCenter {

    private static final String TAG = GiftPlayCenter.class.getSimpleName();

    private static Cocos2dxGLSurfaceView glView;
    public static Cocos2dxRenderer renderer;
    /**
     * Last issued animation ID; initCenter resets it to 0, so the first animation after init gets
     * ID 1.
     */
    private static int animationId;
    /**
     * Listeners keyed by animation ID; only animations created with a non-null listener get an
     * entry.
     */
    private static HashMap<Integer, GiftPlayListener> callBacks = new HashMap<>();

    public interface GiftPlayListener {
        /**
         * 礼物播放结束后会有回调
         */
        void onGiftPlayEnd();
    }

    /**
     * 播放视图模式
     */
    public enum ViewModel {
        NORMAL,
        VR
    }

    /**
     * Looks up the listener on the calling thread and posts the call to the UI thread; for an ID
     * with no listener, the posted run does nothing.
     */
    public static void finishCallBackWithAnimateID(int ID) {
        final GiftPlayListener listener = callBacks.get(ID);
        glView.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onGiftPlayEnd();
            }
        });
    }

    /**
     * @param context             cocos上下文
     * @param surfaceViewListener surfaceview的监听
     * @param model               播放模式
     */
    public static void initCenter(Context context, SurfaceViewListener surfaceViewListener, ViewModel model) {
        // IDs restart from 1, so old listeners are dropped to keep a reused ID from reaching a
        // listener from an earlier session.
        animationId = 0;
        callBacks.clear();
        //当前是创建过程
        createGLSurfaceView(context, surfaceViewListener, model);
        // Must follow createGLSurfaceView, because setSurfaceState is ignored while no renderer
        // exists.
        setSurfaceState(Cocos2dxRenderer.SurfaceState.CREATING);

    }


    public static GiftPlayHandler createGiftAnimate(final GiftAnimationType animationType, final String animationPath, final int repeat, final GiftPlayListener giftPlayListener) {
        // Returns null before initCenter or after clear has released the view.
        if (glView == null) return null;
        animationId++;
        if (giftPlayListener != null)
            callBacks.put(animationId, giftPlayListener);
        // Fixed copy of the ID, so the cancel handle and the queued scene job keep pointing at
        // this animation after later calls advance animationId.
        final int mID = animationId;
        final GiftPlayHandler handler = new GiftPlayHandler() {
            @Override
            public void cancelGiftAnimation() {
                if (glView == null) return;
                // Removal is queued on the GL thread behind the creation job, so a cancel issued
                // right after creation runs after the scene is built.
                glView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        GiftPlayCenter.removeAnimateNodeById(mID);
                    }
                });
            }
        };
        glView.queueEvent(new Runnable() {

            @Override
            public void run() {
                // The state is checked when the job runs on the GL thread, not when it is queued;
                // if the surface is not CREATED at that point, the request is dropped.
                if (GiftPlayCenter.getSurfaceState() == Cocos2dxRenderer.SurfaceState.CREATED) {
                    switch (animationType) {
                        case SEQUENCE:
                            createSequenceScene(animationPath, repeat, mID);
                            break;
                        case THREE_DIMENSION:
                            create3dScene(animationPath, repeat, mID);
                            break;
                        case SWF:
                            createSWFScene(animationPath, repeat, mID);
                            break;
                        case SHAPE:
                        // SHAPE, PARTICLE and GIF all use the native GIF scene loader.
                        case PARTICLE:
                        case GIF:
                            createGifScene(animationPath, repeat, mID);
                            break;

                    }
                }
            }
        });
        return handler;
    }


    /**
     * 销毁引擎
     */
    public static void destroyCocos2d() {
        animationId++;
        // Only a CREATED surface moves to DESTROYING, but the native teardown is queued whenever a
        // view exists.
        if (getSurfaceState() == Cocos2dxRenderer.SurfaceState.CREATED)
            setSurfaceState(Cocos2dxRenderer.SurfaceState.DESTROYING);
        if (glView != null)
            glView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    nativeDestoryCocos2d();
                }
            });
    }

    public static native void nativeDestoryCocos2d();


    public static void changeMode(ViewModel viewModel) {
        // Sends the enum ordinal, so NORMAL is 0 and VR is 1; reordering the enum changes what
        // native code receives.
        changeMode(viewModel.ordinal());

    }

    public static native void changeMode(int arg);


    private static void createGLSurfaceView(Context mContext, SurfaceViewListener mSurfaceViewListener, ViewModel viewModel) {
        Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView = new Cocos2dxGLSurfaceView(mContext);
        //自己配置一番
        mCocos2dxGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 8, 0);
        renderer = new Cocos2dxRenderer(viewModel);
        renderer.setSurfaceViewListener(mSurfaceViewListener);
        mCocos2dxGLSurfaceView.setCocos2dxRenderer(renderer);
        mCocos2dxGLSurfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
        // NORMAL places the surface above the whole window; VR uses the media overlay layer, which
        // sits above other media surfaces but below the window content.
        if (viewModel == ViewModel.NORMAL){
            mCocos2dxGLSurfaceView.setZOrderOnTop(true);
        }else{
            mCocos2dxGLSurfaceView.setZOrderMediaOverlay(true);
        }

        mCocos2dxGLSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Logger.log(TAG, "GL>>>>surfaceDestroyed");
                // Dropping to NONE makes any scene job still queued skip its work.
                setSurfaceState(Cocos2dxRenderer.SurfaceState.NONE);
            }

        });
        glView = mCocos2dxGLSurfaceView;
        glView.setOnTouchListener(null);
    }

    public static native void createGifScene(String filePath, int repeat, int id);

    public static native void createSWFScene(String filePath, int repeat, int id);

    public static native void create3dScene(String filePath, int repeat, int id);

    public static native void createSequenceScene(String filePath, int repeat, int id);

    public static native void initManager(int width);

    public static native void removeAnimateNodeById(int ID);

    public static void hasSound(boolean hasSound) {
        Cocos2dxHelper.hasSound(hasSound);
    }

    public static void endSound() {
       Cocos2dxHelper.end();
    }

    public static void initHelper(Context context) {
        Cocos2dxHelper.init(context);
    }


    public static Cocos2dxGLSurfaceView getGLView() {
        return glView;
    }

    public static void cocosEnded() {

        // Runs on the UI thread; the surface listener is told before clear releases the renderer
        // that holds it.
        glView.post(new Runnable() {
            @Override
            public void run() {
                if (GiftPlayCenter.getRenderer() != null) {
                    if (GiftPlayCenter.getRenderer().getSurfaceViewListener() != null) {
                        GiftPlayCenter.getRenderer().getSurfaceViewListener().onSurfaceViewDestroyed();
                    }
                }
                GiftPlayCenter.clear();
            }
        });
    }

    /**
     * 释放
     */
    public static void clear() {
        callBacks.clear();
        glView = null;
        renderer = null;
        Cocos2dxGLSurfaceView.mCocos2dxGLSurfaceView = null;
    }

    public static Cocos2dxRenderer getRenderer() {
        return renderer;
    }

    public static Cocos2dxRenderer.SurfaceState getSurfaceState() {
        // Reports NONE when no renderer exists, for example after clear.
        return getRenderer() == null ? Cocos2dxRenderer.SurfaceState.NONE : getRenderer().getSurfaceState();
    }

    public static void setSurfaceState(Cocos2dxRenderer.SurfaceState surfaceState) {
        if (getRenderer() != null)
            getRenderer().setSurfaceState(surfaceState);
    }

}
