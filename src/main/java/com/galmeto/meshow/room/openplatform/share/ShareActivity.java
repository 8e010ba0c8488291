/*
 * Lets the user post a share, built from the ShareInfo passed in the launching intent under
 * "share", to Sina Weibo or Tencent. onCreate registers this activity with CallbackManager and
 * builds the view; initView loads the thumbnail and may preselect Sina. choiceSina toggles the
 * Sina target, or opens a login/bind dialog when Weibo is not both logged in and bound. onShare
 * checks its preconditions, shows a progress dialog and starts each chosen upload; the
 * RequestListener callbacks dismiss that dialog. onMsg updates the Weibo binding state and the
 * fake-login flag, which onDestroy resets through clearFakes.
 */
package com.galmeto.meshow.room.openplatform.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.openplatform.QQLoginListener;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.Tencent;

import java.io.IOException;

public class ShareActivity extends Activity implements MessageListener, RequestListener {
	final String TAG = ShareActivity.class.getSimpleName();

	private final int START_ACTIVITY = 1;

	/**
	 * Targets onShare posts to; when both are false onShare stops with a toast before any upload
	 * starts.
	 */
	private boolean mbSinaChoiced;
	private boolean mbTencentChoiced;

	/**
	 * Read by onShare to hold back type 23 shares; initView sets it whenever it falls back to the
	 * default image.
	 */
	boolean isDownloadImage;

	private ImageView mSinaImageView;

	EditText mShareTextView;

	ImageView mThumbImageView;

	ShareInfo mShare;

	LoadingDialog mProgress;

	/**
	 * Set to 2 by choiceSina just before showDialog, which switches on it.
	 */
	int miAddType;

	ProgressBar mImageProgress;

	/**
	 * Becomes true after a successful event of type 10097 and false after a successful bind event;
	 * while it is true, onDestroy resets the user's fake Weibo flag.
	 */
	private boolean mbWeiboFake;

	/**
	 * 微博 Weibo 对象
	 */
	SsoHandler mSsoHandler;
	Weibo mWeibo;

	private Tencent mTencent;

	/**
	 * Number of uploads the current onShare started, from 0 to 2; reset at the start of each
	 * share.
	 */
	int mShareCount = 0;

	/**
	 * Key returned by CallbackManager.register in onCreate, handed back to unregister in
	 * onDestroy.
	 */
	private String mCallbackKey;

	Handler mHandler = new ShareHandler(this);

	/**
	 * Touches UserManager only when this screen set the fake flag, so a flag set elsewhere is left
	 * as it is.
	 */
	private void clearFakes() {
		if (mbWeiboFake) {
			UserManager.getInstance().setWeiboFake(false);
		}
	}

	/**
	 * Returns null before the share info is loaded; otherwise ShareInfo builds the text, with this
	 * activity as the context.
	 */
	final String getContent() {
		if (mShare == null) return null;
		return mShare.buildContent(this, mShare);
	}

	private void initView() {
		TextView titleTextView = ((TextView) findViewById(R.id.title));
		titleTextView.setText(getString(R.string.kk_share_rightnow));

		ImageView button = (ImageView) findViewById(R.id.back_btn);
		button.setOnClickListener(new BackClickListener(this));

		TextView shareButton = (TextView) findViewById(R.id.add);
		shareButton.setVisibility(View.VISIBLE);
		shareButton.setText(getString(R.string.kk_share));
		shareButton.setOnClickListener(new ShareButtonListener(this));

		mSinaImageView = (ImageView) findViewById(R.id.sina_btn);
		mShareTextView = (EditText) findViewById(R.id.share_text);
		// initView dereferences mShare, so onCreate must read the intent extra first.
		Logger.debug(TAG, "roomName=" + mShare.getRoomName());
		mThumbImageView = (ImageView) findViewById(R.id.share_img_thumb);
		mImageProgress = (ProgressBar) findViewById(R.id.progress);
		// For types 12 and 23 the thumbnail is fetched from a URL. isDownloadImage stays false until
		// the task finishes, unless the default image is shown right away.
		if (mShare.getShareType() == 12 || mShare.getShareType() == 23) {

			// A network type of 0 is treated as offline, the same value onShare rejects, so no
			// download is attempted.
			if (AppUtil.getNetworkType(this) == 0) {
				mThumbImageView.setImageResource(R.drawable.kk_default_img);
				isDownloadImage = true;
			} else {
				if (!TextUtils.isEmpty(mShare.getThumbUrl())) {
					mImageProgress.setVisibility(View.VISIBLE);
					ThumbDownloadTask downloadTask = new ThumbDownloadTask(this);
					// The running task is kept as the image view's tag.
					mThumbImageView.setTag(downloadTask);
					downloadTask.execute(mShare.getThumbUrl());
				} else {
					mThumbImageView.setImageResource(R.drawable.kk_default_img);
					isDownloadImage = true;
				}
			}
		} else {
			// The default image is set first, so it stays when the path is null or decoding
			// returns nothing.
			mThumbImageView.setImageResource(R.drawable.kk_default_img);
			if (mShare.getThumbPath() != null) {
				// 如果存在缩略图，则显示，不存在设bmp为null则显示默认图片
				Bitmap bmp = null;
				try {
					bmp = BitmapFactory.decodeFile(mShare.getThumbPath());
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
				if (bmp != null) {
					ViewGroup.LayoutParams params = mThumbImageView
							.getLayoutParams();
					// Width is 80 dp and height keeps the bitmap's aspect ratio: at density 2 a
					// 200x100 bitmap gives width 160 and height 2*80*100/200 = 80 pixels.
					params.width = (int) (AppConfig.density * 80);
					params.height = (int) (AppConfig.density * 80 * bmp.getHeight() / bmp
							.getWidth());
					mThumbImageView.setLayoutParams(params);
					mThumbImageView.setImageBitmap(bmp);
				}
			} else {
				Bitmap bmp = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.kk_default_camera)).getBitmap();
				if (bmp != null) {
					ViewGroup.LayoutParams params = mThumbImageView
							.getLayoutParams();
					params.width = (int) (AppConfig.density * 80);
					params.height = (int) (AppConfig.density * 80 * bmp.getHeight() / bmp
							.getWidth());
					mThumbImageView.setLayoutParams(params);
					mThumbImageView.setImageBitmap(bmp);
				}
			}
		}

