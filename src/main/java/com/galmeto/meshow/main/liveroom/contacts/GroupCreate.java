/*
 * Group creation screen: the user enters a name and description and may set an avatar from the
 * camera or gallery. A camera shot is first sent to a crop activity, and the cropped file is then
 * uploaded through UploadManager with this activity as callback. A successful upload stores the
 * returned image URL in msPortraitUrl and shows it. onCreateGroup validates the text, sends
 * createGroup with name, description and that URL, and onResult forwards the outcome to mHandler
 * as a success or failure message. initAvatarRelative runs in onCreate and sets the temporary crop
 * target that both picking paths and the upload rely on.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap.CompressFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.http.RequestListener;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.net.im.ImManager;
import com.galmeto.meshow.net.im.MsgType;
import com.galmeto.meshow.net.im.UploadCallback;
import com.galmeto.meshow.net.im.model.GroupCard2;
import com.galmeto.meshow.net.upload.UploadManager;
import com.galmeto.meshow.net.upload.UploadRequest;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.CacheParams;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageWorker2;
import com.galmeto.studio.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupCreate extends Activity implements RequestListener, UploadCallback {
    final static String TAG = GroupCreate.class.getSimpleName();
    private static final int MSG_CREATE_SUCCESS = 1;
    /**
     * Set to one more than the success code, so the two messages sent to mHandler stay distinct.
     */
    private static final int MSG_CREATE_FAILED = MSG_CREATE_SUCCESS + 1;
    private static final String XIAOMI_BRANDS = "Xiaomi";
    /**
     * The request codes split onActivityResult into two paths: a camera result leads to a crop
     * request, and a crop result leads to an upload.
     */
    private static final int REQUEST_PICK_CAMERA_AVATAR = 3;
    private static final int REQUEST_CROP_WITH_DATA = 4;
    /**
     * The icon width is in dp and is multiplied by density in initAvatarRelative. For example, at
     * density 2 the image worker is sized for 100 px.
     */
    private static final int GROUP_ICON_WIDTH = 50;
    private static final int GROUP_ICON_DEFAULT_RES_ID = R.drawable.kk_group_head;
    private static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    Button mCreateGroupButton;
    EditText mGroupNameEditText;
    EditText mDescribeEditText;
    TextView mLengthLimitTextView;
    com.galmeto.meshow.widget.AlertDialogBuilder mBuilder;
    Dialog mDialog;
    private ImageView mAvatarImageView;
    private com.galmeto.meshow.widget.LoadingDialog mCreateProgressDialog;
    private ImageWorker2 mImageWorker;
    private File mCameraPhotoFile;
    private CacheParams mCacheParams;
    private com.galmeto.meshow.widget.LoadingDialog mUploadProgressDialog;
    /**
     * msPortraitUrl stays null until an upload succeeds, and onCreateGroup passes it to
     * createGroup as it is.
     */
    private String msPortraitUrl;
    private Handler mHandler = new GroupCreateHandler(this);
    /**
     * Filled in onCreateGroup with the same name, description and URL that are sent in the
     * request.
     */
    private GroupCard2 groupInfo = new GroupCard2();
    /**
     * mTempImgUri and mTempAvatarFile both point at the tempAvatar.png file set up in
     * initAvatarRelative. The URI is the crop output, and the File is the fallback upload path.
     */
    private Uri mTempImgUri;
    private File mTempAvatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_create_group);
        initViews();
        initAvatarRelative();
    }

    private void initViews() {
        TextView title = (TextView) findViewById(R.id.kk_title_text);
        title.setText(R.string.kk_contacts_group_create);
        ImageView backBtn = (ImageView) findViewById(R.id.left_bt);
        backBtn.setOnClickListener(new GroupCreateBackListener(this));
        View addBtn = findViewById(R.id.right_bt);
        addBtn.setVisibility(View.GONE);

        mAvatarImageView = (ImageView) findViewById(R.id.avatar);
        mGroupNameEditText = (EditText) findViewById(R.id.group_name_edit);
        mDescribeEditText = (EditText) findViewById(R.id.group_des_edit);
        mCreateGroupButton = (Button) findViewById(R.id.create_group_bt);
        mLengthLimitTextView = (TextView) findViewById(R.id.length_limit);
        ImageView clearV = (ImageView) findViewById(R.id.clear);
        ImageView clearNV = (ImageView) findViewById(R.id.clearName);

        // The button starts disabled. onCreateGroup still checks the lengths itself whenever it
        // runs.
        mCreateGroupButton.setEnabled(false);
        TextView limit = (TextView) findViewById(R.id.group_limit_text);
        String defaultMax = String.valueOf(ImManager.getInstance().getDefaultGroupMax());
        String superMax = String.valueOf(ImManager.getInstance().getSuperGroupMax());
        // The default limit fills the first format argument and the super-group limit fills the
        // second.
        limit.setText(getString(R.string.kk_contacts_group_create_num_limit, defaultMax, superMax));
        mDescribeEditText.setOnEditorActionListener(new GroupDescEditorActionListener(this));
        mGroupNameEditText.setOnFocusChangeListener(new GroupNameFocusListener(this, clearNV));
        mDescribeEditText.setOnFocusChangeListener(new GroupDescFocusListener(this, clearV));
        mGroupNameEditText.addTextChangedListener(new GroupNameTextWatcher(this, clearNV));
        mDescribeEditText.addTextChangedListener(new GroupDescTextWatcher(this, clearV));
        clearV.setOnClickListener(new GroupClearDescListener(this));
        clearNV.setOnClickListener(new GroupClearNameListener(this));
        mBuilder = new com.galmeto.meshow.widget.AlertDialogBuilder(this);

        mCreateProgressDialog = new com.galmeto.meshow.widget.LoadingDialog(this);
        mCreateProgressDialog.setCanceledOnTouchOutside(false);
        // The dialog can be dismissed with back but not by touching outside it. A cancel goes to
        // GroupCreateCancelListener.
        mCreateProgressDialog.setCancelable(true);
        mCreateProgressDialog.setMessage(this.getResources().getString(R.string.kk_contacts_group_creating));
        mCreateProgressDialog.setOnCancelListener(new GroupCreateCancelListener(this));
    }

    final void pickCameraAvatar() {
        Logger.debug(TAG, "pickCameraAvatar");
        try {
            // A new file name is built for each capture at one-second resolution, so two shots
            // taken within the same second reuse the same name.
            mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT asks the camera app to write the full image to mCameraPhotoFile.
            // onActivityResult then checks that file instead of reading image data from the
            // result.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(mCameraPhotoFile));
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_PICK_CAMERA_AVATAR);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    final void pickGalleryAvatar() {
        Logger.debug(TAG, "pickGalleryAvatar");

        Intent intent;
        try {
            // The Build.BRAND check against the brand constant picks ACTION_PICK; every other
            // brand uses ACTION_GET_CONTENT.
            if (XIAOMI_BRANDS.equals(Build.BRAND)) {
                intent = new Intent(Intent.ACTION_PICK, null);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            }
            intent.setType("image/*");
            // These crop extras ask the handling app for a square (4:4), scaled JPEG written to
            // mTempImgUri. They are only requests that the receiving app may honour.
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 4);
            intent.putExtra("aspectY", 4);
            intent.putExtra("scale", true);
            intent.putExtra("output", mTempImgUri);
            intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results fall through without any action.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_PICK_CAMERA_AVATAR:
                    // The existence check covers the case where the camera reports OK but wrote no
                    // file, and the user then sees a file-not-found toast.
                    if (mCameraPhotoFile != null && mCameraPhotoFile.exists()) {
                        try {
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(
                                    Uri.fromFile(mCameraPhotoFile), "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 4);
                            intent.putExtra("aspectY", 4);
                            intent.putExtra("scale", true);
                            // return-data is false, so the crop writes to mTempImgUri instead of
                            // returning the bitmap in the result intent.
                            intent.putExtra("return-data", false);
                            intent.putExtra("output", mTempImgUri);
                            intent.putExtra("outputFormat",
                                    CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtil.showToast(this, R.string.kk_error_file_not_found);
                    }
                    break;
                case REQUEST_CROP_WITH_DATA:
                    // The upload dialog is built once and reused on later crops. onDestroy clears
                    // it.
                    if (mUploadProgressDialog == null) {
                        mUploadProgressDialog = new com.galmeto.meshow.widget.LoadingDialog(this);
                        mUploadProgressDialog.setCanceledOnTouchOutside(false);
                        mUploadProgressDialog.setCancelable(true);
                        mUploadProgressDialog.setMessage(getString(R.string.kk_uploading));
                    }
                    mUploadProgressDialog.show();
                    String path;
                    // Below KitKat the upload always reads the temporary crop file. From KitKat
                    // on, a data URI in the result is resolved to a file path, and without one the
                    // temporary file is used.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        path = mTempAvatarFile.getAbsolutePath();
                    } else {
                        Uri originalUri = data == null ? null : data.getData();
                        if (originalUri == null) {
                            path = mTempAvatarFile.getAbsolutePath();
                        } else {
                            path = AppUtil.getPathFromUri(this, originalUri);
                        }
                    }

                    UploadRequest req = new UploadRequest(path, 0);
                    // This activity receives the onProgress, onSuccess and onFailure callbacks.
                    // The current time is passed as the third argument.
                    UploadManager.getInstance().upload(req, this,
                            System.currentTimeMillis());
                    break;
            }
        }
    }

    /**
     * Returns true only when the SD card is mounted, a user is logged in and the network type is
     * non-zero. The first failing check, in that order, shows its toast and returns false.
     */
    final boolean changeIconDetection() {
        if (!AppUtil.isSdcardMounted()) {
            AppUtil.showToast(this, R.string.kk_no_sdcard);
            return false;
        } else if (AppSettings.getInstance().getLoginUser() == null) {
            AppUtil.showToast(this, R.string.kk_login_not_yet);
            return false;

        } else if (AppUtil.getNetworkType(this) == 0) {
            AppUtil.showToast(this, R.string.kk_error_no_network);
            return false;
        }

        return true;
    }

    public void onBack(View v) {
        finish();
    }

    public void onCreateGroup(View v) {
        // The trimmed text is written back, so the length checks and the submitted values both use
        // it. For example, "  ab " becomes "ab", which has length 2 and is rejected.
        mGroupNameEditText.setText(mGroupNameEditText.getText().toString()
                .trim());
        mDescribeEditText.setText(mDescribeEditText.getText().toString()
                .trim());
        if (mGroupNameEditText.length() < 3) {
            AppUtil.showToast(this, R.string.kk_group_name_limit3);
            // Places the cursor at the end of the rejected field so the user can continue typing
            // there.
            mGroupNameEditText.setSelection(mGroupNameEditText.length());
            return;
        }

        if (mDescribeEditText.length() < 3) {
            AppUtil.showToast(this, R.string.kk_group_desc_limit3);
            mDescribeEditText.setSelection(mDescribeEditText.length());
            return;
        }

        // Without an IM connection no request is sent; the toast reuses a network-failure string.
        if (!ImManager.getInstance().isConnected()) {
            AppUtil.showToast(this,
                    R.string.payment_get_order_failed_network);
            return;
        }

        AppUtil.hideKeyboard(this, mGroupNameEditText);

        String name = mGroupNameEditText.getText().toString();
        String des = mDescribeEditText.getText().toString();
        groupInfo.setName(name);
        groupInfo.setDescription(des);
        groupInfo.setPortraitUrl(msPortraitUrl);
        // The progress dialog is shown before the request and dismissed in onResult when the
        // createGroup reply arrives.
        mCreateProgressDialog.show();
        ImManager.getInstance().getRequestManager().createGroup(name, des, msPortraitUrl, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes every pending callback and message, so no create result is
            // handled after the activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.dismiss();
        }
        mUploadProgressDialog = null;
        mBuilder = null;
        // Closes the image cache and nulls the worker, so a later onSuccess skips loading the
        // image.
        if (mImageWorker != null) {
            mImageWorker.getImageCache().close();
            mImageWorker = null;
        }
    }

    @Override
    public void onResult(MsgType msgTag, int rc, Object... params) {
        Logger.error(TAG, "onResult:msgType=" + msgTag + ",rc=" + rc);
        // Only createGroup replies are handled; any other message type is only logged.
        if (msgTag == MsgType.createGroup) {
            mCreateProgressDialog.dismiss();

            if (rc == 0) {
                Logger.error(TAG, "onResult rc == 0");
                Message msg = mHandler.obtainMessage(MSG_CREATE_SUCCESS);
                // On success params[0] is forwarded as the message object, so a success reply must
                // carry at least one parameter.
                msg.obj = params[0];
                mHandler.sendMessage(msg);
            } else {
                Message msg = mHandler.obtainMessage(MSG_CREATE_FAILED);
                // On failure the return code travels in arg1 for the handler.
                msg.arg1 = rc;
                mHandler.sendMessage(msg);
            }
        }

    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text, and the rest is the date and time separated by
        // underscores, to which ".jpg" is appended.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy_MM_dd_HH_mm_ss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    public void onProgress(int current, int length, JSONObject extra) {
        Logger.error(TAG, "News onProgress " + current + " , length = "
                + length);

        // Progress at zero is skipped. Otherwise the percentage is current/length×100 truncated,
        // for example 512 of 2048 gives 25, shown after the uploading text.
        if (current != 0 && mUploadProgressDialog != null) {
            int progress = (int) (((float) current / (float) length) * 100);

            mUploadProgressDialog.setMessage(getString(R.string.kk_uploading) + progress + "%");
        }
    }


    /**
     * Returns null when json is null, the key is absent or getString throws a JSONException, so
     * callers get either a string or null.
     */
    private String getJsonValue(JSONObject json, String key) {
        String result = null;
        if (json != null) {
            if (json.has(key)) {
                try {
                    result = json.getString(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public void onSuccess(JSONObject extra) {
        // A null extra leaves msPortraitUrl and the dialog as they are.
        if (extra != null) {
            Logger.error(TAG, "News onProgress onSuccess:"
                    + extra.toString());
            String domain = getJsonValue(extra, "domain");
            String url = getJsonValue(extra, "url");
            // The URL is the domain followed by the path with "!128" appended. For example, domain
            // "a/" and url "b.png" give "a/b.png!128". A missing key adds the text "null" through
            // string concatenation.
            String thumbUrl = domain + url + "!128";
            Logger.error(TAG, "News onProgress onSuccess thumbUrl = "
                    + thumbUrl);
            msPortraitUrl = thumbUrl;
            if (mImageWorker != null) {
                mImageWorker.loadImage(msPortraitUrl, mAvatarImageView);
            }
            if (mUploadProgressDialog != null) {
                mUploadProgressDialog.dismiss();
            }
        }
    }

    @Override
    public void onFailure(Throwable error, JSONObject errorResponse) {
        if (error != null) {
            Logger.error(TAG, "News onProgress onFailure:"
                    + error.getMessage());
        }
        if (errorResponse != null) {
            Logger.error(TAG, "News onProgress onFailure:"
                    + errorResponse.toString());
        }
        // The failure toast is shown whatever error details arrived, and the dialog is closed only
        // if it is still visible.
        AppUtil.showToast(this, R.string.kk_upload_failed);
        if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.dismiss();
        }
    }

    private void initAvatarRelative() {
        String path = com.galmeto.meshow.AppGlobals.appDir + "tempAvatar.png";
        mTempImgUri = Uri.parse("file:///" + path);
        mTempAvatarFile = new File(path);
        // Creates the parent directory if it is missing, so the crop activity can write the
        // temporary file.
        if (!mTempAvatarFile.getParentFile().exists()) {
            mTempAvatarFile.getParentFile().mkdirs();
        }

        // The image worker is sized to the icon width in pixels and shows the default group head
        // while an image loads.
        mImageWorker = new ImageFetcher(this, (int) (GROUP_ICON_WIDTH * com.galmeto.meshow.AppGlobals.density));
        mCacheParams = new CacheParams("picture");
        mCacheParams.cacheUtils = CacheUtils.getInstance(GroupCreate.this);
        mImageWorker.setImageCacheCallback(new ImageCacheCallback(this, mCacheParams));
        mImageWorker.setLoadingImage(GROUP_ICON_DEFAULT_RES_ID);
    }

    public void onChangeGroupIcon(View v) {
        // The action sheet offers camera and gallery items in the standard green. Each listener
        // receives the sheet together with this activity.
        final com.galmeto.meshow.widget.ActionSheet actionSheet = new com.galmeto.meshow.widget.ActionSheet(this);
        actionSheet.addItem(R.string.kk_take_photo_camera, R.color.kk_standard_green, new ChangeIconCameraListener(this, actionSheet))
                .addItem(R.string.kk_take_photo_grallery, R.color.kk_standard_green, new ChangeIconGalleryListener(this, actionSheet))
                .show();

    }

}
