/*
 * Backs the room start settings screen, where the user picks placard items, the poster source
 * (automatic, or an image from the camera or gallery) and the screen orientation. onCreate
 * restores the poster-auto and horizontal flags from UserManager, shows a stored poster URL or
 * posts MSG_GET_LAST_POSTER to mHandler, and requests the assigned placards. The activity
 * registers with CallbackManager, and placard results arriving in onMsg mark the four placard
 * views. A chosen image goes through a 16:9 crop into poster.jpg, then CropImageTask runs on a new
 * thread. The upload callbacks update the progress dialog, and on success they store and send the
 * new poster path and close the screen.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.task.model.PlacardType;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.widget.RoomSettingItem;
import com.galmeto.meshow.widget.RoomSettingItemGroup;
import com.galmeto.upload.UploadCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomStartSettingActivity extends Activity implements UploadCallback, MessageListener{
    
    /**
     * Codes posted to mHandler; onCreate sends MSG_GET_LAST_POSTER and onMsg sends
     * MSG_REFRESH_VIEW, and RefreshHandler decides what each one does.
     */
    private final static int MSG_GET_LAST_POSTER = 1;
    private final static int MSG_REFRESH_VIEW = 2;
    private final static int MSG_RESIZE_IMG_SIZE = 3;
    private final static int MSG_UPLOAD_IMG = 4;
    
    /**
     * Bounds used by checkResizeImageSize, inclusive at both ends; both limits are 16:9 (160:90
     * and 8000:4500), matching the crop aspect, so 160x90 passes while 150x100 fails on width.
     */
    private static final int MinWidthUpload = 160;
    private static final int MaxWidthUpload = 8000;
    
    private static final int MinHeightUpload = 90;
    private static final int MaxHeightUpload = 4500;
    
    /**
     * Replaced by each pickCameraAvatar call and read back on the camera result to feed the crop.
     */
    private File mCameraPhotoFile;
    private File PHOTO_DIR;
    
    protected String mUpLoadPath;
    
    /**
     * REQ_TB to REQ_GG results carry an id in the "return" extra for caseCheckItem; the photo
     * codes chain camera or gallery into REQUEST_CROP_WITH_DATA.
     */
    public static final int RESULT_CANCEL_SELECTED = 10;
    public static final int REQUEST_PICK_CAMERA_AVATAR = 24;
    public static final int REQUEST_CROP_WITH_DATA = 25;
    public static final int REQUEST_PICK_CONTENT_AVATAR = 26;
    public static final int REQ_TB = 31;
    public static final int REQ_TM = 32;
    public static final int REQ_WD = 33;
    public static final int REQ_GG = 34;

    
    /**
     * Each placard view keeps its id in its tag, and its checked or selected state shows whether
     * an id is set.
     */
    ImageView mTB, mTM, mWD, mNotice;
    
    ImageViewGroup mNoticeGroup = new ImageViewGroup(this);
    RoomSettingItemGroup mPosterGroup = new RoomSettingItemGroup();
    RoomSettingItemGroup mScreenGroup = new RoomSettingItemGroup();
    
    RoomSettingItem mPosterAuto;
    private  RoomSettingItem mPosterCarema;
    private  ImageView mImgView;
    private TextView mSave;
    
    private final String BRANDS_XIAOMI = "Xiaomi";
    private final String BRANDS_MEIZU = "Meizu";
    
    private RoomSettingItem mScreenV;
    RoomSettingItem mScreenH;
    
    LoadingDialog mUploadProgressDialog;
    
    boolean mPicChange = false;
    
    /**
     * posterFile and imgUri both point at poster.jpg under AppConfig.IMAGE_CACHE_PATH, and both
     * crop requests write their output to imgUri.
     */
    File posterFile;
    private Uri imgUri;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galmeto_chat_room_setting);
        CallbackManager.getInstance().register(this);
        
        // Sets up the camera capture directory and the crop output location; the mkdirs results
        // are ignored.
        if(PHOTO_DIR == null) {
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            PHOTO_DIR.mkdirs();

            String path = AppConfig.IMAGE_CACHE_PATH + "poster.jpg";
            imgUri = Uri.parse("file://"  + "/" + path);
            posterFile = new File(path);
            if(!posterFile.getParentFile().exists()) {
                posterFile.getParentFile().mkdirs();
            }
        }
        
        ((TextView) findViewById(R.id.title)).setText(R.string.kk_more_setting);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        mSave = (TextView) findViewById(R.id.right_txt);
        mSave.setText(R.string.kk_add_room_finish);
        mSave.setOnClickListener(new SaveClickListener(this));
        
        mNotice = (ImageView) findViewById(R.id.gg);
        mTB = (ImageView) findViewById(R.id.tb);
        mTM = (ImageView) findViewById(R.id.tm);
        mWD = (ImageView) findViewById(R.id.wd);
        
        mNoticeGroup.add(mNotice).add(mTB).add(mTM).add(mWD);
        mNoticeGroup.setOnCheckedListener(new NoticeCheckedListener(this));
        
        mPosterAuto = (RoomSettingItem) findViewById(R.id.poster_auto_text);
        mPosterCarema = (RoomSettingItem) findViewById(R.id.poster_carema);
        mPosterCarema.setClickListener(new PosterCameraClickListener(this));
        mImgView = (ImageView) mPosterCarema.findViewById(R.id.poster);
        mPosterGroup.add(mPosterAuto).add(mPosterCarema);
        
        // Checks one item in each radio-style group to restore the saved poster and orientation
        // choices.
        boolean status = UserManager.getInstance().isPosterAuto();
        if(status) 
            mPosterGroup.check(mPosterAuto);
        else
            mPosterGroup.check(mPosterCarema);
        
        mScreenV = (RoomSettingItem) findViewById(R.id.poster_screen_v);
        mScreenH = (RoomSettingItem) findViewById(R.id.poster_screen_h);
        mScreenGroup.add(mScreenV).add(mScreenH);
        
        status = UserManager.getInstance().isScreenHorizontal();
        if(status)
            mScreenGroup.check(mScreenH);
        else
            mScreenGroup.check(mScreenV);
        
        // The stored URL is tried only when the poster is not automatic, and the handler fetch
        // runs only if no URL was stored; in auto mode neither runs.
        if(!UserManager.getInstance().isPosterAuto() && !setPosterFromServer()) {
            mHandler.sendEmptyMessage(MSG_GET_LAST_POSTER);
        }
        
        // Placard data comes back through onMsg as type 30030006 with a result of 0, which marks
        // the four views.
        TaskFactory.getInstance().requestAssignPlacard(UserManager.getInstance().getUserId());
    }
    
    /**
     * The tag is set even for a null or empty id, so a cleared item loses its old id; a non-empty
     * id checks the view and anything else unchecks it.
     */
    private void caseCheckItem(ImageView view, String id) {
        view.setTag(id);
        if (!TextUtils.isEmpty(id)) {
            mNoticeGroup.setChecked(view, true);
        } else {
            mNoticeGroup.setChecked(view, false);
        }
    }
    
    /**
     * Returns null when json is null, the key is absent or getString throws, so callers get null
     * rather than an exception.
     */
    private String getJsonValue(JSONObject json, String key) {
        String value = null;
        if (null != json && json.has(key))
            try {
                value = json.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return value;
    }
    

    /**
     * Names the file from the current time to the second, as "IMG_" +
     * year_month_day_hour_minute_second + ".jpg"; two shots in the same second map to the same
     * file.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }

    
    /** 调用拍照并裁剪 */
    final void pickCameraAvatar() {
        // The camera app writes the full image to mCameraPhotoFile through EXTRA_OUTPUT; if no
        // camera activity exists, the exception is only printed and the user sees nothing.
        try {
            mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
            intent.putExtra("return-data", true);

            startActivityForResult(intent, REQUEST_PICK_CAMERA_AVATAR);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    /** 调用图册并裁剪 */
    final void pickGalleryAvatar() {
        // ACTION_PICK is used only when Build.BRAND equals BRANDS_XIAOMI, and every other device
        // gets ACTION_GET_CONTENT; any exception is printed and swallowed.
        try {
            Intent intent;
            if (BRANDS_XIAOMI.equals(android.os.Build.BRAND)) {
                intent = new Intent(Intent.ACTION_PICK, null);
            }
            else {
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            }
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_CONTENT_AVATAR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    final void setPost(String imgUrl){
        
        // Forces an 83x47 dp centred thumbnail, close to 16:9, with centre crop, then loads the
        // URL through GlideUtil and plays the galmeto_alpha animation.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgView.getLayoutParams();
        params.width = AppUtil.dip2Px(this, 83.0F);
        params.height = AppUtil.dip2Px(this, 47.0F);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImgView.setLayoutParams(params);
        mImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        
        GlideUtil.loadImage(mImgView, imgUrl);

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.galmeto_alpha);
        mImgView.startAnimation(anim);

    }
    
    /**
     * 显示已保存的服务器海报
     */
    final boolean setPosterFromServer(){
        // Returns true only for a non-empty stored URL, so onCreate knows whether to ask the
        // handler for the last poster.
        String imgUrl = UserManager.getInstance().getPosterUrl();
        if(!TextUtils.isEmpty(imgUrl)) {
            setPost(imgUrl);
            return true;
        }
        return false;
    }
    

    /** 检查上传图片的尺寸 */
    final void checkResizeImageSize(int width, int height) {
        // Reports by toast only and returns nothing; zero sizes get the same too-small message,
        // for example 160x89 fails on height while 1920x1080 passes silently.
        if (0 == width || 0 == height) {
            AppUtil.showToast(this, R.string.kk_avatar_photo_too_small);
            return;
        }
        if (width < MinWidthUpload || height < MinHeightUpload) {
            AppUtil.showToast(this, R.string.kk_avatar_photo_too_small);
            return;
        }

        if (width > MaxWidthUpload || height > MaxHeightUpload) {
            AppUtil.showToast(this, R.string.kk_avatar_photo_too_large);
            return;
        }
    }
    
    public void doPickPhotoAction() {
        
        // Preconditions are checked in order (storage, logged-in user, network type not 0); the
        // first failure shows a toast and returns before any sheet appears.
        if(!AppUtil.isSdcardAvailable()) {
            AppUtil.showToast(this, R.string.kk_check_sdcard);
            return;
        }
        
        if(UserManager.getInstance().getUserInfo() == null) {
            AppUtil.showToast(this, R.string.kk_please_login);
            return;
        }
        
        if(AppUtil.getNetworkType(this) == 0) {
            AppUtil.showToast(this, R.string.kk_no_network);
            return;
        }

        // Declared final so the item listeners can dismiss the sheet before starting the picker.
        final ActionSheet actionSheet = new ActionSheet(this);
        
        actionSheet.setListener(new PosterActionSheetListener(this));
        
        actionSheet.addItem(R.string.kk_from_album, R.color.kk_actionsheet_item_textcolor,
                new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {  
                        actionSheet.dismiss();
                        pickGalleryAvatar();
                    }  
        })
        .addItem(R.string.kk_take_photo, R.color.kk_actionsheet_item_textcolor,
                new View.OnClickListener() {  
                    @Override  
                    public void onClick(View v) {  
                        actionSheet.dismiss();
                        pickCameraAvatar();
                    }  
        }).show();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancel from any request does nothing; id is null when no
        // result intent came back.
        Intent intent = null;
        if (RESULT_OK == resultCode) {
            String id = data != null ? data.getStringExtra("return") : null;
            
            switch (requestCode) {
                case REQ_TB: caseCheckItem(mTB, id); break;
                case REQ_TM: caseCheckItem(mTM, id); break;
                case REQ_WD: caseCheckItem(mWD, id); break;
                case REQ_GG: caseCheckItem(mNotice, id); break;
                // Crops the captured file at 16:9 with return-data false, so the image goes to
                // imgUri rather than into the result intent; a missing file shows the
                // local-exception toast.
                case REQUEST_PICK_CAMERA_AVATAR:
                    if (null != mCameraPhotoFile && mCameraPhotoFile.exists()) {
                        try {
                            intent = new Intent("com.android.camera.action.CROP");
                            
                            intent.setDataAndType(Uri.fromFile(mCameraPhotoFile), "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX",16);
                            intent.putExtra("aspectY",9);
                            intent.putExtra("scale", true);
                            intent.putExtra("return-data", false);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        AppUtil.showToast(this, R.string.kk_select_avatar_local_exception);
                    break;
                case REQUEST_PICK_CONTENT_AVATAR:
                    // The gallery URI is turned into a file path by AppUtil.getPathFromUri and
                    // cropped from that file, with the same 16:9 output to imgUri.
                    Uri photoUri = data.getData();
                    File srcFile = (null == photoUri ? null : new File(AppUtil.getPathFromUri(this, photoUri)));
                    if (null != srcFile && srcFile.exists()) {
                        try {
                            intent = new Intent("com.android.camera.action.CROP");
                            
                            intent.setDataAndType(Uri.fromFile(srcFile), "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX",16);
                            intent.putExtra("aspectY",9);
                            intent.putExtra("scale", true);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        AppUtil.showToast(this, R.string.kk_select_avatar_local_exception);
    
                    break;
                // The crop result is kept in cropRetData and handled by CropImageTask off the UI
                // thread.
                case REQUEST_CROP_WITH_DATA:
                    cropRetData = data;

                    new Thread(new CropImageTask(this)).start();
                    break;
            }

        }
    }
    
    /**
     * Written on the main thread just before Thread.start, and start makes the write visible to
     * the new thread.
     */
    Intent cropRetData;
    
    /**
     * Created when the instance is built, so it exists before onCreate posts to it.
     */
    Handler mHandler = new RefreshHandler(this);
    
    @Override
    public void onFailure(Throwable error, JSONObject response) {
        // Logs whatever error details exist, tells the user the upload failed and closes the
        // progress dialog if it is showing.
        if (error != null)
            Logger.log("", "News onProgress onFailure:" + error.getMessage());
        if (response != null)
            Logger.log("", "News onProgress onFailure:" + response.toString());
        AppUtil.showToast(this, R.string.kk_upload_failed_try_later);
        
        if (mUploadProgressDialog != null && mUploadProgressDialog.isShowing()) {
            mUploadProgressDialog.dismiss();
        }
    }

    @Override
    public void onMsg(MessageEvent e) {
        // Both message types count a result of 0 as success; other results are ignored.
        switch(e.getType()) {
            case 30040005:
                if(e.getResult() == 0) 
                    mHandler.sendEmptyMessage(MSG_REFRESH_VIEW);
                break;
            case 30030006:
                if(e.getResult() == 0) {
                    // Values are keyed by PlacardType constants and read as CharSequence; a
                    // non-empty entry selects its view and stores the id, while an empty one
                    // leaves the view unchanged.
                    SparseArray<Object> map = (SparseArray<Object>) e.getData();
                    
                    if(!TextUtils.isEmpty((CharSequence) map.get(PlacardType.NOTICE))) {
                        mNotice.setSelected(true);
                        mNotice.setTag(map.get(PlacardType.NOTICE));
                    }
                    
                    if(!TextUtils.isEmpty((CharSequence) map.get(PlacardType.TB))) {
                        mTB.setSelected(true);
                        mTB.setTag(map.get(PlacardType.TB));
                    }
                    
                    if(!TextUtils.isEmpty((CharSequence) map.get(PlacardType.TM))) {
                        mTM.setSelected(true);
                        mTM.setTag(map.get(PlacardType.TM));
                    }
                    
                    if(!TextUtils.isEmpty((CharSequence) map.get(PlacardType.WD))) {
                        mWD.setSelected(true);
                        mWD.setTag(map.get(PlacardType.WD));
                    }
                }
                break;
        }
        
    }

    @Override
    public void onProgress(int progress, int allSize, JSONObject response) {
        // Float division keeps the fraction, e.g. 512 of 2048 gives 0.25 * 100 = "25%", where
        // integer division would give 0.
        if (progress != 0) {
            mUploadProgressDialog.setMessage(getString(R.string.kk_is_uploading)
                    + (int) (((float) progress / (float) allSize) * 100)
                    + "%");
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // A null response changes nothing and leaves the screen open.
        if (null != response) {
            // Deletes the local upload source once the server has accepted it.
            if (!TextUtils.isEmpty(mUpLoadPath)) {
                File file = new File(mUpLoadPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            
            String domain = getJsonValue(response, "domain");
            String url = getJsonValue(response, "url");
            
            // The stored poster URL is domain and url joined with no separator.
            UserManager.getInstance().setPosterUrl(domain + url);
            
            // Trims the URL from "picture" onward with a leading slash, e.g. "x/y/picture/a.jpg"
            // becomes "/picture/a.jpg"; a URL without "picture" is sent unchanged, and then the
            // screen closes.
            String path = url;
            if(url.contains("picture")) {
                path = "/" + url.substring(url.indexOf("picture"));
            }
            TaskFactory.getInstance().updatePoster(path, null, 0L);
            finish();
        }
    }
    
}
