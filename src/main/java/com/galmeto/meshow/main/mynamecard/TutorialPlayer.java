/*
 * SurfaceView that plays a video through its own MediaPlayer and resizes itself to fit the video.
 * When the surface is created with a non-empty dataSource, the player is reset, attached to the
 * holder, given the source and prepared asynchronously, all under lock. The view is resized only
 * once both onPrepared and onVideoSizeChanged have fired, on whichever of them comes second. Both
 * callbacks then forward to external listeners when those are set.
 */
package com.galmeto.meshow.main.mynamecard;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.galmeto.meshow.util.Logger;

import java.io.IOException;

public class TutorialPlayer extends SurfaceView implements MediaPlayer.OnPreparedListener,
                MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback {

        private static final String TAG = TutorialPlayer.class.getSimpleName();
        private String dataSource;
        private MediaPlayer mediaPlayer;
        private SurfaceHolder surfaceHolder;
        private int videoWidth;
        private int videoHeight;
        private PlayerStateListener callback;
        private MediaPlayer.OnPreparedListener preparedListener;
        private MediaPlayer.OnVideoSizeChangedListener videoSizeListener;

        /**
         * Serializes the player setup done in surfaceCreated.
         */
        private Object lock = new Object();
        /**
         * The two flags are only ever set to true, so after both have fired, every later size
         * change resizes the view again.
         */
        private boolean videoSizeReceived = false;
        private boolean prepared = false;
        private Context context;

        public TutorialPlayer(Context context, AttributeSet attrs) {
                super(context, attrs);
                this.context = context;
                init();
        }

        public TutorialPlayer(Context context) {
                super(context);
                this.context = context;
                init();
        }

        private void init(){
                surfaceHolder = getHolder();
                surfaceHolder.addCallback(this);
                // PUSH_BUFFERS is the surface type that older Android versions need for
                // MediaPlayer output.
                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(TutorialPlayer.this);
                mediaPlayer.setOnVideoSizeChangedListener(TutorialPlayer.this);
                mediaPlayer.setScreenOnWhilePlaying(true);
                surfaceHolder.setKeepScreenOn(true);
        }

        private void setVideoSize(){
                Logger.debug(TAG, "setVideoSize");
                // Divides both sides by the larger ratio, so the video fits inside the view and
                // keeps its aspect ratio. Example: a 1280x720 video in a 640x640 view gives ratios
                // 2.0 and 1.125 and becomes 640x360.
                float widthRatio = (float) videoWidth / (float) getWidth();
                float heightRatio = (float) videoHeight / (float) getHeight();

                if (heightRatio > widthRatio) {
                	// The fields are overwritten with the fitted size. A later call scales from
                	// these values unless onVideoSizeChanged stores new ones first.
                	videoHeight = (int) Math.ceil((float) videoHeight/ heightRatio);
                	videoWidth = (int) Math.ceil((float) videoWidth/ heightRatio);
                } else {
                	videoHeight = (int) Math.ceil((float) videoHeight/ widthRatio);
                	videoWidth = (int) Math.ceil((float) videoWidth/ widthRatio);
                }

                // The buffer and the view both get the fitted size. The RelativeLayout params
                // centre the view, so they need a RelativeLayout parent.
                surfaceHolder.setFixedSize(videoWidth, videoHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                videoWidth, videoHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(layoutParams);
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
        	Logger.debug(TAG, ">>onPrepared");
            prepared = true;
            // Resizes only if the video size has already arrived; otherwise onVideoSizeChanged
            // does it.
            if(prepared&&videoSizeReceived){
                setVideoSize();
            }
            if(preparedListener != null){
                    preparedListener.onPrepared(mediaPlayer);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        	Logger.debug(TAG, ">>onVideoSizeChanged:"+width+"x"+height);
            videoSizeReceived = true;
            videoWidth = width;
            videoHeight = height;
            if(prepared&&videoSizeReceived){
                setVideoSize();
            }
            if(videoSizeListener!=null){
            	videoSizeListener.onVideoSizeChanged(mediaPlayer, width, height);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        	Logger.debug(TAG, ">>surfaceChanged:"+  width+"x"+height);
            // Keeps the latest holder, since surfaceCreated attaches the player to this field.
            surfaceHolder = holder;
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        	Logger.debug(TAG, ">>surfaceCreated");
                synchronized (lock) {
		                // Nothing happens without a data source. reset returns the player to its
		                // idle state, so the source can be set again each time the surface is
		                // created.
		                if(!TextUtils.isEmpty(dataSource)){
			                mediaPlayer.reset();
			                if(mediaPlayer.isPlaying() && callback!=null) {
			                	PlayerStateListener current = callback;
			                }
			                try {
			                        mediaPlayer.setDisplay(surfaceHolder);
			                        mediaPlayer.setDataSource(dataSource);
			                        // prepareAsync returns at once and onPrepared reports
			                        // completion. Setup exceptions are only printed, and the view
			                        // then stays without playback.
			                        mediaPlayer.prepareAsync();
			                        if(callback!=null){
			                        	PlayerStateListener current = callback;
			                        }
			                } catch (IllegalArgumentException e) {
			                        e.printStackTrace();
			                } catch (SecurityException e) {
			                        e.printStackTrace();
			                } catch (IllegalStateException e) {
			                        e.printStackTrace();
			                } catch (IOException e) {
			                        e.printStackTrace();
			                }

		                }
                }

        }

        @Override
        	public void surfaceDestroyed(SurfaceHolder holder) {
        		Logger.debug(TAG, ">>surfaceDestroyed");
        }
}
