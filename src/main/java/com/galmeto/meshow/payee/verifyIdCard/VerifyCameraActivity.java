/*
 * Runs a camera screen for photographing one side of an identity card. After the camera permission
 * group is fully granted it wires the views and reads the screen size. onResume then opens a back
 * camera and starts a preview sized to the screen width. The shutter captures a JPEG, rotates it
 * for the camera, saves it to the cache directory and hands it to a crop step, whose first path is
 * returned in the img_path extra. The camera is released in onPause and onDestroy and reopened in
 * onResume, and the orientation extra picks the hint text and the flash button's visibility.
 */
package com.galmeto.meshow.payee.verifyIdCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.YImagePickUtil;
import com.galmeto.kkcommon.util.permission.KKPermissions;
import com.galmeto.kkcommon.util.permission.OnPermission;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.util.ApplyBitmapUtils;
import com.galmeto.meshow.util.CameraUtil;

import java.io.IOException;
import java.util.List;

public class VerifyCameraActivity extends BaseActivity implements SurfaceHolder.Callback {

	private SurfaceView surfaceView;// 画面预览控件
	private SurfaceHolder surfaceHolder;
	private ImageView takePictureButton;// 拍照
	private ImageView backButton;// 返回
	private ImageView flashButton;// 闪光灯
	private ImageView switchCameraButton;// 切换摄像头
	private TextView hintText;// 提示
	private Camera camera;
	private Context context;
	private CustomProgressDialog progressDialog;
	/**
	 * previewHeight is derived in setCameraParameters from the screen width and the chosen picture
	 * size.
	 */
	private int screenWidth, screenHeight, previewHeight;
	private Camera.CameraInfo cameraInfo;
	private int cameraId;
	private int flashMode = 0;// 0:关闭  1：开启
	private Camera.Size pictureSize; // 图片尺寸
	private int orientation;
	/**
	 * typeFront and typeBack are compared against the orientation extra; typeFront also tells the
	 * crop step which card side is wanted.
	 */
	private final int typeFront = 11;
	private final int typeBack = 12;
	private static final int NOTON = 0;
	private static final int TURN_ON = 1;
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payee_content_camera);
		// The default 0 matches neither type, so onResume then leaves the hint and flash button as
		// laid out and opens cameraId, which starts at 0.
		orientation = getIntent().getIntExtra("orientation", 0);
		requestCameraPermission();
	}

	private void initScreenSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		Log.logTaskMessage("VerifyCameraActivity", "screenWidth : =" + screenWidth);
		Log.logTaskMessage("VerifyCameraActivity", "screenHeight : =" + screenHeight);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result, whatever the request code, finishes with the current imagePath once a
		// picture has been saved.
		if(resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(imagePath)){
			Intent intent = new Intent();
			intent.putExtra("img_path", imagePath);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The camera is released before the surface is dropped so no preview is left drawing into
		// it.
		releaseCamera();
		if (surfaceView != null) {
			surfaceView.removeCallbacks(null);
			surfaceView = null;
		}
		if (context != null) {
			context = null;
		}
		dismissProgress();
		super.onDestroy();
	}

	private void initViews() {
		// context also serves as the marker onResume checks, so nothing camera-related runs until
		// the permission grant has reached here.
		context = this;

		surfaceView = (SurfaceView) findViewById(R.id.surface_view_layout);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);

		backButton = (ImageView) findViewById(R.id.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		flashButton = (ImageView) findViewById(R.id.flash_light_button);
		flashButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFlash();
			}
		});

		switchCameraButton = (ImageView) findViewById(R.id.switch_camera_button);
		switchCameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCamera();
			}
		});

		takePictureButton = (ImageView) findViewById(R.id.take_picture_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		takePictureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog stays up until the picture callback dismisses it, or until a
				// RuntimeException from the capture call dismisses it here.
				showProgress("");
				try {
					takePicture();
				}catch (RuntimeException exception){
					dismissProgress();
					exception.printStackTrace();
				}
			}
		});
		hintText = (TextView) findViewById(R.id.hint_text);
	}

	// Returns the first camera with the requested facing, or 0 if none matches
	private int findCameraId(boolean front) {
		// Needs context, so it must only run after initViews.
		int cameraCount = Util.getCameraCount(context.getApplicationContext());
		// The cameraInfo field is overwritten on each lookup and ends up holding the last camera
		// examined; with back at 0 and front at 1, findCameraId(true) returns 1 and
		// findCameraId(false) returns 0.
		cameraInfo = new Camera.CameraInfo();
		int foundId = 0;
		int i = 0;
		while (i < cameraCount) {
			Camera.getCameraInfo(i, cameraInfo);
			if (front) {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					foundId = i;
					break;
				}
			} else {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					foundId = i;
					break;
				}
			}
			i++;
		}
		return foundId;
	}

	private void requestCameraPermission(){
		KKPermissions.with(this)
				.setOptions(true, true)
				.permission(Permission.Group.CAMERA)
				.request(new OnPermission() {
					@Override
					public void onDenied(List<String> denied) {

					}

					@Override
					public void onGranted(List<String> granted, boolean isAll) {
						// Views are set up only when every requested permission is granted;
						// otherwise context stays null and onResume returns early.
						if(isAll){
							initViews();
							initScreenSize();
						}
					}
				});
	}


	public void switchCamera() {
		releaseCamera();
		// cameraId is compared with CAMERA_FACING_FRONT, which is 1. Switching to the back camera
		// resets flash to off and shows its button, and switching to the front camera hides it.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			flashMode = NOTON;
			flashButton.setVisibility(View.VISIBLE);
			flashButton.setImageResource(R.drawable.payee_verification_flash_off);
			cameraId = findCameraId(false);
		} else {
			cameraId = findCameraId(true);
			flashButton.setVisibility(View.GONE);
		}
		// openCamera may return null, and startPreview then returns without doing anything.
		camera = openCamera(cameraId);
		if(surfaceHolder != null){
			startPreview(camera, surfaceHolder);
		}
	}

	/**
	 * Returns null when the camera cannot be opened, for example when another app holds it.
	 */
	private Camera openCamera(int cameraId) {
		Camera mCameraInfo = null;
		try {
			mCameraInfo = Camera.open(cameraId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mCameraInfo;
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview callback is cleared before stopping and releasing. Setting the field to
			// null makes later calls no-ops and lets onResume open a fresh camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void startPreview(Camera camera, SurfaceHolder surfaceHolder) {
		if (camera == null || surfaceHolder == null) {
			return;
		}
		try {

			// Parameters are applied before the display is attached and the preview is started.
			setCameraParameters(camera);
			camera.setPreviewDisplay(surfaceHolder);
			CameraUtil.getInstance().setCameraDisplayOrientation(this, cameraId, camera);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void setCameraParameters(Camera camera) {

		if (camera == null) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
		// The same 1280 argument goes to CameraUtil for both preview and picture size selection
		// from the supported lists.
		Camera.Size previewSize = CameraUtil.getInstance().getPreviewSize(parameters.getSupportedPreviewSizes(), 1280);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		pictureSize = CameraUtil.getInstance().getPictureSize(parameters.getSupportedPictureSizes(), 1280);
		parameters.setPictureSize(pictureSize.width, pictureSize.height);
		camera.setParameters(parameters);
		Log.logNetwork("mSurfaceView", surfaceView.getWidth() + "---" + surfaceView.getHeight());
		// Keeps the picture's aspect ratio across the full screen width; with a 1080-pixel screen
		// width and a 1280x960 picture size, 1080*1280/960 gives a height of 1440, with any
		// remainder truncated.
		previewHeight = screenWidth * pictureSize.width / pictureSize.height;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, previewHeight);
		layoutParams.gravity = Gravity.CENTER;
		surfaceView.setLayoutParams(layoutParams);
	}

	private void takePicture() {
		if (camera == null) {
			return;
		}
		// Only the JPEG callback is given; the shutter and raw callbacks are null.
		camera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				Bitmap rotatedBitmap = CameraUtil.getInstance().rotateBitmapForCamera(cameraId, bitmap);
				// The millisecond timestamp gives each capture its own file name in the cache
				// directory.
				imagePath = Global.applyCacheDir + System.currentTimeMillis() + ".jpg";
				ApplyBitmapUtils.saveBitmapAndScan(context, rotatedBitmap, imagePath,100);
				// Each bitmap is checked separately before recycling, so nothing is recycled twice
				// if the rotation hands back the same bitmap.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
				if (!rotatedBitmap.isRecycled()) {
					rotatedBitmap.recycle();
				}
				dismissProgress();
				// The crop callback returns only the first path, and only when it is non-empty; an
				// empty or null result leaves the screen open.
				YImagePickUtil.cropIdCardImage(VerifyCameraActivity.this, imagePath,orientation == typeFront, new Callback1<List<String>>() {
					@Override
					public void accept(List<String> images) {
						if(images != null && images.size() > 0){
							imagePath = images.get(0);
							if(!TextUtils.isEmpty(imagePath)){
								Intent intent = new Intent();
                                intent.putExtra("img_path", imagePath);
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                });
				// The decoded bitmap's size is only written to the log.
				int bitmapWidth = bitmap.getWidth();
				int bitmapHeight = bitmap.getHeight();
				Log.logNetwork("bitmapWidth==", bitmapWidth + "");
				Log.logNetwork("bitmapHeight==", bitmapHeight + "");
			}
		});
	}

	private void toggleFlash() {
		// The flash is ignored while the current camera is the one findCameraId(true) returns.
		if(cameraId == findCameraId(true)){
			return;
		}
		// flashMode is only ever NOTON or TURN_ON, and the icon is updated together with the
		// torch.
		switch (flashMode) {
			case NOTON:
				flashMode = TURN_ON;
				flashButton.setImageResource(R.drawable.payee_verification_flash_on);
				CameraUtil.getInstance().turnOnTorch(camera);
				break;
			case TURN_ON:
				flashMode = NOTON;
				flashButton.setImageResource(R.drawable.payee_verification_flash_off);
				CameraUtil.getInstance().turnOffFlash(camera);
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing here frees the camera whenever the screen leaves the foreground; onResume
		// reopens it because camera is then null.
		releaseCamera();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (context == null) {
			return;
		}
		if (camera == null){
			// Both card sides use the back camera; the front side of the card hides the flash
			// button, and the back side shows it.
			if (orientation == typeFront) {
				hintText.setText(R.string.verification_idcard_positive);
				cameraId = findCameraId(false);
				flashButton.setVisibility(View.GONE);
			} else if (orientation == typeBack) {
				hintText.setText(R.string.verification_idcard_reverse_side);
				cameraId = findCameraId(false);
				flashButton.setVisibility(View.VISIBLE);
			}
			camera = openCamera(cameraId);
			if(surfaceHolder != null){
				startPreview(camera, surfaceHolder);
			}
		}
	}

	/**
	 * The message only takes effect on the first call, because createProgressDialog reuses an
	 * existing dialog.
	 */
	public void showProgress(String msg) {
		createProgressDialog(msg);
		progressDialog.show();
	}

	public void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void createProgressDialog(String msg) {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog(this);
			progressDialog.setMessage(msg);
			progressDialog.setCanceledOnTouchOutside(false);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Stops the preview and starts it again on the holder passed in, so parameters, display
		// and orientation are applied again after the surface changes.
		if (camera != null) {
			camera.stopPreview();
			startPreview(camera, holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}
}
