/*
 * Shows a looping photo slideshow with a slow zoom and a two-second cross-fade on its own surface.
 * onMsg builds the photo list from event 10004003 for the matching userId, queues downloads of
 * uncached files, adds finished downloads from event 202 and posts slideHandler message 1;
 * surfaceCreated and surfaceChanged also post it and surfaceDestroyed removes it. drawNextFrame,
 * serialised on drawLock, decodes cached files named by the URL's hashCode, crops them with
 * computeFitRect, zooms them with applyMotion and reposts message 1 every 20 ms. currentMotion,
 * nextMotion and bitmapPaint are static, so every instance shares them.
 */
package com.galmeto.meshow.room;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.net.download.DownloadManager2;
import com.galmeto.meshow.net.download.DownloadTask;

import java.io.File;
import java.util.ArrayList;

public class PlaySurface extends SurfaceView implements SurfaceHolder.Callback, MessageListener
{
	StatusListener statusListener;
	private int targetHeight;
	private int targetWidth;
	
	private int userId;

	private boolean surfaceReady;
	
	private Context context;
	
	public PlaySurface(Context context)
	{
		super(context);
		SurfaceHolder h = getHolder();
		h.setFormat(PixelFormat.RGBX_8888);
		h.addCallback(this);
		drawLock = new Object();
		this.context = context;
	}
	
	public PlaySurface(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		SurfaceHolder h = getHolder();
		h.setFormat(PixelFormat.RGBX_8888);
		h.addCallback(this);
		drawLock = new Object();
		this.context = context;

	}
	
	public PlaySurface(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// In the layout editor preview the holder callback, drawLock and context are left unset.
		if (!isInEditMode()) {
			SurfaceHolder h = getHolder();
			h.setFormat(PixelFormat.RGBX_8888);
			h.addCallback(this);
			drawLock = new Object();
			this.context = context;
		}	
	}
	
	public final int getTargetHeight()
	{
		// 0 means no target was set, so the view's current height is reported instead;
		// getTargetWidth works the same way.
		return targetHeight == 0 ? getHeight() : targetHeight;
	}
	
	public final void setTargetSize(int width, int height)
	{
		// These sizes win in onMeasure only when both are above zero.
		targetHeight = height;
		targetWidth = width;
	}
	
	public final void setStatusListener(StatusListener listener)
	{
		statusListener = listener;
	}
	
	public final int getTargetWidth()
	{
		return targetWidth == 0 ? getWidth() : targetWidth;
	}
	
	public final boolean isSurfaceReady() {
		return surfaceReady;
	}
	
	//幻灯片begin
	private final String logTag = "PlaySurface";
	/**
	 * Filled by surfaceChanged; decodeNextBitmap and computeSampleSize size photos against them,
	 * so they stay 0 until the surface has a size.
	 */
	private int surfaceWidth;
	private int surfaceHeight;

	private long lastFrameTime;
	
	/**
	 * Milliseconds since the current photo became current: up to 2000 it is shown alone, from 2000
	 * to 4000 the next one fades in, and then the count resets to 0.
	 */
	private long fadeElapsed;
	private Bitmap currentBitmap;
	private Bitmap nextBitmap;
	private RectF currentDstRect;
	private RectF nextDstRect;
	private Rect currentSrcRect;
	private Rect nextSrcRect;
	/**
	 * Index into readyPhotos of the next photo to decode; it wraps to 0 after the last one.
	 */
	private int slideIndex;
	private long lastSlideTime;
	
	private final static Paint bitmapPaint;
	/**
	 * Starts as true, so every frame drawn while the surface exists schedules another one about
	 * 20 ms later.
	 */
	private boolean slideshowRunning = true; // started running flag.
	private SlideCallback slideCallback;

