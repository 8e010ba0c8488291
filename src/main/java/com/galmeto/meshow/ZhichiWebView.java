/*
 * Runs a web page that can ask for file uploads, answering them from the camera or the gallery.
 * The chrome client stores the page's callback and shows a two-item dialog. The camera path writes
 * a JPEG under a timestamped name, downscales it to the screen size and rewrites it in place; the
 * gallery path copies the picked image into the cache and returns a file Uri. onActivityResult
 * routes results by request code and hands Uris to the stored callbacks, and every cancel path
 * delivers empty values so the page is not left waiting.
 */
package com.galmeto.meshow;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.CameraUtil;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.room.R;

import java.io.File;
import java.io.FileOutputStream;

public class ZhichiWebView extends ActionWebview {
	// 照相获得的JPG临时存放路径
	String cameraPhotoPath = "";
	// 单文件上传回调
	private ValueCallback<Uri> singleUploadCallback;
	// 多文件上传回调
	private ValueCallback<Uri[]> multiUploadCallback;
	// 待选择的文件名
	private String pendingFilePath;
	// 压缩图片路径
	private String compressPath;

	/******************************************************
	 ** 打开相册
	 ******************************************************/
	private void openGallery() {
		// Built once by appending "compress.jpg" straight onto Global.cacheDir; the old compressed
		// file is deleted before every pick.
		if (compressPath == null) {
			compressPath = Global.cacheDir;
			File dir = new File(compressPath);
			dir.mkdirs();
			compressPath = compressPath + "compress.jpg";
		}
		FileUtils.deleteFile(compressPath);
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, 2);
	}

	Uri photoUri;

	private void openCamera() {
		String path = FileUtils.getExternalCacheFilesDirectory() + "temp/";
		// A millisecond timestamp gives each shot a new file; request code 1 brings the result
		// back to the camera branch.
		cameraPhotoPath = path + System.currentTimeMillis() + ".jpg";
		File file = new File(cameraPhotoPath);
		CameraUtil.openCamera(this, false, file, 1);
	}

	@Override
	protected @NonNull
	MyWebChromeClient newWebChrome() {
		// Returning MyWebClient routes the page's upload requests into this activity.
		return new MyWebClient();
	}

	/******************************************************
	 ** 文件选择处理（重写以捕获 WebView 点击上传事件）
	 ******************************************************/
	public class MyWebClient extends ActionWebview.MyWebChromeClient {

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams
				fileChooserParams) {

			// Returning true tells WebView that this code will answer filePathCallback.
			multiUploadCallback = filePathCallback;
			showFileChooserDialog();
			return true;
		}
	}

	/******************************************************
	 ** 文件选择结果处理
	 ******************************************************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 1) {
			File cameraImageFile = new File(cameraPhotoPath);
			if (cameraImageFile.exists()) {
				// Decodes at reduced size, then writes quality-100 JPEG over the original photo,
				// so the uploaded file is the smaller one.
				Bitmap scaledBitmap = decodeScaledBitmap(cameraImageFile.getAbsolutePath(), getApplicationContext());
				try {
					FileOutputStream osw = new FileOutputStream(cameraImageFile.getAbsolutePath());
					scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, osw);
					photoUri = Uri.fromFile(cameraImageFile);
					if (singleUploadCallback != null) {
						singleUploadCallback.onReceiveValue(photoUri);
					}
					if (multiUploadCallback != null) {
						multiUploadCallback.onReceiveValue(new Uri[]{photoUri});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Util.showShortToastAsync("请重新选择或拍摄");
				notifyFileChooserCancelled();
			}
		} else if (requestCode == 2) {
			if (intent != null) {
				if (singleUploadCallback != null) {
					singleUploadCallback.onReceiveValue(resolveIntentUri(intent));
				}
				if (multiUploadCallback != null) {
					multiUploadCallback.onReceiveValue(new Uri[]{resolveIntentUri(intent)});
				}
				singleUploadCallback = null;
			} else {
				notifyFileChooserCancelled();
			}
		} else if (requestCode == 3) {
			// Without a pending callback, code 3 is left to the superclass; otherwise null (cancel
			// or no data) or a single Uri is delivered and the callback is dropped.
			if(multiUploadCallback == null){
				super.onActivityResult(requestCode, resultCode, intent);
				return;
			}
			Uri[] images = null;
			if(resultCode == Activity.RESULT_OK){
				if(intent == null){
					//If it is not selected from document system.
					if (pendingFilePath != null) {
						images = new Uri[]{Uri.parse(pendingFilePath)};
					}
				}else{
					String dataString = intent.getDataString();
					if(dataString != null){
						images = new Uri[]{ Uri.parse(dataString) };
					}
				}
			}
			multiUploadCallback.onReceiveValue(images);
			multiUploadCallback = null;
		}
	}

	/**
	 * Rounds the ratio to a usable sample size: up to 8 it becomes the next power of two (3 gives
	 * 4, 8 stays 8); above 8 it becomes the next multiple of 8 (10 gives 16).
	 */
	private int calculateInSampleSize(BitmapFactory.Options bmOptions, int width, int height) {
		int simpleSize = computeSampleRatio(bmOptions, width, height);
		if (simpleSize <= 8) {
			int n = 1;
			while (n < simpleSize)
				n <<= 1;
			simpleSize = n;
		} else {
			simpleSize = (simpleSize + 7) / 8 * 8;
		}
		return simpleSize;
	}

	/**
	 * The lower bound caps total pixels and the upper bound keeps the short side at least
	 * minSideLength; -1 switches either bound off.
	 */
	private int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math.floor(w / minSideLength),
				Math.floor(h / minSideLength));

		// When the bounds do not overlap, the pixel cap wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	private Bitmap decodeScaledBitmap(String path, Context context) {
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bmOptions);
		// Example: a 4000x3000 photo on a 1080x1920 screen gives a lower bound of
		// ceil(sqrt(12000000/2073600)) = 3 and an upper bound of min(3, 2) = 2, so 3 is returned
		// and rounded to a sample size of 4.
		bmOptions.inSampleSize = calculateInSampleSize(bmOptions, Global.windowWidth, Global.windowWidth
				* Global.windowHeight);
		bmOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, bmOptions);
	}

	/******************************************************
	 ** 从相册选择返回的 Uri 转为 file Uri
	 ******************************************************/
	private Uri resolveIntentUri(Intent intent) {
		// Returns a file Uri for the cached copy, or null after a toast when the copy has no path,
		// or null when anything throws.
		try {
			String originPath = Util.copyUriToCache(this,intent.getData());
			if(originPath != null){
				return Uri.fromFile(FileUtils.createFile(originPath, compressPath));
			}else{
				Util.showShortToastAsync(ResourceUtil.getStringById(R.string.kk_image_path_error));
			}
		} catch (Exception e) {
			// 出错时返回 null
		}
		return null;
	}

	/******************************************************
	 ** 通知取消
	 ******************************************************/
	private void notifyFileChooserCancelled() {
		// Empty values signal cancellation to the page; the multi callback stays assigned.
		if (singleUploadCallback != null) {
			singleUploadCallback.onReceiveValue(Uri.EMPTY);
		}
		if (multiUploadCallback != null) {
			multiUploadCallback.onReceiveValue(new Uri[]{});
		}
		singleUploadCallback = null;
	}

	/******************************************************
	 ** 触发文件选择对话框
	 ******************************************************/
	protected final void showFileChooserDialog() {
		// Returns without showing the dialog when external storage is not mounted.
		if (!FileUtils.isExternalStorageMounted()) { // 无 SD 卡
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(new String[]{ResourceUtil.getStringById(R.string.kk_take_photo), ResourceUtil.getStringById(R.string.kk_choose_from_album)}, (dialog, which) -> { // 回调
			onChooserItemClick(dialog, which);
		});
		builder.setNegativeButton(ResourceUtil.getStringById(R.string.kk_cancel), (dialog, which) -> onFileChooserCancelled(dialog, which));
		// Back-press cancellation reports cancel too; touches outside the dialog are disabled
		// below.
		builder.setOnCancelListener(dialog -> notifyFileChooserCancelled());
		AlertDialog imageChooser = builder.create();
		imageChooser.setCanceledOnTouchOutside(false);
		imageChooser.show();
	}

	/******************************************************
	 ** 文件选择 item 回调
	 ******************************************************/
	private void onChooserItemClick(DialogInterface dialog, int which) {
		// The indices follow the item order: 0 is take photo and 1 is choose from album.
		switch (which) {
			case 0: // 拍照
				openCamera();
				break;
			case 1: // Gallery
				openGallery();
				break;
			default:
		}
	}

	/******************************************************
	 ** 文件选择取消回调
	 ******************************************************/
	private void onFileChooserCancelled(DialogInterface dialog, int which) {
		// Same empty results as notifyFileChooserCancelled, with the dialog dismissed first.
		dialog.dismiss();
		if (singleUploadCallback != null) {
			singleUploadCallback.onReceiveValue(Uri.EMPTY);
		}
		if (multiUploadCallback != null) {
			multiUploadCallback.onReceiveValue(new Uri[]{});
		}
		singleUploadCallback = null;
	}
}
