/*
 * Shows one chat group's card and lets the user act on it. The group id arrives as an intent
 * extra, and the card is requested from GroupManager's group service. The answer comes back
 * through onResult, which stores it in groupInfo and posts a handler message so the screen is
 * drawn by updateGroupInfo and updateMembers. Owners may edit icon, name and description: a new
 * icon goes through camera or gallery, then crop, then UploadManager, whose onSuccess builds the
 * image URL and sends it back with setGroupInfo. Push events in onXMPPMsg patch the member list or
 * trigger a refetch, and the callback registered in onCreate is released in onDestroy.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.http.UploadCallback;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.im.CallbackRegistry;
import com.galmeto.meshow.net.im.ContactPreparedListener;
import com.galmeto.meshow.net.im.GroupManager;
import com.galmeto.meshow.net.im.MessageType;
import com.galmeto.meshow.net.im.RequestListener;
import com.galmeto.meshow.net.im.contact.UserInfoListener;
import com.galmeto.meshow.net.im.contact.UserInfoUpdater;
import com.galmeto.meshow.net.im.model.GroupCard2;
import com.galmeto.meshow.net.im.model.GroupMember;
import com.galmeto.meshow.net.im.model.XMPPMsg;
import com.galmeto.meshow.net.upload.UploadManager;
import com.galmeto.meshow.net.upload.UploadRequest;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.image.CacheUtils;
import com.galmeto.meshow.util.image.ImageCacheCallback;
import com.galmeto.meshow.util.image.ImageCacheParams;
import com.galmeto.meshow.util.image.ImageFetcher;
import com.galmeto.meshow.util.image.ImageWorker2;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the upload callbacks (onProgress, onSuccess, onFailure), user info and contact
 * callbacks, and RequestListener's onResult; UI updates from these go through handler or
 * runOnUiThread.
 */
@SuppressLint("ResourceAsColor")
public class GroupCard extends Activity implements UploadCallback, UserInfoListener, ContactPreparedListener, RequestListener
{
	final String TAG = GroupCard.class.getSimpleName();
	public final static String KEY_GROUPID = "groupid";

	/**
	 * Request codes for onActivityResult: a camera capture is followed by a crop request, and a
	 * crop result starts the upload.
	 */
	private final int REQUEST_PICK_CAMERA_AVATAR = 1;
	private final int REQUEST_CROP_WITH_DATA = 2;

	/**
	 * Camera shots are written here under a timestamped name from getPhotoFileName before being
	 * cropped.
	 */
	private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
	/**
	 * Compared with Build.BRAND in pickGalleryAvatar to choose ACTION_PICK instead of
	 * ACTION_GET_CONTENT.
	 */
	private final String MI_BRANDS = "Xiaomi";
	/**
	 * The affiliation value that marks the current user as owner in updateUIBasedAffiliation.
	 */
	private final String GROUP_TYPE_OWNER = "owner";

	/**
	 * These values match the literal codes passed to handler.obtainMessage in this class, e.g. 1
	 * after a card is loaded and 3 with a string id in arg1.
	 */
	private final int MSG_UPDATE_ALL = 1;
	private final int MSG_SHOW_ERROR = 2;
	private final int MSG_SHOW_TOAST = 3;
	private final int MSG_UPDATE_MEM = 4;
	private final int MSG_UPDATE_PROGRESS = 5;
	private final int MSG_GROUPNOTOFY_SETED = 6;

	private ImageWorker2 mImageWorker;//群信息图片
	private ImageWorker2 mHeadWorker;//群成员图片

	/**
	 * Read from the "groupid" extra; 0 when the extra is absent.
	 */
	long groupId;
	/**
	 * Set by a successful getGroupCardInfo result or from the cache on IM_REFRESH_MY_GROUPS;
	 * updateGroupInfo and updateMembers dereference it, so they must not run before it is set.
	 */
	GroupCard2 groupInfo;
	TextView groupNameTextView;
	TextView notifySetTxt;
	private ImageView groupIconImageView, operationBtn;

	private TextView groupInfoTextView;
	private TextView groupIdTextView;
	private TextView groupNumberTextView;
	private ImageView groupIconArrow;
	private ImageView groupNameArrow;
	private ImageView groupInfoArrow;
	private ImageView groupNumberArrow;

	private View groupIconView, groupNameView, groupInfoView;
	private View memView;
	private LinearLayout memListView;
	private View operationView, operationWhy;
	private TextView operationText;
	private TextView nickTxtview;
	private View nickView, notifySetView;
	/**
	 * Set in onNickChangeClick; onResult dismisses it when a setGroupInfo or changeGroupNick
	 * answer arrives.
	 */
	GroupCardEditPop mGroupCardEditPop;
	/**
	 * 是否拥有者
	 */
	boolean isOwner;
	/**
	 * 是否已经申请过该群
	 */
	private boolean hasBeenApply;

	/**
	 * Created in initViews; shown while the card loads, while an application is sent and while an
	 * icon uploads.
	 */
	LoadingDialog progressDialog;

