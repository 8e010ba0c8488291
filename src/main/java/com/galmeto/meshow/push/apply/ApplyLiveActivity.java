/*
 * Collects an application to open live streaming: a real name, an ID card number, an optional
 * inviter ID and a poster image, and submits them through RequestDispatcher. The poster comes from
 * the camera or the gallery and is cropped square into a cache file, then queued for upload. The
 * upload result comes back through the EventBus listener, which forwards it to the main-thread
 * handler to store the poster URL and redraw the poster. The apply button is enabled only while
 * poster URL, name and card number are all present, and inputs are saved to AppConfig whenever the
 * page pauses. A successful submit updates ApplyManager's status and closes the page.
 */
package com.galmeto.meshow.push.apply;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.ActivityCallback;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.net.upload.UploadManager;
import com.galmeto.kkcommon.net.upload.UploadRequest;
import com.galmeto.kkcommon.net.upload.RequestQueue;
import com.galmeto.kkcommon.net.response.base.BaseResponse;
import com.galmeto.kkcommon.net.request.RequestDispatcher;
import com.galmeto.kkcommon.net.request.ResponseListener;
import com.galmeto.kkcommon.struct.ApplyInfo;
import com.galmeto.kkcommon.struct.RoomInfo;
import com.galmeto.kkcommon.struct.UploadResult;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.ActionDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkpush.AppConfig;
import com.galmeto.meshow.push.R;
import com.galmeto.meshow.push.apply.request.ApplySubmitRequest;
import com.galmeto.meshow.room.util.RoomUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

/**申请开通直播页面*/
public class ApplyLiveActivity extends BaseActivity implements EventBus.EventListener{

	private final String tag = ApplyLiveActivity.class.getSimpleName();
	
	/**
	 * Key returned by the EventBus registration in onCreate; onDestroy passes it back to
	 * unregister.
	 */
	private String sessionKey;
	
	private TextView checkResultText;//审核结果显示
	
	//申请信息
	private EditText realNameInput;//真实名字
	private EditText cardInput;//身份证号
	private EditText operateIdInput;//邀请人ID
	private ImageView posterImage;//海报
	private RelativeLayout posterLayout;//上传海报
	private TextView deleteText;//删除海报
	private Button applyButton;//申请按钮
	
	/**
	 * URL of the uploaded poster; empty or null means no poster, which disables the apply button
	 * and makes a tap on the poster area open the chooser instead of clearing.
	 */
	private String posterUrl;
	
	//UI相关
	private ProgressDialog progressDialog;
	private ImageView leftButton;
	private TextView titleText;
	/**
	 * Set in onPause and cleared in onResume; onEvent reads it.
	 */
	private boolean paused;//页面生命周期
	
	//上传相关
	private File cameraDir;
	private File cameraFile;
	/**
	 * Fixed cache file that every crop writes into and that the upload sends; posterUri and
	 * tempPosterFile point at the same path.
	 */
	private String tempPosterPath;//文件路径
	private Uri posterUri;
	private File tempPosterFile;
	
