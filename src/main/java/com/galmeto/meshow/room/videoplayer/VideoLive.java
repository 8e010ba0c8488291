/*
 * Runs a camera-to-RTMP live broadcast. It opens and configures a camera preview on a SurfaceView,
 * feeds preview frames to a PushEngine, and now and then saves a rotated JPEG of one frame as a
 * room poster. Camera opening, push start, restart and stop, poster encoding and engine rebuilds
 * are queued on one TaskThread. The Handler runs preview pauses and placeholder drawing, and
 * relays engine events to the VideoLiveListener. mLock guards the camera and engine across these
 * threads, while flags such as isPush, isScreenshot and mbStartPreview decide for each frame
 * whether it is pushed or captured.
 */
package com.galmeto.meshow.room.videoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmeto.meshow.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.BackgroundTask;
import com.galmeto.meshow.util.Logger;
import com.galmeto.kkcommon.util.TaskThread;
import com.galmeto.pushengine.MRect;
import com.galmeto.pushengine.PushEngine;
import com.galmeto.pushengine.PushEngine.OnPushMessageListener;
import com.galmeto.pushengine.PushParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements both callbacks, so onPreviewFrame receives each filled preview buffer and
 * onPushMessage receives engine events; neither handles the listener's work itself, they hand
 * frames to the engine or post to the Handler.
 */
public class VideoLive implements PreviewCallback, OnPushMessageListener {

    private final String TAG = "Calling";
    public static int INIT_FAILED = 1;
    /**
     * Id of the camera in use. A value of 0 or less makes startLive pick one by nCameraDirection,
     * and onSwitchCamClick cycles it modulo the camera count.
     */
    private int nCamID = 0;

    private Context mContext;
    private String pushUrl;
    SurfaceView mSurfaceMyPreview;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onStartLive and surfaceChanged start
     * nothing until it is true.
     */
    boolean mMyPevCreated = false;

    Camera mCamera;
    /**
     * When false, a camera can still be opened and configured but its preview is not started, and
     * a surface reset draws the closed-camera image instead.
     */
    private boolean mIsOpenCamera = true;
    /**
     * Makes notifyStartLive(true) fire only for the first preview frame delivered; it is never
     * reset in this class.
     */
    private boolean bStartLiveNotified;

    SurfaceHolder mSurfaceHolderMyPreview;

    /**
     * Lock used only by the on/off toggles switchCameraOpen and switchOpenOrCloseCamera, separate
     * from mLock.
     */
    private Object object = new Object();

    VideoLiveListener mVideoLiveListener;
    FacingListener mOnFacing;

    /**
     * Target size for placeholder bitmaps in drawBitMapSurface; both stay 0 until setBitMapWidth
     * and setBitMapHigth are called.
     */
    float mBitMapWidth;
    float mBitMapHigth;
    /**
     * When true, surfaceCreated paints the default live background onto the new surface.
     */
    boolean mIsOnLiveSurface;
    /**
     * While true, surfaceChanged only posts MSG_SURFACE_RESET, which clears it again, so that size
     * change does not restart the camera.
     */
    boolean mIsChangeSurfaceSize;

    private int hdlVCE = 0;

    /**
     * True from a successful onStartPush until the next onStopPush or engine rebuild; it keeps
     * onStartPush from starting twice and keeps the poster timer rescheduling itself.
     */
    boolean isPush = false;
    /**
     * Poster gate. True blocks frame capture; each poster tick sets it false to allow one capture,
     * and createRoomPoster sets it true again when it takes a frame. Closing or releasing the
     * camera also sets it true.
     */
    boolean isScreenshot = true;

    /**
     * Serializes createRoomPoster so two preview frames cannot both pass the isScreenshot check.
     */
    private final Object objectLock = new Object();

    /**
     * Guards camera open, configure and release, push start and stop, and poster encoding, which
     * run on the task thread, the Handler and surface callbacks. Java monitors are reentrant, so
     * StopLiveTask can hold it while resetLiveEngine takes it again.
     */
    final Object mLock = new Object();

    /**
     * Facing that startLive looks for when no camera id is chosen yet; front by default.
     */
    private int nCameraDirection = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Delay in ms before the next poster tick. The Handler steps it 1 s, then 10 s, then 60 s for
     * good; onStartPush does not reset it, so a later push keeps the current step.
     */
    long refreshTime = 1000;
    /**
     * Recomputed by getFalshModeInfo each time a camera is configured.
     */
    private boolean bSupportFlashMode = false;
    /**
     * Audio capture that feeds the push engine; created in StartPreview or onStartPush and set to
     * null whenever it is stopped.
     */
    private MAudioRecord audioRecord = null;

    PushEngine pushEngine = null;

