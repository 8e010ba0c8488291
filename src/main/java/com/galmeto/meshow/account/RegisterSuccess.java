/*
 * Runs the profile screen shown after registration. onCreate copies the recommended rooms from the
 * intent, reads the phone number, builds the views and may save an encrypted account from the
 * "RegisterSuccess.udpd" payload. The user edits nickname and gender; both the back key and
 * onCompleteClick first pass the name through isNameValiable, then onComplete either leaves at
 * once or sends updateUserInfo and waits for event 10001008 in onMsg. Leaving goes through
 * uploadInviteCode to intoKK, which picks a target from the intent and always finishes. mGender,
 * msNickName and mAdapter are shared state between these steps.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.download.DownloadManager2;
import com.galmeto.meshow.net.download.DownloadTask;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;
import text.filter.core.SensitiveWordFilter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterSuccess extends Activity implements MessageListener {
	
	final static String TAG = RegisterSuccess.class.getSimpleName();
	private static final int MAX_FANS = 4;
	EditText mNameEditText;
	Button mComeInBtn;
	Dialog mDialog;
	private TextView userIdTV;
	private int miGender;
	private String msNickName;
	private int miOldGender;
	private ImageView manImageView, womanImageView;
	private GridView mGridView;
	private ProgressDialog mProgress;
	private AvatarGridAdapter mAdapter;
	/**
	 * Owned copy of the rooms extra; onDestroy clears it and sets it to null.
	 */
	ArrayList roomlist;
	private Pattern mPattern;
	private String mCallbackKey;
	public static final String ROOMS = "rooms";
	private RelativeLayout mRegister_view;
	private TextView mDiv;
	private TextView mTitle;
	private TextView mText;
	private TextView mGiftText;
	private Button mNextBtn;
	private Button mCancelBtn;
	private LoadingDialog mProgressDialog;
	/**
	 * Must match the extra name that QuickRegisterActivity writes.
	 */
	private static final String KEY_UDPD = "RegisterSuccess.udpd";
	private String phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_user_register_success);

		mCallbackKey = CallbackManager.getInstance().register(this);
		roomlist = new ArrayList();
		ArrayList list = (ArrayList) getIntent().getSerializableExtra(ROOMS);
		// The copied list is cleared after use. A null or empty list hides room_layout as
		// INVISIBLE, and initViews may hide it further as GONE.
		if (list != null && list.size() > 0) {
			roomlist.addAll(list);
			list.clear();
			Logger.info(TAG, "==>recommend rooms size=" + roomlist.size());
		} else {
			findViewById(R.id.room_layout).setVisibility(View.INVISIBLE);
		}
		
		// Must be read before savePhoneRegisterToDb, which needs the number to encrypt and save
		// the account.
		phoneNum = getIntent().getStringExtra("phoneNum");

		initViews();
		AppUtil.onPageCreate(this);
		savePhoneRegisterToDb();
	}
	
	/**
	 * Fills an award panel inside the given view: it shows the panel, hides the divider and cancel
	 * button, sets the award texts and wires the next button.
	 */
	private void initDetailViews(View view) {
		mRegister_view = (RelativeLayout) view.findViewById(R.id.register_view);
		mTitle = (TextView) view.findViewById(R.id.title);
		mDiv = (TextView) view.findViewById(R.id.div);
		mText = (TextView) view.findViewById(R.id.text);
		mGiftText = (TextView) view.findViewById(R.id.register_gift1_text);
		mNextBtn = (Button) view.findViewById(R.id.next_btn);
		mCancelBtn = (Button) view.findViewById(R.id.cancel_btn);
		
		mRegister_view.setVisibility(View.VISIBLE);
		mDiv.setVisibility(View.GONE);
		
		mTitle.setText(R.string.kk_register_award);
		mText.setText(R.string.kk_register_getawardtext);
		mNextBtn.setText(R.string.kk_register_getaward);
		mCancelBtn.setVisibility(View.GONE);
		
		mNextBtn.setOnClickListener(new NextClickListener(this));
	}
	
	/**
	 * Builds a single alternation from the fixed word list, so a name matches if it contains any
	 * listed word. For example, "a,b" becomes "(a|b|", and the trailing "|" is replaced to give
	 * "(a|b)".
	 */
	private void initSensitivePattern() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		String[] keyWords = "KK开播,官方,运营,代理,客服,米秀,小米,巡管,管理,kktv,kktv1,kktv2,kktv3,kktv4,kktv5,kktv6,kktv7,kktv8,kktv9,kk开播"
				.split(",");
		for (String key : keyWords) {
			sb.append(key + "|");
		}
		sb.replace(sb.length() - 1, sb.length(), ")");
		mPattern = Pattern.compile(sb.toString());
	}

	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.register_success_title);
		((ImageView) findViewById(R.id.left_bt))
				.setOnClickListener(new BackClickListener2(this));

		mComeInBtn = ((Button) findViewById(R.id.login));
		userIdTV = (TextView) findViewById(R.id.user_id);
		manImageView = ((ImageView) findViewById(R.id.man_choice));
		womanImageView = ((ImageView) findViewById(R.id.woman_choice));

		mNameEditText = (EditText) findViewById(R.id.username_edit);
		// mPattern must exist before isNameValiable runs, which it does once initViews has
		// finished.
		initSensitivePattern();

		msNickName = UserManager.getInstance().getNickName();
		// With no stored nickname the enter button starts disabled and the field stays empty.
		if (TextUtils.isEmpty(msNickName)) {
			mComeInBtn.setEnabled(false);
		} else {
			mNameEditText.setText(msNickName);
			mComeInBtn.setEnabled(true);
			mNameEditText.setSelection(mNameEditText.getText().length());
			findViewById(R.id.username_clear).setVisibility(View.VISIBLE);
		}
		
		
		mGridView = (GridView) findViewById(R.id.content);
		mAdapter = new AvatarGridAdapter(this);
		mGridView.setAdapter(mAdapter);

		
		manImageView.setOnClickListener(new ManClickListener(this));
		womanImageView.setOnClickListener(new WomanClickListener(this));
		
		mNameEditText.addTextChangedListener(new NameTextWatcher(this));
		userIdTV.setText(UserManager.getInstance().getUserId() + "");

		// A stored gender of 0 selects woman and any other value selects man, which sets miGender
		// to 1. A stored 2 would therefore leave miOldGender at 2 and miGender at 1, so onComplete
		// sends an update.
		miGender = UserManager.getInstance().getGender();
		miOldGender = miGender;
		if (miGender == 0) {
			womanClick();
		} else {
			manClick();
		}
		
		int flag = getIntent().getIntExtra("roomLayout", 0);
		LinearLayout roomLayout = (LinearLayout) findViewById(R.id.room_layout);
		// An extra "roomLayout" of 1 removes the room section entirely.
		if (flag == 1) {
			roomLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * A "backClass" extra wins: it is used as the intent action and brought to front with isLogin
	 * and roomId (default -1). Otherwise a non-empty "Fragment" opens MainActivity with CLEAR_TOP.
	 * With neither, the method only finishes.
	 */
	final void intoKK() {
		
		String cls = getIntent().getStringExtra("backClass");
		String fragment = getIntent().getStringExtra("Fragment");
		if (cls != null) {
			Intent keIntent = new Intent();
			keIntent.setAction(cls);
			keIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			keIntent.putExtra("isLogin", true);
			keIntent.putExtra("roomId", getIntent().getLongExtra("roomId", -1));
			startActivity(keIntent);
		} else if(!TextUtils.isEmpty(fragment)) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("Fragment", fragment);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * Shows a toast and refocuses the field for each rejection, and returns true only when every
	 * check passes.
	 */
	private boolean isNameValiable() {
		String sUserName = mNameEditText.getText().toString();

		if (TextUtils.isEmpty(sUserName)) {
			mNameEditText.requestFocus();
			AppUtil.showToast(this, R.string.kk_name_cant_null);
		} else if (sUserName.trim().length() < 3) {
			mNameEditText.requestFocus();
			AppUtil.showToast(this, getString(R.string.kk_nick_name_length_min_tip, 3));
		} else {
			// The dictionary is loaded lazily on the first validation; if the asset fails to open,
			// the error is only printed and filtering still runs.
			if (!SensitiveWordFilter.isLoaded())
				try {
					SensitiveWordFilter.load(getAssets().open("kktv/words.dict"));
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			
			String sName = SensitiveWordFilter.filter((sUserName)).getResult();
			Matcher m = mPattern.matcher(sUserName);
			// A name passes only if mPattern finds no listed word anywhere in it and the filter
			// result is null or empty.
			if ((!m.find()) && (sName == null || sName.length() <= 0)) {
				// The current nickname is accepted even if AppUtil.isSerialNumber would flag it;
				// any other name must not be flagged.
				if (sUserName.equals(msNickName)
						|| !AppUtil.isSerialNumber(sUserName)) {
					return true;
				} else {
					mNameEditText.requestFocus();
					AppUtil.showToast(this,
							getString(R.string.kk_name_series_number));
				}
			} else {
				mNameEditText.requestFocus();
				AppUtil.showToast(
						this,
						getString(R.string.kk_user_register_account_has_sensitive_sre));
			}
		}

		return false;
	}

	/**
	 * Skips the server call only when a non-empty nickname, the gender and an empty avatar path
	 * are all unchanged. Otherwise the loading dialog stays up until onMsg handles event 10001008.
	 */
	private void onComplete() {
		if (!TextUtils.isEmpty(msNickName)
				&& msNickName.equals(mNameEditText.getText().toString())
				&& miGender == miOldGender
				&& TextUtils.isEmpty(mAdapter.getAvatarPath())) {
			uploadInviteCode();
		} else {
			mProgressDialog = AppUtil.showLoadingDialog(this,
					getString(R.string.kk_quick_register_update_userinfo), false);
			TaskFactory.getInstance().updateUserInfo(mAdapter.getAvatarPath(), 
					miGender, mNameEditText.getText().toString());
		}
	}
	
	private void savePhoneRegisterToDb() {
		String udpdStr = getIntent().getStringExtra(KEY_UDPD);
		// Without the payload nothing is stored; only a warning is logged.
		if(TextUtils.isEmpty(udpdStr)) {
			Logger.warn(TAG, "not phoneregister or other register");
		} else {
			try {
				JSONObject udpd = AppUtil.parseJson(udpdStr);
				// Only a payload carrying "password", with a phone number passed in, is stored; the
				// account is saved with the encrypted form, not the plain text.
				if (udpd != null && udpd.has("password") && !TextUtils.isEmpty(phoneNum)) {
					String password = udpd.getString("password");
					String sEncrptyPassword = AppUtil.encryptPassword(phoneNum, password);
					UserManager.getInstance().setEncryptedPassword(sEncrptyPassword);
					AccountDbHelper.getInstance(this).saveAccount(
							phoneNum, sEncrptyPassword,
							-4, 2);
				} else {
					Logger.warn(TAG, "server error:quick register has no phoneNumber1");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.warn(TAG, "server error:quick register has no phoneNumber2");
			}
		}
	}

	/**
	 * super is not called, so back leaves the screen only through a valid name and onComplete.
	 */
	@Override
	public void onBackPressed() {
		if (isNameValiable()) {
			onComplete();
		}
	}
	
	final void setAvatar(ImageView iv, String value) {

		if (value == null || "".equals(value)) {
			iv.setImageResource(R.drawable.kk_default_avatar_big_women);
		} else {
			boolean downloading = DownloadManager2.getInstance().isDownloaded(
					value);
			if (value.startsWith("http://") && !downloading) {
				Bitmap bm = null;
				// The cache file is named by the URL's hashCode inside AppConfig.avatarDir, so the
				// same URL maps to the same file.
				File imgFile = new File(AppConfig.avatarDir
						+ value.hashCode());
				if (imgFile.exists()) {
					try {
						bm = BitmapFactory
								.decodeFile(imgFile.getAbsolutePath());
					} catch (Exception e) {
						Logger.warn(TAG, e.getMessage());
						e.printStackTrace();
					}
					// If decoding fails or returns null, the ImageView keeps whatever it showed
					// before.
					if(bm != null) {
						iv.setImageBitmap(bm);
					}
				} else {
					// A missing file is queued for download to that path while the default image
					// is shown.
					DownloadTask request = new DownloadTask(value,
							imgFile.getAbsolutePath());
					DownloadManager2.getInstance().addTask(request);
					iv.setImageResource(R.drawable.kk_default_avatar_big_women);
				}

			} else {
				Logger.info(TAG, "url->" + value);
				iv.setImageResource(R.drawable.kk_default_avatar_big_women);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops onMsg from receiving events after this activity is gone.
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;
		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}
		mProgress = null;
		if (roomlist != null)
			roomlist.clear();
		roomlist = null;

		msNickName = null;
		userIdTV = null;
		manImageView = null;
		womanImageView = null;

		if (mGridView != null) {
			// The adapter is detached from the grid before release() is called on it.
			mGridView.setAdapter(null);
		}
		mGridView = null;

		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;
	}

	@Override
	public void onMsg(MessageEvent msg) {
		Logger.debug(TAG, "onMsg->" + msg.getType());
		switch (msg.getType()) {
		case 202:
			// Event 202 with result 0 refreshes the avatar grid, but only while the adapter still
			// exists.
			if (msg.getResult() == 0 && mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		
		case 10001008:
			// This ends the wait started by onComplete: success proceeds to leave, failure shows
			// the server error text and keeps the user here.
			dismissProgressDialog();
			if (msg.getResult() == 0) {
				uploadInviteCode();
			} else {
				AppUtil.showToast(this, ErrorCodes.getErrorMessage(msg.getResult()));
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		AppUtil.onPageResume(this);
		super.onResume();
	}
	
	/**
	 * Only forwards to intoKK, so both exits of onComplete end in the same navigation.
	 */
	private void uploadInviteCode() {
		intoKK();
	}
	
	public void clearNameEdit(View view) {
			mNameEditText.setText("");
	}
	
	protected void manClick() {
		manImageView.setImageResource(R.drawable.kk_enroll_sex_man_pressed);
		womanImageView.setImageResource(R.drawable.kk_enroll_sex_woman_normal);
		// Gender code 1 is man; it is compared with miOldGender in onComplete.
		miGender = 1;
	}

	protected void womanClick() {
		womanImageView.setImageResource(R.drawable.kk_enroll_sex_woman_pressed);
		manImageView.setImageResource(R.drawable.kk_enroll_sex_man_normal);
		// Gender code 0 is woman.
		miGender = 0;
	}
	
	/**
	 * Null-guarded and clears the field; exceptions from dismiss are only printed.
	 */
	private void dismissProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Follows the same validate-then-complete path as onBackPressed.
	 */
	public void onCompleteClick(View v) {
		if (isNameValiable()) {
			onComplete();
		}
	}
}
