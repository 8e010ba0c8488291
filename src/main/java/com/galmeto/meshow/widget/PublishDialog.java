/*
 * Drives the publish flow from a host Activity: showPublishMenu either prompts for login or shows
 * a grid menu dialog, and the helpers start camera, gallery or editor activities under fixed
 * request codes. The host must forward its activity results to handleActivityResult, which chains
 * them: a camera or gallery photo is compressed and sent to the preview screen (3024), and an mp4
 * video goes to the editor (3026). The preview or editor result is then turned by buildNewsJson
 * into a news JSON. That JSON goes to ChatRoom.isMsgHandled when the context is a ChatRoom,
 * otherwise to the NewsPublishListener. The object also serves as a download-complete
 * BroadcastReceiver, registered in showPublishMenu and removed by unregisterDownloadReceiver.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.StyleRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.dynamic.UserDynamicNewMV;
import com.galmeto.meshow.publish.NewsPublishListener;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.RoomPhotoPreView;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CompressResult;
import com.galmeto.meshow.util.CompressStatus;
import com.galmeto.meshow.util.ImageUtil;
import com.galmeto.meshow.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublishDialog extends BroadcastReceiver implements View.OnClickListener {
    /**
     * Directory for camera shots. It is only assigned and created in the logged-in branch of
     * showPublishMenu, so takePhoto relies on that call having run first.
     */
    File cameraDir;
    final String logTag = PublishDialog.class.getSimpleName();

	/**
	 * Set by showPublishMenu right before registerReceiver. unregisterDownloadReceiver only
	 * unregisters while it is true.
	 */
	boolean receiverRegistered;

	private NewsPublishListener resultListener;
	/**
	 * Every helper casts context to Activity to start activities for result, so it must be
	 * constructed with an Activity.
	 */
	public PublishDialog(Context context){
		this.context = context;
		downloadManager = (DownloadManager) this.context
                .getSystemService(Context.DOWNLOAD_SERVICE);
	}
	
	static final String xiaoYingApkPath = AppConfig.storagePath + "xiaoying.apk";
	static final String XIAOYING_PACKAGE = "com.galmeto.xiaoying";
	
	
	
	Context context;

    /**
     * Builds {"newsList":[article]}, where the article holds content, publishedTime,
     * mediaSource.mediaType and filelist. isAudio 2, 3 or 4 sets that mediaType and adds one entry
     * for videoPath with the same filetype and mediaDur. isAudio 1 or any other value sets
     * mediaType 1 and adds no media entry. A non-empty coverPath is appended next with filetype 1,
     * then a non-empty thumbPath with filetype 0, each with uploadstate false. Example: isAudio 3
     * with both paths gives filelist [type 3, type 1, type 0].
     */
    private static JSONObject buildNewsJson(String coverPath, String videoPath, long dur, String content, String thumbPath, int isAudio) {
        JSONObject newsObject = new JSONObject();
        try {
            JSONArray newsArray = new JSONArray();
            JSONObject artical = new JSONObject();
            artical.put("content", content);
            artical.put("publishedTime", System.currentTimeMillis());

            JSONObject mediaSource = new JSONObject();

            JSONArray fileArray = new JSONArray();

            switch (isAudio) {
                case 2:
                    mediaSource.put("mediaType", 2);
                    //音频
                    JSONObject audioFile = new JSONObject();
                    audioFile.put("filetype", 2);
                    audioFile.put("filepath", videoPath);
                    audioFile.put("uploadstate", false);
                    audioFile.put("mediaDur", dur);
                    fileArray.put(audioFile);
                    break;

                case 3:
                    mediaSource.put("mediaType", 3);
                    //视频
                    JSONObject videoFile = new JSONObject();
                    videoFile.put("filetype", 3);
                    videoFile.put("filepath", videoPath);
                    videoFile.put("uploadstate", false);
                    videoFile.put("mediaDur", dur);
                    fileArray.put(videoFile);
                    break;

                case 4:
                    mediaSource.put("mediaType", 4);
                    JSONObject liveFile = new JSONObject();
                    liveFile.put("filetype", 4);
                    liveFile.put("filepath", videoPath);
                    liveFile.put("uploadstate", false);
                    liveFile.put("mediaDur", dur);
                    fileArray.put(liveFile);

                    break;

                case 1:
                default:
                    mediaSource.put("mediaType", 1);
                    break;
            }




            artical.put("mediaSource", mediaSource);

            if (!TextUtils.isEmpty(coverPath)) {
                JSONObject file = new JSONObject();
                file.put("filetype", 1);
                file.put("filepath", coverPath);
                file.put("uploadstate", false);

                fileArray.put(file);
            }
            if (!TextUtils.isEmpty(thumbPath)) {
                JSONObject thumb = new JSONObject();
                thumb.put("filetype", 0);
                thumb.put("filepath", thumbPath);
                thumb.put("uploadstate", false);

                fileArray.put(thumb);
            }
            artical.put("filelist", fileArray);

            newsArray.put(artical);

            newsObject.put("newsList", newsArray);

        } catch (Exception e){
            e.printStackTrace();
        }

        return newsObject;
    }

    Dialog dialog;
	Handler mainHandler=new PublishDialogHandler(this);

	private GridView photoGrid;
	private PublishMenuAdapter photoAdapter;
	
	/**
	 * Static so the file chosen by takePhoto stays available until case 3023 of
	 * handleActivityResult reads its path, even across PublishDialog instances.
	 */
	static File cameraPhotoFile;
	
	private void compressAndPreviewPhoto(String path) {
		Logger.trace(path, "path==" + path);
        // A null path comes from case 3023 when no camera file was recorded.
        if (null == path) {
        	AppUtil.showToast(context, StringRes.get_file_failed);
            return;
        }

        // Only SUCCESS opens RoomPhotoPreView, with the compressed path and request 3024. FAILED
        // and INVALID_FILE show get_file_failed, OUT_OF_MEMORY shows out_of_memory, and any other
        // status does nothing.
        CompressResult result = ImageUtil.compress(path,
                1280);
        if (result.status == CompressStatus.FAILED || result.status == CompressStatus.INVALID_FILE) {
        	AppUtil.showToast(context, StringRes.get_file_failed);
        } else if (result.status == CompressStatus.OUT_OF_MEMORY) {
        	AppUtil.showToast(context, StringRes.out_of_memory);
        } else if (result.status == CompressStatus.SUCCESS) {
            Intent mpIntent = new Intent(context, RoomPhotoPreView.class);
            mpIntent.putExtra("imgPath", result.path);
            ((Activity) context).startActivityForResult(mpIntent,
                    3024);
        }
	}
	
	private void openVideoEditor(String path){
		Logger.trace(path, "path==" + path);
        if (null == path) {
        	AppUtil.showToast(context, StringRes.get_file_failed);
            return;
        }
       
        //通过Intent把路径传给视频编辑界面
        Intent videoIntent = new Intent(context, UserDynamicNewMV.class);
        // Started under request 3026. Case 3026 of handleActivityResult then reads videoPath,
        // content and audioDur from the returned intent.
        videoIntent.putExtra("videoPath", path);
        ((Activity) context).startActivityForResult(videoIntent, 3026);	
	}

	void unregisterDownloadReceiver(){
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered. The catch keeps a repeated call from crashing.
		try {
			if (receiverRegistered) {
				context.unregisterReceiver(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void pickPhotoFromGallery(){
		Logger.trace(logTag, "doPickPhotoFromGallery");
		// The chosen image comes back as a Uri under request 3021. When no app can handle the
		// intent, the exception is only printed.
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			((Activity) context).startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	void takePhoto(){
		Logger.trace(logTag, "doTakePhoto");
		try {
			File dir = cameraDir;
			long now = System.currentTimeMillis();
			Date date = new Date(now);
			// Locale.US keeps the name's digits independent of the device locale, and millisecond
			// resolution gives each shot its own name.
			String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date) + ".jpg";
			cameraPhotoFile = new File(dir, fileName);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			// The "output" extra asks the camera to write to cameraPhotoFile. Case 3023 then reads
			// that file's path rather than the returned intent.
			intent.putExtra("output", Uri.fromFile(cameraPhotoFile));
			intent.putExtra("return-data", true);
			((Activity) context).startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	// 查询下载状态，查不到时返回0
	int getDownloadStatus(){
		// Returns COLUMN_STATUS of the first matching row, or 0 when the query gives no cursor or
		// no rows. A non-null cursor is closed on both paths.
		int status = 0;
		Logger.debug(logTag, "getDownloadStatus:0");
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(0L));
		if (cursor == null) {
			Logger.warn(logTag, "this download:0 not found!");
		} else if (!cursor.moveToFirst()) {
			cursor.close();
		} else {
			status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			cursor.close();
		}
		return status;
	}

	void installXiaoYing(){
		Logger.debug(logTag, "installXiaoYing");
		File apkFile = new File(xiaoYingApkPath);
		if (apkFile.exists()) {
			Intent intent = new Intent();
			// Without FLAG_ACTIVITY_NEW_TASK, startActivity from a non-Activity context would
			// fail.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} else {
			showDownloadDialog();
		}
	}
	
	
    public final boolean isXiaoYingInstalled(){
    	boolean isInstall=false;
    	if(TextUtils.isEmpty("com.galmeto.xiaoying"))
    	{
    		return isInstall;
    	}
    	try
    	{
    		// getApplicationInfo throws NameNotFoundException for an unknown package, which leaves
    		// isInstall false. GET_UNINSTALLED_PACKAGES also counts packages removed with their
    		// data kept.
    		context.getPackageManager().getApplicationInfo("com.galmeto.xiaoying", PackageManager.GET_UNINSTALLED_PACKAGES);
    		isInstall=true;
    	}
    	catch(PackageManager.NameNotFoundException e)
    	{
    		
    	}
    	return isInstall;
    }
    
    DownloadManager downloadManager;   
	
	@SuppressLint("NewApi")
	final void showDownloadDialog(){
        // Outside touches do not dismiss it, so it closes only through the confirm or cancel
        // listeners. Each listener receives this object and the dialog.
        final Dialog downloadDialog = new Dialog ( context, StyleRes.download_dialog_theme );
        downloadDialog.setCanceledOnTouchOutside( false );
        View layout = LayoutInflater.from (  context ).inflate ( LayoutRes.download_dialog, null );
        downloadDialog.setContentView ( layout );
        layout.findViewById(IdRes.download_confirm).setOnClickListener(new DownloadConfirmListener(this,downloadDialog));
		final View btnCancel=layout.findViewById(IdRes.download_cancel);
        btnCancel.setOnClickListener(new DownloadCancelListener(this,downloadDialog));
        downloadDialog.show();
	}

	public final void showPublishMenu(){
		// An empty login token shows a non-cancelable login prompt instead of the menu.
		if(TextUtils.isEmpty(UserManager.getInstance().getLoginToken())){
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(context);
			alertDialogBuilder.setMessage(StringRes.login_prompt);
			alertDialogBuilder.setPositiveButton(StringRes.login , new GoLoginListener(this));
			alertDialogBuilder.setNegativeButton(StringRes.cancel,new LoginPromptCancelListener(this));
			alertDialogBuilder.setCancelable(false);
			alertDialogBuilder.create().show();
		} else {
			dialog=new Dialog(context,StyleRes.publish_dialog_theme);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOwnerActivity((Activity)context);
			View v=LayoutInflater.from(context).inflate(LayoutRes.publish_dialog,null);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			photoGrid=(GridView)v.findViewById(IdRes.publish_grid);
	
			photoAdapter=new PublishMenuAdapter(this,context );
			photoGrid.setAdapter(photoAdapter);
			v.findViewById(IdRes.publish_close).setOnClickListener(new PublishMenuCloseListener(this));
			dialog.setContentView(v);
			dialog.setOnDismissListener(new PublishMenuDismissListener(this));
			dialog.show();
			
			
			// mkdirs returns false without error when the directory already exists, so reopening
			// the menu is harmless here.
			cameraDir=new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
			cameraDir.mkdirs();
		}
			// Runs in both branches, so the receiver is registered even when only the login prompt
			// appears. The flag lets unregisterDownloadReceiver undo it.
			receiverRegistered = true;
	        IntentFilter downloadCompleteIntentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
	        context.registerReceiver(this, downloadCompleteIntentFilter);
	}

	@Override
	public void onClick(View view) {		
		 
	}
	
    @SuppressLint("InlinedApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// Called for ACTION_DOWNLOAD_COMPLETE broadcasts matched by the filter registered in
		// showPublishMenu.
		Logger.debug(logTag, "onReceive:ACTION_DOWNLOAD_COMPLETE");
		
	}

	/**
	 * Must be called from the host Activity's onActivityResult. It branches on requestCode alone:
	 * resultCode is only logged, so a cancelled result enters the same branch and stops at the
	 * null checks on data or path. Codes 3021, 3023, 3025 and 101 lead to the preview or editor
	 * screens. Their results return as 3024 and 3026 and end in a published news JSON.
	 */
	public final void handleActivityResult(int requestCode, int resultCode, Intent data){
    	Logger.debug(logTag, "onActivityResult:"+requestCode+","+resultCode+" , "+data);
    	switch (requestCode) {
        case 3023:
            // Each branch that reads new media first stops with a storage_unavailable toast when
            // AppUtil.getStorageState reports 0.
            if (AppUtil.getStorageState(context) == 0) {
            	AppUtil.showToast(context,
            			StringRes.storage_unavailable);
                return;
            }
            String path = null;
            
            // cameraPhotoFile is null when takePhoto has not run in this process. The null path
            // then shows get_file_failed in compressAndPreviewPhoto.
            if(null != cameraPhotoFile){
            	path = cameraPhotoFile.getPath();
            	
            }
           
            compressAndPreviewPhoto(path);

            break; // 拍摄照片

        case 3021:
            if (AppUtil.getStorageState(context) == 0) {
            	AppUtil.showToast(context,
            			StringRes.storage_unavailable);
                return;
            }

            if (null == data || null == data.getData()) {
            	AppUtil.showToast(context ,StringRes.get_file_failed );
                return;
            }

            Uri srcUri;
        
            srcUri = data.getData();
        
            // AppUtil.getPathFromUri turns the returned content Uri into a file path. A null
            // result stops here with a toast.
            String imgPath = AppUtil.getPathFromUri(context, srcUri);
            if (null == imgPath) {
            	AppUtil.showToast(context,StringRes.get_file_failed);
                return;
            } else {
            	compressAndPreviewPhoto(imgPath);
            }

            break; // 从相册获取

        case 101:
            if (AppUtil.getStorageState(context) == 0) {
            	AppUtil.showToast(context,
            			StringRes.storage_unavailable);
                return;
            }

            if (null == data) {
            	AppUtil.showToast(context, StringRes.get_file_failed);
                return;
            }

            String videoPathString;
            
            // This result carries its location as a string extra named "path". It is parsed back
            // into a Uri and resolved to a file path.
            videoPathString = data.getStringExtra("path");
            Logger.debug(logTag, "videopath:"+videoPathString);
            {
            	String  pathString=AppUtil.getPathFromUri(context, Uri.parse(videoPathString));
            	
            	if(null == pathString)
                {
                	AppUtil.showToast(context , StringRes.get_file_failed);
                	return ;
                }
            	
            	// Only an exact .mp4 suffix passes. "/a/b.mp4" gives ".mp4"; "/a/b.MP4" gives
            	// ".MP4" and is rejected; a path without a dot gives "" and is rejected.
            	int pos = pathString.lastIndexOf(".");
            	int length = pathString.length();
            	String subString = pos < 0 ? "" : pathString.substring(pos, length);
            	if(!subString.equals(".mp4")){
            		AppUtil.showToast(context , StringRes.video_format_unsupported);
                	return ;
            	}
            	
            	openVideoEditor(pathString );
                	
            }

            break;
        case 3026:
            // 处理视频编辑保存后回传的数据
            if (null != data) {

                String videoPath = data.getStringExtra("videoPath");
                Logger.debug(logTag, "picPath = " + videoPath);

                String content = data.getStringExtra("content");

                int audioDur_second = data.getIntExtra("audioDur", 0);

                // The cover comes from AppUtil.getVideoCover, falling back to
                // AppUtil.createVideoCover when that returns null or empty. The cover's thumbnail
                // becomes the filetype 0 entry.
                String mpurl = AppUtil.getVideoCover(context, videoPath);
                if (null == mpurl || mpurl.equalsIgnoreCase("")){
                    mpurl = AppUtil.createVideoCover (videoPath);
                }

                String coverPath = ImageUtil.createThumbnail(mpurl);

                if (TextUtils.isEmpty(content))
                    content = context.getString(StringRes.default_video_content);

                // In a ChatRoom the JSON goes to isMsgHandled with 10010211. Elsewhere it goes to
                // resultListener, and it is dropped when no listener was set.
                if (context instanceof ChatRoom) {

                    ((ChatRoom)context).isMsgHandled (
                            10010211, 
                            buildNewsJson(mpurl, videoPath, audioDur_second, content, coverPath, 3));

                } else{
                    if (null != resultListener) 
                    	resultListener.onPublish(buildNewsJson(mpurl, videoPath, audioDur_second, content, coverPath, 3));
                }
            } else {
                //不需要处理
                Logger.debug(logTag, "onActivityResult PHOTO_PREVIEW but data null");
            }
            break;

        case 3024:
            // 处理照片预览回传的数据
            if (null != data) {

                String picPath = data.getStringExtra("imgPath");
                Logger.debug(logTag, "picPath = " + picPath);

                //照片缩略图
                String thumbPath  = ImageUtil.createThumbnail(picPath);
                Logger.debug(logTag, "thumbPath = " + thumbPath);
                
                long audioDur = data.getLongExtra("audioDur", 0l);
                String audioPath = data.getStringExtra("audioPath");
                String content = data.getStringExtra("content");

                // A zero audioDur gives mediaType 1 with no audio entry. Any other value gives
                // mediaType 2 with audioPath as the file. Either way the picture is the filetype 1
                // cover and its thumbnail the filetype 0 entry.
                int isAudio;
                if(audioDur == 0) isAudio = 1;
                else isAudio = 2;

                if (TextUtils.isEmpty(content))
                    content = context.getString(StringRes.default_photo_content);

                if (context instanceof ChatRoom) {

                    ((ChatRoom) context).isMsgHandled
                            (10010211,
                                    buildNewsJson(picPath, audioPath, audioDur, content, thumbPath, isAudio));

                } else {
                    if (null != resultListener) resultListener.onPublish(buildNewsJson(picPath, audioPath, audioDur, content, thumbPath, isAudio));
                }
            } else {
                //不需要处理
                Logger.debug(logTag, "onActivityResult PHOTO_PREVIEW but data null");

            }
            break;
        case 3025:
        	if (AppUtil.getStorageState(context) == 0) {
            	AppUtil.showToast(context,
            			StringRes.storage_unavailable);
                return;
            }

            if (null == data) {
            	AppUtil.showToast(context, StringRes.get_file_failed);
                return;
            }

            // This result is a content Uri. It is resolved with AppUtil.getVideoPathFromUri and
            // then held to the same .mp4 suffix check as case 101.
            Uri videoUri = data.getData();
            
            // 获取视频文件路径
            String  videoPathStr=AppUtil.getVideoPathFromUri(context, videoUri);
            if(null == videoPathStr)
            {
            	AppUtil.showToast(context , StringRes.get_file_failed);
            	return ;
            }
            else
            {
            	int pos = videoPathStr.lastIndexOf(".");
            	int length = videoPathStr.length();
            	String subString = pos < 0 ? "" : videoPathStr.substring(pos, length);
            	if(!subString.equals(".mp4")){
            		AppUtil.showToast(context , StringRes.video_format_unsupported);
                	return ;
            	}
            }
            
            // The duration is compared with 5*60*1000 = 300000. A longer video shows
            // video_too_long and relaunches the video picker under 3025, so the next pick returns
            // to this same case.
            long audioDur_second = AppUtil.getVideoDuration(context, videoUri);
            if(audioDur_second > 5 * 60 * 1000){
            	AppUtil.showToast(context,
            			StringRes.video_too_long);
            	
            	Intent videoReIntent = new Intent();
                videoReIntent.setType("video/*"); // 视频类型
                videoReIntent.setAction(Intent.ACTION_GET_CONTENT); //隐式

                ((Activity) context).startActivityForResult(videoReIntent, 3025);
            	
            	return;
            }
            
            openVideoEditor(videoPathStr);

            break;
        default:
            break;
    }
    }

	/**
	 * Receives the news JSON from cases 3024 and 3026 only when the context is not a ChatRoom.
	 */
	public final void setResultListener(NewsPublishListener pReusltListener) {
        resultListener = pReusltListener;
	}

    /**
     * False until showPublishMenu has created the menu dialog, and false again once that dialog is
     * dismissed.
     */
    public final boolean isDialogShowing() {
        return (dialog!=null) && dialog.isShowing();
    }
}
