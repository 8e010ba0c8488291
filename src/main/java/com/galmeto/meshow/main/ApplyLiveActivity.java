/*
 * Shows an application form with name, identity and phone fields plus a photo, or a status panel
 * in its place, depending on the apply status read from UserManager. onCreate registers the
 * activity with CallbackManager so that onMsg receives events, builds the views in initView and
 * then restores any saved photo in initFile. A photo picked from the camera or the album comes
 * back through onActivityResult and is handed to CameraPhotoTask or AlbumPhotoTask on a new
 * thread. onDestroy unregisters the callback, cancels queued tasks and recycles the bitmaps.
 */
package com.galmeto.meshow.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.task.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyLiveActivity extends Activity implements MessageListener {
	
	public static final String STATE = "state";
	/**
	 * These are the what codes posted to mHandler: the button-state code follows each change to
	 * isPhotoOk in onActivityResult, and the photo code follows decoding the saved photo in
	 * initFile.
	 */
	private final int MSG_REFRESH_BUTTON_STATE = 10;
	private final int MSG_SET_PHOTO = 11;
	
	static final String TAG = ApplyLiveActivity.class.getSimpleName();
	/**
	 * These fields are static, so every instance of the activity shares them; initFile reassigns
	 * mCropSaveFile on each creation, and the camera branch of onActivityResult reads
	 * mPhotoSaveFile.
	 */
	static File mPhotoSaveFile = null;
	static File mCropSaveFile = null;

	private static final int REQ_CODE_CAMERA = 1;//相机请求码
	private static final int REQ_CODE_ALBUM = 2;//相册请求码
	private static final int REQ_CODE_CROP = 3;//裁剪请求码
	
	/**
	 * initFile sets this to AppConfig.IMAGE_DIR followed by the user id and "_avatar.jpg", which
	 * gives one saved photo path per user id.
	 */
	String PHOTO_PATH;
	private String PHOTO_NAME;
	
	File PHOTO_DIR;
	
	private String mCallBack;
	Bitmap mBmpPhoto;
	EditText mEditName,mEditIdentity,mEditPhone;
	LoadingDialog mProgressDialog;
	Button mSubmit;
	ImageView mPhoto;
	TextView mPhotoText;
	boolean isPhotoOk = false;
	boolean isNameOk = false;
	boolean isIdentityOk = false;
	boolean isCellPhoneOk = false;
	
	int mNameLength,mIdLength,mPhoneLenght;
	
	private View mApplyContent,mApplyState;
	private TextView mFailTips;
	private ImageView mStateIcon;
	private TextView mStateText;
	private View mPhotoRoot;
	ImageView mWaterMark;
	
	Bitmap mLastBitmap;
	
	private TaskManager mTaskManager = new TaskManager();

	/**
	 * Registration comes before initView because initView may show a loading dialog that only the
	 * 30040003 event in onMsg dismisses.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_activity_apply_live);
		mCallBack = CallbackManager.getInstance().register(this);
		initView();
		initFile();
		
	}

	/**
	 * Unregistering first stops onMsg from touching destroyed views; each bitmap is recycled only
	 * if it is non-null and not already recycled.
	 */
	protected void onDestroy() {
		super.onDestroy();
		CallbackManager.getInstance().unregister(mCallBack);
		mCallBack = null;
		mTaskManager.cancelAll();
		if ( null!= mBmpPhoto && !mBmpPhoto.isRecycled()) {
			mBmpPhoto.recycle();
		}
		if (mLastBitmap!=null&&!mLastBitmap.isRecycled()) {
			mLastBitmap.recycle();
		}
	}
	
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both objects are built when the activity is constructed, before onCreate, so initView can
	 * attach the listener and initFile can post MSG_SET_PHOTO.
	 */
	Handler mHandler = new ApplyHandler(this);
	private View.OnClickListener mClickListener = new ApplyClickListener(this);

	private void initView() {
		TextView titleMid = (TextView) findViewById(R.id.kk_title_text);
		titleMid.setText(R.string.kk_apply_public_live);

		ImageView backBt = (ImageView) findViewById(R.id.left_bt);
		backBt.setOnClickListener(mClickListener);
		
		InputFilter[] fiter = new InputFilter[1];//Chinese, letters and whitespace filter
		fiter[0] = new NumberOptionProvider(this, "[\u4e00-\u9fa5a-zA-Z\\s]*");
		//digits and letters filter
		InputFilter[] numFiter = new InputFilter[1];
		numFiter[0] = new NumberOptionProvider(this, "[0-9a-zA-Z]*");
		//number only filter
		InputFilter[] phoneFiter = new InputFilter[1];
		phoneFiter[0] = new NumberOptionProvider(this, "[0-9]*");
		
		mEditName = (EditText) findViewById(R.id.name_edit);
		mEditIdentity = (EditText) findViewById(R.id.identity_edit);
		mEditPhone = (EditText) findViewById(R.id.phone_edit);
		
		// setFilters replaces the whole filter array, so any filters declared in the layout no
		// longer apply to these fields.
		mEditName.setFilters(fiter);
		mEditIdentity.setFilters(numFiter);
		mEditPhone.setFilters(phoneFiter);
		
		mApplyContent = findViewById(R.id.apple_content);
		mFailTips= (TextView) findViewById(R.id.apply_tips);
		mApplyState = findViewById(R.id.apply_state);
		mStateIcon = (ImageView) findViewById(R.id.apply_state_icon);
		mStateText = (TextView) findViewById(R.id.apply_state_txt);
		
		mPhotoRoot = findViewById(R.id.photo_layout);
		mPhoto = (ImageView) findViewById(R.id.photo_view);
		mPhotoText = (TextView) findViewById(R.id.photo_text);
		mWaterMark = (ImageView) findViewById(R.id.photo_watermark);
		mWaterMark.setVisibility(View.GONE);
		mSubmit = (Button) findViewById(R.id.commit);
		mSubmit.setEnabled(false);
		
		mPhotoRoot.setOnClickListener(mClickListener);
		mPhotoText.setOnClickListener(mClickListener);
		mSubmit.setOnClickListener(mClickListener);
		
		int status = UserManager.getInstance().getApplyStatus();
		setApplyStatus(status);
		
		mEditName.addTextChangedListener(new NameTextWatcher(this));
		mEditIdentity.addTextChangedListener(new IdentityTextWatcher(this));
		mEditPhone.addTextChangedListener(new PhoneTextWatcher(this));
		
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.setCancelable(true);
		// With status 2 and the form data not yet loaded, a cancelable dialog waits for onMsg to
		// fill the fields. Once the data is loaded, the fields are filled at once from
		// UserManager.
		if(status == 2 && !UserManager.getInstance().isApplyInfoLoaded()){
			mProgressDialog.setOnCancelListener(new CancelListener(this));
			mProgressDialog.show();
		} else if (status == 2) {
			mEditName.setText(UserManager.getInstance().getApplyName());
			mEditIdentity.setText(UserManager.getInstance().getApplyIdentity());
			mEditPhone.setText(UserManager.getInstance().getApplyPhone());
		}
	}
	
	/**
	 * Status 2 shows the form alone; 0 and 1 hide the form and show the state panel with their own
	 * icon and text; any other value shows the form together with the fail tips. Every branch sets
	 * all three panel visibilities, so a repeat call after a status change leaves no stale panel.
	 */
	private void setApplyStatus(int status){
		if(status == 2){
			mApplyContent.setVisibility(View.VISIBLE);
			mFailTips.setVisibility(View.GONE);
			mApplyState.setVisibility(View.GONE);
		} else if(status == 0){
			mFailTips.setVisibility(View.GONE);
			mApplyContent.setVisibility(View.GONE);
			mApplyState.setVisibility(View.VISIBLE);
			mStateIcon.setImageResource(R.drawable.kk_authen_wating);
			mStateText.setText(R.string.kk_apply_state_athuenticating);
		} else if(status == 1){
			mFailTips.setVisibility(View.GONE);
			mApplyContent.setVisibility(View.GONE);
			mApplyState.setVisibility(View.VISIBLE);
			mStateIcon.setImageResource(R.drawable.kk_authen_succeed);
			mStateText.setText(R.string.kk_apply_state_succeed);
		}else {//apply failed
			// The tip text is replaced only when the reason is non-empty; otherwise the view keeps
			// its current text.
			if (!TextUtils.isEmpty(UserManager.getInstance().getApplyFailReason())) 
				mFailTips.setText(UserManager.getInstance().getApplyFailReason());
			mFailTips.setVisibility(View.VISIBLE);
			mApplyContent.setVisibility(View.VISIBLE);
			mApplyState.setVisibility(View.GONE);
			mFailTips.setTextColor(getResources().getColor(R.color.kk_color_fe4c5d));
		}
	}
	
	/**
	 * Without external storage it shows only a toast. Otherwise it offers camera and album items
	 * in an ActionSheet, and each listener receives the sheet as well as this activity.
	 */
	final void doPickPhotoAction() {
		if (!AppUtil.hasSdcard()) {
			AppUtil.showToast(this, R.string.kk_no_sdcard);
			return;
		}
		ActionSheet actionSheet = new ActionSheet(this);
		actionSheet
		.addItem(R.string.kk_take_photo_camera,R.color.kk_text_light_bg_color,new CameraItemListener(this, actionSheet))
		.addItem(R.string.kk_take_photo_grallery,R.color.kk_text_light_bg_color,new AlbumItemListener(this, actionSheet))
		.showSheet();
	}

	/**
	 * Joins the current year, month, day, hour, minute and second with underscores, so names take
	 * the form IMG_yyyy_MM_dd_HH_mm_ss.jpg and differ once per second.
	 */
	final String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		return "IMG_" + dateFormat.format(date) + ".jpg";
	}
	
	/**
	 * Only RESULT_OK results for the camera and album codes are handled; cancelled picks and
	 * REQ_CODE_CROP leave the photo and flags unchanged. The flags, label, watermark and button
	 * refresh are all set before decoding starts on the new thread.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_CAMERA) {
				// The camera branch needs mPhotoSaveFile to exist on disk, and the album branch
				// needs a non-null Uri in the returned intent.
				if (null != mPhotoSaveFile && mPhotoSaveFile.exists()) {
					isPhotoOk = true;
					mPhotoText.setText(R.string.kk_delete);
					mWaterMark.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(MSG_REFRESH_BUTTON_STATE);
					new Thread(new CameraPhotoTask(ApplyLiveActivity.this)).start();
				}
			}else if (requestCode == REQ_CODE_ALBUM) {
				Uri pictureBaseUri = data.getData();
				if (null != pictureBaseUri) {
					isPhotoOk = true;
					mPhotoText.setText(R.string.kk_delete);
					mWaterMark.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessage(MSG_REFRESH_BUTTON_STATE);
					new Thread(new AlbumPhotoTask(ApplyLiveActivity.this, pictureBaseUri)).start();
				}
			}
		}
	}
	
	/**
	 * Creates DCIM/Camera under external storage and the parent directory of the per-user photo
	 * path, then restores the saved photo if the file is present.
	 */
	private void initFile() {
		PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");  
		if (!PHOTO_DIR.exists()) {
			PHOTO_DIR.mkdirs();
		}
		PHOTO_NAME = UserManager.getInstance().getUserId()+"_avatar.jpg";
		PHOTO_PATH = AppConfig.IMAGE_DIR + PHOTO_NAME;
		mCropSaveFile= new File(PHOTO_PATH);
		if (!mCropSaveFile.getParentFile().exists()) {
			mCropSaveFile.getParentFile().mkdirs();
		}
		// Under status -1 an existing saved photo is deleted, so that status starts with no
		// restored photo.
		if (mCropSaveFile.exists()) {
			if (UserManager.getInstance().getApplyStatus() == -1) {
				mCropSaveFile.delete();
			}
		}
		if (mCropSaveFile.exists() && PHOTO_NAME.contains("" + UserManager.getInstance().getUserId())) {
			try {
				// A FileNotFoundException is only printed, and the steps below run either way.
				mBmpPhoto = getBitmapFromUriAndScale(new FileInputStream(mCropSaveFile));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(MSG_SET_PHOTO);
			mWaterMark.setVisibility(View.VISIBLE);
			mPhotoText.setText(R.string.kk_delete);
			isPhotoOk = true;
		} else {
			mPhotoText.setText(R.string.kk_up_identity_photo);
			isPhotoOk = false;
		}
	}
	
	/**
	 * Decodes the image in two passes over one byte array. The first pass, with
	 * inJustDecodeBounds, reads only the size; the second subsamples by the larger of the width
	 * and height ratios. Example: a 2000x1500 image with a 500x400 target gives ratios 4 and 3, so
	 * inSampleSize is 4. An image smaller than the target gives 0, which the decoder treats as no
	 * subsampling. Returns null for a null stream or when decoding throws.
	 */
	final Bitmap getBitmapFromUriAndScale(InputStream inputStream){
		Bitmap bitmap = null;
		if (inputStream==null) {
			return bitmap;
		}
		byte[] bitmapData = toByteArray(inputStream);
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length,options);
			int targetWidth,targetHeight;
			targetWidth = mPhoto.getWidth();
			targetHeight = mPhoto.getHeight();
			// A view that has not been laid out yet reports 0, so fixed sizes of 220 by 192 dp are
			// used instead; this also keeps the divisions below from dividing by zero.
			if (targetWidth==0||targetHeight==0) {
				targetWidth = AppUtil.dip2px(this, 220.0F);
				targetHeight = AppUtil.dip2px(this, 192.0F);
			}
			int photoWidth = options.outWidth;
			int photoHeight = options.outHeight;
			
			int widthRatio = photoWidth/targetWidth;
			int heightRatio = photoHeight/targetHeight;
			
			options.inJustDecodeBounds = false;
			options.inSampleSize = Math.max(widthRatio, heightRatio);
			Logger.debug(TAG, "inSampleSize ==> "+options.inSampleSize);
			bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length,options);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
	/**
	 * Reads the stream in 1024-byte chunks and closes it after a full read; on an IOException it
	 * returns the bytes read before the failure.
	 */
	private byte[] toByteArray(InputStream inputStream){
		if (inputStream==null) {
			return null;
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
        byte[] buffer = new byte[1024];  
        int len;  
        try {
			while ((len = inputStream.read(buffer)) != -1) {  
			    outputStream.write(buffer, 0, len);  
			}
			outputStream.close(); 
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return outputStream.toByteArray();  
	}
	
	/**
	 * A finger-down runs shouldHideInput only under status 2 or -1, two of the statuses for which
	 * setApplyStatus shows the form; the event is always passed on to the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if ((UserManager.getInstance().getApplyStatus() == 2
				|| UserManager.getInstance().getApplyStatus() == -1)
				&& ev.getAction() == MotionEvent.ACTION_DOWN) {
			shouldHideInput(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Holds the last field that was touched, so the keyboard is hidden only after one of the three
	 * fields has been touched at least once.
	 */
	private EditText targetView = null;
	/**
	 * Tests the raw touch point against each field's rectangle in the order name, identity, phone.
	 * A touch inside a field records it and keeps the keyboard open; a touch outside all three
	 * hides the keyboard through the remembered field.
	 */
	private void shouldHideInput(MotionEvent ev) {
		
		int[] editTextlocation1 = new int[2];
		int[] editTextlocation2 = new int[2];
		int[] editTextlocation3 = new int[2];
		mEditName.getLocationInWindow(editTextlocation1);
		mEditIdentity.getLocationInWindow(editTextlocation2);
		mEditPhone.getLocationInWindow(editTextlocation3);
		int index1Left = editTextlocation1[0];
		int index1Top = editTextlocation1[1];
		int index1Right = index1Left + mEditName.getWidth();
		int index1Bottom = index1Top + mEditName.getHeight();
		int index2Left = editTextlocation2[0];
		int index2Top = editTextlocation2[1];
		int index2Right = index2Left + mEditIdentity.getWidth();
		int index2Bottom = index2Top + mEditIdentity.getHeight();
		int index3Left = editTextlocation3[0];
		int index3Top = editTextlocation3[1];
		int index3Right = index3Left + mEditPhone.getWidth();
		int index3Bottom = index3Top + mEditPhone.getHeight();
		float eventX = ev.getRawX();
		float eventY = ev.getRawY();
		Logger.debug(TAG, "eventX == "+eventX + ", eventY == "+eventY);
		boolean shouldHideInput = true;
		if (eventX >= index1Left && eventX <= index1Right && eventY >= index1Top
				&& eventY <= index1Bottom) {
			shouldHideInput = false;
			targetView = mEditName;
			Logger.debug(TAG, "mEditName");
		}else if (eventX >= index2Left && eventX <= index2Right && eventY >= index2Top
				&& eventY <= index2Bottom) {
			shouldHideInput = false;
			targetView = mEditIdentity;
			Logger.debug(TAG, "mEditIdentity");
		}else if (eventX >= index3Left && eventX <= index3Right && eventY >= index3Top
				&& eventY <= index3Bottom) {
			shouldHideInput = false;
			targetView = mEditPhone;
			Logger.debug(TAG, "mEditPhone");
		}
		if (targetView != null && shouldHideInput) {
			AppUtil.hideSoftInput(this, targetView);
		}
	}
	
	/**
	 * For 30040003 it always closes the loading dialog, and on result 0 it refreshes the panels
	 * and fills the fields from UserManager. For 204 it closes the dialog only on a non-zero
	 * result; all other types are ignored.
	 */
	public void onMsg(MessageEvent msg) {
		switch (msg.getType()) {
		case 30040003: 
			if (mProgressDialog!=null&&mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if(msg.getResultCode() == 0){
				setApplyStatus(UserManager.getInstance().getApplyStatus());
				mEditName.setText(UserManager.getInstance().getApplyName());
				mEditIdentity.setText(UserManager.getInstance().getApplyIdentity());
				mEditPhone.setText(UserManager.getInstance().getApplyPhone());
			}
			break;
		case 204:
			if (msg.getResultCode()!=0
					&& mProgressDialog!=null
					&& mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}


}
