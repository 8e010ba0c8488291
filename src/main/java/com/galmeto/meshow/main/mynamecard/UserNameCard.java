/*
 * Shows a user's profile card for the id in the USER_ID extra. initParameters checks the id and
 * the network, then requests the profile, one page of videos and the photo album through
 * TaskFactory. The replies arrive as MessageEvents in onMsg, which fills NameCardAdapter, updates
 * the follow button and, on the user's own card, copies profile fields into UserManager. Changing
 * the avatar is a chain linked by request codes in onActivityResult: doPickPhotoAction, then a
 * camera or gallery pick, then a crop intent that writes to a cache file, then an upload queued
 * with UploadManager. Registration with CallbackManager is made in onCreate, renewed in onResume
 * and dropped in onPause, so messages are handled only while the activity is in the foreground.
 */
package com.galmeto.meshow.main.mynamecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.data.WorksManager;
import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.transfer.DownloadTask;
import com.galmeto.meshow.net.transfer.UploadManager;
import com.galmeto.meshow.net.transfer.UploadRequest;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class UserNameCard extends Activity implements MessageListener
{
    /**
     * Extra key for the long user id. A missing extra reads as -1, which initParameters rejects.
     */
    public static final String USER_ID = "userId";
    /**
     * Request codes for startActivityForResult. onActivityResult matches 23 and 24 as literals, so
     * these two values must not change on their own.
     */
    public static final int REQUEST_PICK_CAMERA_AVATAR = 23;
    public static final int REQUEST_CROP_WITH_DATA = 24;
    public static final int REQUEST_NEW_WORKS = 25;
    public static final int REQUEST_PICK_CONTENT_AVATAR = 26;
    
    /**
     * Crop output location, built in initAvatarPhoto from the same path as avatarFile.
     */
    private Uri imgUri;
    /**
     * The file the last camera capture was asked to write; onActivityResult checks that it exists
     * before cropping.
     */
    private File mCameraPhotoFile;
    private File avatarFile;
    private View tools;
    /**
     * Fixed size and index for the single video-list request made in getNameCardInfo.
     */
    public static final int PAGESIZE = 20;
    public static final int PAGEINDEX = 1;
    private ListView nameCardListView;
    protected String userName;
    /**
     * -1 means no user id was given; initParameters replaces it on each call.
     */
    protected long userId = -1;
    private TextView attention_bnt; // 加关注和取消关注按钮
    TextView more_txt; // 更多按钮
    NameCardAdapter nameCardAdapter;
    RoomHolder mUserProfile;
    /**
     * Set in initParameters. It hides the follow tools, gates handling of type 10005002 and allows
     * local works to be merged into the video list.
     */
    protected boolean isMySelf = false;
    private String mCallbackKey;
    LoadingDialog mProgressDialog;
    private static final int UPDATA = 1;
    private File PHOTO_DIR;
    /**
     * Compared with Build.BRAND in pickGalleryAvatar to pick ACTION_PICK instead of
     * ACTION_GET_CONTENT.
     */
    private final String BRANDS_XIAOMI = "Xiaomi";
    private final String BRANDS_MEIZU = "Meizu";
    ProgressDialog mprogressDialog;
    /**
     * Holds 15 or 16 after an OK result for those request codes; onResume reads it to skip one
     * profile refresh.
     */
    private int isRefNameCard = 0;

    /**
     * The name is "IMG_" followed by year, month, day, hour, minute and second joined by
     * underscores, then ".jpg". Two captures within the same second get the same name.
     */
    private String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        return "IMG_" + dateFormat.format(date) + ".jpg";
    }
    
    /**
     * Three separate requests; each reply is handled by its own case in onMsg.
     */
    private void getNameCardInfo()
    {
        TaskFactory.getInstance().requestUserProfile(userId);
        TaskFactory.getInstance().requestVideoList(PAGESIZE, PAGEINDEX, userId);
        TaskFactory.getInstance().requestPhotoAlbum(userId);
    }
    
    /**
     * Receives message 1 each time a successful profile reply arrives in onMsg.
     */
    private Handler handler = new ProfileRefreshHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here, and again in onResume if onPause has dropped it.
        mCallbackKey = CallbackManager.getInstance().register(this);
        setContentView(LayoutRes.user_name_card);
        initViews();
        initParameters();
    }

    @SuppressLint("ResourceAsColor")
    private void initViews()
    {
        ImageView bckImg = (ImageView)findViewById(IdRes.back_img);
        bckImg.setOnClickListener(new AvatarClickListener(this));
        initAvatarPhoto();
        tools = findViewById(IdRes.tools_layout);
        attention_bnt = (TextView)findViewById(IdRes.attention_btn);
        more_txt = (TextView)findViewById(IdRes.more_text);
        nameCardListView = (ListView)findViewById(IdRes.name_card_list);
        nameCardAdapter = new NameCardAdapter(this);
        nameCardAdapter.setItemListener(new NameCardItemListener(this));
        nameCardAdapter.setOnItemLongClickListener(showDialogListener);
    }

    private void initAvatarPhoto()
    {
        // Camera photos are stored under DCIM/Camera on external storage. mkdirs returns false
        // when the folder already exists, and that result is ignored.
        PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
        PHOTO_DIR.mkdirs();
        // Both crop intents write to imgUri, and the upload on older platforms reads avatarFile,
        // so both must point at this one path.
        String avatarPath = AppConfig.CACHE_PATH + "tempPoster.jpg";
        imgUri = Uri.parse("file:///" + avatarPath);
        avatarFile = new File(avatarPath);

        if (!avatarFile.getParentFile().exists())
            avatarFile.getParentFile().mkdirs();
    }

    // 从相机获取头像
    final void pickCameraAvatar()
    {
        try
        {
            // Each capture gets a new timestamped file, which onActivityResult then looks for.
            mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraPhotoFile));
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, REQUEST_PICK_CAMERA_AVATAR);
        } catch (android.content.ActivityNotFoundException ex)
        {
            ex.printStackTrace();
        }
    }

    // 从手机相册获取图片
    final void pickGalleryAvatar()
    {
        try
        {
            Intent intent;
            if(BRANDS_XIAOMI.equals(android.os.Build.BRAND))
                intent = new Intent(Intent.ACTION_PICK, null);
            else
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_PICK_CONTENT_AVATAR);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    private void initParameters()
    {
        // onNewIntent runs this again, so everything it sets is recomputed for the new id.
        userId = getIntent().getLongExtra(USER_ID, -1);
        // A missing id or no network shows an alert and returns before the adapter is attached and
        // before any request is made. isMySelf then keeps its earlier value and mProgressDialog
        // stays as it was.
        if(userId==-1)
        {
            AppUtil.showAlert(UserNameCard.this, StringRes.user_info_error);
            return;
        }
        if(AppUtil.getNetworkType(UserNameCard.this) == 0)
        {
            AppUtil.showAlert(this, StringRes.no_network);
            return;
        }
        // Compared with the logged-in id; the follow tools are hidden on the user's own card.
        if (userId == UserManager.getInstance().getUserId()) {
            isMySelf = true;
        } else {
            isMySelf = false;
        }
        if(isMySelf)
            tools.setVisibility(View.GONE);
        else {
            tools.setVisibility(View.VISIBLE);
        }

        nameCardListView.setAdapter(nameCardAdapter);

        // A new dialog is created on each call. The profile reply in onMsg dismisses it whatever
        // the result, and attentionBnt reuses it for follow and unfollow.
        mProgressDialog = new LoadingDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(StringRes.loading));
        mProgressDialog.show();
        getNameCardInfo();
    }
    
    // 刷新个人中心的数据
    private void refreshNameCard()
    {
        TaskFactory.getInstance().requestUserProfile(userId);
    }
    
    private View.OnLongClickListener showDialogListener = new WorksLongClickListener(this);

    public Handler myHandler = new AvatarUpdateHandler(this);

    /**
     * The checks run in order: SD card, login token, then network. The first one that fails shows
     * a toast and stops before the sheet opens.
     */
    public void doPickPhotoAction()
    {
        if (!AppUtil.isSdcardAvailable())
        {
            AppUtil.showToast(this, StringRes.no_sdcard);
            return;
        }else
        {
            if (UserManager.getInstance().getToken() == null)
            {
                AppUtil.showToast(this, StringRes.not_logged_in);
                return;
            }
            if(AppUtil.getNetworkType(UserNameCard.this) == 0)
            {
            	AppUtil.showToast(this, StringRes.no_network);
                 return;
            }
        }
        ActionSheet actionSheet = new ActionSheet(UserNameCard.this);
        actionSheet.addItem(StringRes.take_photo, ColorRes.sheet_item_color, new PickCameraClickListener(this, actionSheet))
        .addItem(StringRes.pick_from_gallery, ColorRes.sheet_item_color, new PickGalleryClickListener(this, actionSheet)).show();
    }
    
    /**
     * Guests are sent to login. Otherwise the current follow state in UserManager chooses unfollow
     * or follow, and the shown dialog is dismissed by the matching reply case in onMsg.
     */
    public void attentionBnt(View v) // 加关注和取消关注按钮监听
    {
    	if(UserManager.getInstance().isGuest())
    	{
    		AppUtil.promptLogin(this);
    	} else {
    		if (UserManager.getInstance().isFollowing(userId))
            {
                TaskFactory.getInstance().unfollow(userId);
                mProgressDialog.setMessage(getString(StringRes.unfollowing));
            } else
            {
                mProgressDialog.setMessage(getString(StringRes.following));
                TaskFactory.getInstance().follow(userId);
            }
            mProgressDialog.show();
    	}
    }
    
    /**
     * The button shows whatever UserManager reports when this is called, not anything carried by
     * the event.
     */
    private void changeAttentionState()
    {
        if (UserManager.getInstance().isFollowing(userId))
        {
            attention_bnt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    DrawableRes.followed_icon), null, null, null);
            attention_bnt.setText(StringRes.followed);
        } else
        {
            attention_bnt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                    DrawableRes.follow_icon), null, null, null);
            attention_bnt.setText(StringRes.follow);
        }
    }
    
    private void showPopWindow()
    {
        ActionSheet actionSheet = new ActionSheet(UserNameCard.this);
        actionSheet.setDismissListener(new PopupDismissListener(this));
        actionSheet.addItem(StringRes.more_menu_item, ColorRes.sheet_popup_color, new PopupItemClickListener(this, actionSheet)).show();
        
        more_txt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(
                DrawableRes.more_icon), null, null, null);
    }
    
    public void moreBnt(View v) // 更多按钮监听
    {
        showPopWindow();

    }
    
    /**
     * Only RESULT_OK is handled; a cancelled pick, capture or crop changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            File file = null;
            switch (requestCode) {
                // Codes 15 and 16 only record themselves for onResume to read.
                case 16: {
                    isRefNameCard = 16;
                    break;
                }
                case 15:{
                    isRefNameCard = 15;
                    break;
                }
                case REQUEST_NEW_WORKS: {
                    // The returned works entry is stored in WorksManager and added to the adapter.
                    OfflinePlayInfo extra = (OfflinePlayInfo)data.getSerializableExtra("worksInfo");
                    extra.getTime();
                    WorksManager.getInstance().addWorks(extra);
                    nameCardAdapter.addWorks(extra);
                    break;
                }
                case REQUEST_PICK_CONTENT_AVATAR: {
                    // A null Uri leaves file null and leads to the not-found toast. Otherwise
                    // getPathFromUri turns the Uri into a file path for the crop intent.
                    Uri mImageUri = data.getData();
                    if (mImageUri == null) {
                        file = null;
                    } else {
                        file = new File(AppUtil.getPathFromUri(this, mImageUri));
                    }
                    if (file != null && file.exists()) {
                        try {
                            // Asks for a square crop (aspect 4 by 4) written as JPEG to imgUri
                            // rather than returned as a bitmap. The result comes back under
                            // REQUEST_CROP_WITH_DATA.
                            Intent intent = new Intent("com.android.camera.action.CROP");
                            intent.setDataAndType(Uri.fromFile(file), "image/*");
                            intent.putExtra("crop", "true");
                            intent.putExtra("aspectX", 4);
                            intent.putExtra("aspectY", 4);
                            intent.putExtra("scale", true);
                            intent.putExtra("return-data", false);
                            intent.putExtra("output", imgUri);
                            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                            intent.putExtra("noFaceDetection", true);
                            startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtil.showToast(this, StringRes.photo_not_found);
                    }
                    break;
                }
                case 23 /*REQUEST_PICK_CAMERA_AVATAR*/: {
                    // Returns instead of breaking; this has the same effect because nothing runs
                    // after the switch.
                    if (mCameraPhotoFile == null || !mCameraPhotoFile.exists()) {
                        AppUtil.showToast(this, StringRes.photo_not_found);
                        return;
                    }
                    try {
                        // Same crop request as the gallery branch, applied to the captured camera
                        // file.
                        Intent intent = new Intent("com.android.camera.action.CROP");
                        intent.setDataAndType(Uri.fromFile(mCameraPhotoFile), "image/*");
                        intent.putExtra("crop", "true");
                        intent.putExtra("aspectX", 4);
                        intent.putExtra("aspectY", 4);
                        intent.putExtra("scale", true);
                        intent.putExtra("return-data", false);
                        intent.putExtra("output", imgUri);
                        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                        intent.putExtra("noFaceDetection", true);
                        startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 24 /*REQUEST_CROP_WITH_DATA*/: {
                    mprogressDialog = new ProgressDialog(this);
                    mprogressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    mprogressDialog.setCanceledOnTouchOutside(false);
                    mprogressDialog.setCancelable(true);
                    String path;
                    // Before KITKAT the upload always reads avatarFile, the crop target. From
                    // KITKAT on, a Uri returned by the crop app is used first, with avatarFile as
                    // the fallback when the Uri is null.
                    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT) {
                        path = avatarFile.getAbsolutePath();
                    } else { 
                        Uri uri = data.getData();
                        if (uri == null) {
                            path = avatarFile.getAbsolutePath();
                        } else {
                            path = AppUtil.getPathFromUri(this, uri); 
                        }
                        
                    }
                    UploadRequest request = new UploadRequest(path, 0);
                    mprogressDialog.setMessage(getResources().getString(
                            StringRes.uploading));
                    // Cancelling the upload dialog runs UploadCancelListener with this request;
                    // the request also holds the dialog and the context.
                    mprogressDialog.setOnCancelListener(new UploadCancelListener(this, request));
                    request.setContext(this);
                    request.setProgressDialog(mprogressDialog);
                    UploadManager.getInstance().addRequest(request);
                    mprogressDialog.show();
                    break;
                }
            }
        }
    }

    
    
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so initParameters reads the new
        // USER_ID; initViews is not run again.
        setIntent(intent);
        initParameters();
    }
    
    

    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
        // The adapter is released here. Callback unregistration happens earlier, in onPause.
        if(nameCardAdapter != null) {
            nameCardAdapter.release();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // While paused, this activity is unregistered and its onMsg receives nothing; onResume
        // registers it again.
        if (null != mCallbackKey) {
            CallbackManager.getInstance().unregister(mCallbackKey);
            mCallbackKey = null;
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		if (null == mCallbackKey) {
			mCallbackKey = CallbackManager.getInstance().register(this);
		}
		// Example: an OK result for code 15 sets the field to 15. The next onResume skips the
		// refresh and sets it to 16, and the resume after that refreshes again.
		if(isRefNameCard == 15){
			isRefNameCard = 16;
		} else {
		    //刷新个人中心
		    refreshNameCard();
		}
        // Closes the card when the logged-in, non-guest user now matches userId although
        // initParameters found otherwise, for example when the login changed after the card was
        // opened.
        if(!UserManager.getInstance().isGuest() && userId == UserManager.getInstance().getUserId() && !isMySelf) {
            finish();
        }
	}

    @Override
    public void onMsg(MessageEvent e)
    {
        switch (e.getType())
        {
            // The dialog is dismissed on any result. On success, message 1 is posted to handler
            // before the null check on the profile, and the follow button is updated only for a
            // non-null profile.
            case 30030001:
                int ret = e.getArg1();
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();
                if (ret == 0)
                {
                    mUserProfile = (RoomHolder)e.getObject();
                    handler.sendEmptyMessage(1);
                    if (mUserProfile == null)
                    {
                        AppUtil.showAlert(UserNameCard.this, StringRes.user_info_error);
                        return;
                    }
                    changeAttentionState();
                } else
                {
                    AppUtil.showToastText(UserNameCard.this, getString(ErrorCodes.getMessageId(ret)));
                }
                break;
                
            case 10003002:

                if (mProgressDialog != null && mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
                ret = e.getArg1();
                if (ret == 0)
                {
                    AppUtil.showToast(this, StringRes.follow_success);
                    changeAttentionState();
                }else
                {
                    AppUtil.showToastText(UserNameCard.this, getString(ErrorCodes.getMessageId(ret)));
                }
                break;
            case 10003001:

                if (mProgressDialog != null && mProgressDialog.isShowing())
                {
                    mProgressDialog.dismiss();
                }
                ret = e.getArg1();
                // On failure UserManager is flagged for refresh and the method returns; on success
                // the unfollow toast is shown and the button is updated.
                if (ret != 0)
                {
                    UserManager.getInstance().setNeedRefresh(true);
                    AppUtil.showToastText(UserNameCard.this, getString(ErrorCodes.getMessageId(ret)));
                    return;
                }else
                {
                    AppUtil.showToast(UserNameCard.this, StringRes.unfollow_success);
                    changeAttentionState();
                }
                break;
                
            case 10005002:
                // Handled only on the user's own card. On success the profile is requested again,
                // and only fields holding a value are copied into UserManager: a gender other than
                // -1, a positive city id, a non-null nickname and a non-empty signature.
                if(!isMySelf)
                    return;
                if(mProgressDialog!=null)
                    mProgressDialog.dismiss();
                ret = e.getArg1();
                if (ret == 0)
                {
                    TaskFactory.getInstance().requestUserProfile(userId);
                    RoomHolder roomInfo = (RoomHolder) e.getObject();

                    if (roomInfo.getGender() != -1)
                    {
                        UserManager.getInstance().setGender(roomInfo.getGender());
                    }
                    if (roomInfo.getCityId() > 0)
                    {
                        UserManager.getInstance().setCityId(roomInfo.getCityId());
                    }
                    String name = roomInfo.getNickname();
                    if (name != null)
                    {
                        UserManager.getInstance().setNickname(name);
                    }
                    
                    if (!TextUtils.isEmpty(roomInfo.getSignature()))
                    {
                        UserManager.getInstance().setSignature(roomInfo.getSignature());
                    }
                    
                } else
                {
                    if (AppUtil.isTopActivity(UserNameCard.this))
                    {
                        AppUtil.showToastText(UserNameCard.this, getString(ErrorCodes.getMessageId(ret)));
                    }
                }
                break;
                
            case 20000008:
                ret = e.getArg1();
                if (0 == ret)
                {
                    AppUtil.showToast(this, StringRes.operation_success);
                }
                break;
                
            case 10002055:
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ret = e.getArg1();
                if (ret == 0) {
                    nameCardAdapter.removeWorks((OfflinePlayInfo)e.getObject());
                    AppUtil.showToast(UserNameCard.this, StringRes.delete_success);
                } else {
                    AppUtil.showToast(UserNameCard.this, StringRes.delete_failed);
                }
                break;
                
            case 202:
                ret = e.getArg1();
                // Covers are refreshed only for a successful event that carries an object.
                if(ret==0 && (DownloadTask)e.getObject()!=null)
                {
                    nameCardAdapter.refreshCovers();
                }
                break;
                
                
            case 10002052:
                ret = e.getArg1();
                if(ret==0)
                {
                    ArrayList<OfflinePlayInfo> mList = new ArrayList<OfflinePlayInfo>();
                    ArrayList<OfflinePlayInfo> video_list = (ArrayList)e.getObject();
                    int count = 0;
                    // Local works go first, and only on the user's own card while the adapter
                    // holds at most 3 rows; the server page follows. Example: with arg2 = 12, 2
                    // local works and an adapter count of 1, the list holds the 2 local items then
                    // the server items, with a total of 14. When the server list is empty and no
                    // local works apply, the adapter is not changed.
                    if(video_list.size()>0 || (isMySelf && WorksManager.getInstance().getLocalWorks().size()>0)){
                        count = e.getArg2();
                        if(isMySelf && nameCardAdapter.getCount()<=3)
                        {
                            mList.addAll(WorksManager.getInstance().getLocalWorks());
                            count += WorksManager.getInstance().getLocalWorks().size();
                        }
                        mList.addAll(video_list);
                        nameCardAdapter.setTotalCount(count);
                        nameCardAdapter.setVideoList(mList);
                    }else
                    {
                        nameCardAdapter.getCount();
                    }
                    
                } else {
                    // On failure the empty view appears when the adapter has at most one row; the
                    // toast is shown either way.
                    int size = nameCardAdapter.getCount();
                    if(size-1<=0)
                        nameCardAdapter.showEmpty();
                    AppUtil.showToast(UserNameCard.this, StringRes.load_videos_failed);
                }
                break;
            case 30040010:
                if(e.getArg1()==0)
                {
                    ArrayList userlist = (ArrayList) e.getObject();
                    if (userlist != null && userlist.size() > 0)
                    {
                        // Photos are sorted with PhotoTimeComparator before the adapter gets them.
                        // A null or empty list leaves the current photos in place.
                        Collections.sort(userlist, new PhotoTimeComparator(this));
                        nameCardAdapter.setPhotoList(userlist);
                        nameCardAdapter.notifyDataSetChanged();
                    }
                }
                break;
                
            case 30040009:
                if(e.getArg1()==0)
                {
                    // The event object is unboxed to the long id of the photo to remove.
                    long photoId = (Long) e.getObject();
                    nameCardAdapter.removePhoto(photoId);
                }
                break;
                
            case 251723521:
            {
                int pos = e.getArg1();
                // The list is redrawn only when the position in arg1 is on screen. For example,
                // with rows 4 to 9 visible, position 7 redraws the list and position 12 does
                // nothing.
                if(pos>=nameCardListView.getFirstVisiblePosition() && pos<=nameCardListView.getLastVisiblePosition())
                {
                    nameCardAdapter.notifyDataSetChanged();
                }
                break;
            }
            case 251723542:
            {
                int pos = e.getArg1();
                // Same visibility check as the case above, for a second event type.
                if(pos>=nameCardListView.getFirstVisiblePosition() && pos<=nameCardListView.getLastVisiblePosition())
                {
                    nameCardAdapter.notifyDataSetChanged();
                }
                break;
            }
                
            default:
                break;
        }
    }
}