    /**
     * False for 300 ms after a camera switch, during which onPreviewFrame skips pushVideoData so
     * frames from the reconfigured preview are not pushed.
     */
    boolean mbStartPreview = true;

    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs VideoLive and every case below runs there; engine events reach the listener
     * through it.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stop must come first, because onStartPush does nothing while isPush is still
                // true.
                case MSG_RESTART_PUSH:
                    onStopPush();
                    onStartPush();
                    break;
                case MSG_SWITCH_CAMERA:
                    onSwitchCamClick();
                    break;
                // Ends the 300 ms push pause that onSwitchCamClick begins.
                case MSG_START_PREVIEW:
                    mbStartPreview = true;
                    break;
                case MSG_START_RECORD:
                    TaskFactory.getInstance().startRecord(UserManager.getInstance().getUserId());
                    break;
                case MSG_SURFACE_RESET:
                    // The flag is cleared first so the next surfaceChanged takes the normal path;
                    // with the camera switched off, the closed-camera image is redrawn at the new
                    // size.
                    mIsChangeSurfaceSize = false;
                    resetDisplay();
                    if (!isOpenCamera()) {
                        drawBitMapSurface(mSurfaceHolderMyPreview, DrawableRes.CAMERA_CLOSED_BG, mBitMapWidth, mBitMapHigth);
                    }
                    break;
                case MSG_SURFACE_PUASE:
                    // Sent by switchOpenOrCloseCamera 100 ms after a close; only the preview
                    // stops, the camera stays open and the engine stays in the foreground.
                    mCamera.stopPreview();
                    break;
                case MSG_SURFACE_IMAGE:
                    int drawableId = DrawableRes.LIVE_DEFAULT_BG;
                    // msg.obj must be a Boolean, which is unboxed here: true selects the
                    // closed-camera image, false the default live image. The loop draws it 11
                    // times, for i from 0 through 10.
                    if ((Boolean) msg.obj) {
                        drawableId = DrawableRes.CAMERA_CLOSED_BG;
                    }
                    for (int i = 0; i <= 10; i++) {
                        drawBitMapSurface(mSurfaceHolderMyPreview, drawableId, mBitMapWidth, mBitMapHigth);
                    }
                    break;
                case MSG_CLOSE_CAMERA:
                    // Sent by switchCameraOpen; besides stopping the preview it puts the engine
                    // into background mode and blocks poster capture.
                    mCamera.stopPreview();
                    pushEngine.setRunBackGround(true);
                    isScreenshot = true;
                    break;
                case MSG_NOTIFY_UPLOAD_ROOM_POSTER:
                    // Poster tick. refreshTime goes 1000, then 10000, then stays 60000, so with a
                    // push started at t=0 captures are allowed at 1 s, 11 s, 71 s, 131 s and so
                    // on. Clearing isScreenshot lets the next frame be captured, and the chain
                    // ends once isPush is false or the engine is gone.
                    if (refreshTime == VideoLive.UPLOAD_ROOM_POSTER_ONE) {
                        refreshTime = VideoLive.UPLOAD_ROOM_POSTER_TWO;
                    } else {
                        refreshTime = VideoLive.UPLOAD_ROOM_POSTER_OTHER;
                    }
                    isScreenshot = false;
                    if (isPush && pushEngine != null) {
                        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_UPLOAD_ROOM_POSTER, refreshTime);
                    }
                    break;
                case MSG_NOTIFY_NETWORK_ERROR:
                    // Both network codes from the engine end in the same notifyPushFailed call as
                    // a push failure.
                    if (mVideoLiveListener != null) {
                        mVideoLiveListener.notifyPushFailed();
                    }
                    break;
                case MSG_NOTIFY_PUSH_FAILED:
                    if (mVideoLiveListener !=null){
                        mVideoLiveListener.notifyPushFailed();
                    }

                default:
                    break;
            }
        }

    };

    TaskThread mTaskThread;

    /**
     * The camera is not opened here; that waits for the surface callbacks or onStartLive, both of
     * which need the surface to exist first.
     */
    public VideoLive(Context context, SurfaceView point, SurfaceView landScape) {
        mContext = context;
        mSurfaceMyPreview = point;
        mTaskThread = new TaskThread();
        initPortViews();

    }

    // camera

    AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            Logger.info("videolive", "==============onAutoFocus success = " + success);
            // A failed focus is cancelled and retried with this same callback, so autofocus keeps
            // being retried until one succeeds.
            if (!success) {
                camera.cancelAutoFocus();
                camera.autoFocus(mAutoFocusCallback);
            }

        }
    };

    /**
     * What-codes for mHandler; they only need to be distinct within this Handler.
     */
    private final static int MSG_RESTART_PUSH = 1;

    private final static int MSG_CLOSE_CAMERA = 5;
    private final static int MSG_NOTIFY_UPLOAD_ROOM_POSTER = 6;
    private static final int MSG_START_PREVIEW = 7;
    private static final int MSG_START_RECORD = 8;
    private static final int MSG_SWITCH_CAMERA = 9;
    private static final int MSG_NOTIFY_NETWORK_ERROR = 16;
    private static final int MSG_NOTIFY_PUSH_FAILED = 17;

    private final static int MSG_SURFACE_RESET = 2;
    private final static int MSG_SURFACE_PUASE = 3;
    private final static int MSG_SURFACE_IMAGE = 4;
    /**
     * Poster intervals in ms stepped through by the MSG_NOTIFY_UPLOAD_ROOM_POSTER tick.
     */
    private static final int UPLOAD_ROOM_POSTER_ONE = 1 * 1000;
    private static final int UPLOAD_ROOM_POSTER_TWO = 10 * 1000;
    private static final int UPLOAD_ROOM_POSTER_OTHER = 60 * 1000;

    /**
     * Request codes passed to VideoLiveListener.notifyPermission for the audio and the camera
     * check.
     */
    public static final int AUDIO_PERMISSION = 2;
    public static final int VIDEO_PERMISSION = 1;

    // bitmap
    final void drawBitMapSurface(SurfaceHolder holder, int resouceId, float currentWidth, float currentHeight) {
        // Scales the drawable to currentWidth by currentHeight and draws it at the surface origin;
        // for example a 540×960 image with a 1080×1920 target gets factors 2 and 2. The resource
        // must be a BitmapDrawable or the cast throws.
        BitmapDrawable bdrawable = (BitmapDrawable) mContext.getResources().getDrawable(resouceId);
        int oldWidth = bdrawable.getBitmap().getWidth();
        int oldHeight = bdrawable.getBitmap().getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(currentWidth / oldWidth, currentHeight / oldHeight);
        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(bdrawable.getBitmap(), 0, 0, oldWidth, oldHeight, matrix, true);
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            return;
        }

        // lockCanvas returns null when the surface is not ready, and then nothing is drawn.
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            Paint paint = new Paint();
            paint.setColor(Color.BLUE);
            canvas.drawBitmap(bmp, 0, 0, paint);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Maps a view point to the camera's -1000..1000 area space and builds a square of 300 ×
     * coefficient units around it. With a 1080-wide view and coefficient 1: x=540 gives centerX 0,
     * left -150, right 150; x=0 gives left -1000, right -700; x=1080 gives left 850 and right
     * clamped to 1000. Because right and bottom derive from the clamped left and top, the square
     * shrinks only at the right and bottom edges.
     */
    private Rect calculateTapArea(float x, float y, float coefficient) {
        float focusAreaSize = 300;
        int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
        int centerX = (int) (x / mSurfaceMyPreview.getWidth() * 2000 - 1000);
        int centerY = (int) (y / mSurfaceMyPreview.getHeight() * 2000 - 1000);
        int left = clamp(centerX - areaSize / 2, -1000, 1000);
        int right = clamp(left + areaSize, -1000, 1000);
        int top = clamp(centerY - areaSize / 2, -1000, 1000);
        int bottom = clamp(top + areaSize, -1000, 1000);
        return new Rect(left, top, right, bottom);
    }

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    // video engine

    int mDegee = 90;
    /**
     * Landscape flag set by setDegree. It selects 640×360 output with no engine rotation; mDegee
     * holds the matching display rotation, 0 in landscape and 90 in portrait.
     */
    boolean mIsh = false;

    /**
     * Builds PushParam from the open camera's current preview size and format plus quality level
     * and orientation, then replaces any existing engine. Requires mCamera to be open. If the old
     * engine was pushing, isPush is cleared before the rebuild so that onStartPush, which refuses
     * while isPush is true, starts pushing again on the new engine.
     */
    final void createPushEngine() {

        Size size = null;
        Camera.Parameters parameters = mCamera.getParameters();
        size = parameters.getPreviewSize();
        CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(nCamID, cameraInfo);

        // create
        PushParam param = new PushParam();
        param.setEncodeType(1);
        // Audio fields are filled only when a recorder already exists; otherwise they are left
        // unset.
        if (null != audioRecord) {
            param.setAudioBitRate(40000);
            param.setAudioChannel(audioRecord.getChannel());
            param.setAudioSampleRate(audioRecord.getSampleRate());
        }
        param.setRtmpURL(pushUrl);
        // High quality or above gets 800 kbit/s and crf 26; levels above low up to medium get 500
        // kbit/s and crf 28; low and below set neither, leaving the values PushParam was
        // constructed with.
        if (AppUtil.getVideoQualityLevel(mContext) >= AppUtil.QUALITY_LEVEL_HIGH) {
            param.setVideoBitRate(800000);
            param.setCrf(26);
        } else if (AppUtil.getVideoQualityLevel(mContext) > AppUtil.QUALITY_LEVEL_LOW
                && AppUtil.getVideoQualityLevel(mContext) <= AppUtil.QUALITY_LEVEL_MEDIUM) {
            param.setVideoBitRate(500000);
            param.setCrf(28);
        }

        param.setVideoFormat(parameters.getPreviewFormat());
        param.setVideoFrameRate(15);
        param.setPreviewHeight(size.height);
        param.setPreviewWidth(size.width);

        param.setLogFlag(ReleaseConfig.getDebugMode() ? 2 : 0);
        // Landscape outputs 640×360 and sets no rotation; portrait outputs 360×640 with rotation 3
        // for a front camera and 1 for a back one.
        if (mIsh) {

            param.setVideoHeight(360);
            param.setVideoWidth(640);
        } else {
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                param.setVideoRotate(3);
            } else {
                param.setVideoRotate(1);
            }

            param.setVideoHeight(640);
            param.setVideoWidth(360);

        }

        param.setProfile(3);

        int width = mIsh ? 640 : 360;
        int higth = mIsh ? 360 : 640;
        param.setVideoRect(new MRect(0, 0, width, higth));

        Camera.getCameraInfo(nCamID, cameraInfo);
        param.setVideoFlip(0);

        boolean bRepush = false;
        if (null != pushEngine) {
            // The recorder is detached before the old engine is destroyed so audio is not fed to
            // it afterwards.
            if (null != audioRecord) {
                audioRecord.setPushEngine(null);
            }
            pushEngine.stopPush();
            pushEngine.destoryEngine();
            bRepush = isPush;
            isPush = false;
        }
        pushEngine = new PushEngine();

        // The return code is only logged; pushEngine is set and this object registered as its
        // listener whatever the result.
        int err = pushEngine.createEngine(param);
        pushEngine.setOnMessageListener(this);
        Logger.info(TAG, "711=========  pushEngine.createEngine ret = " + err);
        if (bRepush) {
            onStartPush();
        }
    }

    /**
     * Called from onPreviewFrame when poster upload is enabled, and captures at most one frame per
     * tick because the isScreenshot check and reset happen together under objectLock. The frame is
     * copied since the original buffer goes back to the camera and is overwritten, while the copy
     * is encoded later on the task thread.
     */
    private void createRoomPoster(byte[] img) {
        synchronized (objectLock) {
            if ((isPush && !isScreenshot)) {
                isScreenshot = true;
                byte[] videodatas = new byte[img.length];
                System.arraycopy(img, 0, videodatas, 0, img.length);
                if (mTaskThread != null) {
                    mTaskThread.addTask(new UploadRoomPosterTask(videodatas));
                }

            }
        }
    }

    /**
     * Task-thread job that holds mLock while encoding, so other mLock holders cannot release or
     * reconfigure the camera mid-poster.
     */
    class UploadRoomPosterTask extends BackgroundTask {

        byte[] caremaData = null;

        public UploadRoomPosterTask(byte[] caremaData) {
            this.caremaData = caremaData;
        }

        @Override
        public void doInBackGround() {
            synchronized (mLock) {
                takePoster(caremaData);
            }
        }
    }

    /**
     * Turns one NV21 frame into a rotated JPEG file and hands its path to uploadRoomPoster: JPEG
     * at quality 100 through YuvImage, decode to Bitmap, rotate, save at quality 80. It reads
     * preview size and format from mCamera, so the camera must still be open with the settings the
     * frame was taken with.
     */
    final void takePoster(byte[] caremaData) {

        try {
            int cameraWidth = mCamera.getParameters().getPreviewSize().width;
            int cameraHeight = mCamera.getParameters().getPreviewSize().height;

            YuvImage yuvImage = new YuvImage(caremaData, mCamera.getParameters().getPreviewFormat(), cameraWidth,
                    cameraHeight, null);
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream();
            yuvImage.compressToJpeg(new Rect(0, 0, cameraWidth, cameraHeight), 100, outputstream);
            byte[] jData = outputstream.toByteArray();
            Bitmap bitmapImg = BitmapFactory.decodeByteArray(jData, 0, jData.length);
            outputstream.close();

            Matrix m = new Matrix();

            // 把图片旋转为正的方向
            CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(nCamID, cameraInfo);
            // Front camera: rotated 270 in portrait, left as is in landscape. Back camera: rotated
            // by mDegee, 90 in portrait and 0 in landscape.
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                if (!mIsh) {
                    m.preRotate(270);
                }

            } else {
                m.setRotate(mDegee);
            }
            Bitmap newBitmap = Bitmap.createBitmap(bitmapImg, 0, 0, bitmapImg.getWidth(), bitmapImg.getHeight(), m,
                    true);

            // createBitmap can return the source itself when no transform is needed, so the source
            // is recycled only when a new bitmap was produced.
            if (!newBitmap.equals(bitmapImg)) {
                bitmapImg.recycle();
            }

            File pictureFile = getOutputMediaFile();

            if (pictureFile != null) {
                // 将bitmap输出到sd卡中
                String filepath = pictureFile.getAbsolutePath();
                AppUtil.saveBitmap(newBitmap, pictureFile.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 80);

                newBitmap.recycle();

                if (mVideoLiveListener != null) {
                    mVideoLiveListener.uploadRoomPoster(filepath);
                }

            }
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates AppConfig.IMAGE_DIR on demand and returns null if that fails. Names have one-second
     * resolution, yyyyMMdd_HHmmss.jpg, so two posters saved within the same second get the same
     * file.
     */
    private static File getOutputMediaFile() {

        File mediaStorageDir = new File(AppConfig.IMAGE_DIR);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // 创建指定媒体文件
        String getFileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        return new File(mediaStorageDir, getFileName + ".jpg");
    }

    /**
     * Opens and configures the camera and its preview buffers only when no push engine exists yet;
     * otherwise it does nothing and returns false. On an open failure it reports
     * notifyStartLive(false) and camera permission denied. It does not create the engine;
     * createPushEngine does that.
     */
    public boolean StartPreview() {
        boolean bRet = false;
        synchronized (mLock) {
            if (pushEngine == null) {
                // Chooses nCamID by facing when none is chosen; its result is not checked.
                startLive();
                try {
                    mCamera = Camera.open(nCamID);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A failed open lands in the catch above; when mCamera is then null, the failure
                // is reported and false returned.
                if (mCamera == null) {

                    if (null != mVideoLiveListener) {
                        mVideoLiveListener.notifyStartLive(false);
                        //获取前后摄像头权限
                        mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, bRet);
                    }
                        return bRet;

                }else {
                    if (null != mVideoLiveListener) {
                        //获取前后摄像头权限
                        mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, true);
                    }
                }

                Camera.CameraInfo cameraInfo = new CameraInfo();
                Camera.getCameraInfo(nCamID, cameraInfo);

                try {
                    mCamera.setDisplayOrientation(mDegee);
                    mCamera.setPreviewDisplay(mSurfaceHolderMyPreview);

                    Camera.Parameters parameters = mCamera.getParameters();

                    getFalshModeInfo(parameters);

                    // Takes the first supported size at least 640 wide with an exact 16:9 ratio,
                    // compared as width/16 == height/9: 1280×720 gives 80 == 80 and is chosen,
                    // 1280×960 gives 80 against 106.7 and is skipped. If none matches, the
                    // camera's current preview size stays. Order is the camera's own, so the first
                    // match need not be the largest.
                    List<Size> supportedPreviewsSizes = parameters.getSupportedPreviewSizes();
                    for (int i = 0; i < supportedPreviewsSizes.size(); i++) {
                        Logger.debug(TAG, "size:" + supportedPreviewsSizes.get(i).width + " "
                                + supportedPreviewsSizes.get(i).height);
                        if (supportedPreviewsSizes.get(i).width >= 640
                                && supportedPreviewsSizes.get(i).width * 1.0 / 16 == supportedPreviewsSizes.get(i).height * 1.0 / 9) {
                            parameters.setPreviewSize(supportedPreviewsSizes.get(i).width,
                                    supportedPreviewsSizes.get(i).height);
                            break;
                        }
                    }

                    // NV21 is the format the buffer size formula below and takePoster's YuvImage
                    // both assume.
                    parameters.setPreviewFormat(ImageFormat.NV21);

                    // Auto focus mode is set only for a back camera; a front camera keeps its
                    // mode.
                    if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                        parameters.setFocusMode("auto");
                    }
                    mCamera.setParameters(parameters);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Camera.Parameters parameters = mCamera.getParameters();
                Logger.debug(TAG, "==============rotate = " + parameters.get("rotation"));

                Size video_rect = parameters.getPreviewSize();

                // Two buffers of ((w+4)*(h+4))*3/2+1 bytes, larger than an exact NV21 frame of
                // w*h*3/2; for 1280×720 that is 1394425 bytes against 1382400. With two queued,
                // the camera fills one while onPreviewFrame handles the other.
                previewBuf1 = new byte[((video_rect.width + 4) * (video_rect.height + 4)) * 3 / 2 + 1];
                previewBuf2 = new byte[((video_rect.width + 4) * (video_rect.height + 4)) * 3 / 2 + 1];

                mCamera.addCallbackBuffer(previewBuf1);
                mCamera.addCallbackBuffer(previewBuf2);

                mCamera.setPreviewCallbackWithBuffer(this);

                // With the camera switched off, the preview is configured but not started;
                // autofocus runs only for a back camera.
                if (mIsOpenCamera) {
                    mCamera.startPreview();
                    if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                        mCamera.cancelAutoFocus();
                        mCamera.autoFocus(mAutoFocusCallback);
                    }
                }
                bRet = true;

                Logger.debug(TAG, "Preview format:" + parameters.getPreviewFormat() + " NV21=" + ImageFormat.NV21);
                Logger.debug(TAG, "Preview width=" + video_rect.width + " height=" + video_rect.height);

                Logger.verbose("TAG", "mSurfaceHolderMyPreview == holder");
                // The recorder is obtained here but attached to the engine and started only in
                // onStartPush.
                audioRecord = MAudioRecord.getInstance();
                checkAudioPemission();


            }
        }

        return bRet;
    }

    /**
     * Set by every preview frame and cleared by onSwitchCamClick, so a switch is accepted only
     * after at least one frame since the last one.
     */
    private boolean bOnPreview;

    /**
     * 判断当前是否获取音频录制权限
     */
    private void checkAudioPemission() {
        // Reports the recorder's audio permission as AUDIO_PERMISSION; does nothing when no
        // recorder exists.
        if (audioRecord != null) {
            boolean hasAudioPermission = audioRecord.checkAudioPermission();
            if (mVideoLiveListener !=null){
                mVideoLiveListener.notifyPermission(AUDIO_PERMISSION, hasAudioPermission);
            }
        }

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Works only while mCamera is set, that is, between an open and its release.
        if (mCamera != null) {
            // Clears the callback while this frame is handled. At the end the buffer is handed
            // back and the callback is restored, so the two queued buffers keep rotating. If an
            // exception is thrown first, the catch hands the buffer back and restores the callback.
            camera.setPreviewCallbackWithBuffer(null);
            if (!bStartLiveNotified) {
                if (null != mVideoLiveListener) {
                    // The first delivered frame is what marks live as started for the listener.
                    mVideoLiveListener.notifyStartLive(true);
                }
                bStartLiveNotified = true;
            }

            try {
                bOnPreview = true;
                // add video data here
                if (null != pushUrl && mbStartPreview) {
                    pushEngine.pushVideoData(data, System.currentTimeMillis());

                }

                // createRoomPoster adds its own isPush and isScreenshot gates on top of this
                // setting.
                if (UserManager.getInstance().isUploadPosterEnabled()) {
                    createRoomPoster(data);
                }
                camera.addCallbackBuffer(data);
                camera.setPreviewCallbackWithBuffer(this);
            } catch (Exception e) {
                Logger.debug("CameraTest", "addCallbackBuffer error");
                try {
                    camera.addCallbackBuffer(data);
                    camera.setPreviewCallbackWithBuffer(this);
                } catch (Exception ignored) {
                }
            }

        }
    }

    /**
     * Replaced each time the preview is reconfigured; the camera holds them while they are queued.
     */
    private byte[] previewBuf1 = null;
    private byte[] previewBuf2 = null;

    /**
     * Made true when the preview is 16:9 in setVideoLiveSurfaceLayoutParams and false only when
     * reconfiguration throws in onSwitchCamClick; it picks the layout branch there.
     */
    boolean bFullScreen = true;

    /**
     * Releases camera, audio and engine. With bFinish it also drops the surface references and the
     * surface callback and stops the task thread that runs every queued job. StopLiveTask calls it
     * on the task thread under mLock.
     */
    final void stopLive(boolean bFinish) {
        resetLiveEngine(bFinish);

        if (bFinish) {
            callback = null;
            mSurfaceMyPreview = null;
            mSurfaceHolderMyPreview = null;
            mTaskThread.stopThread();
        }
    }

    /**
     * Starts only with a URL, a network state above 0, an existing engine and no push in progress;
     * otherwise it does nothing, so repeated calls have no further effect.
     */
    final void onStartPush() {
        int ret = -1;

        if (null == pushUrl) {
            return;
        }

        synchronized (mLock) {
            if (AppUtil.getNetworkState(mContext) > 0) {
                if ((null != pushEngine) && (!isPush)) {
                    ret = pushEngine.startPush(pushUrl);
                    // The recorder is recreated if onStopPush dropped it, attached to the engine,
                    // and started only while its thread is still NEW, because a Java Thread can be
                    // started only once.
                    if (audioRecord == null) {
                        audioRecord = MAudioRecord.getInstance();
                    }
                    audioRecord.setPushEngine(pushEngine);
                    if (audioRecord.getState() == Thread.State.NEW) {
                        audioRecord.start();
                    }

                    Logger.info(TAG, "711=======onStartPush ret = " + ret + ", pushUrl = "
                            + pushUrl);

                    isPush = true;
                    // Pending ticks are removed before scheduling so only one poster timer chain
                    // runs, first firing after refreshTime.
                    if (mHandler != null) {
                        mHandler.removeMessages(MSG_NOTIFY_UPLOAD_ROOM_POSTER);
                        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY_UPLOAD_ROOM_POSTER, refreshTime);
                    }
                }
            }
        }
    }

    /**
     * Stops the engine's push but keeps the engine; the recorder is stopped and dropped so the
     * next onStartPush obtains one again. Does nothing when no URL was set.
     */
    public void onStopPush() {
        if (null == pushUrl) {
            return;
        }
        synchronized (mLock) {
            if (null != pushEngine) {
                pushEngine.stopPush();
            }

            if (null != audioRecord) {
                audioRecord.stopThread();
                audioRecord = null;
            }
            isPush = false;

        }
    }

    /**
     * Tears down in the order camera, audio, engine. The preview callback is cleared before
     * release so no more frames reach onPreviewFrame, and the recorder is detached before the
     * engine is destroyed.
     */
    private void resetLiveEngine(boolean bFinish) {

        synchronized (mLock) {

            if (null != mCamera) {
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                Logger.debug(TAG, "release cam 1111");
                mCamera = null;
            }
        }

        if (null != audioRecord) {
            audioRecord.setPushEngine(null);
            audioRecord.stopThread();
            audioRecord = null;
        }
        if (null != pushEngine) {
            // 销毁推流引擎来结束推流
            pushEngine.stopPush();
            pushEngine.destoryEngine();
            pushEngine = null;
        }

    }

    /**
     * Resolves nCamID when it is 0 or less: it starts from the last id, (n-1) % n, then takes the
     * first camera whose facing matches nCameraDirection. With id 0 back and id 1 front, front
     * wanted picks 1 and back wanted picks 0. An id above 0 is kept. Because 0 also counts as
     * unchosen, a switch to camera 0 is resolved by facing again on the next StartPreview or
     * restartPreview. Returns true when any camera exists.
     */
    private boolean startLive() {
        boolean bRet = false;
        int numofcam = AppUtil.getCameraCount(mContext);
        if (numofcam > 0) {
            bRet = true;
            if (nCamID <= 0) {
                nCamID = (numofcam - 1) % numofcam;
                CameraInfo cameraInfo = new CameraInfo();
                for (int id = 0; id < numofcam; id++) {

                    Camera.getCameraInfo(id, cameraInfo);
                    if (cameraInfo.facing == nCameraDirection) {
                        nCamID = id;
                        break;
                    }
                }
                bRet = true;
            }
        }

        return bRet;
    }

    public void onCropMode(View portRoot) {
    }

    /**
     * Moves to the next camera id, (nCamID + 1) % count, so with two cameras 1 goes to 0 and back;
     * it reopens and reconfigures it and updates the running engine. Returns false without a
     * switch when no frame arrived since the last switch, when there is one camera, or when the
     * open fails; with one camera bOnPreview stays cleared until the next frame.
     */
    public boolean onSwitchCamClick() {
        boolean bRet = false;

        if (!bOnPreview) {
            return bRet;
        }
        bOnPreview = false;
        int numofcam = AppUtil.getCameraCount(mContext);
        if (numofcam == 1) {
            return bRet;
        }
        nCamID = (nCamID + 1) % numofcam;
        Logger.debug(TAG, "onSwitchCamClick CURCAMID=" + nCamID);
        // Only the release and reopen happen under mLock; the reconfiguration that follows does
        // not.
        synchronized (mLock) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallbackWithBuffer(null);
                mCamera.release();
                Logger.debug(TAG, "onSwitchCamClick 1111");
                mCamera = null;
            }
            Logger.debug(TAG, "onSwitchCamClick 2222");
            try {
                mCamera = Camera.open(nCamID);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (mCamera == null) {

            if (null != mVideoLiveListener) {
                mVideoLiveListener.notifyStartLive(false);
            }
            return bRet;
        }

        Camera.CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(nCamID, cameraInfo);
        // The facing listener hears the new facing before the camera is configured.
        if (null != mOnFacing) {
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                mOnFacing.onFacingFront();
            } else {
                mOnFacing.onFacingBack();
            }
        }

        Camera.Parameters parameters = mCamera.getParameters();
        Logger.debug(TAG, "onSwitchCamClick 3333");
        getFalshModeInfo(parameters);

        try {
            mCamera.setDisplayOrientation(mDegee);
            mCamera.setPreviewDisplay(mSurfaceHolderMyPreview);
            Logger.debug(TAG, "onSwitchCamClick 4444  model = " + Build.MODEL);

            List<Size> supportedPreviewsSizes = parameters.getSupportedPreviewSizes();
            for (int i = 0; i < supportedPreviewsSizes.size(); i++) {
                Logger.debug(TAG, "size:" + supportedPreviewsSizes.get(i).width + " "
                        + supportedPreviewsSizes.get(i).height);
                if (supportedPreviewsSizes.get(i).width >= 640 && supportedPreviewsSizes.get(i).width * 1.0 / 16 == supportedPreviewsSizes.get(i).height * 1.0 / 9) {
                    parameters.setPreviewSize(supportedPreviewsSizes.get(i).width, supportedPreviewsSizes.get(i).height);
                    break;
                }
            }

            parameters.setPreviewFormat(ImageFormat.NV21);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                parameters.setFocusMode("auto");
            }
            mCamera.setParameters(parameters);
            Logger.debug(TAG, "onSwitchCamClick 555");
        } catch (Exception e) {
            e.printStackTrace();
            bFullScreen = false;
        }

        // Pushing pauses here and resumes when MSG_START_PREVIEW arrives 300 ms later; resetCamera
        // restarts the preview with fresh buffers sized for the new preview.
        mbStartPreview = false;
        resetCamera();
        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
            mCamera.cancelAutoFocus();
            mCamera.autoFocus(mAutoFocusCallback);
        }

        parameters = mCamera.getParameters();
        int width = parameters.getPreviewSize().width;
        int higth = parameters.getPreviewSize().height;
        mHandler.sendEmptyMessageDelayed(MSG_START_PREVIEW, 300);

        setVideoLiveSurfaceLayoutParams();

        // The engine is kept and only told the new preview size; rotation changes only in
        // portrait, 3 for front and 1 for back, the same values createPushEngine uses.
        if (null != pushEngine) {
            pushEngine.setPreviewSize(width, higth);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                if (!mIsh) // only for portrait
                    pushEngine.setVideoRotate(3);
                pushEngine.setVideoFlip(0);
            } else {
                if (!mIsh) // only for portrait
                    pushEngine.setVideoRotate(1);
                pushEngine.setVideoFlip(0);
            }
        }

        bRet = true;

        return bRet;
    }

    /**
     * Flash counts as supported only when the camera lists torch mode and AppUtil reports flash on
     * the device; the listener hears the result on every camera configuration.
     */
    private void getFalshModeInfo(Camera.Parameters parameters) {

        boolean bSupportTorch = false;
        List<String> listFlashMode = parameters.getSupportedFlashModes();
        if (listFlashMode != null) {
            if (listFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                bSupportTorch = true;
            }
        }

        bSupportFlashMode = bSupportTorch && AppUtil.isFlashAvailable(mContext);

        if (null != mVideoLiveListener) {
            mVideoLiveListener.setFlashMode(bSupportFlashMode);
        }
    }

    public boolean isSupportFlashLight() {
        return bSupportFlashMode;
    }

    /**
     * Switches between torch and off only on a camera that lists torch; with no camera or no torch
     * it does nothing, and failures from setParameters are only logged.
     */
    public void onSetFalshMode(boolean flashOpen) {
        synchronized (mLock) {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> listFlashMode = parameters.getSupportedFlashModes();

                if (listFlashMode != null) {
                    if (listFlashMode.contains(Camera.Parameters.FLASH_MODE_TORCH)) {

                        try {
                            if (flashOpen) {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                            } else {
                                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                            }
                            mCamera.setParameters(parameters);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }
    }

    /**
     * Synchronous stop-then-start on the calling thread; onRestartPush runs it on the task thread
     * instead.
     */
    final void restartPush() {

        onStopPush();
        onStartPush();
    }

    public void setVieoLiveListener(VideoLiveListener videoLivceListener) {
        mVideoLiveListener = videoLivceListener;
    }

    public void setIsOnLiveSurface(boolean onLive) {
        mIsOnLiveSurface = onLive;
    }

    public void setIsChangeSurfaceSize(boolean isChangeSurfaceSize) {
        mIsChangeSurfaceSize = isChangeSurfaceSize;
    }

    /**
     * Only records the flag; switchCameraOpen and switchOpenOrCloseCamera are what stop or restart
     * a running preview.
     */
    public void setIsOpenCamera(boolean isOpenCamera) {
        mIsOpenCamera = isOpenCamera;
    }

    public void setOnFacingListener(FacingListener onFacing) {
        mOnFacing = onFacing;
    }

    /**
     * Listener calls come from the task thread, the preview callback, surface callbacks and the
     * Handler, so an implementation cannot rely on a single thread.
     */
    public interface VideoLiveListener {

        /**
         * False when a camera cannot be opened, true on the first preview frame.
         */
        public abstract void notifyStartLive(boolean bRet);

        /**
         * 开启音视频权限检测
         */
        public abstract void notifyPermission(int requestCode, boolean granted);

        public abstract void notifyNetworkDisconnected(boolean checkNetwork);

        /**
         * Receives the absolute path of the saved poster JPEG.
         */
        public abstract void uploadRoomPoster(String string);

        public abstract void setFlashMode(boolean bSupport);

        //禁用切换镜头Button
        public abstract void disableSwitchCamera();

        /**
         * Consulted by surfaceChanged: in audio mode the camera is not reopened for an existing
         * engine.
         */
        public abstract boolean isAudioMode();

        public abstract void notifyPushFailed();

    }

    public interface FacingListener {
        public void onFacingFront();

        public void onFacingBack();
    }

    /**
     * A null URL makes onStartPush and onStopPush return at once and onPreviewFrame skip pushing.
     */
    public void setUrl(String url) {
        pushUrl = url;
    }

    /**
     * Same open-and-configure sequence as StartPreview, but without the engine check or the audio
     * recorder, and it finishes by resizing the preview view. surfaceChanged uses it to reopen a
     * camera that was released while the engine lived on.
     */
    public void restartPreview() {

        synchronized (mLock) {

            startLive();
            try {
                mCamera = Camera.open(nCamID);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (mCamera == null) {
                if (null != mVideoLiveListener) {
                    mVideoLiveListener.notifyStartLive(false);
                    //获取前后摄像头权限
                    mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, false);
                }
                return;
            }else {
                if (null != mVideoLiveListener) {
                    mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, true);
                }
            }

            Camera.CameraInfo cameraInfo = new CameraInfo();
            Camera.getCameraInfo(nCamID, cameraInfo);

            try {
                mCamera.setDisplayOrientation(mDegee);
                mCamera.setPreviewDisplay(mSurfaceHolderMyPreview);

                Camera.Parameters parameters = mCamera.getParameters();

                getFalshModeInfo(parameters);

                List<Size> supportedPreviewsSizes = parameters.getSupportedPreviewSizes();
                for (int i = 0; i < supportedPreviewsSizes.size(); i++) {
                    Logger.debug(TAG, "size:" + supportedPreviewsSizes.get(i).width + " "
                            + supportedPreviewsSizes.get(i).height);
                    if (supportedPreviewsSizes.get(i).width >= 640 && supportedPreviewsSizes.get(i).width * 1.0 / 16 == supportedPreviewsSizes.get(i).height * 1.0 / 9) {
                        parameters.setPreviewSize(supportedPreviewsSizes.get(i).width, supportedPreviewsSizes.get(i).height);
                        break;
                    }
                }

                parameters.setPreviewFormat(ImageFormat.NV21);

                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    parameters.setFocusMode("auto");
                }
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Camera.Parameters parameters = mCamera.getParameters();
            Logger.debug(TAG, "==============rotate = " + parameters.get("rotation"));

            Size video_rect = parameters.getPreviewSize();

            previewBuf1 = new byte[((video_rect.width + 4) * (video_rect.height + 4)) * 3 / 2 + 1];
            previewBuf2 = new byte[((video_rect.width + 4) * (video_rect.height + 4)) * 3 / 2 + 1];

            mCamera.addCallbackBuffer(previewBuf1);
            mCamera.addCallbackBuffer(previewBuf2);
            mCamera.setPreviewCallbackWithBuffer(this);

            if (mIsOpenCamera) {
                mCamera.startPreview();
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    mCamera.cancelAutoFocus();
                    mCamera.autoFocus(mAutoFocusCallback);
                }


            }
            setVideoLiveSurfaceLayoutParams();

        }
    }

    /**
     * Takes effect only the next time startLive runs with nCamID at 0 or below.
     */
    public void setCameraDirection(int cameraDir) {
        nCameraDirection = cameraDir;
    }

    /**
     * Engine events are posted to mHandler rather than passed to the listener here, so the
     * listener runs on the Handler's thread; other codes are only logged.
     */
    @Override
    public void onPushMessage(int msg_id, Object param1, Object param2) {

        Logger.info(TAG, "==========onPushMessage  msg_id = " + msg_id);
        switch (msg_id) {
            case 268435461:
                mHandler.sendEmptyMessage(MSG_NOTIFY_NETWORK_ERROR);
                break;
            case 268435462:
                mHandler.sendEmptyMessage(MSG_NOTIFY_NETWORK_ERROR);
                break;

            case 268435463://推流失败
                mHandler.sendEmptyMessage(MSG_NOTIFY_PUSH_FAILED);
                break;
            default:
                break;
        }

    }

    /**
     * 打开摄像头
     */
    public void openCamera() {
        // Opens the current nCamID without startLive and without mLock, then configures it like
        // StartPreview. With the camera switched on it also brings the engine back to the
        // foreground and re-enables posters; that step needs pushEngine, and any exception in the
        // block is only logged.
        try {
            mCamera = Camera.open(nCamID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCamera == null) {

            if (null != mVideoLiveListener) {
                mVideoLiveListener.notifyStartLive(false);
                //获取前后摄像头权限
                mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, false);
            }
            return;
        }else {
            if (null != mVideoLiveListener) {
                mVideoLiveListener.notifyPermission(VIDEO_PERMISSION, true);
            }
        }

        Camera.CameraInfo cameraInfo = new CameraInfo();
        Camera.getCameraInfo(nCamID, cameraInfo);

        try {
            mCamera.setDisplayOrientation(mDegee);
            mCamera.setPreviewDisplay(mSurfaceHolderMyPreview);

            Camera.Parameters parameters = mCamera.getParameters();

            getFalshModeInfo(parameters);

            List<Size> supportedPreviewsSizes = parameters.getSupportedPreviewSizes();
            for (int i = 0; i < supportedPreviewsSizes.size(); i++) {
                Logger.debug(TAG, "size:" + supportedPreviewsSizes.get(i).width + " "
                        + supportedPreviewsSizes.get(i).height);
                if (supportedPreviewsSizes.get(i).width >= 640 && supportedPreviewsSizes.get(i).width * 1.0 / 16 == supportedPreviewsSizes.get(i).height * 1.0 / 9) {
                    parameters.setPreviewSize(supportedPreviewsSizes.get(i).width, supportedPreviewsSizes.get(i).height);
                    break;
                }
            }

            parameters.setPreviewFormat(ImageFormat.NV21);

            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                parameters.setFocusMode("auto");
            }
            mCamera.setParameters(parameters);

            parameters = mCamera.getParameters();
            Logger.debug(TAG, "==============rotate = " + parameters.get("rotation"));

            Size video_rect = parameters.getPreviewSize();

            previewBuf1 = new byte[((video_rect.width + 4) * (video_rect.height + 4)) * 3 / 2 + 1];
            previewBuf2 = new byte[((video_rect.width + 4) * (video_rect.height + 4)) * 3 / 2 + 1];

            mCamera.addCallbackBuffer(previewBuf1);
            mCamera.addCallbackBuffer(previewBuf2);
            mCamera.setPreviewCallbackWithBuffer(this);

            if (mIsOpenCamera) {
                mCamera.startPreview();
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    mCamera.cancelAutoFocus();
                    mCamera.autoFocus(mAutoFocusCallback);
                }
                pushEngine.setRunBackGround(false);
                isScreenshot = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Counterpart of openCamera: frees the camera but keeps the engine, switching it to background
     * mode and blocking posters.
     */
    public void releseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallbackWithBuffer(null);
            mCamera.release();
            mCamera = null;
        }
        if (pushEngine != null) {
            pushEngine.setRunBackGround(true);
            isScreenshot = true;
        }
    }

    public boolean isOpenCamera() {
        return mIsOpenCamera;
    }

    public void canAutoFocus() {
        // Switches to fixed focus when the camera lists it and Build.MODEL is not the excluded
        // model; otherwise focus is left alone.
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> listFocusMode = parameters.getSupportedFocusModes();
            // fixed focus is not applied on MI 3
            if (listFocusMode != null && listFocusMode.contains("fixed")
                    && !TextUtils.equals(Build.MODEL, "MI 3")) {
                parameters.setFocusMode("fixed");
                mCamera.setParameters(parameters);
            }
        }
    }

    /**
     * Requires an open camera. Above 1, zoom rises by scale × 2% of the room left to the maximum;
     * below 1 it falls by scale × 2% of the current zoom, and the int compound assignment
     * truncates. With max 60 and current 10: scale 2 gives 10 + 50*2*0.02 = 12; scale 0.5 gives 10
     * - 0.1 = 9.9, stored as 9. The result is capped at max and set to 1 when it reaches 0 or
     * less.
     */
    public void setCarmerZoom(float scale) {

        Camera.Parameters parameters = mCamera.getParameters();

        if (parameters.isZoomSupported()) {
            int maxZoom = parameters.getMaxZoom();
            int curZoom = parameters.getZoom();

            int zoom = maxZoom - curZoom;
            if (scale > 1) {
                curZoom += zoom * scale * 0.02f;
            } else if (scale != 1) {
                curZoom -= curZoom * scale * 0.02f;
            }
            if (curZoom > maxZoom) {
                curZoom = maxZoom;
            }
            if (curZoom <= 0) {
                curZoom = 1;
            }
            parameters.setZoom(curZoom);

            mCamera.setParameters(parameters);
        }

    }

    /**
     * Requires an open camera. Focuses on a 300-unit square and meters on a 450-unit square around
     * the touch, each at weight 1000, then starts autofocus with the retrying callback. Each area
     * is set only when the camera supports at least one such area.
     */
    public void focusOnTouch(MotionEvent event) {

        Rect newRect1 = calculateTapArea(event.getX(), event.getY(), 1f);
        Rect newRect2 = calculateTapArea(event.getX(), event.getY(), 1.5f);

        Camera.Parameters parameters = mCamera.getParameters();

        List<String> listFocusMode = parameters.getSupportedFocusModes();
        if (listFocusMode != null && listFocusMode.contains("auto")) {
            parameters.setFocusMode("auto");
        }

        if (parameters.getMaxNumFocusAreas() > 0) {

            List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
            focusAreas.add(new Camera.Area(newRect1, 1000));

            parameters.setFocusAreas(focusAreas);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {

            List<Camera.Area> meteringAreas = new ArrayList<Camera.Area>();
            meteringAreas.add(new Camera.Area(newRect2, 1000));

            parameters.setMeteringAreas(meteringAreas);

        }

        mCamera.setParameters(parameters);

        mCamera.autoFocus(mAutoFocusCallback);
    }

    public void setPushMuted(boolean isMute) {
        if (pushEngine != null) {
            pushEngine.setPushMuted(isMute);
        }
    }

    public boolean isPushMuted() {
        boolean is = false;
        if (pushEngine != null) {
            is = pushEngine.isPushMuted();
        }
        return is;
    }

    /**
     * Fixes the surface buffer at 16:9 portrait from the screen width, so 1080 wide gives
     * 1080×1920, whatever size the view is laid out at.
     */
    private void initPortViews() {
        mSurfaceMyPreview.setKeepScreenOn(true);
        mSurfaceHolderMyPreview = mSurfaceMyPreview.getHolder();
        mSurfaceHolderMyPreview.addCallback(callback);
        mSurfaceMyPreview.setZOrderOnTop(false);

        int h = AppConfig.SCREEN_WIDTH * 16 / 9;
        mSurfaceHolderMyPreview.setFixedSize(AppConfig.SCREEN_WIDTH, h);

    }

    /**
     * Acts only on a real change and only with a camera open. Closing turns the torch off and
     * posts MSG_CLOSE_CAMERA, which stops the preview and backgrounds the engine; reopening
     * restarts the preview through resetCamera with new buffers.
     */
    public void switchCameraOpen(boolean isOpen) {
        synchronized (object) {
            if (mCamera != null) {
                if (mIsOpenCamera && !isOpen) {
                    mIsOpenCamera = isOpen;
                    onSetFalshMode(isOpen);
                    Message msg = mHandler.obtainMessage(MSG_CLOSE_CAMERA);
                    mHandler.sendMessage(msg);
                } else if (!mIsOpenCamera && isOpen) {
                    mIsOpenCamera = true;
                    resetCamera();
                }
            }
        }
    }

    /**
     * Removing the surface callback first keeps a later surfaceChanged from starting live again
     * after a finish; the teardown itself runs on the task thread.
     */
    public void onStopLive(boolean finish) {
        if (finish && mSurfaceHolderMyPreview != null) {
            mSurfaceHolderMyPreview.removeCallback(callback);
        }

        StopLiveTask task = new StopLiveTask(finish);
        mTaskThread.addTask(task);

    }

    /**
     * Flips the current state. On close it posts MSG_SURFACE_PUASE 100 ms later, which only stops
     * the preview and leaves the engine in the foreground; reopening works as in switchCameraOpen.
     */
    public void switchOpenOrCloseCamera(boolean isBlack) {
        synchronized (object) {
            if (mCamera != null) {
                if (isOpenCamera()) {
                    mIsOpenCamera = false;
                    onSetFalshMode(false);
                    Message msg = mHandler.obtainMessage(MSG_SURFACE_PUASE, isBlack);
                    mHandler.sendMessageDelayed(msg, 100);
                } else {
                    mIsOpenCamera = true;
                    resetCamera();

                }
            }
        }
    }

    public void resetDisplay() {
        int left = mSurfaceMyPreview.getLeft();
        int top = mSurfaceMyPreview.getTop();
        int right = mSurfaceMyPreview.getRight();
        int bottom = mSurfaceMyPreview.getBottom();
    }

    /**
     * Requires an open, configured camera. Starts the preview, queues two new buffers sized from
     * the current preview size with the same formula as StartPreview, and reattaches this
     * callback.
     */
    public void resetCamera() {
        Size parasSize = mCamera.getParameters().getPreviewSize();
        Logger.debug(TAG, "Preview width=" + parasSize.width + " height=" + parasSize.height);
        mCamera.startPreview();

        previewBuf1 = new byte[((parasSize.width + 4) * (parasSize.height + 4)) * 3 / 2 + 1];
        previewBuf2 = new byte[((parasSize.width + 4) * (parasSize.height + 4)) * 3 / 2 + 1];

        mCamera.addCallbackBuffer(previewBuf1);
        mCamera.addCallbackBuffer(previewBuf2);
        mCamera.setPreviewCallbackWithBuffer(this);
    }

    /**
     * Sizes the preview view: a 16:9 preview fills the screen width at 16:9, any other keeps the
     * preview's aspect at screen width.
     */
    public void setVideoLiveSurfaceLayoutParams() {

        if (null == mCamera)
            return;

        Camera.Parameters localParameter = mCamera.getParameters();
        int i = localParameter.getPreviewSize().width;
        int j = localParameter.getPreviewSize().height;


        if (i * 1.0 / 16 == j * 1.0 / 9) {
            bFullScreen = true;
        }

        if (bFullScreen) {
            if (!mIsh) {
                // Portrait: width W, height W*16/9. If that exceeds the screen height minus status
                // and navigation bars, the view is centred with equal negative margins; for W 1080
                // the height is 1920, and a 1920 screen with a 72 status bar leaves 1848, so each
                // margin is (1848-1920)/2 = -36.
                int h = AppConfig.SCREEN_WIDTH * 16 / 9;

                RelativeLayout.LayoutParams lp = null;

                int ofset = 0;

                if (AppUtil.hasTranslucentStatusBar() || AppUtil.isStatusBarShown(mContext)) {
                    ofset = AppUtil.getStatusBarHeight(mContext);

                }

                lp = new RelativeLayout.LayoutParams(AppConfig.SCREEN_WIDTH, h);

                int navH = AppUtil.getNavigationBarHeight(mContext);
                if (h > (AppConfig.SCREEN_HEIGHT - ofset - navH)) {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.bottomMargin = (AppConfig.SCREEN_HEIGHT - ofset - navH - h) / 2;
                    lp.topMargin = (AppConfig.SCREEN_HEIGHT - ofset - navH - h) / 2;
                }
                mSurfaceMyPreview.setLayoutParams(lp);

            } else {
                // Landscape: width W*16/9 and height W, with margins computed against the screen
                // width minus the bars.
                int ofset = 0;

                if (AppUtil.hasTranslucentStatusBar() || AppUtil.isStatusBarShown(mContext)) {
                    ofset = AppUtil.getStatusBarHeight(mContext);

                }
                int w = AppConfig.SCREEN_WIDTH;
                int h = w * 16 / 9;
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(h, w);

                int navH = AppUtil.getNavigationBarHeight(mContext);
                if (w > (AppConfig.SCREEN_WIDTH - ofset - navH)) {
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                    lp.bottomMargin = (AppConfig.SCREEN_WIDTH - ofset - navH - w) / 2;
                    lp.topMargin = (AppConfig.SCREEN_WIDTH - ofset - navH - w) / 2;
                }

                mSurfaceMyPreview.setLayoutParams(lp);
            }
        } else {

            // Not 16:9: width W, height previewWidth*W/previewHeight, so a 1280×960 preview on W
            // 1080 gives 1440. This branch edits the view's existing params, which must already be
            // RelativeLayout.LayoutParams for the cast.
            int w = 0;
            int h = 0;

            w = AppConfig.SCREEN_WIDTH;
            h = i * AppConfig.SCREEN_WIDTH / j;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSurfaceMyPreview.getLayoutParams();
            lp.width = w;
            lp.height = h;
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.bottomMargin = 0;
            lp.topMargin = 0;
            mSurfaceMyPreview.setLayoutParams(lp);
        }
    }

    public boolean isFullScreen() {
        return bFullScreen;
    }

    public boolean isOnPreview() {
        return bOnPreview;
    }

    /**
     * Landscape sets display rotation 0 and a buffer W - LANDSCAPE_OFFSET wide with 16/9 of that
     * as height; portrait sets 90 and W by W*16/9. The surface holder must already exist.
     */
    public void setDegree(boolean tempLandscape) {
        mIsh = tempLandscape;

        if (mIsh) {
            mDegee = 0;
            int w = AppConfig.SCREEN_WIDTH - AppConfig.LANDSCAPE_OFFSET;
            int h = w * 16 / 9;
            mSurfaceHolderMyPreview.setFixedSize(w, h);

        } else {
            mDegee = 90;
            int h = AppConfig.SCREEN_WIDTH * 16 / 9;
            mSurfaceHolderMyPreview.setFixedSize(AppConfig.SCREEN_WIDTH, h);

        }

        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackGround() {
                if (mCamera != null) {
                    mCamera.setDisplayOrientation(mDegee);
                    // With a camera open, changing orientation creates a new push engine on the
                    // task thread, so the rotation and output size follow mIsh.
                    createPushEngine();
                }
            }
        };
        mTaskThread.addTask(task);
    }

    /**
     * Starts pushing only when StartPreview returned true, that is, when the camera opened and no
     * engine existed before.
     */
    class StartLiveTask extends BackgroundTask {

        public void doInBackGround() {

            if (StartPreview()) {
                onStartPush();
                mSurfaceMyPreview.setZOrderOnTop(false);
            }
        }
    }

    class StopLiveTask extends BackgroundTask {

        private boolean mbFinish = false;

        public StopLiveTask(boolean bFinish) {
            mbFinish = bFinish;
        }

        public void doInBackGround() {
            synchronized (mLock) {
                stopLive(mbFinish);
            }
        }
    }

    /**
     * Queues a start only once the surface exists; until then surfaceChanged queues one when the
     * surface arrives.
     */
    public void onStartLive() {
        if (mMyPevCreated) {
            StartLiveTask task = new StartLiveTask();
            mTaskThread.addTask(task);
        }

    }

    /**
     * The URL is set on the caller's thread before queuing, so onPreviewFrame sees it at once; the
     * push itself starts on the task thread.
     */
    public void onStartPush(String url) {

        pushUrl = url;

        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doInBackGround() {
                onStartPush();

            }
        };
        mTaskThread.addTask(task);
    }

    public void onRestartPush() {

        ReStartPushTask task = new ReStartPushTask();
        mTaskThread.addTask(task);

    }

    class ReStartPushTask extends BackgroundTask {

        @Override
        public void doInBackGround() {
            restartPush();
        }
    }

    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            // A pending size change only triggers a redraw through the Handler; the camera is left
            // as is.
            if (mIsChangeSurfaceSize) {
                mHandler.sendEmptyMessage(MSG_SURFACE_RESET);
            } else {
                Logger.debug(TAG, "surfaceChanged->" + width + "," + height + "," + isPush);

                if (holder == null) {
                    return;
                }
                Logger.verbose("TAG", "surfaceChanged");

                // With an engine or a push present, the camera is reopened if it was released and
                // the engine returns to the foreground, but only with a listener that is not in
                // audio mode; restartPreview then runs on this callback's thread. With neither, a
                // full start is queued on the task thread.
                if (mMyPevCreated) {
                    if (isPush || pushEngine != null) {
                        if (mVideoLiveListener !=null && !mVideoLiveListener.isAudioMode()){
                            if (mCamera == null) {
                                restartPreview();
                            }
                            if (pushEngine != null) {
                                pushEngine.setRunBackGround(false);
                            }
                            isScreenshot = false;
                        }

                    }else {
                        mTaskThread.addTask(new StartLiveTask());
                    }

                }

            }

        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger.debug(TAG, "surfaceCreated");
            // Only the holder of the current preview view counts; callbacks from any other holder
            // are ignored.
            if (mSurfaceHolderMyPreview == holder) {
                mMyPevCreated = true;
                if (mIsOnLiveSurface) {
                    drawBitMapSurface(mSurfaceHolderMyPreview, DrawableRes.LIVE_DEFAULT_BG, mBitMapWidth, mBitMapHigth);
                }
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            Logger.debug(TAG, "surfaceDestroyed");
            if (mSurfaceHolderMyPreview == holder) {
                mMyPevCreated = false;
            }
        }
    };

    /**
     * Unlike initPortViews, no fixed buffer size is set on the new holder.
     */
    public void setVideoLiveSurface(SurfaceView mSurfaceMyPreview) {

        this.mSurfaceMyPreview = mSurfaceMyPreview;
        this.mSurfaceMyPreview.setKeepScreenOn(true);
        mSurfaceHolderMyPreview = this.mSurfaceMyPreview.getHolder();
        mSurfaceHolderMyPreview.addCallback(callback);
        this.mSurfaceMyPreview.setZOrderOnTop(false);
    }

    public void setBitMapWidth(float bitMapWidth) {
        mBitMapWidth = bitMapWidth;
    }

    public void setBitMapHigth(float bitMapHigth) {
        mBitMapHigth = bitMapHigth;
    }

    /**
     * Returns the active network's ConnectivityManager type constant, or -1 for a null context or
     * when no active network is available.
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    // Check if there is any connectivity
    public boolean isNetworkConnected(Context context) {
        // Reports isAvailable of the active network; false for a null context or no active
        // network.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    // Check if there is any connectivity to a mobile network
    public boolean isMobileConnected(Context context) {
        // Looks up the network of mobile type directly and reports its isAvailable, whether or not
        // it is the active one.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    // Check if there is any connectivity to a Wifi network
    public boolean isWifiConnected(Context context) {
        // Same as isMobileConnected for the Wi-Fi network type.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }
        }
        return false;
    }

    public int getHdlVCE() {
        return hdlVCE;
    }
}