	/**
	 * Minimum gap from lastSlideTime that onMsg waits before posting the first frame.
	 */
	private final long slideIntervalMs = 2500L;
	private final int slideMessageId = 1;
	private final Handler slideHandler;
	
	
	static {

		// Filtering smooths the scaled draws; the color filter on this shared paint is reset or
		// replaced before each draw in drawNextFrame.
		bitmapPaint = new Paint();
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true); //抖动
	}
	
	/**
	 * allPhotos holds every URL of the first non-empty list; readyPhotos holds the subset whose
	 * cached file is treated as ready to decode.
	 */
	private ArrayList readyPhotos;
	private ArrayList allPhotos;
	private Object drawLock;
	
	{
		slideHandler = new SlideHandler(this);
	}
	
	private final static MotionState currentMotion;
	private final static MotionState nextMotion;
	
	static {
		currentMotion = new MotionState();
		nextMotion = new MotionState();
	}
	
	private Bitmap decodeNextBitmap() {
		Bitmap nextBitmap = null;
		// Returns null, leaving slideIndex unchanged, when no photo is ready, the index is out of
		// range, decoding fails or memory runs out; drawNextFrame then tries again on a later
		// frame.
		if (readyPhotos != null && readyPhotos.size() > 0) {
			if (slideIndex < 0 || slideIndex >= readyPhotos.size()) {
				Logger.error("PlaySurface", "mLastSlideIdx:" + slideIndex + " >" + readyPhotos.size());
				return null;
			}
			String url = (String) readyPhotos.get(slideIndex);
			String targetpath = AppConfig.cacheDir + url.hashCode();
			
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the sample size is chosen before any
			// pixels are allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(targetpath, opts);
			opts.inSampleSize = computeSampleSize(opts);
			opts.inJustDecodeBounds = false;
			try {
				nextBitmap = BitmapFactory.decodeFile(targetpath, opts);
				if (nextBitmap == null) {
					Logger.error(logTag, "decode failed:" + targetpath);
					return null;
				}
				float tw = nextBitmap.getWidth();
				float th = nextBitmap.getHeight();
				Logger.debug(logTag, tw + "x" + th + " --" + surfaceWidth + "x" + surfaceHeight );
				
				// Images at least as wide or as tall as the surface are rescaled, keeping aspect,
				// so one side matches the surface and the other covers it: 2000x1500 on a
				// 1080x1920 surface becomes 2560x1920. Images smaller on both sides keep their
				// decoded size.
				if (!(tw < surfaceWidth && th < surfaceHeight)) {
					int bw, bh;
					if (tw/surfaceWidth > th/surfaceHeight) {
						bh = surfaceHeight;
						bw = (new Float(tw/(th/surfaceHeight))).intValue();
					} else {
						bw = surfaceWidth;
						bh = (new Float(th/(tw/surfaceWidth))).intValue();
					}
					
					Logger.info(logTag, "reSizeBitmap:" + tw + " x " + th + "->" + bw + " x " + bh);
					nextBitmap = Bitmap.createScaledBitmap(nextBitmap, bw, bh, true);
				}
			} catch (OutOfMemoryError ooe) {
				Logger.error(logTag, ooe.getMessage() + "");
				ooe.printStackTrace();
				if (slideCallback != null) {
				}
				return null;
			}
			
			// Advances cyclically, so with three ready photos decoding runs 0, 1, 2, 0.
			slideIndex++;
			if (slideIndex >= readyPhotos.size()){
				slideIndex = 0;
			}
		}
		
		return nextBitmap;
	}
	
	private int computeSampleSize(BitmapFactory.Options opts) {
		int inSampleSize = 1;
		int orgWidth = opts.outWidth;
		int orgHeight = opts.outHeight;
		Logger.debug(logTag, "bitmap size:" + orgWidth + " x " + orgHeight);
		Logger.debug(logTag, "surface size:" + surfaceWidth + " x " + surfaceHeight);
		
		// Images smaller than the surface on both sides are decoded at full size.
		if (surfaceWidth > orgWidth && surfaceHeight > orgHeight ) {
			return inSampleSize;
		}
		
		// Doubles the sample size while halving once more still leaves both sides at least the
		// surface size. Example: 4320x7680 on 1080x1920 goes to 2 (2160x3840 holds), then 4
		// (1080x1920 holds), and stops at 4 because 540 < 1080.
		while (true) {
			int boundX = orgWidth / inSampleSize /2;
			int boundY = orgHeight / inSampleSize /2;
			if (boundX < surfaceWidth || boundY < surfaceHeight) {
				break;
			}
			inSampleSize *= 2;
		}
		Logger.debug(logTag, "after while ,sampleSize = " + inSampleSize);
		return inSampleSize;
	}
	
	private static Rect computeFitRect(int bitmapWidth, int bitmapHeight, int surfaceWidth, int surfaceHeight) {
		Rect srcRect = new Rect();
		// Returns a centred source crop with the surface's aspect ratio; bitmapRatio is the height
		// the full bitmap width would need at that ratio. A shorter bitmap is too wide and loses
		// its sides, otherwise it loses top and bottom. Example: 2560x1920 on 1080x1920 would need
		// 4551 rows, so the crop is 1080 wide: (740, 0, 1820, 1920).
		float surfaceRatio = (float)surfaceHeight / surfaceWidth;
		float bitmapRatio = bitmapWidth * surfaceRatio;
		if (bitmapHeight < bitmapRatio) {
			float newWidth = bitmapHeight / surfaceRatio;
			srcRect.set((int)(bitmapWidth / 2 - newWidth / 2), 0, (int)(bitmapWidth / 2 + newWidth / 2), bitmapHeight);
		} else {
			float newHeight = bitmapRatio;
			srcRect.set(0, (int)(bitmapHeight / 2 - newHeight / 2), bitmapWidth, (int)(bitmapHeight / 2 + newHeight / 2));
		}		
		return srcRect;
	}
	
	private static void applyMotion(RectF dst, MotionState motionState, long timeDiff) {
		// Grows dst by one fifteenth of its width per second, with the vertical growth scaled to
		// keep its aspect; the motion factors split each growth between opposite edges. Example:
		// 1080x1920 over 20 ms gives dx 1.44 and dy about 2.56 px.
		float dx = timeDiff / 1000f * (dst.width() / 15f);
		float dy = (dst.height() / dst.width()) * dx;
		dst.top -= dy * motionState.verticalFactor;
		dst.left -= dx * motionState.horizontalFactor;
		dst.bottom += dy * (1f - motionState.verticalFactor);
		dst.right += dx * (1f - motionState.horizontalFactor);
	}
	
	public final void drawNextFrame() {
			
		synchronized (drawLock) {
			SurfaceHolder h = getHolder();
			Rect bounds = h.getSurfaceFrame();
			final Paint p = bitmapPaint;
			Canvas c = null;
			try {
				c = h.lockCanvas();
				
				if (c != null) {
					long curTime = SystemClock.uptimeMillis();
					// Capping the step keeps a long gap between frames from jumping the fade and
					// zoom far ahead.
					long diff = curTime - lastFrameTime;
					if (diff > 50) {
						diff = 50; // Advance the animation by at most 50ms per frame
					}

					fadeElapsed += diff;
					lastFrameTime = curTime;
					
					int boundsWidth = bounds.width();
					int boundsHeight = bounds.height();				
					
					// A newly decoded photo starts with its destination equal to the surface
					// bounds and a fresh random motion.
					if (currentBitmap == null) {
						currentBitmap = decodeNextBitmap();
						if (currentBitmap != null) {
							currentSrcRect = computeFitRect(currentBitmap.getWidth(), currentBitmap.getHeight(), boundsWidth, boundsHeight);
							
							currentDstRect = new RectF();
							currentDstRect.right = boundsWidth;
							currentDstRect.bottom = boundsHeight;
							currentMotion.randomize((float) Math.random(), (float) Math.random());
						}
					}				
					
					if (nextBitmap == null) {
						nextBitmap = decodeNextBitmap();
						
						if (nextBitmap == null && currentBitmap != null) {
							// No further photo could be loaded; keep the current one on the screen.
							nextBitmap = currentBitmap;
						}
						
						if (nextBitmap != null) {
							nextSrcRect = computeFitRect(nextBitmap.getWidth(), nextBitmap.getHeight(), boundsWidth, boundsHeight);
							
							nextDstRect = new RectF();
							nextDstRect.right = boundsWidth;
							nextDstRect.bottom = boundsHeight;
							nextMotion.randomize((float) Math.random(), (float) Math.random());
						}
					}
					
					if (currentBitmap != null) {
						// Example: fadeElapsed 3000 gives newPos 0.5 and alpha 127; DST_IN scales
						// the next bitmap's alpha by that amount, so it is blended halfway over
						// the current one.
						if (fadeElapsed > 2000) {
							// Slide Phase
							float newPos = (fadeElapsed - 2000) / 2000f; // 0 to 1
							
							p.setColorFilter(null);
							
							c.drawBitmap(currentBitmap, currentSrcRect, currentDstRect, p);
							
							if (newPos < 1f) {
								
								// Fade in the next bitmap over the current one
								int alphaInt = (int) (255f * newPos);
								int fillColor = Color.argb(alphaInt, 0, 0, 0);
								p.setColorFilter(new PorterDuffColorFilter(fillColor, PorterDuff.Mode.DST_IN));
							}
							
							// When no new photo could be loaded, nextBitmap is the same object as
							// currentBitmap, so the recycle below leaves it alone.
							c.drawBitmap(nextBitmap, nextSrcRect, nextDstRect, p);

							applyMotion(nextDstRect, nextMotion, diff);
							
							// The next photo takes over with the destination and motion it has
							// grown so far; the old bitmap is recycled only when it is a different
							// object, and clearing the next slot makes the following frame decode
							// a new photo.
							if (newPos >= 1f) {
								currentSrcRect = nextSrcRect;
								if(currentBitmap != null && currentBitmap != nextBitmap)
									currentBitmap.recycle();
								currentBitmap = nextBitmap;
								currentDstRect = nextDstRect;
								currentMotion.verticalFactor = nextMotion.verticalFactor;
								currentMotion.horizontalFactor = nextMotion.horizontalFactor;
								currentMotion.scaleFactor = nextMotion.scaleFactor;
								
								nextBitmap = null;
								nextDstRect = null;
								nextSrcRect = null;

								fadeElapsed = 0;
							}
							
						} else {
							p.setColorFilter(null);
							c.drawBitmap(currentBitmap, currentSrcRect, currentDstRect, p);
						}
						// Runs on every frame, so the current photo keeps zooming through both
						// phases.
						applyMotion(currentDstRect, currentMotion, diff);
					}
				}
			
			} finally {
				if (c != null) {
					h.unlockCanvasAndPost(c);
				}
			}
			
			// Schedule next frame, if necessary
			slideHandler.removeMessages(slideMessageId);
			if (slideshowRunning && surfaceReady && !slideHandler.hasMessages(slideMessageId)) {
				slideHandler.sendEmptyMessageDelayed(slideMessageId, 20);
			}
		}
	}
		
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without a target size the view is screen-wide with a 16:9 height, so 1080 wide gives
		// 1920 high.
		int width = AppConfig.screenWidth;
		int height = width * 16 / 9 ;
	
		Logger.info("PlaySurface", "onMeasure w = " + width + " surface = " + this);
		if(targetHeight > 0 && targetWidth > 0)
		{
			Logger.info("PlaySurface", "---onMeasure " + targetWidth + " x " + targetHeight);
			setMeasuredDimension(targetWidth, targetHeight);
		}
		else 
		{
			Logger.info("PlaySurface", "onMeasure " + width + " x " + height);
			setMeasuredDimension(width, height);
		}
	}
	

	@Override
	public void onMsg(MessageEvent event) {
		Logger.info(logTag, "onMsg->" + event.toString());

		switch (event.getType()) {
		case 10004003:
			// Only lists for this view's userId with code 0 and a non-empty ArrayList are used;
			// other cases are logged and ignored.
			if (userId == event.getUserId()) {
				int rc = event.getCode();
				Logger.info(logTag, "onMsg:10004003->" + event.getUserId() + ",rc=" + rc+",mUserid = " + userId);
				if (rc == 0) {
					if(event.getData() != null && event.getData() instanceof ArrayList) {	
						
						ArrayList photoUrls = (ArrayList) event.getData();							
						if(photoUrls.size() == 0) {
							Logger.error(logTag, "get photoData ok but no photo data 22222");
							return;
						}
						// Only the first list is kept and its source list is emptied after the
						// copy; later events rebuild readyPhotos from that same first list.
						if(allPhotos == null) {
							allPhotos = new ArrayList(photoUrls);
							photoUrls.clear();
						}
						
						if (allPhotos.size() > 0) {
							readyPhotos = new ArrayList();
							for (String url : (ArrayList<String>)allPhotos) {
								
								boolean ready = false;
								
								if (TextUtils.isEmpty(url)) {
									ready = false;
								} else {
									boolean isInDownList = DownloadManager2.getInstance().isDownloaded(url);
									String targetPath = AppConfig.cacheDir + url.hashCode();
									File target = new File(targetPath);
									// A URL is ready only when its cache file exists and
									// isDownloaded returns false. A missing file with isDownloaded
									// false queues a download to that same path; with isDownloaded
									// true nothing is queued or marked here.
									if (isInDownList || !target.exists()) {
										if (!isInDownList) {
											DownloadTask t = new DownloadTask(url, AppConfig.cacheDir + url.hashCode());
											DownloadManager2.getInstance().addTask(t);
										}
									} else {
										// add to ready that
										ready = true;
									}
								}
								
								if (ready) {
									readyPhotos.add(url);
								}
							}
						}
						
						if (readyPhotos != null && readyPhotos.size() > 0) {
							long curTime = System.currentTimeMillis();
							if (!slideHandler.hasMessages(slideMessageId)) {
								// Starts at once if more than 2500 ms have passed since
								// lastSlideTime, otherwise after the rest: 1000 ms since gives a
								// 1500 ms delay. A pending frame message means the loop is already
								// running.
								if (curTime - lastSlideTime > slideIntervalMs) {
									slideHandler.sendEmptyMessage(slideMessageId);
								} else {
									long delay = slideIntervalMs - curTime + lastSlideTime;
									slideHandler.sendEmptyMessageDelayed(slideMessageId, delay);
								}
							}
						}
					} else {
						Logger.error(logTag, "get photoData ok but  photo data illegal");
						return;
					}
				} else {
					Logger.error(logTag, "get photoData failed:" + rc);
					return;
				}
			}
			break;
		case 202:
			// Failed downloads are only logged. A successful one becomes ready if it belongs to
			// allPhotos and is not listed yet; the loop is started only for the first ready photo,
			// since later ones are reached by decodeNextBitmap as the index cycles.
			int rc = event.getCode();
			if (rc != 0) {
				Logger.error(logTag, "download failed:" + rc);
				return;
			}
			if (allPhotos != null && readyPhotos != null) {
				DownloadTask task = (DownloadTask) event.getData();
				String url = task.getUrl();
				
				if (allPhotos.contains(url) && !readyPhotos.contains(url)) {
					readyPhotos.add(url);
					if (readyPhotos.size() == 1) { // start first pic!
						long curTime = System.currentTimeMillis();
						if (!slideHandler.hasMessages(slideMessageId)) {
							if (curTime - lastSlideTime > slideIntervalMs) {
								slideHandler.sendEmptyMessage(slideMessageId);
							} else {
								long delay = slideIntervalMs - curTime + lastSlideTime;
								slideHandler.sendEmptyMessageDelayed(slideMessageId, delay);
							}
						}
					}
				}
			} else {
				Logger.error(logTag, "mAllPhotos = " + allPhotos);
				Logger.error(logTag, "mPreparedBitmap = " + readyPhotos);
			}
			break;
		}
	}
	
	@Override
	public void setVisibility(int visibility) {
		// The listener hears of the change before the view applies it.
		if(statusListener != null)
		{
			statusListener.onVisibilityChanged(visibility);
		}
		super.setVisibility(visibility);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.info(logTag, "------------------------>surfaceChanged");
		surfaceWidth = width;
		surfaceHeight = height;
		// Restarts frames if photos are ready, then refits existing bitmaps to the new size; only
		// the right and bottom edges of their destinations are reset, so growth already applied to
		// the left and top stays.
		if (readyPhotos != null && readyPhotos.size() > 0 && !slideHandler.hasMessages(slideMessageId)) {
			slideHandler.sendEmptyMessage(slideMessageId);
		}
		if(currentBitmap != null){
			currentSrcRect = computeFitRect(currentBitmap.getWidth(), currentBitmap.getHeight(), width, height);
			currentDstRect.right = width;
			currentDstRect.bottom = height;
		}
		if(nextBitmap != null){
			nextSrcRect = computeFitRect(nextBitmap.getWidth(), nextBitmap.getHeight(), width, height);
			nextDstRect.right = width;
			nextDstRect.bottom = height;
		}
		if (externalCallback != null) {
			externalCallback.surfaceChanged(holder, format, width, height);
		}
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// drawNextFrame reposts frames only while this is true.
		surfaceReady = true;
		
		Logger.info(logTag, ">>surfaceCreated");
		if (readyPhotos != null && readyPhotos.size() > 0 && !slideHandler.hasMessages(slideMessageId)) {
			slideHandler.sendEmptyMessage(slideMessageId);
		}
		
		if (externalCallback != null) {
			externalCallback.surfaceCreated(holder);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
		
		Logger.info(logTag, ">>surfaceDestroyed");
		slideHandler.removeMessages(slideMessageId);
		if (externalCallback != null) {
			externalCallback.surfaceDestroyed(holder);
		}
	} 
	
	private SurfaceHolder.Callback externalCallback;
}