	//请求标识
	private final int requestCamera = 2;
	private final int requestGallery = 3;
	private final int requestCrop = 4;
	boolean isUploading = false;
	
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1: // post结果
				dismissProgress();
				// arg1 carries the event's result code; 0 means obj is an UploadResult, any other
				// value means obj is a message string shown as a toast.
				if (msg.arg1 == 0) {
					UploadResult result = (UploadResult) (msg.obj);
					posterUrl = result.url;
					updateSubmitButton();
					refreshPoster();
				} else {
					ToastUtil.showToastText(getApplicationContext(), (String) (msg.obj));
				}
				break;
			case 2:// 更新海报
				// With both a local cropped file and a server URL, the local copy is shown; it is
				// decoded off the main thread and the bitmap comes back as message 3. An
				// OutOfMemoryError during decoding is logged and the old image stays.
				if (tempPosterFile.exists() && !TextUtils.isEmpty(posterUrl)) {
					
					new Thread(new Runnable() {
						public void run() {
							try {
								Bitmap bitmap = BitmapFactory
										.decodeFile(tempPosterPath);
								if (bitmap != null) {
									handler.sendMessage(handler.obtainMessage(
											3, bitmap));
								}

							} catch (OutOfMemoryError e) {
								e.printStackTrace();
							}
						}
					}).start();
					
				}else if(!TextUtils.isEmpty(posterUrl)){
					// Without a local file the poster is loaded from its URL at 221 by 191 dp,
					// converted to pixels.
					Glide.with(ApplyLiveActivity.this.getApplicationContext())
							.load(posterUrl)
							.centerCrop()
							.placeholder(ResourceUtil.getDrawableResOrDefault("default_apply_identification"))
							.override(ToastUtil.dpToPx(ApplyLiveActivity.this, 221), ToastUtil.dpToPx(ApplyLiveActivity.this, 191))
							.into(posterImage);
					deleteText.setText(R.string.kk_delete);
				} else {
					// With no poster, the placeholder image and the upload prompt replace the
					// delete label.
					posterImage.setImageResource(ResourceUtil.getDrawableResOrDefault("default_apply_identification"));
					deleteText.setText(R.string.kk_uploadpic_notify);
				}
				break;
			case 3:
				posterImage.setImageBitmap((Bitmap) msg.obj);
				deleteText.setText(R.string.kk_delete);
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kk_activity_apply_live);
		//事件注册
		sessionKey = EventBus.getInstance().register(ApplyLiveActivity.this);
		initViews();
		initPaths();//上传路径初始
		initData();
	}

	//views
	private void initViews(){
		checkResultText = (TextView) findViewById(R.id.check_result);
		
		leftButton =(ImageView) findViewById(R.id.left_bt);
		titleText = (TextView) findViewById(R.id.kk_title_text);
		posterImage = (ImageView) findViewById(R.id.img_poster);
		posterLayout = (RelativeLayout) findViewById(R.id.layout_poster);
		deleteText = (TextView) findViewById(R.id.txt_delete);
		realNameInput = (EditText) findViewById(R.id.real_name);
		cardInput = (EditText) findViewById(R.id.txt_card);
		operateIdInput = (EditText) findViewById(R.id.txt_operateid);
		applyButton = (Button) findViewById(R.id.btn_apply);
		
		//右侧按钮隐藏
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		findViewById(R.id.right_bt_text).setVisibility(View.GONE);
		
		leftButton.setOnClickListener(clickListener);
		posterLayout.setOnClickListener(clickListener);
		applyButton.setOnClickListener(clickListener);
		
		//输入
		cardInput.addTextChangedListener(new PatternLengthWatcher(cardInput,"[^0-9xX]",18));//过滤数字和X以外的输入
		// An empty regex means no character filtering, only the 10 character cap.
		realNameInput.addTextChangedListener(new PatternLengthWatcher(realNameInput,"",10));
		operateIdInput.addTextChangedListener(new PatternLengthWatcher(operateIdInput,"[^0-9]",18));//过滤输入非数字
		
		//延迟弹出 
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				ToastUtil.showSoftInput(ApplyLiveActivity.this, realNameInput);
			}
		}, 100);  
		
	}
	
	//data
	private void initData(){
		titleText.setText(ResourceUtil.getStringById(R.string.main_apply_live_title));
		updateSubmitButton();
	}
	
	//刷新迷你海报
	private void refreshPoster() {
		handler.sendEmptyMessage(2);
	}
	
	//上传路径 初始化
	private void initPaths(){
		// The crop target is always this same cache file, so a new poster overwrites the previous
		// one.
		tempPosterPath = AppConstants.CACHE_DIR + "tempPoster.jpg";
		posterUri = Uri.parse("file://" + tempPosterPath);
		tempPosterFile = new File(tempPosterPath);
		if (!tempPosterFile.getParentFile().exists()) {
			tempPosterFile.getParentFile().mkdirs();
		}
		// Camera shots are stored under DCIM/Camera on external storage, apart from the cropped
		// copy.
		this.cameraDir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
		cameraDir.mkdirs();
	}

	//事件
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.left_bt) {
				((ActivityCallback) callback).backPressed.set(true);
				ApplyLiveActivity.this.onBackPressed();
			} else if (v.getId() == R.id.layout_poster) {
				// The poster area toggles: with no uploaded poster it opens the source chooser,
				// otherwise it clears the current poster.
				if (TextUtils.isEmpty(posterUrl))
					showPosterChooser();
				else clearPoster();
			} else if (v.getId() == R.id.btn_apply) {
				StatUtils.trackEvent(ApplyLiveActivity.this, "118", "11802");
				String realName = realNameInput.getText().toString().trim();
				String cardNumber = cardInput.getText().toString().trim();
				String operateId = operateIdInput.getText().toString().trim();
				submitApply(realName, cardNumber, operateId, posterUrl);
			}
		}
	};
	
	/** 提交申请 */
	private void submitApply(String realName, String cardNumber, String operateid, String posterUrl) {
		// 点击申请，向服务器发送开通直播
		showUploadProgress();
		// The progress dialog opened above is closed either when the inviter ID fails to parse or
		// when the response arrives.
		ApplyInfo applyInfo = new ApplyInfo();
		applyInfo.realName = realName;
		applyInfo.idCardNumber = cardNumber;
		applyInfo.posterUrl = posterUrl;
		// The inviter ID is optional; the watcher limits it to digits, and one past int range
		// is not sent: the field gets the focus again.
		if (!TextUtils.isEmpty(operateid)) {
			try {
				applyInfo.operatorId = Integer.parseInt(operateid);
			} catch (NumberFormatException e) {
				hideUploadProgress();
				operateIdInput.requestFocus();
				return;
			}
		}
		// 状态为 -1 时表示尚未提交过申请
		boolean isFirstApply = com.galmeto.meshow.push.apply.ApplyManager.getInstance().status == -1;
		// The request is built as a first submission when ApplyManager shows no earlier
		// application. On success ApplyManager's status is set to 0, its state is reset and 0 is
		// stored as the apply status before the page closes. On a failed response only the
		// progress dialog closes, and the inputs stay for another try.
		RequestDispatcher.getInstance().execute(
				new ApplySubmitRequest(ApplyLiveActivity.this, isFirstApply, applyInfo, new ResponseListener<BaseResponse>(){
					public void onResponse(BaseResponse response){
						hideUploadProgress();
						isUploading = false;
						if(response.isSuccess()) {
							ToastUtil.showToast(ApplyLiveActivity.this, R.string.main_apply_success);
							com.galmeto.meshow.push.apply.ApplyManager.getInstance().status = 0;
							com.galmeto.meshow.push.apply.ApplyManager.getInstance().reset();
							com.galmeto.meshow.push.apply.ApplyManager.getInstance().setApplyStatus(0);
							finish();//关闭申请页面
						}
					}
					
				}));
	}
	
	@Override
	protected void onResume() {
		paused = false;
		ActivityCallback.pageId = "118";
		super.onResume();
		// Status 1 or -100 hides the result line; any other status shows ApplyManager's status
		// text.
		if (com.galmeto.meshow.push.apply.ApplyManager.getInstance() != null) {
			if(com.galmeto.meshow.push.apply.ApplyManager.getInstance().status == 1 
					|| com.galmeto.meshow.push.apply.ApplyManager.getInstance().status == -100){
				checkResultText.setVisibility(View.GONE);
			} else {
				checkResultText.setVisibility(View.VISIBLE);
				checkResultText.setText(com.galmeto.meshow.push.apply.ApplyManager.getInstance().statusText);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Name, card number and poster URL are saved to AppConfig on each pause; the inviter ID is
		// not saved.
		saveInputs();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().unregister(sessionKey);
		sessionKey = null;
	}
	
	//清除海报
	private void clearPoster() {
		// Clearing the URL first disables the apply button at once; the local file is deleted on a
		// background thread, and the redraw is posted from there to the handler.
		posterUrl = "";
		updateSubmitButton();
		// 清除本地
		if (tempPosterFile.exists())
			new Thread(new Runnable() {
				public void run() {
					tempPosterFile.delete();
					refreshPoster();
				}
			}).start();
	}
	
	//选择海报图片来源
	private void showPosterChooser(){
		//校验sdcard
		if(!ToastUtil.hasSdcard()){
			ToastUtil.showToast(this, R.string.kk_no_sdcard);
			return;
		}
		//校验登录
		if(AppConfig.getInstance().getLoginUser() == null){
			ToastUtil.showToast(this, R.string.kk_login_not_yet);
			return;
		}
		//校验网络
		if(ToastUtil.getNetworkState(this) == 0){
			ToastUtil.showToast(this, R.string.kk_error_no_network);
			return;
		}
		//拍照 
		final ActionDialog dialog = new ActionDialog(this);
		dialog.addItem(R.string.kk_take_photo_camera, R.color.kk_black_100, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				takePhoto();
				dialog.dismissMenu();
			}
		}).addItem(R.string.kk_selsect_photo_grallery, R.color.kk_black_100, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pickFromGallery();
				dialog.dismissMenu();
			}
		}).showMenu();
	}
	
	//拍照
	private void takePhoto() {
		Logger.v(tag, "pickCameraAvatar");

		try {
			// The photo goes to a new file named IMG_ plus the current time as
			// year_month_day_hour_minute_second, and the crop step reads it back from cameraFile.
			// If no camera app exists, the exception is logged and nothing else happens.
			this.cameraFile = new File(this.cameraDir, createPhotoName());
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", Uri.fromFile(this.cameraFile));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, requestCamera);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	//本地相册
	private void pickFromGallery() {
		Logger.v(tag, "pickGalleryAvatar");
		// Before KitKat the image is picked through ACTION_GET_CONTENT, and from KitKat on through
		// ACTION_PICK on external images; both are wrapped in a chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					requestGallery);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(Intent.createChooser(intent, "选择图片"),
					requestGallery);
		}
	}
	
	private String createPhotoName() {
		Date dt = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + sdf.format(dt) + ".jpg";
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the poster stays unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestCamera:// 拍照返回
				// The camera result is read from cameraFile rather than from the returned intent;
				// if the file is missing, a not-found toast shows.
				if (this.cameraFile != null && this.cameraFile.exists()) {
					try {
						// The crop is square (4 by 4) and is written as JPEG to posterUri, the
						// fixed cache file, with return-data false so that no bitmap comes back in
						// the result intent.
						Intent intent = new Intent("com.android.camera.action.CROP");
						intent.setDataAndType(Uri.fromFile(cameraFile),"image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("aspectX", 4);
						intent.putExtra("aspectY", 4);
						intent.putExtra("scale", true);
						intent.putExtra("return-data", false);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, posterUri);
						intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
						intent.putExtra("noFaceDetection", true);
						startActivityForResult(intent, requestCrop);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					ToastUtil.showToast(this, R.string.kk_error_file_not_found);
				}
				break;
			case requestGallery:// 相册返回
				// The picked image URI goes through the same square crop into the cache file.
				Uri uri = data.getData();
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 4);
				intent.putExtra("aspectY", 4);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, posterUri);
				intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);
				startActivityForResult(intent, requestCrop);
				break;
			case requestCrop: {
				// The redraw runs before the upload; since the chooser opens only while posterUrl
				// is empty, it shows the placeholder until the upload result sets the URL.
				refreshPoster();
				final String filePath = tempPosterPath;
				final UploadRequest request = new UploadRequest(filePath, 8);
				// Cancelling the dialog cancels the queued upload through UploadManager; otherwise
				// the dialog closes when handler message 1 brings the result.
				ProgressDialog dialog = showProgressDialog(getResources().getString(R.string.kk_uploading), new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Logger.v(tag, " ==>ProgressDialog onCancel");
						UploadManager.getInstance().cancel(request);
					}
				});
				request.setContext(this);
				request.setProgressDialog(dialog);
				RequestQueue.getInstance().add(request);
				dialog.show();
				break;
			}
			default:
				break;
			}

		}
	}
	
	//进度条
	private synchronized ProgressDialog showProgressDialog(String msg, final DialogInterface.OnCancelListener cancelListener){
		if(progressDialog == null){
			progressDialog = new LoadingDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCanceledOnTouchOutside(false);
			
		}
		if(cancelListener == null){
			progressDialog.setCancelable(false);
		} else {
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(cancelListener);
		}
		progressDialog.setMessage(msg);
		return progressDialog;
	}
	
	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private LoadingDialog uploadProgressDialog;
	
	/**
	 * A dialog separate from progressDialog, used for submissions; it is created once and shown
	 * only if it is not already visible.
	 */
	private void showUploadProgress() {
		if (uploadProgressDialog == null) {
			uploadProgressDialog = new LoadingDialog(this);
			uploadProgressDialog.setMessage(getString(R.string.kk_discovery_uploading));
			uploadProgressDialog.setCanceledOnTouchOutside(false);
			uploadProgressDialog.setCancelable(true);
		}
		
		if (!uploadProgressDialog.isShowing())
			uploadProgressDialog.show();
	}
	
	private void hideUploadProgress() {
		if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) 
			uploadProgressDialog.dismiss();
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	private void saveInputs() {
		String realName = realNameInput.getText().toString().trim();
		AppConfig.getInstance().setApplyRealName(realName == null ? "" : realName);
		String cardNumber = cardInput.getText().toString().trim();
		AppConfig.getInstance().setApplyIdCard(cardNumber == null ? "" : cardNumber);
		AppConfig.getInstance().setApplyPosterUrl(posterUrl == null ? "" : posterUrl);
	}
	
	@Override
	public void onEvent(AppEvent event) {
		Logger.d(tag, "onMsg->"+event.getType());
		// Events whose result is either of these two codes are not processed here.
		if (event.getResult() != 30001005 && event.getResult() != 30001007) {
			switch (event.getType()) {
			// The upload result moves to the main-thread handler as message 1, with the result
			// code in arg1 and the payload in obj.
			case 206:// 上传结果
				Logger.i(tag, "onMsg-> YOUPAI_FILE_UPLOAD_COMPLETE");
				handler.sendMessage(handler.obtainMessage(1, event.getResult(), 0, event.getObject()));
				break;
			case 10001013:
			case 40000021:
			case 40000022:
				// For these event types, result 402101 passes the event's RoomInfo to RoomUtil
				// while the context is valid, 0 shows a login success toast, and anything else is
				// logged.
				if(event.getResult() == 402101 && ToastUtil.isContextValid(this)) {
					RoomUtil.handleChannelRoomLogin(this, (RoomInfo)event.getObject());
				} else if(event.getResult() == 0) {
					ToastUtil.showToast(getApplicationContext(), R.string.kk_game_login_success);	
				} else {
					Logger.w(tag, "login failed");
				}
				break;
			default:
				break;
			}
		} else if (!isFinishing() && !paused) {
		}
	}
	
	private void updateSubmitButton() {
		String realName = realNameInput.getText().toString().trim();
		String cardNumber = cardInput.getText().toString().trim();
		// Each check runs only if the previous one passed: poster URL, then name, then card
		// number; the inviter ID never affects the button.
		boolean isIntact = true;
		isIntact = !TextUtils.isEmpty(posterUrl);
		if(isIntact)
			isIntact = !TextUtils.isEmpty(realName);
		if(isIntact)
			isIntact = !TextUtils.isEmpty(cardNumber);
		if(isIntact)
			applyButton.setEnabled(true);
		else applyButton.setEnabled(false);
	}
	
	/**
	 * Filters an EditText's text by deleting every match of a regex, caps its length, and
	 * refreshes the apply button after each change.
	 */
	class PatternLengthWatcher implements TextWatcher {

		private Pattern pattern;
		// 最大长度
		private int maxLength = 0;
		// 显示当前长度
		private int currentLength = 0;
		private EditText editText;

		int selectionEnd = 0;

		public PatternLengthWatcher(EditText edit, String regex, int max) {
			if (!TextUtils.isEmpty(regex))
				pattern = Pattern.compile(regex);
			maxLength = max;
			editText = edit;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Replacing the text with its filtered form triggers this watcher again; that nested
			// pass finds nothing to remove, so it stops there. The caret moves to the end and
			// currentLength becomes the filtered length.
			currentLength = before + count;
			if (editText != null) {
				String string = editText.getText().toString();
				String filter = filter(string);
				if(!string.equals(filter))
					editText.setText(filter);
				editText.setSelection(editText.length());

				currentLength = editText.length();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Characters from maxLength up to the caret are removed; with the caret at the end,
			// typing a 19th digit into an 18 character field gives delete(18, 19). A max of 0
			// turns the cap off.
			if (maxLength > 0 && currentLength > maxLength) {
				selectionEnd = editText.getSelectionEnd();
				s.delete(maxLength, selectionEnd);
			}
			updateSubmitButton();
		}
		
		public String filter(String input) {
			// With no pattern the input passes through unchanged.
			return pattern != null ? pattern.matcher(input).replaceAll("") : input;
		}
	}
}