	/**
	 * 拍摄后的图片
	 */
	private File mCameraPhotoFile;
	/**
	 * 剪裁后的图片
	 */
	private File mTempAvatarFile;
	/**
	 * 临时图片的Uri
	 */
	private Uri mTempImgUri;

	/**
	 * Hosts the notification popup opened by onNotofySetClick.
	 */
	RoomPoper poper;

	/**
	 * Returns true only when external storage is available, a user is logged in and a network type
	 * other than 0 is reported; the first failing check shows its own toast and the rest are
	 * skipped.
	 */
	final boolean changeIconDetection()
	{
		boolean flag = false;
		if (!AppUtil.isSdcardAvailable())
			AppUtil.showToast(this, R.string.kk_no_sdcard);
		else if (UserManager.getInstance().getUserInfo() == null)
			AppUtil.showToast(this, R.string.kk_login_not_yet);
		else if (AppUtil.getNetworkType(this) == 0)
		{
			AppUtil.showToast(this, R.string.kk_error_no_network);
		}
		else
			flag = true;
		return flag;
	}

	/**
	 * Receives the message codes listed above; callbacks post their UI updates here.
	 */
	private Handler handler = new HxRefreshListener(
			this);

	/**
	 * Must run after initViews because it writes to groupIdTextView; onCreate keeps that order.
	 */
	private void getExtrasAndSet()
	{
		Intent intent = getIntent();
		groupId = intent.getLongExtra("groupid", 0);
		groupIdTextView.setText(String.valueOf(groupId));
	}

	/**
	 * Shows the loading dialog and asks the group service for the card; the answer arrives
	 * asynchronously in onResult as MessageType.getGroupCardInfo. Also called again after login,
	 * kicks and a new intent.
	 */
	private void getGroupCardFromServer()
	{
		Logger.debug(TAG, "getGroupCardFromServer:" + groupId);
		progressDialog.setMessage(getResources().getString(R.string.kk_loading));
		progressDialog.show();
		GroupManager.getInstance().getGroupService().getGroupCard(
				groupId, this);
	}

	/**
	 * Returns null when json is null, the key is absent or getString throws; otherwise the value
	 * as a string.
	 */
	private String getJsonValue(JSONObject json,
			String key)
	{
		Object value = null;
		if ((json != null) && (json.has(key)))
			try
			{
				String result = json.getString(key);
				value = result;
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		return (String) value;
	}

	/**
	 * Builds "IMG_" plus the current time as yyyy_MM_dd_HH_mm_ss plus ".jpg"; names have
	 * one-second resolution, so two shots within the same second get the same name.
	 */
	private String getPhotoFileName()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy_MM_dd_HH_mm_ss");
		return "IMG_"
				+ dateFormat.format(new Date(System
						.currentTimeMillis())) + ".jpg";
	}

	/**
	 * Both fetchers share one "picture" cache config on the app disk cache dir and decode to 48 dp
	 * in pixels, e.g. density 2.0 gives 96 px; they differ only in the placeholder shown while
	 * loading.
	 */
	private void initImageLoader()
	{
		mImageWorker = new ImageFetcher(this,
				(int) (48.0F * AppConfig.density));
		ImageCacheParams imageCacheParams = new ImageCacheParams("picture");
		imageCacheParams.diskCacheDir = CacheUtils.getDiskCacheDir(this);
		mImageWorker.setImageCache(new ImageCacheCallback(
				this, imageCacheParams));
		mImageWorker.setLoadingImage(R.drawable.kk_group_head);
		
		mHeadWorker = new ImageFetcher(this,
				(int) (48.0F * AppConfig.density));
		mHeadWorker.setImageCache(new ImageCacheCallback(
				this, imageCacheParams));
		mHeadWorker.setLoadingImage(R.drawable.kk_default_head_bg);
	}

