/*
 * Lets the user edit a message and post shared content, with an optional preview image, to Sina
 * Weibo. onCreate registers with the EventBus and reads the ShareInfo extra. setupViews then
 * prepares the preview, either downloading it in the background or decoding a local thumbnail, and
 * sets the Weibo toggle. Tapping send runs startShare, which checks the network, the selection and
 * the image state before shareToSina posts the text from buildShareText with the bitmap. When
 * Weibo isn't bound, choiceSina messages ActivityHandler to start SSO authorization, and the bound
 * state comes back through onEvent.
 */
package com.galmeto.kkcommon.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.g.AppEvent;
import com.galmeto.kkcommon.g.EventBus;
import com.galmeto.kkcommon.l.ShareUrls;
import com.galmeto.kkcommon.struct.ShareInfo;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends FromWhereActivity implements EventBus.EventListener, RequestListener {

	private final String tag = ShareActivity.class.getSimpleName();

	private static final int TR_INIT_SINA_SDK = 1;

	/**
	 * Holds the activity only weakly. choiceSina sends it TR_INIT_SINA_SDK to start Weibo
	 * authorization.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	/**
	 * True when Weibo is selected as the target. startShare refuses to post without it. It is
	 * toggled by choiceSina and set by a successful 10097 event in onEvent.
	 */
	private boolean sinaBound;

	private boolean sinaBindSuccess;

	/**
	 * Read by ActivityHandler when TR_INIT_SINA_SDK arrives. Only the value 2 starts
	 * authorization.
	 */
	private int pendingAction;

	private ShareInfo shareInfo;

	/**
	 * Set once the preview has settled: offline, no URL, a local-image type, or the background
	 * load has finished, whether or not it succeeded. startShare waits for it.
	 */
	private boolean imageReady;

	private ImageView sinaIcon;

	/**
	 * Token from EventBus.register, which onDestroy needs to unregister.
	 */
	private String registrationId;

	// Weibo Auth
	private AuthInfo authInfo;

	/**
	 * Created by ActivityHandler. onActivityResult forwards results to it, so it must outlive the
	 * authorization round trip.
	 */
	private SsoHandler ssoHandler;

	private EditText shareEditText;

	private ImageView shareImage;

	private ProgressBar imageProgress;

	/**
	 * Bitmap posted to Weibo. It comes from the background load, the local thumbnail, or a late
	 * decode in shareToSina, and onDestroy recycles it.
	 */
	private Bitmap shareBitmap;

	private LoadingDialog loadingDialog;

	/**
	 * Share requests still in flight. It is reset to 0 on each send and raised once per target.
	 * Only successes lower it, so a failed post leaves the screen open.
	 */
	private int pendingCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_meshow_share_layout);

		registrationId = EventBus.getInstance().register(this);

		Logger.debug(tag, "Share onCreate");

		// setupViews dereferences shareInfo without a null check, so callers must supply the
		// "share" extra.
		shareInfo = (ShareInfo) getIntent().getSerializableExtra("share");

		setupViews();
	}

	private void setupViews() {
		TextView titleTextView = (TextView) findViewById(R.id.kk_title_text);
		titleTextView.setText(R.string.kk_room_share_to_friend);

		ImageView backImgBt = (ImageView) findViewById(R.id.left_bt);
		backImgBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtil.hideSoftInput(ShareActivity.this, shareEditText);
				onBackPressed();
			}
		});

		TextView sendBt = (TextView) findViewById(R.id.right_bt_text);
		sendBt.setVisibility(View.VISIBLE);
		sendBt.setText(getString(R.string.kk_room_share));
		sendBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startShare();
				JSONObject jObj = new JSONObject();
				try {
					jObj.put("shareTypeValue", shareInfo.shareTypeValue);
					jObj.put("shareType", shareInfo.shareType);
					jObj.put("roomId", shareInfo.roomId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		sinaIcon = (ImageView) findViewById(R.id.share_sina);
		shareEditText = (EditText) findViewById(R.id.share_edit_text);

		Logger.debug(tag, "roomName=" + shareInfo.roomName);

		shareImage = (ImageView) findViewById(R.id.share_pic);
		imageProgress = (ProgressBar) findViewById(R.id.pic_progress);

		// share types 8 and 10 show the local image file instead of downloading one
		if (shareInfo.shareTypeValue != 8 && shareInfo.shareTypeValue != 10) {
			shareImage.setImageResource(R.drawable.kk_new_share_pic);
			// A network type of 0 is treated as offline, as in startShare. The placeholder stays
			// and sharing is not held up waiting for an image.
			if (ToastUtil.getNetworkType(this) == 0) {
				imageReady = true;
			} else {
				if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
					imageProgress.setVisibility(View.VISIBLE);
					// Downloads to shareInfo.imagePath and decodes off the main thread;
					// onPostExecute then updates the views on the UI thread.
					AsyncTask<String, Void, Bitmap> asyncTask = new AsyncTask<String, Void, Bitmap>() {

						@Override
						protected Bitmap doInBackground(String... params) {
							return loadImage(params);
						}

						@Override
						protected void onPostExecute(Bitmap result) {
							onImageLoaded(result);
						}

						protected Bitmap loadImage(String... params) {
							String mUrl = params[0];
							String localPath = shareInfo.imagePath;
							int rc = 0;
							Bitmap bitmap = null;
							// An existing file at imagePath is reused without downloading again.
							if (!new File(localPath).exists()) {
								rc = ToastUtil.downloadFile(mUrl, localPath);
								
							}

							// A nonzero download result skips decoding, and the method returns
							// null.
							if (rc == 0) {
								try {
									bitmap = BitmapFactory.decodeFile(localPath);
								} catch (Exception e) {
									e.printStackTrace();
									Logger.error(tag, "" + e.getMessage());
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
								}
							}
							return bitmap;
						}

						protected void onImageLoaded(Bitmap bitmap) {
							// Marked ready even on failure so the user can still share.
							// shareToSina then retries decoding from disk.
							imageReady = true;
							imageProgress.setVisibility(View.GONE);
							if (bitmap != null) {
								shareBitmap = bitmap;
								// Cross-fades from transparent to the loaded image over 200 ms.
								Drawable[] layers = new Drawable[2];
								layers[0] = new ColorDrawable(android.R.color.transparent);
								layers[1] = new BitmapDrawable(getResources(), bitmap);
								TransitionDrawable transitionDrawable = new TransitionDrawable(layers);
								shareImage.setImageDrawable(transitionDrawable);
								transitionDrawable.startTransition(200);
							} else {
								shareImage.setImageResource(R.drawable.kk_new_share_pic);
							}
						}
					};
					shareImage.setTag(asyncTask);
					asyncTask.execute(shareInfo.imageUrl);
				} else {
					shareImage.setImageResource(R.drawable.kk_new_share_pic);
					imageReady = true;
				}

				// The limit is only applied when online, because it sits inside the network check.
				// Example: a link plus suffix of 40 characters and extraText of 15 leave 135 − 40
				// − 15 = 80 characters for the user.
				if(shareInfo.shareTypeValue == 9){
					// leave room in the post for the link and the fixed text
					int maxLength = 135 - (ShareUrls.KK_DYNAMIC_SHARE_URL.getUrl()+shareInfo.urlSuffix).length() - shareInfo.extraText.length();
					shareEditText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxLength)});
				}
			}
		} else {
			shareImage.setImageResource(R.drawable.kk_new_share_pic);
			imageReady = true;
			if (!TextUtils.isEmpty(shareInfo.thumbPath) && new File(shareInfo.thumbPath).exists()) {
				try {
					// Decoded synchronously on the UI thread. On OutOfMemoryError the placeholder
					// stays and shareBitmap remains null.
					shareBitmap = BitmapFactory.decodeFile(shareInfo.thumbPath);
					shareImage.setImageBitmap(shareBitmap);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
		}

		// Only shareType 2 sets the Weibo icon, preselecting Weibo when the account is already
		// bound.
		switch (shareInfo.shareType) {
		case 2:
			sinaIcon.setImageResource(R.drawable.kk_share_sina_none);
			if (KKSettings.getInstance().isWeiboBound()) {
				sinaBound = true;
				sinaIcon.setImageResource(R.drawable.kk_share_sina_bind);
			}
			break;
		default:
			break;
		}
	}

	private void startShare() {
		// The checks run in order: network, then selection, then image. The first one that fails
		// shows its toast and nothing is sent.
		if (ToastUtil.getNetworkType(this) == 0) {
			ToastUtil.showToast(getApplicationContext(), R.string.kk_error_no_network);
		} else if (!sinaBound) {
			ToastUtil.showToast(getApplicationContext(), R.string.kk_room_share_none_choice);
		} else if (!imageReady) {
			ToastUtil.showToast(getApplicationContext(), R.string.kk_loading);
		} else {
			// The dialog is created once and reused on later sends.
			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog(this);
				loadingDialog.setMessage(getString(R.string.kk_loading));
			}
			loadingDialog.show();
			pendingCount = 0;
			// sinaBound is always true at this point, since the earlier branch returns otherwise.
			// The guard keeps the count tied to each target.
			if (sinaBound) {
				pendingCount++;
				shareToSina();
			}
		}
	}

	private void shareToSina() {
		String content = buildShareText();
		String thumbPath = shareInfo.thumbPath;
		// Types 4 and 9 use imagePath, where the background download writes; other types use
		// thumbPath. An empty path falls back to AppConstants.DEFAULT_SHARE_IMAGE.
		if (shareInfo.shareTypeValue == 4 || shareInfo.shareTypeValue == 9) {
			thumbPath = shareInfo.imagePath;
		}

		if (TextUtils.isEmpty(thumbPath)) {
			thumbPath = AppConstants.DEFAULT_SHARE_IMAGE;
		}
		// Decodes only when no bitmap exists yet. The post still goes out with a null bitmap if
		// the file is missing.
		if (shareBitmap == null && !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists()) {
			shareBitmap = BitmapFactory.decodeFile(thumbPath);
		}
		Logger.debug("TAG", "SHARE shareToSina thumbPath = " + thumbPath);
		Logger.debug("TAG", "SHARE shareToSina content = " + content);
		if (shareBitmap == null) {
			Logger.debug("TAG", "SHARE shareToSina mShareBitmap = null");
		}
		
		// Both callbacks switch to the UI thread with runOnUiThread before touching views.
		ToastUtil.shareToWeibo(this, new RequestListener() {
			
			@Override
			public void onComplete(String response) {
				Logger.debug(tag, "share onComplete...");
				runOnUiThread(new Runnable() {
					public void run() {
						ToastUtil.showToast(ShareActivity.this, getString(R.string.kk_room_share_weibo) + getString(R.string.kk_room_share_success));
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						ToastUtil.hideSoftInput(ShareActivity.this, shareEditText);
						// Announces the successful share, with its shareTypeValue, to other
						// EventBus listeners.
						EventBus.getInstance().post(new AppEvent(10082, 0, shareInfo.shareTypeValue, null, null, null));

						// The statistics event depends on the current page and on whether
						// shareTypeValue is 10.
						if ("84".equals(StatUtils.getCurrentPage(null))) {
							StatUtils.sendEvent(ShareActivity.this, "84", "8402");
						} 
						if(shareInfo.shareTypeValue == 10){
							StatUtils.sendEvent(ShareActivity.this, "94", "2124");
						}else{
							StatUtils.sendEvent(ShareActivity.this, "21", "2114");
						}
						// The last outstanding success closes the screen; with one Weibo target
						// the count goes 1 to 0.
						pendingCount--;
						if (pendingCount == 0) {
							onBackPressed();
						}
					}
				});
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Logger.debug(tag, "SHARE shareToSina share WeiboException..." + e.toString());
				runOnUiThread(new Runnable() {
					public void run() {
						// pendingCount is not lowered, so the screen stays open. The next send
						// resets it.
						ToastUtil.showToast(ShareActivity.this, R.string.kk_room_share_failed);
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
					}
				});
			}
		}, shareBitmap, content);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		EventBus.getInstance().unregister(registrationId);
		registrationId = null;
		sinaIcon = null;
		shareEditText = null;
		// Recycling frees the pixel memory, after which the bitmap can no longer be drawn.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
		}
	}

	private static class ActivityHandler extends Handler {
		private WeakReference<ShareActivity> activityRef;

		public ActivityHandler(ShareActivity activity) {
			activityRef = new WeakReference<ShareActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {

			ShareActivity activity = activityRef.get();
			// Drops messages that arrive after the activity has been garbage-collected.
			if (activity == null)
				return;

			switch (msg.what) {
			case TR_INIT_SINA_SDK:
				switch (activity.pendingAction) {
				case 2:
					// Sina Auth
					activity.authInfo = new AuthInfo(activity, ToastUtil.getSinaAppKey(),
							"http://api.weibo.com/oauth2/default.html",
							"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
					activity.ssoHandler = new SsoHandler(activity, activity.authInfo);
					activity.ssoHandler.authorize(new SinaAuthListener(activity, new SinaShareParams(true,
							activity.shareInfo.roomName, String.valueOf(activity.shareInfo.roomId))));
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	}

	private String buildShareText() {
		String result;
		if (shareInfo == null) {
			result = null;
		} else {
			// Copies the edited text into shareInfo before ShareInfo.getShareText formats the
			// post, so it changes shareInfo as a side effect. It returns null when shareInfo is
			// null.
			shareInfo.userText = shareEditText.getText().toString();
			result = ShareInfo.getShareText(this, shareInfo);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (ssoHandler != null) {
			// Forwards results for the SSO flow started by ActivityHandler. Without this,
			// authorization never completes.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * A second tap deselects a selected Weibo. An unbound account triggers authorization through
	 * the handler. In that case the icon changes only when onEvent later reports success.
	 */
	public void choiceSina(View v) {
		if (sinaBound) {
			sinaBound = false;
			sinaIcon.setImageResource(R.drawable.kk_share_sina_none);
		} else {
			if (KKSettings.getInstance().isWeiboBound()) {
				sinaBound = true;
				sinaIcon.setImageResource(R.drawable.kk_share_sina_bind);
			} else {
				pendingAction = 2;
				Message thdMsg = handler.obtainMessage(TR_INIT_SINA_SDK);
				handler.sendMessage(thdMsg);
			}
		}
	}

	/**
	 * Callbacks of the RequestListener the activity itself implements. Each dismisses the loading
	 * dialog, and failures also show an init-failed toast.
	 */
	@Override
	public void onComplete(String response) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		ToastUtil.showToast(getApplicationContext(), R.string.kk_init_failed);
	}

	@Override
	public void onEvent(AppEvent event) {
		if (event.getType() == 10001015) {
			// Results 0 and 1150103 both store the token, when present, and mark the account
			// bound. This does not select Weibo; a 10097 event or another tap on the toggle does
			// that.
			if (event.getResultCode() == 0 || event.getResultCode() == 1150103) {
				if (!TextUtils.isEmpty(event.getData())) {
					KKSettings.getInstance().setWeiboToken(event.getData());
				}

				KKSettings.getInstance().setWeiboBound(true);
				sinaBindSuccess = false;
				ToastUtil.showToast(this, R.string.more_count_bind_success_weibo);
			}
		} else if (event.getType() == 10097) {
			// Only result 0 selects Weibo and switches the icon. Any other result shows a
			// server-error toast.
			if (event.getResultCode() == 0) {
				sinaIcon.setImageResource(R.drawable.kk_share_sina_bind);
				sinaBound = true;
				sinaBindSuccess = true;
			} else {
				ToastUtil.showToast(this, R.string.kk_error_weibo_server);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