		// set pre select platform
		int platform = mShare.getPlatform();
		// Only platform 2 preselects Sina. Because mbSinaChoiced starts false, choiceSina either
		// selects it or shows the bind dialog.
		switch (platform) {
		case 2:
			mSinaImageView.setImageResource(R.drawable.kk_share_not_selected_sina);
			choiceSina(findViewById(R.id.sina_btn));
			break;
		}
	}

	final void onShare() {
		// Checks run in order (network, a chosen target, text for types 4 and 6, image readiness
		// for type 23); each failure shows a toast and returns before the progress dialog appears.
		if (AppUtil.getNetworkType(this) == 0) {
			// 没有网络
			AppUtil.showToast(getApplicationContext(),	R.string.kk_error_no_network);
			return;
		}

		if (!mbSinaChoiced && !mbTencentChoiced) {
			AppUtil.showToast(getApplicationContext(), R.string.kk_share_chose_excamine);
			return;
		}

		if ((mShare.getShareType() == 4 || mShare
				.getShareType() == 6)
				&& AppUtil.isShareable(mShare.getRoomId())
				&& TextUtils.isEmpty(mShareTextView.getText().toString())) {
			AppUtil.showToast(getApplicationContext(),
					R.string.kk_share_fill_excamine);
			return;
		}

		// For type 23 a share before the image is ready shows the "sharing" toast and is dropped.
		// isDownloadImage is set by initView's thumbnail path.
		if (!isDownloadImage
				&& mShare.getShareType() == 23) {
			AppUtil.showToast(this, R.string.kk_sharing);
			return;
		}

		// The dialog is created once and reused on later shares.
		if (mProgress == null) {
			mProgress = new LoadingDialog(this);
			mProgress.setMessage(getString(R.string.kk_sharing));
		}
		mProgress.show();
		mShareCount = 0;
		if (mbSinaChoiced) {
			mShareCount++;
			// 新浪微博分享
			shareToSina();
		}
		if (mbTencentChoiced) {
			mShareCount++;
			// 腾讯微博分享
			shareToTenXun();
		}
	}

	/**
	 * 分享到新浪微博
	 */
	private void shareToSina() {
		// Path choice: for type 23 with a thumb URL, the cache path is imageCacheDir plus the
		// URL's hashCode; if the path is still empty, AppConfig.defaultThumbPath is used.
		String content = getContent();
		String thumbPath = mShare.getThumbPath();
		if(mShare.getShareType() == 23){
			String thumbUrl = mShare.getThumbUrl();
			if(!TextUtils.isEmpty(thumbUrl)) {
				thumbPath = AppConfig.imageCacheDir + thumbUrl.hashCode();
			}
		}if(TextUtils.isEmpty(thumbPath)){
            String thumbUrl = AppConfig.defaultThumbUrl;
            thumbPath = AppConfig.defaultThumbPath;
        }
		Logger.debug("TAG","SHARE shareToSina thumbPath = "+thumbPath);

		// The outcome is reported to SinaShareCallback, not to this activity's RequestListener
		// methods.
		AppUtil.shareToWeibo(this, new SinaShareCallback(this), thumbPath, content);
	}

	/**
	 * 分享到腾讯微博
	 */
	private void shareToTenXun() {
		// The Tencent upload runs on its own new thread, off the UI thread.
		new Thread(new TencentShareTask(this)).start();
	}

	/**
	 * Builds a dialog that cannot be dismissed with the back button; both buttons and the
	 * dismissal go to listeners holding this activity.
	 */
	private void showDialog() {
		int msgStrId = R.string.kk_share_login_bind_weibo_excamine;
		int okButtonStrId = R.string.kk_share_login_now;
		int failButtonStrId = R.string.kk_cancel;
		switch (miAddType) {
		case 2:
			msgStrId = R.string.kk_share_login_bind_weibo_excamine;
			okButtonStrId = R.string.kk_share_login_now;
			failButtonStrId = R.string.kk_cancel;
			break;
		default:
			msgStrId = R.string.kk_share_login_bind_weibo_excamine;
			okButtonStrId = R.string.kk_share_login_now;
			failButtonStrId = R.string.kk_cancel;
		}
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(R.string.kk_warm_tip))
				.setMessage(getString(msgStrId))
				.setNegativeButton(failButtonStrId, new CancelDialogListener(this))
				.setPositiveButton(okButtonStrId, new ConfirmDialogListener(this));
		builder.setCancelable(false);
		builder.setOnDismissListener(new DialogDismissListener(this));
		builder.create().show();
	}

	/**
	 * Creates the shared QQAuth in AppUtil and this activity's Tencent instance on first use. If
	 * the session is not valid it logs in, passing the action, room name, room id as a string, and
	 * the target and source URLs to the callback; otherwise it logs out.
	 */
	private void startQQAuth(int action) {
		if (AppUtil.qqAuth == null)
			AppUtil.qqAuth = QQAuth.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
					getApplicationContext());
		}
		if (!AppUtil.qqAuth.isSessionValid())
			AppUtil.qqAuth.login(
					this,
					"all",
					new QQLoginListener(this, new QQLoginCallback(action, mShare
							.getRoomName(), String.valueOf(mShare.getRoomId()),
							mShare.getTargetUrl(), mShare.getSourceUrl())));
		else
			AppUtil.qqAuth.logout(this);
	}

	/**
	 * 点击新浪图标
	 * 
	 * @param view
	 */
	public void choiceSina(View view) {
		// Deselecting always succeeds. Selecting needs Weibo to be both logged in and bound;
		// otherwise the bind dialog opens and the selection is unchanged.
		if (mbSinaChoiced) {
			mbSinaChoiced = false;
			mSinaImageView.setImageResource(R.drawable.kk_share_not_selected_sina);
		} else {
			if (UserManager.getInstance().isWeiboLoggedIn()
					&& UserManager.getInstance().isWeiboBound()) {
				mbSinaChoiced = true;
				mSinaImageView.setImageResource(R.drawable.kk_share_selected_sina);
			} else {
				miAddType = 2;
				showDialog();
			}
		}
	}

	/**
	 * on new intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes activity results to the Weibo SSO handler when one exists, so an SSO
		// authorization started from here can complete.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onComplete(String response) {
		// Success only closes the progress dialog; no toast is shown.
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_share);
		// The returned key is kept so onDestroy can unregister this listener.
		mCallbackKey = CallbackManager.getInstance().register(this);

		Logger.debug(TAG, "Share onCreate");

		// Must come before initView, which dereferences mShare.
		mShare = (ShareInfo) getIntent().getSerializableExtra("share");

		initView();
	}

	@Override
	protected void onDestroy() {
		// Reset the fake flag before the activity is torn down.
		clearFakes();
		super.onDestroy();

		// progress dialog
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		mProgress = null;
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;
		mSinaImageView = null;
		mShareTextView = null;
	}

	@Override
	public void onError(WeiboException e) {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		AppUtil.showToast(getApplicationContext(), R.string.im_share_fail);
	}

	@Override
	public void onIOException(IOException e) {
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		AppUtil.showToast(getApplicationContext(), R.string.im_share_fail);
	}

	@Override
	public void onMsg(MessageEvent event) {
		// For event type 10001015, codes 0 and 1150103 both count as a successful bind: a
		// non-empty token is stored, the account is marked bound and the fake flag is cleared. Any
		// other code shows a failure toast.
		if (event.getType() == 10001015) {
			if (event.getCode() == 0
					|| event.getCode() == 1150103) {
				if (!TextUtils.isEmpty(event.getToken()))
				{
					UserManager.getInstance().setWeiboToken(event.getToken());
				}
				UserManager.getInstance().setWeiboBound(true);
				mbWeiboFake = false;
			} else
				AppUtil.showToast(this, R.string.kk_share_fail);
		} else if (event.getType() == 10097) {
			// A successful event of type 10097 selects Sina directly and marks the login as fake
			// until a bind event succeeds.
			if (event.getCode() == 0) {
				AppUtil.showToast(this, R.string.kk_login_success);
				mSinaImageView.setImageResource(R.drawable.kk_share_selected_sina);
				mbSinaChoiced = true;
				mbWeiboFake = true;
			} else {
				AppUtil.showToast(this, R.string.kk_share_fail);
			}
		}
	}
}