	private void initViews()
	{
		((TextView) findViewById(R.id.kk_title_text))
				.setText(R.string.kk_group_card_title);
		((ImageView) findViewById(R.id.left_bt))
				.setOnClickListener(new BackClickListener(this));
		// Stays hidden until updateGroupInfo finds this group in the group cache.
		operationBtn = ((ImageView) findViewById(R.id.right_bt));
		operationBtn.setImageResource(R.drawable.kk_dynamic_nav_bar_right_imagebutton);
		operationBtn.setOnClickListener(onMoreClick);
		operationBtn.setVisibility(View.GONE);

		groupIconImageView = ((ImageView) findViewById(R.id.group_icon));
		groupNameTextView = ((TextView) findViewById(R.id.name_text));
		groupIdTextView = ((TextView) findViewById(R.id.id_text));
		groupNumberTextView = ((TextView) findViewById(R.id.number_text));
		groupInfoTextView = ((TextView) findViewById(R.id.info_text));

		groupIconArrow = (ImageView) findViewById(R.id.group_arrow);
		groupNameArrow = (ImageView) findViewById(R.id.name_arrow);
		groupInfoArrow = (ImageView) findViewById(R.id.info_arrow);
		groupNumberArrow = (ImageView) findViewById(R.id.number_arrow);

		groupIconView = findViewById(R.id.avator_view);
		groupNameView = findViewById(R.id.name_view);
		groupInfoView = findViewById(R.id.info_view);

		memView = findViewById(R.id.member);
		memListView = (LinearLayout) findViewById(R.id.mem_layout);

		operationView = findViewById(R.id.operation);
		operationText = (TextView) findViewById(R.id.operation_text);
		operationWhy = findViewById(R.id.operation_why);

		nickTxtview = (TextView) findViewById(R.id.nick_text);
		nickView = findViewById(R.id.nick_view);
		
		notifySetTxt = (TextView) findViewById(R.id.notify_set_txt);
		notifySetView = findViewById(R.id.notify_set_layout);

		// Cancelling the dialog runs JzRefreshListener.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog
				.setOnCancelListener(new JzRefreshListener(
						this));

		poper = new RoomPoper(this.findViewById(R.id.root));

		// The same temp path backs both mTempImgUri, handed to the crop activity as its output,
		// and mTempAvatarFile, read back for upload, so the two must stay in step.
		String iconPath = AppConfig.tempDir + "tempGroupIcon.jpg";
		mTempImgUri = Uri.parse("file:///" + iconPath);
		mTempAvatarFile = new File(iconPath);
		// The parent folder is created up front so the crop activity has somewhere to write the
		// file.
		if (!mTempAvatarFile.getParentFile().exists())
			mTempAvatarFile.getParentFile().mkdirs();
	}

	/**
	 * Greys out and disables the join button and attaches CgRefreshListener with errorMessage to
	 * the "why" view; called when the group is full or the user has reached the joined-group
	 * limit.
	 */
	final void onApplyForbidden(final int errorMessage)
	{
		operationView.setEnabled(false);
		operationText.setText(R.string.kk_group_card_apply_forbidden);
		operationText.setTextColor(getResources().getColor(
				R.color.kk_app_color_dark_gray));
		operationWhy.setVisibility(View.VISIBLE);
		operationWhy.setOnClickListener(new CgRefreshListener(
				this, errorMessage));
	}

