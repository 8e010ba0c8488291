/*
 * Lets the user edit channel settings: the channel name, a poster image and a timed notice that is
 * then offered for sharing. A poster change starts in doPickPhotoAction, goes through the camera
 * or gallery picker and a square crop into a cache file, and then onActivityResult hands the
 * chosen path to mHandler. onSuccess sends the uploaded URL on to TaskFactory. Replies arrive in
 * onMsg through the CallbackManager registration made in onCreate and removed in onDestroy, and
 * they drive handler refreshes and the share panel. noticeStartTime, noticeShowText and
 * isNeedShowDelete are shared by the click listeners, the reply handling and the views.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.app.UploadCallback;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.PosterInfo;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageWorker2;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.widget.ShareLayout;
import com.galmeto.meshow.widget.timepicker.CustomDatePicker;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSetting extends Activity implements UploadCallback, MessageListener {

    /**
     * Request codes passed to startActivityForResult. They differ from
     * ChannelSettingEdit.CHANNEL_CODE (23), so onActivityResult can tell the three kinds of result
     * apart.
     */
    public static final int REQUEST_PICK_CAMERA_AVATAR = 24;
    public static final int REQUEST_CROP_WITH_DATA = 25;
    private ShareInfo mShare;
    private ShareLayout shareLayout;
    private static final int MSG_GET_LAST_POSTER = 1;

    /**
     * Build.BRAND value that makes pickGalleryAvatar use ACTION_PICK; every other brand gets
     * ACTION_GET_CONTENT.
     */
    private final String BRANDS = "Xiaomi";

    private static final int MSG_REFRESH_VIEW = 2;
    private static final int MSG_RESIZE_IMG_SIZE = 3;

    private View mView;
    private View mOnliveView;
    TextView mName;
    TextView mTimeNotify;
    private View mChoosePoster;
    private ImageView mImage;
    private EditText mNotSetUpTip;
    private File mCameraPhotoFile;
    /**
     * Notice start time. 0 means no time has been chosen, which keeps the create button disabled
     * and makes doCreateNoticeAndShare refuse to send.
     */
    long noticeStartTime = 0;
    private View mStateView;
    private TextView mStateTitle;
    private TextView mStateMsg;
    /**
     * Set by updatePosterState when a poster is under review or was rejected. doPickPhotoAction
     * then adds a delete item to the action sheet.
     */
    private boolean isNeedShowDelete = false;

    private String channelName;

    private String mCallbackKey;

    private ImageWorker2 mImageWorker;
    private ImageCacheParams mCacheParams;

    private File posterFile;

    private View mShareView;
    private View mCloseShare;
    private String noticeShowText;

    View.OnClickListener selectDateListener = new SelectDateListener(this);

    private long channelDate;

    /**
     * Names a camera shot after the current time: IMG_, then the yyyy_MM_dd_HH_mm_ss pattern, then
     * .jpg. Two shots taken in the same second therefore get the same name.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }

    private File PHOTO_DIR;

    private Uri imgUri;

    /**
     * Prepares the camera folder, the cache file that the crop writes into and the image loader,
     * then shows the current poster. It must run after initViews, because updatePosterState writes
     * to mImage and the state views.
     */
    private void initPosterPhoto() {
        PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        PHOTO_DIR.mkdirs();// 创建文件夹
        String imgPath = AppConfig.CACHE_PATH + "poster.jpg";
        // imgUri and posterFile point to the same cache path. Crop intents write through imgUri,
        // and the crop result handling reads posterFile.
        imgUri = Uri.parse("file:///" + imgPath);
        posterFile = new File(imgPath);
        if (!posterFile.getParentFile().exists()) {
            posterFile.getParentFile().mkdirs();
        }

        // The loader is sized to 230 dp converted to pixels. Its memory cache is sized by
        // CacheUtils, and the disk cache is opened before the first loadImage call.
        mImageWorker = new ImageFetcher(this, AppUtil.dpToPx(this, 230.0F));
        mCacheParams = new ImageCacheParams("picture");
        mCacheParams.memoryCacheSize = CacheUtils.getMemoryCacheSize(this);

        mImageWorker.setImageCache(new ImageCacheCallback(this, mCacheParams));
        mImageWorker.getImageCache().initDiskCache();
        
		this.updatePosterState();
    }

    /**
     * Fills the share data from the current user; the channel line is shown only when the stored
     * channel name is non-empty. It needs mShareView, so it runs at the end of initViews.
     */
    private void initShare() {
    	mShare = new ShareInfo();
        mShare.setShareType(5);
        mShare.setAvatarUrl(UserManager.getInstance().getAvatarUrl());
        mShare.setUserId(UserManager.getInstance().getUserId());
        mShare.setNickname(UserManager.getInstance().getNickname());
        
        if(TextUtils.isEmpty(UserManager.getInstance().getChannelName())) {
        	mShare.setShowChannel(false);
        } else {
        	mShare.setShowChannel(true);
        	mShare.setChannelName(UserManager.getInstance().getChannelName());
        }
        
        shareLayout = (ShareLayout) mShareView.findViewById(IdRes.share_layout);
        shareLayout.setShareInfo(mShare);
        shareLayout.setShareListener(new ShareListener(this));
    }

    private void initViews() {
        mShareView = findViewById(IdRes.share_view);
        mCloseShare = mShareView.findViewById(IdRes.close_share);
        ((TextView) findViewById(IdRes.title_text)).setText(StringRes.channel_setting_title);
        findViewById(IdRes.title_right_icon).setVisibility(View.GONE);
        // The title bar's right text is reused as the create-notice button, with its width changed
        // to wrap its text. checkNoticeBtn decides whether it is enabled.
        TextView save = (TextView) findViewById(IdRes.title_right_text);
        save.setVisibility(View.VISIBLE);
        save.setText(StringRes.create_notice);
        ViewGroup.LayoutParams params = save.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        save.setLayoutParams(params);
        ((ImageView) findViewById(IdRes.title_back)).setOnClickListener(new BackClickListener(this));

        mView = findViewById(IdRes.channel_name_layout);
        mOnliveView = findViewById(IdRes.onlive_view);
        mName = (TextView) findViewById(IdRes.channel_name);
        mTimeNotify = (TextView) findViewById(IdRes.time_notify);
        // Reset so that the create button starts disabled until a time is picked.
        noticeStartTime = 0;

        mChoosePoster = findViewById(IdRes.choose_poster);
        mChoosePoster.setVisibility(View.GONE);
        mImage = (ImageView) findViewById(IdRes.poster_image);

        mNotSetUpTip = (EditText) findViewById(IdRes.notice_edit);
        mStateView = findViewById(IdRes.poster_state_view);
        mStateTitle = (TextView) findViewById(IdRes.poster_state_title);
        mStateMsg = (TextView) findViewById(IdRes.poster_state_msg);
        mStateView.setVisibility(View.GONE);
        
        channelDate = UserManager.getInstance().getChannelDate();
       
        mView.setOnClickListener(onClickListener);
        mChoosePoster.setOnClickListener(onClickListener);
        mOnliveView.setOnClickListener(onClickListener);
        save.setOnClickListener(onClickListener);
        mCloseShare.setOnClickListener(onClickListener);
        
        mNotSetUpTip.addTextChangedListener(new NoticeTextWatcher(this));
        
        mNotSetUpTip.setOnEditorActionListener(new NoticeEditorActionListener(this));
        
        initShare();
    }

    /**
     * Enables the create button only when a start time is set (non-zero) and the notice text is
     * non-empty. For example, a set time with empty text leaves the button disabled. It also
     * refreshes noticeShowText from the edit box.
     */
    final void checkNoticeBtn() {
        boolean timeSet = noticeStartTime != 0;
        noticeShowText = mNotSetUpTip.getText().toString();
        boolean isText = !noticeShowText.isEmpty();
        final TextView createNotice = (TextView) findViewById(IdRes.title_right_text);
        createNotice.setEnabled(timeSet && isText);
    }

    final void doCreateNoticeAndShare() {
        // Hides the soft keyboard first. peekDecorView returns null when the window has no decor
        // yet, and then the keyboard step is skipped.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
        // The time is checked before the text, so when both are missing only the time toast
        // appears. After a request, noticeStartTime and noticeShowText keep the values that were
        // sent, and the 30040008 case of onMsg copies them into the share data.
        if (noticeStartTime == 0) {
            AppUtil.showToast(this, StringRes.notice_time_empty);
        } else {
            noticeShowText = mNotSetUpTip.getText().toString();
            if (noticeShowText.isEmpty()) {
                AppUtil.showToast(this, StringRes.notice_text_empty);
            } else {
                TaskFactory.getInstance().createNotice(UserManager.getInstance().getUserId(), noticeShowText, noticeStartTime);
            }
        }
    }

    CustomDatePicker mCustomDatePicker;
    
    private View.OnClickListener onClickListener = new ChannelClickListener(this);

    final void pickCameraAvatar() {
        try {
            // The target file is kept in mCameraPhotoFile so that onActivityResult can check the
            // camera actually wrote it.
            mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 用当前时间给取得的图片命名
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, REQUEST_PICK_CAMERA_AVATAR);
        } catch (ActivityNotFoundException e) {
            // Reached when no app handles the capture intent; the picker then does nothing
            // visible.
            e.printStackTrace();
        }
    }

    final void pickGalleryAvatar() {
        try {
            Intent intent;
            if (BRANDS.equals(android.os.Build.BRAND)) {
                intent = new Intent(Intent.ACTION_PICK, null);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            }
            // Asks for a square crop written as JPEG to imgUri, so the result lands in posterFile.
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK are ignored for every request code, including the crop,
        // so no upload dialog appears.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Result from ChannelSettingEdit, which returns the saved name in the CHANNEL_NAME
            // extra.
            case ChannelSettingEdit.CHANNEL_CODE: {
                channelName = data.getStringExtra(ChannelSettingEdit.CHANNEL_NAME);
                mName.setText(channelName);
            }
                break;

            case REQUEST_PICK_CAMERA_AVATAR: {

                // Chains into the same square crop used by the gallery path: it writes to imgUri
                // and returns under REQUEST_CROP_WITH_DATA, so both photo sources end in the next
                // case.
                if (mCameraPhotoFile != null && mCameraPhotoFile.exists()) {

                    try {
                        Intent i = new Intent("com.android.camera.action.CROP");
                        i.setDataAndType(Uri.fromFile(mCameraPhotoFile), "image/*");
                        i.putExtra("crop", "true");
                        i.putExtra("aspectX", 1);
                        i.putExtra("aspectY", 1);
                        i.putExtra("scale", true);
                        i.putExtra("return-data", false);
                        i.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                        i.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        i.putExtra("noFaceDetection", true);
                        startActivityForResult(i, REQUEST_CROP_WITH_DATA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtil.showToast(this, StringRes.photo_not_found);
                }
            }
                break;
            // The dialog is created once and reused. It stays up until onMsg or onFailure
            // dismisses it.
            case REQUEST_CROP_WITH_DATA: {
                if (mUploadProgressDialog == null) {
                    mUploadProgressDialog = new LoadingDialog(this);
                    mUploadProgressDialog.setCanceledOnTouchOutside(false);
                    mUploadProgressDialog.setCancelable(true);
                    mUploadProgressDialog.setMessage(getString(StringRes.uploading));
                }

                mUploadProgressDialog.show();

                String mFilePath;
                // Below KitKat the crop output file is always used. From KitKat on, a URI returned
                // in data takes priority and is resolved to a path, with posterFile used when data
                // or its URI is null.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    mFilePath = posterFile.getAbsolutePath();
                } else {
                    Uri originalUri = data != null ? data.getData() : null;
                    if (originalUri == null) {
                        mFilePath = posterFile.getAbsolutePath();
                        Logger.info(TAG, "upload file local path =====>" + mFilePath);
                    } else {
                        mFilePath = AppUtil.getPathFromUri(ChannelSetting.this, originalUri);
                        Logger.info(TAG, "upload file local originalUri =====>" + mFilePath);

                    }
                }
                // The resize and upload continue in mHandler, with the file path carried as the
                // message object.
                Message msg = mHandler.obtainMessage(MSG_RESIZE_IMG_SIZE);
                msg.obj = mFilePath;
                msg.sendToTarget();

            }
                break;
        }
    }

    static final String TAG = ChannelSetting.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views exist so that replies reach onMsg. The key is kept so
        // onDestroy can unregister.
        mCallbackKey = CallbackManager.getInstance().register(this);

        setContentView(LayoutRes.channel_setting);
        initViews();
        initPosterPhoto();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the create button each time the screen comes back to the foreground.
        checkNoticeBtn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCallbackKey != null) {
            CallbackManager.getInstance().unregister(mCallbackKey);
            mCallbackKey = null;
        }

        // Clears the picture cache set up in initPosterPhoto.
        if (mImageWorker != null) {
            mImageWorker.getImageCache().clearCache();
        }
    }

    /**
     * Receives MSG_GET_LAST_POSTER, MSG_REFRESH_VIEW and MSG_RESIZE_IMG_SIZE from this class.
     */
    private Handler mHandler = new ChannelSettingHandler(this);

    @Override
    public void onMsg(MessageEvent msg) {
        switch (msg.getMsgType()) {
            // On a zero result code, non-empty content queues MSG_GET_LAST_POSTER. An extra that
            // is neither empty nor "0" is parsed as a number and stored as the new channel date,
            // so an extra of "0" leaves channelDate unchanged. Any other result code shows a toast
            // instead.
            case 30040001: {
                if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
                    mUploadProgressDialog.dismiss();
                }
                if (msg.getResultCode() == 0) {
                    boolean isNotifyOff = TextUtils.isEmpty(msg.getContent());
                    boolean isSetDate = !TextUtils.isEmpty(msg.getExtra()) && !msg.getExtra().equals("0");
                    if (!isNotifyOff) {
                        mHandler.sendEmptyMessage(MSG_GET_LAST_POSTER);
                    }
                    if(isSetDate) {
                    	 channelDate = Long.valueOf(msg.getExtra());
                         UserManager.getInstance().setChannelDate(channelDate);
                    }
                } else {
                    AppUtil.showToast(this, StringRes.request_failed);
                }
            }
                break;
            // On success, both this reply and the next one trigger MSG_REFRESH_VIEW. On failure,
            // both are dropped without a toast.
            case 30040005: {
                if (msg.getResultCode() == 0) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                }
            }
                break;
            case 30040006: {
                if (msg.getResultCode() == 0) {
                    mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                }
            }
                break;
            // On success, the share data receives the notice time and text as they stood after
            // doCreateNoticeAndShare last ran, and the share panel is shown.
            case 30040008: {
                if (msg.getResultCode() == 0) {
                	mShare.setNoticeTime(noticeStartTime);
                    mShare.setNoticeText(noticeShowText);
                    mShareView.setVisibility(View.VISIBLE);
                } else {
                    AppUtil.showToast(this, StringRes.request_failed);
                }
            }break;
            default:
                break;
        }
    }

    /**
     * Path of the local file that onSuccess deletes after an upload; nothing is deleted when it is
     * empty.
     */
    String mUpLoadPath;

    /* 回调相关方法 */
    @Override
    public void onSuccess(JSONObject response) {
        // A null response is ignored: no toast is shown and the upload dialog is left as it is.
        if (response != null) {

            if (!TextUtils.isEmpty(mUpLoadPath)) {
                File deleteFile = new File(mUpLoadPath);
                if (deleteFile.exists()) {
                    deleteFile.delete();
                }
            }

            Logger.info(TAG, "News onProgress onSuccess:" + response.toString());
            String domain = getJsonValue(response, "domain");
            Logger.info(TAG, "domain==>" + domain);
            String url = getJsonValue(response, "url");
            Logger.info(TAG, "News onProgress onSuccess thumbUrl = " + url);
            // A response without a url is handled as a failure, which shows the toast and
            // dismisses the dialog.
            if (url == null) {
                onFailure(null, response);
                return;
            }
            // Keeps only the part from the first "picture" onward, with a leading slash added. For
            // example, "a/b/picture/x.jpg" becomes "/picture/x.jpg". URLs without "picture" are
            // sent unchanged.
            if (url.contains("picture")) {
                int index = url.indexOf("picture");
                url = "/" + url.substring(index);
                Logger.info(TAG, "the fuck url ===> " + url);
            }
            TaskFactory.getInstance().setPosterUrl(url, null, 0L);
        }
    }

    /**
     * Returns the string value stored under name, or null when json is null, the key is missing or
     * getString throws.
     */
    private String getJsonValue(JSONObject json, String name) {
        String ret = null;
        if (json != null && json.has(name)) {
            try {
                ret = json.getString(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private LoadingDialog mUploadProgressDialog;

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {
        if (error != null) {
            Logger.debug(TAG, "News onProgress onFailure:" + error.getMessage());
        }
        if (errorResponse != null) {
            Logger.debug(TAG, "News onProgress onFailure:" + errorResponse.toString());
        }
        AppUtil.showToast(this, StringRes.request_failed);
        if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.dismiss();
        }
    }

    /**
     * Shows the upload percentage in the dialog: 512 of 2048 bytes gives 25%. A bytesWritten of 0
     * leaves the message unchanged.
     */
    @Override
    public void onProgress(int bytesWritten, int totalSize, JSONObject response) {
        Logger.debug(TAG, "News onProgress " + bytesWritten + " , length = " + totalSize);
        if (bytesWritten == 0) {
            return;
        } else {
            mUploadProgressDialog.setMessage(getString(StringRes.uploading) + (int) ((float) bytesWritten / (float) totalSize * 100) + "%");
        }
    }

    /**
     * Checks storage, then the login token, then the network, and stops with a toast at the first
     * failure. It then offers camera or gallery, plus a delete item when updatePosterState has set
     * isNeedShowDelete.
     */
    public void doPickPhotoAction() {
        if (!AppUtil.isSdCardAvailable()) {
            AppUtil.showToast(ChannelSetting.this, StringRes.no_sdcard);
            return;
        }
        if (UserManager.getInstance().getToken() == null) {
            AppUtil.showToast(ChannelSetting.this, StringRes.login_expired);
            return;
        }

        if (AppUtil.getNetworkType(ChannelSetting.this) == 0) {
            AppUtil.showToast(ChannelSetting.this, StringRes.no_network);
            return;
        }

        if (isNeedShowDelete) {
            final ActionSheet actionSheet = new ActionSheet(this);
            actionSheet.addItem(StringRes.take_photo, ColorRes.action_sheet_text, new ReplaceCameraListener(this, actionSheet)).addItem(StringRes.choose_from_gallery, ColorRes.action_sheet_text,
                    new ReplaceGalleryListener(this, actionSheet)).addItem(
                    StringRes.delete_poster, ColorRes.action_sheet_delete, new DeletePosterListener(this, actionSheet)).show();
        } else {
            final ActionSheet actionSheet = new ActionSheet(this);
            actionSheet.addItem(StringRes.take_photo, ColorRes.action_sheet_text, new PickCameraListener(this, actionSheet)).addItem(StringRes.choose_from_gallery, ColorRes.action_sheet_text,
                    new PickGalleryListener(this, actionSheet)).show();
        }
    }

    /**
     * Maps the stored poster review state to the image and status views. State 0 with a URL shows
     * the poster as under review, 1 shows it with no status, 2 shows it as rejected with the
     * message line, and any other state shows the default poster. State 0 without a URL only logs,
     * leaving the views unchanged.
     */
    final void updatePosterState() {
    	PosterInfo posterInfo = UserManager.getInstance().getPosterInfo();
        String picPath = UserManager.getInstance().getPosterPath();

        // Reset first, so that only states 0 with a URL and 2 turn delete back on.
        isNeedShowDelete = false;

        if (posterInfo != null) {
            Logger.info(TAG, "checkingPoster-->" + posterInfo.toString());
            Logger.info(TAG, "picPath===>" + posterInfo.getPicUrl());

            int authState = posterInfo.getState();
            if (authState == 0) {
                if (!TextUtils.isEmpty(posterInfo.getPicUrl())) {
                    mImageWorker.loadImage(posterInfo.getPicUrl(), mImage);
                    mStateView.setVisibility(View.VISIBLE);
                    mStateMsg.setVisibility(View.GONE);
                    mStateTitle.setText(StringRes.poster_state_checking);
                    mStateTitle.setTextColor(getResources().getColor(ColorRes.poster_checking_color));
                    isNeedShowDelete = true;
                } else {
                    Logger.error(TAG, "checkingPoster data is not right!!!");
                }
            } else if (authState == 1) {
                if (!TextUtils.isEmpty(posterInfo.getPicUrl())) {
                    mImageWorker.loadImage(posterInfo.getPicUrl(), mImage);
                }
                mStateView.setVisibility(View.GONE);
                
            } else if (authState == 2) {
                mStateView.setVisibility(View.VISIBLE);
                mStateMsg.setVisibility(View.VISIBLE);
                mStateTitle.setText(StringRes.poster_state_failed);
                mStateTitle.setTextColor(getResources().getColor(ColorRes.poster_failed_color));
                isNeedShowDelete = true;
                if (!TextUtils.isEmpty(posterInfo.getPicUrl())) {
                    mImageWorker.loadImage(posterInfo.getPicUrl(), mImage);
                }
            } else {
                mImage.setImageResource(DrawableRes.default_poster);
                mStateView.setVisibility(View.GONE);
            }
        } else {
            // With no review info, a locally stored poster path is shown. With neither, the
            // default image is shown and the picture cache is cleared.
            if (!TextUtils.isEmpty(picPath)) {
                mImageWorker.loadImage(picPath, mImage);
                mStateView.setVisibility(View.GONE);
                
            } else {
                mImage.setImageResource(DrawableRes.default_poster);
                mStateView.setVisibility(View.GONE);
                
                if (mImageWorker != null) {
                    mImageWorker.getImageCache().clearCache();
                }
            }
        }
    }
}