	/**
	 * 选择照相上传
	 */
	final void pickCameraAvatar()
	{
		Logger.info(TAG, "pickCameraAvatar");
		try
		{
			// The file is fixed before launching so onActivityResult can check that the camera
			// really wrote it; only ActivityNotFoundException is caught, so without a camera app
			// the tap just logs.
			mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output",
					Uri.fromFile(mCameraPhotoFile));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_PICK_CAMERA_AVATAR);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 从相册中选择图片上传
	 */
	final void pickGalleryAvatar()
	{
		Logger.info(TAG, "pickGalleryAvatar");
		try
		{
			Intent intent;

			// Devices whose brand equals MI_BRANDS get ACTION_PICK; all others get
			// ACTION_GET_CONTENT.
			if (MI_BRANDS.equals(android.os.Build.BRAND))
				intent = new Intent(Intent.ACTION_PICK, null);
			else
				intent = new Intent(
						Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			// Crop extras ask for a square (4:4) scaled JPEG without face detection, written to
			// mTempImgUri, so the result lands in mTempAvatarFile and returns with
			// REQUEST_CROP_WITH_DATA directly, skipping the camera step.
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 4);
			intent.putExtra("scale", true);
			// 返回uri
			intent.putExtra("output", mTempImgUri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 更新群组信息
	 */
	final void updateGroupInfo()
	{
		Logger.debug(TAG, "updateGroupInfo");
		// Runs first so isOwner and the edit click handlers match the fresh affiliation.
		updateUIBasedAffiliation();
		if (!TextUtils.isEmpty(groupInfo.getName()))
			groupNameTextView.setText(groupInfo.getName());
		if (!TextUtils.isEmpty(groupInfo.getIconUrl()))
			mImageWorker.loadImage(groupInfo.getIconUrl(), groupIconImageView);
		else
			groupIconImageView.setImageResource(R.drawable.kk_group_head);
		if (!TextUtils.isEmpty(groupInfo.getDescription()))
			groupInfoTextView.setText(groupInfo.getDescription());
		else
			groupInfoTextView.setText(null);

		int memberCount = groupInfo.getMemberCount();
		int maxMemberCount = groupInfo.getMaxMemberCount();
		Logger.debug(TAG, "News updateMembers MemberCount = " + memberCount);
		// Shows count over limit, e.g. "48/50"; when the count reaches or passes the limit, as
		// with "50/50", the text turns red and outOfSize later blocks joining.
		groupNumberTextView.setText(String.valueOf(memberCount) + "/" + String.valueOf(maxMemberCount));
		boolean outOfSize = memberCount >= maxMemberCount;
		if (outOfSize)
			groupNumberTextView.setTextColor(getResources().getColor(
					R.color.kk_app_color_red));
		else
			groupNumberTextView.setTextColor(getResources().getColor(
					R.color.kk_room_text_gray));
		operationText.setTextColor(getResources().getColor(
				R.color.kk_standard_green));
		operationView.setEnabled(true);
		
		// Codes 0, 1 and 2 pick all, owner-only or none; any other value leaves the previous text.
		switch(groupInfo.getNotifyType())
		{
			case 0:
				notifySetTxt.setText(R.string.kk_group_card_notify_all);
				break;
			case 1:
				notifySetTxt.setText(R.string.kk_group_card_notify_owneronly);
				break;
			case 2:
				notifySetTxt.setText(R.string.kk_group_card_notify_none);
				break;
		};

		// The cached card decides the layout: when the group service's cache holds this group,
		// member rows, the more button and a chat action backed by the cached card are shown;
		// otherwise they are hidden and the action becomes a join request.
		GroupCard2 groupCard = GroupManager.getInstance().getGroupService().getGroupCache().getGroup(groupId);
		Logger.info(TAG, "News mGroupInfo FromCache = " + groupCard);
		if (groupCard != null)
		{
			memView.setBackgroundResource(R.drawable.kk_view_foreground_white_bg);
			memView.setOnClickListener(onMembersClick);
			groupNumberArrow.setVisibility(View.VISIBLE);
			memListView.setVisibility(View.VISIBLE);
			notifySetView.setVisibility(View.VISIBLE);
			nickView.setVisibility(View.VISIBLE);
			operationBtn.setVisibility(View.VISIBLE);
			operationText.setText(R.string.kk_group_card_go_chat);
			operationView.setOnClickListener(new RoomClickListener(
					this, groupCard));
		}
		else
		{
			memView.setBackgroundColor(getResources().getColor(
					R.color.kk_background_white));
			memView.setOnClickListener(null);
			groupNumberArrow.setVisibility(View.INVISIBLE);
			notifySetView.setVisibility(View.GONE);
			memListView.setVisibility(View.GONE);
			nickView.setVisibility(View.GONE);
			operationBtn.setVisibility(View.GONE);
			// After a successful application the button stays disabled with a pending message, and
			// the return skips updateMembers.
			if (this.hasBeenApply)
			{
				operationText.setText(getString(R.string.kk_group_card_apply_check));
				operationText.setTextColor(getResources().getColor(
						R.color.kk_app_color_dark_gray));
				operationView.setEnabled(false);
				return;
			}
			operationText.setText(R.string.kk_group_card_apply_in);
			// The listener is given outOfSize; the checks below then disable the button with a
			// reason, full group first, then the joined-group limit (max count at or below joined
			// count).
			operationView.setOnClickListener(new TabClickListener(this, outOfSize));
			if (outOfSize)
				onApplyForbidden(R.string.kk_group_join_failed_maxnum);
			else
				if (GroupManager.getInstance().getMaxGroupCount() <= GroupManager.getInstance().getJoinedGroupCount())
					onApplyForbidden(R.string.kk_apply_why_cannot_max);
		}
		// Reached on both branches except the pending-application return.
		updateMembers();
	}

	/**
	 * 更新群组成员
	 */
	final void updateMembers()
	{
		Logger.debug(TAG, "updateMembers");
		// Raw List; elements are cast to GroupMember below.
		List listGroupMembers = groupInfo.getMembers();
		int memberSize = listGroupMembers.size();
		int childCount = memListView.getChildCount();
		// memListView has a fixed number of slots: with 5 slots and 3 members, slots 3 and 4
		// become INVISIBLE so the row keeps its layout space; with 7 members only the first 5 are
		// drawn.
		for (int i = 0; i < childCount; i++)
		{
			RelativeLayout memberLayout = (RelativeLayout) memListView
					.getChildAt(i);
			if (i >= memberSize)
				memberLayout.setVisibility(View.INVISIBLE);
			else
			{
				memberLayout.setVisibility(View.VISIBLE);
				ImageView avatarView = (ImageView) memberLayout
						.getChildAt(0);
				
				final GroupMember member = (GroupMember) listGroupMembers.get(i);
				// Passes this as the listener; onDestroy removes it from UserInfoUpdater.
				GroupMember updateMember = UserInfoUpdater.getInstance().getUserInfo(
						member.getUserId(), this);
				if (updateMember != null)
				{
					// Gender 1 selects the male default avatar, anything else the female one; that
					// default is also handed to loadImageWithDefault when a remote avatar exists.
					int sex = R.drawable.kk_default_avatar_big_women;
					if (updateMember.getGender() == 1)
						sex = R.drawable.kk_default_avatar_big_men;
					if (!TextUtils.isEmpty(updateMember.getAvatarUrl()))
						mHeadWorker.loadImageWithDefault(
								updateMember.getAvatarUrl(), sex, avatarView);
					else
						avatarView.setImageResource(sex);
				}
				else
				{
					// Without fresher info, falls back to the gender stored on the group's own
					// member entry.
					int sex = R.drawable.kk_default_avatar_big_women;
					if (member.getGender() == 1)
						sex = R.drawable.kk_default_avatar_big_men;
					avatarView.setImageResource(sex);
				}
			}
		}
		// The nick row is only refreshed while it is on screen; it is hidden when the group is not
		// cached.
		if (nickView.isShown())
		{
			// A set nick is shown left-aligned from the user's own info, and if that info is not
			// available the old text stays; an unset nick shows a right-aligned prompt.
			if (groupInfo.isNickSet())
			{
				GroupMember updateMember = UserInfoUpdater.getInstance().getUserInfo(
						UserManager.getInstance().getUserId(), this);
				Logger.info(TAG, "myinfo = " + updateMember);
				if (updateMember != null)
					nickTxtview.setText(updateMember.getGroupNick(groupId));
				nickTxtview.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
			}
			else
			{
				nickTxtview.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
				nickTxtview.setText(R.string.kk_group_card_nick_set);	
			}
		}
	}

	/**
	 * 根据affiliation适配ui
	 */
	private void updateUIBasedAffiliation()
	{
		// Only the exact value "owner" grants owner rights; a null or empty affiliation means not
		// owner.
		String affiliation = groupInfo.getAffiliation();
		isOwner = !TextUtils.isEmpty(affiliation)
				&& affiliation.equals(GROUP_TYPE_OWNER);

		if (isOwner)
		{
			groupIconArrow.setVisibility(View.VISIBLE);
			groupNameArrow.setVisibility(View.VISIBLE);
			groupInfoArrow.setVisibility(View.VISIBLE);
			groupIconView
					.setBackgroundResource(R.drawable.kk_view_foreground_white_bg);
			groupNameView
					.setBackgroundResource(R.drawable.kk_view_foreground_white_bg);
			groupInfoView
					.setBackgroundResource(R.drawable.kk_view_foreground_white_bg);

			// Only owners get click handlers on icon, name and description; non-owners get null so
			// the rows do nothing when tapped.
			groupIconView.setOnClickListener(onIconClick);
			groupNameView.setOnClickListener(onNameClick);
			groupInfoView.setOnClickListener(onDescClick);
		}
		else
		{
			groupIconArrow.setVisibility(View.INVISIBLE);
			groupNameArrow.setVisibility(View.INVISIBLE);
			groupInfoArrow.setVisibility(View.INVISIBLE);
			groupIconView.setBackgroundColor(getResources().getColor(
					R.color.kk_background_white));
			groupNameView.setBackgroundColor(getResources().getColor(
					R.color.kk_background_white));
			groupInfoView.setBackgroundColor(getResources().getColor(
					R.color.kk_background_white));
			groupIconView.setOnClickListener(null);
			groupNameView.setOnClickListener(null);
			groupInfoView.setOnClickListener(null);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or crop activity leaves all state untouched.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode)
		{
		case REQUEST_PICK_CAMERA_AVATAR:
			// A missing or unwritten capture file ends the flow with a toast.
			if (mCameraPhotoFile == null || !mCameraPhotoFile.exists())
			{
				AppUtil.showToast(this,
						R.string.kk_error_file_not_found);
				return;
			}

			try
			{
				// Crops the captured photo with the same square JPEG settings as the gallery path,
				// writing to mTempImgUri so both paths meet at REQUEST_CROP_WITH_DATA.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(Uri.fromFile(mCameraPhotoFile),
						"image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 4);
				intent.putExtra("aspectY", 4);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", false);
				intent.putExtra("output", this.mTempImgUri);
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("noFaceDetection", true);// 取消人脸识别
				startActivityForResult(intent, REQUEST_CROP_WITH_DATA);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			break;
		case REQUEST_CROP_WITH_DATA:
			if (progressDialog == null)
			{
				progressDialog = new LoadingDialog(this);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(true);
				progressDialog.setMessage(getString(R.string.kk_uploading));
			}
			progressDialog.show();
			String pathImage = null;
			// Before KITKAT the cropped image is read from mTempAvatarFile; from KITKAT on, a Uri
			// in the result is preferred and turned into a path, with the temp file as fallback.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
				pathImage = mTempAvatarFile.getAbsolutePath();
			else
			{
				// the crop result may come back without an Intent when an output Uri was given
				Uri uriImage = data == null ? null : data.getData();
				if (null == uriImage)
					pathImage = mTempAvatarFile.getAbsolutePath();
				else
					pathImage = AppUtil.getPathFromUri(this,
							uriImage);
			}
			// This activity is the upload callback, so the outcome comes back to onProgress,
			// onSuccess or onFailure; the current time in milliseconds goes along with the
			// request.
			UploadRequest httpUploadRequest = new UploadRequest(pathImage, 0);
			UploadManager.getInstance().upload(httpUploadRequest, this,
					System.currentTimeMillis());
		}

	}

	public void onBack(View view)
	{
		finish();
	}

	/**
	 * 修改头像
	 */
	public void onChangeGroupIcon()
	{
		// Two entries, camera and gallery; each listener receives the sheet.
		final ActionSheet actionSheet = new ActionSheet(this);

		actionSheet
				.addItem(R.string.kk_take_photo_camera,
						R.color.kk_standard_green,
						new CameraClickListener(this, actionSheet))
				.addItem(R.string.kk_take_photo_grallery,
						R.color.kk_standard_green,
						new GalleryClickListener(this, actionSheet)).show();
	}

	/**
	 * Posts code 4 (MSG_UPDATE_MEM's value), the same code sent when this user's own group nick
	 * changes.
	 */
	@Override
	public void onContactPrepared(long userId)
	{
		Logger.debug(TAG, "onContactPrepared : " + userId);
		Message message = handler
				.obtainMessage(4);
		handler.sendMessage(message);
	}

	/**
	 * Listener for the title bar's right button, which is shown only for cached groups.
	 */
	private View.OnClickListener onMoreClick =new TabPagerAdapter(
			this);

	// 点击修改icon
	private View.OnClickListener onIconClick = new IconClickListener(
			this);

	/**
	 * Together with onIconClick and onDescClick, attached only to owners' rows in
	 * updateUIBasedAffiliation.
	 */
	private View.OnClickListener onNameClick = new NameClickListener(
			this);

	private View.OnClickListener onDescClick = new GroupDescClickListener(
			this);

	private View.OnClickListener onMembersClick = new MembersClickListener(
			this);

	/**
	 * Token from CallbackRegistry.register; cleared in onDestroy so unregister runs only once.
	 */
	private String callback;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_im_group_card);
		this.callback = CallbackRegistry.getInstance().register(this);
		// Views and the dialog must exist before getExtrasAndSet and getGroupCardFromServer use
		// them.
		initViews();
		initImageLoader();
		getExtrasAndSet();
		// Without a group connection the screen closes at once with a network toast and no request
		// is made.
		if (!GroupManager.getInstance().isConnected())
		{
			AppUtil.showToast(this,
					R.string.payment_get_order_failed_network);
			finish();
			return;
		}
		getGroupCardFromServer();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		if (this.callback != null)
		{
			CallbackRegistry.getInstance().unregister(this.callback);
			this.callback = null;
		}
		// Clears both image caches when the screen goes away.
		mImageWorker.getImageCache().clearCache();
		mHeadWorker.getImageCache().clearCache();

		// Drops the listener handed to UserInfoUpdater in updateMembers.
		UserInfoUpdater.getInstance().removeListener((UserInfoListener) this);
	}

	@Override
	public void onFailure(Throwable throwable, JSONObject json)
	{
		if (throwable != null)
			Logger.debug(TAG,
					"News onProgress onFailure:" + throwable.getMessage());
		if (json != null)
			Logger.debug(TAG,
					"News onProgress onFailure:"
							+ json.toString());
		// Any upload failure shows one toast and closes the loading dialog if it is up.
		AppUtil.showToast(this, R.string.kk_upload_failed);
		if ((progressDialog != null) && (progressDialog.isShowing()))
			progressDialog.dismiss();
	}

	/**
	 * The activity may be reused with a new group id; the card is refetched, and groupInfo keeps
	 * the old card until the answer arrives.
	 */
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		groupId = intent.getLongExtra("groupid", 0);
		groupIdTextView.setText(String.valueOf(groupId));
		getGroupCardFromServer();
	}
	
	/**
	 * Opens the nick editor, seeded with this user's nick for the group, only when the user's own
	 * info is available.
	 */
	public void onNickChangeClick(View view)
	{
		Logger.debug(TAG, "onNickChangeClick:");
		GroupMember myInfo = UserInfoUpdater.getInstance().getUserInfo(
				UserManager.getInstance().getUserId(), (UserInfoListener) null);
		if (myInfo != null)
		{
			String nick = myInfo.getGroupNick(groupId);
			mGroupCardEditPop = new GroupCardEditPop(this,
					2, groupId, nick);
			mGroupCardEditPop.show();					
		}
	}
	
	/**
	 * Seeds the popup with the current notify type; a selection goes to RoomResultHandler.
	 */
	public void onNotofySetClick(View view)
	{
		Logger.debug(TAG, "onNotofySetClick:");
		AccountTextWatcher notifyPop = new AccountTextWatcher(this, groupInfo.getNotifyType());
		notifyPop.setOnSelectListener(new RoomResultHandler(this));
		notifyPop.setOnCancelListener(new NotifyCancelListener(this));
		poper.setPopLayout(notifyPop);
		poper.show(Gravity.BOTTOM);
	}
	
	@Override
	public void onProgress(int progress, int length, JSONObject json)
	{
		Logger.debug(TAG, "News onProgress " + progress + " , length = "
				+ length);
		// The percentage is computed in float: progress 512 of length 2048 gives 25; a progress of
		// 0 is skipped.
		if (progress != 0)
			handler.obtainMessage(
					5, (int) ((float) progress / length * 100.0F), 0);
	}

	@Override
	public void onResult(MessageType messageType, int resultCode, Object... obj)
	{
		Logger.info(TAG, "onResult msgType = " + messageType + ", rc = "
				+ resultCode);
		// Group-card answer: success stores the card and posts code 1; failure posts code 2 with
		// the error string in arg1. The dialog is dismissed either way.
		if (messageType == MessageType.getGroupCardInfo)
		{
			Logger.info(TAG, "get groupCard rc=" + resultCode + ",info="
					+ obj[0]);
			progressDialog.dismiss();
			if (resultCode == 0)
			{
				groupInfo = (GroupCard2) obj[0];
				handler.sendMessage(handler
						.obtainMessage(1));
			} else {
				Message message = handler.obtainMessage(
						2);
				message.arg1 = R.string.kk_group_card_get_failed;
				handler.sendMessage(message);
			}
		}
		else
		{
			// Destroy and quit answers are handled on the UI thread by their runnables and end
			// here.
			if (messageType == MessageType.destroyGroup)
			{
				runOnUiThread(new DestroyGroupRunnable(this,
						resultCode));
				return;
			}
			if (messageType == MessageType.quitGroup)
			{
				runOnUiThread(new QuitGroupRunnable(this,
						resultCode));
				return;
			}
			// Application answer: on 0 the apply flag is set, the card redrawn (code 1) and a
			// toast posted (code 3); -8 shows the group-full toast directly; other codes show
			// nothing.
			if (messageType == MessageType.applyJoinGroup)
			{
				progressDialog.dismiss();
				int strId = R.string.kk_group_card_apply_failed;
				if (resultCode == 0)
				    strId = R.string.kk_group_card_apply_ok;
				Logger.debug(TAG, "applyJoinGroup rc = " + resultCode);
				if (resultCode == 0)
				{
					hasBeenApply = true;
					handler.sendMessage(handler.obtainMessage(1));
					Message message = handler.obtainMessage(
							3);
					message.arg1 = strId;
					handler.sendMessage(message);
				} else if (resultCode == -8)
					AppUtil.showToast(this,
							R.string.kk_group_join_failed_maxnum);
			}
            else if (messageType == MessageType.setGroupInfo)
			{
            	progressDialog.dismiss();
                Logger.debug(TAG, "setGroupInfo rc = " + resultCode);
                if (mGroupCardEditPop != null) {
                	mGroupCardEditPop.dismiss();
                }
                // Only non-empty fields of the returned card replace the local ones, so fields
                // that come back empty keep their values; the merged card then replaces the cached
                // copy.
                if (resultCode == 0) {
                	GroupCard2 newGroupCard = (GroupCard2)obj[0];
                    if (newGroupCard != null) {
                    
                        if (!TextUtils.isEmpty(newGroupCard.getIconUrl())) {
                            groupInfo.setIconUrl(newGroupCard.getIconUrl());
                            Logger.debug(TAG, "setGroupInfo getGroupIconUrl = " + newGroupCard.getIconUrl());
                        }
                        if (!TextUtils.isEmpty(newGroupCard.getName())) {
                        	groupInfo.setName(newGroupCard.getName());
                        }
                        if (!TextUtils.isEmpty(newGroupCard.getDescription())) {
                        	groupInfo.setDescription(newGroupCard.getDescription());
                        }
                        handler.sendMessage(handler.obtainMessage(1));
                        Message message = handler.obtainMessage(3);
                        message.arg1 = R.string.kk_revise_ok;
                        handler.sendMessage(message);
                        
                        GroupManager.getInstance().getGroupService().getGroupCache().updateGroup(groupInfo);
                    }
                } else{
                    runOnUiThread(new SetGroupInfoFailedRunnable(this));
                }

            }
			else if (messageType == MessageType.changeGroupNick)
			{
				if (mGroupCardEditPop != null) {
                	mGroupCardEditPop.dismiss();
                }
				
				Logger.debug(TAG, "changeGroupNick : " + resultCode);
				if (resultCode == 0)
				{
					Message message = handler.obtainMessage(3);
		            message.arg1 = R.string.kk_revise_ok;
		            handler.sendMessage(message);
		            // A successful change marks the nick as set, so the nick row switches from the
		            // prompt to the nick on the next redraw.
		            if (!groupInfo.isNickSet())
		            	groupInfo.setNickSet(true);
				}
				else 
				{
					Message message = handler.obtainMessage(3);
		            message.arg1 = R.string.kk_revise_failed;
		            handler.sendMessage(message);
				}
			}
			else if (messageType == MessageType.setGroupNotofy)
			{				
				// Only success posts code 6 with the new notify type from obj[0] in arg1; failures
				// are ignored.
				if (resultCode == 0)
				{
					int notYNotify = (Integer)obj[0];
					Message message = handler.obtainMessage(6);
					message.arg1 = notYNotify;
		            handler.sendMessage(message);
				}
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	public void onSuccess(JSONObject json)
	{
		if (json != null)
		{
			Logger.debug(TAG,
					"News onProgress onSuccess:"
							+ json.toString());
			// The thumbnail address is the "domain" value, then the "url" value, then "!128"; e.g.
			// domain "D" and url "/a.jpg" give "D/a.jpg!128". Only the icon argument is set in the
			// call below.
			String thumbUrl = getJsonValue(
					json, "domain")
					+ getJsonValue(json,
							"url") + "!128";
			Logger.debug(TAG,
					"News onProgress onSuccess thumbUrl = "
							+ thumbUrl);
			GroupManager.getInstance().getGroupService().setGroupInfo(
					groupId, null, thumbUrl, null, this);
		}
	}

	/**
	 * Linear search of the loaded member list by user id; null when the card is not loaded or the
	 * id is absent.
	 */
	private GroupMember getGroupMember(long userId)
	{
		if (groupInfo != null)
		{
			List memList = this.groupInfo.getMembers();
			Iterator iterator = memList.iterator();
			while (iterator.hasNext())
			{
				GroupMember member = (GroupMember) iterator
						.next();
				if (member.getUserId() == userId)
					return member;
			}
		}
		return null;
	}

	@Override
	public void onXMPPMsg(XMPPMsg xmppMsg) {
		Logger.debug(TAG, "onXMPPMsg:" + xmppMsg.toString());
		switch (xmppMsg.getType()) {
		// A successful login clears the apply flag and reloads the card.
		case IM_LONGINED_MSG:
			if (xmppMsg.getResult() == 0) {
				hasBeenApply = false;
				getGroupCardFromServer();
			}
			break;
		case IM_GROUP_STATE_CHANGED:
			// Expected layout: [0] command string, [1] group id, [2] member id (Long); missing or
			// wrong-typed entries fall back to "" or 0, and events for other groups or with member
			// id 0 are ignored.
			Object[] stateData = xmppMsg.getData();
			if ((stateData != null) && (stateData.length >= 3)) {
				Logger.info(TAG, "data:" + stateData);
				long changedGroupId = 0;
				if ((stateData[1] != null) && ((stateData[1] instanceof Long)))
					changedGroupId = (Long) stateData[1];
				if (this.groupId != changedGroupId)
					break;
				long memberId = 0;
				if ((stateData[2] != null) && ((stateData[2] instanceof Long)))
					memberId = (Long)stateData[2];
			    if (memberId > 0)
			    {
					String cmd = "";
					if ((stateData[0] != null) && ((stateData[0] instanceof String)))
						cmd = (String) stateData[0];
					long myId = UserManager.getInstance().getUserId();
					// "kick" refetches the card for any member; if the kicked member is this user,
					// the apply flag is cleared first and an alert is shown when the app is in the
					// foreground.
					if (cmd.equals("kick"))
					{
						if (myId == memberId)
						{
							this.hasBeenApply = false;
							getGroupCardFromServer();
							if (AppUtil.isAppForeground(this))
							{
								AppUtil.showAlertDialog(this, R.string.kk_group_mem_out_kicked_dialog);
							}
						}
						else
							getGroupCardFromServer();
					}
					else if (cmd.equals("quit"))
					{
						// A "quit" by someone else is applied locally: the member is removed, the
						// count drops by one and the card is redrawn; an unknown member changes
						// nothing.
						if (myId != memberId)
						{
							GroupMember member = getGroupMember(memberId);
							if (member != null)
							{
								this.groupInfo.getMembers().remove(member);
								this.groupInfo.setMemberCount(-1 + this.groupInfo.getMemberCount());
								this.handler.sendMessage(this.handler
										.obtainMessage(1));
							}
						}
					}
					else if (cmd.equals("destroy"))
					{
						// "destroy" only alerts when the reported member is not this user; the
						// card is left as is.
						if (myId != memberId)
						{
							AppUtil.showAlertDialog(this,
									R.string.kk_group_destroyed_dialog);
						}
					}
					else if (cmd.equals("in"))
					{
						// "in" appends a member carrying only the user id, raises the count by
						// one, then posts a redraw.
						GroupMember member = new GroupMember();
						member.setUserId(memberId);
						if (this.groupInfo != null)
						{
							this.groupInfo.getMembers().add(member);
							this.groupInfo.setMemberCount(1 + this.groupInfo.getMemberCount());
						}
						this.handler.sendMessage(this.handler.obtainMessage(1));
					}
			    }
			}
			break;
		case IM_APPLY_JOIN:
			progressDialog.setMessage(getString(R.string.kk_group_card_applying));
			progressDialog.show();
			Object[] applyData = xmppMsg.getData();
			// applyData[0] is passed as the application's string argument; the answer comes back
			// to onResult as applyJoinGroup.
			GroupManager.getInstance().getGroupService().applyJoinGroup(this.groupId, (String)applyData[0], this);
			break;
		case IM_REFRESH_MY_GROUPS:
			Object[] refreshData = xmppMsg.getData();
			long refreshedGroupId = 0;
			if ((refreshData != null) && (refreshData.length > 0))
				refreshedGroupId = (Long)refreshData[0];
			if (refreshedGroupId != 0) {
				if (refreshedGroupId != this.groupId)
					break;
				groupInfo = GroupManager.getInstance().getGroupService().getGroupCache().getGroup(refreshedGroupId);
				handler.sendMessage(handler.obtainMessage(1));
			}
			break;
		case IM_GROUP_NICK_CHANGED:
			// Element [1] carries the user id; only this user's own nick change posts code 4.
			long userId = (Long)xmppMsg.getData()[1];
			if (userId == UserManager.getInstance().getUserId())
			{
				Message message = handler.obtainMessage(4);
				handler.sendMessage(message);
			}
			break;
			
		default:
			break;
		}
	}
}
