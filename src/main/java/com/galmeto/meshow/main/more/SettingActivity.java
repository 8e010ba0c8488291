/*
 * Builds the settings screen. Each row opens another screen, a web page or a dialog, and most rows
 * first check the network and refuse tourist accounts. The cache size is shown from a stored value
 * or recomputed on a background thread; clearing the cache cancels that computation, shows a
 * blocking progress dialog and stores a zero size. The activity registers for HTTP responses in
 * onCreate and unregisters in onDestroy. onResponse finishes a version check started from the
 * version row, and one response code dismisses the logout dialog and closes the screen. onResume
 * reapplies tourist visibility and the child-protection status text on every return to the screen.
 */
package com.galmeto.meshow.main.more;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.protect.ProtectBabyModeActivity;
import com.galmeto.kkcommon.protect.ProtectBabyPasswordSettingActivity;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.RouteUtils;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.account.ChangeAccountActivity;
import com.galmeto.meshow.privacy.PrivacyFactory;
import com.galmeto.meshow.struct.VersionInfo;

/**
 * Receives parsed responses through IHttpCallback only while registered with HttpMessageDump,
 * between onCreate and onDestroy.
 */
public class SettingActivity extends BaseActivity implements IHttpCallback
{

	/**
	 * Key returned by the HttpMessageDump registration and needed to unregister; null before
	 * onCreate and after onDestroy.
	 */
	private String dumpTag;

	private final String tag = SettingActivity.class.getSimpleName();

	private RelativeLayout accountLayout;
	private View changeAccountItem;
	private View bindItem;
	private View monthlyIncomeItem;
	private View monthlyIncomeEntry;
	private View notifySettingItem;
	private TextView versionText;
	private View areaSettingItem;
	private View bigEventItem;
	private View playSettingItem;
	private ProgressBar cacheProgressBar;
	private TextView cacheSizeText;

	/**
	 * Running cache-size query, or null when none was started or it has finished; clearCache and
	 * onDestroy cancel it so a late result cannot overwrite the zeroed size or touch a destroyed
	 * screen.
	 */
	private AsyncTask cacheTask;
	/**
	 * Single dialog shared by logout, LogOutTask and cache clearing; each new dialog replaces this
	 * reference, so only the most recent one can be dismissed through it.
	 */
	private CustomProgressDialog progressDialog;
	private View monthlyIncomeSection;
	private TextView protectBabyModeText;

	private ImageView statusIcon;
	
	/**
	 * Set only when the user taps the version row, so onResponse ignores version responses this
	 * screen did not ask for.
	 */
	private boolean checkingVersion = false;

	/**
	 * Returns true when Util.getNetworkStatus reports a positive status; otherwise shows the
	 * "check network" toast and returns false.
	 */
	private boolean checkNetworkAvailable(boolean show)
	{
		if (Util.getNetworkStatus(this) > 0)
			return true;

		Util.showShortToastRes(R.string.kk_please_check_network);
		return false;
	}

	private void showMonthlyIncome(View v)
	{
		new WebViewBuilder().setContext(this)
				.setUrl(MeshowServerConfig.MONTHLY_INCOME_URL.getUrl())
				.setTitle(getString(R.string.kk_kk_monthy_income)).open();
	}


	private void showContactUs(View v)
	{
		new WebViewBuilder().setContext(this)
				.setUrl(MeshowServerConfig.CONTACT_US_URL.getUrl())
				.setTitle(getString(R.string.kk_contact_us)).open();
	}


	/**
	 * In teenager mode logout is refused with a toast instead of calling logout().
	 */
	private void onLogoutClick(View v)
	{
		if (TeenagerManager.isTeenager()) {
			Util.showShortToastRes(R.string.select_and_logout);
		} else {
			logout();
		}
	}

	/**
	 * Must run after setContentView so findViewById finds the rows, and before onResume and
	 * onResponse, which use the fields assigned here.
	 */
	private void initViews()
	{
		initTitleBar(getString(R.string.app_settings), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "98");
			}
		}, null);

		versionText = (TextView) findViewById(R.id.setting_about_version);
		statusIcon = (ImageView) findViewById(R.id.status_icon);


		bindItem = findViewById(R.id.bind_item);

		bindItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Network is checked before the tourist test, so an offline tourist sees the
				// network toast, not the tourist one.
				if (Util.getNetworkStatus(SettingActivity.this) > 0)
				{
					if (MeshowSetting.getInstance().isTourist())
					{
						Util.showShortToastAsync(getString(R.string.kk_account_tourist));
					}
					else
					{
						Intent intent = new Intent(SettingActivity.this, BindActivity.class);
						startActivity(intent);
						MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16003");
					}
				}
				else
					Util.showShortToastRes(R.string.kk_please_check_network);
			}
		});

		changeAccountItem = findViewById(R.id.switch_account_item);
		changeAccountItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// While Global.isFirstRun is set, switching is refused before the teenager,
				// network and tourist checks are reached.
				if (Global.isFirstRun){
					Util.showShortToastRes(R.string.kk_on_auto_login);
				} else {
					if (TeenagerManager.isTeenager()) {
						Util.showShortToastRes(R.string.select_and_logout);
					} else {
						if (Util.getNetworkStatus(SettingActivity.this) > 0)
						{
							if (MeshowSetting.getInstance().isTourist())
							{
								Util.showShortToastAsync(getString(R.string.kk_account_tourist));
							}
							else
							{
								Intent intent = new Intent(SettingActivity.this, ChangeAccountActivity.class);
								startActivity(intent);
							}
						} else {
							Util.showShortToastRes(R.string.kk_please_check_network);
						}
					}
				}
			}
		});
		
		playSettingItem = findViewById(R.id.play_setting_item);
		playSettingItem.setOnClickListener(this::openPlaySetting);

		areaSettingItem = findViewById(R.id.area_setting_item);
		areaSettingItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (checkNetworkAvailable(true)) {
				    Intent intent = new Intent(SettingActivity.this, AreaSettingActivity.class);
					startActivity(intent);
					MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16013");
				}

			}
		});

		monthlyIncomeSection = findViewById(R.id.setting_section_monthly_income);

		protectBabyModeText = findViewById(R.id.setting_protectbaby_mode);

		// Visitors read the mode from CommonSetting, while logged-in users read it from
		// TeenagerManager; onResume repeats this same choice to refresh the text.
		if (CommonSetting.getInstance().isVisitor()) {
			if (CommonSetting.getInstance().isOpenProtectBabyMode()) {
				protectBabyModeText.setText(R.string.kk_has_open);
			} else {
				protectBabyModeText.setText(R.string.kk_kk_not_open);
			}
		} else {
			if (TeenagerManager.isTeenager()) {
				protectBabyModeText.setText(R.string.kk_has_open);
			} else {
				protectBabyModeText.setText(R.string.kk_kk_not_open);
			}
		}


		monthlyIncomeSection.setOnClickListener(this::openProtectBabyMode);

		findViewById(R.id.private_setting_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, PermissoinSettingActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.third_share_item).setOnClickListener(this::showThirdShareList);

		findViewById(R.id.feedback_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (Util.getNetworkStatus(SettingActivity.this) > 0)
				{
					if (MeshowSetting.getInstance().isTourist())
					{
						Util.showShortToastAsync(getString(R.string.kk_account_tourist));
					}
					else
					{
						Intent intent = new Intent(SettingActivity.this, FeedBack.class);
						startActivity(intent);
						MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16006");
					}
				}
				else
					Util.showShortToastRes(R.string.kk_please_check_network);
			}
		});

		notifySettingItem = findViewById(R.id.notify_setting_item);
		notifySettingItem.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(SettingActivity.this, NotifySettingActivity.class);
				startActivity(intent);
				MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16005");
			}
		});

		bigEventItem = findViewById(R.id.big_event_setting_item);
		bigEventItem.setOnClickListener(v -> {

			RouteUtils.INSTANCE.openPath(this, "/bigEventSetting");
		});
		
		// The version row is hidden when Util.isUnicomChannel() is true or the API level is below
		// ICE_CREAM_SANDWICH (14); otherwise it gets the check handler.
		if (Util.isUnicomChannel() || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			findViewById(R.id.check_version_item).setVisibility(View.GONE);
		}
		else
		{
			findViewById(R.id.check_version_item).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (Util.getNetworkStatus(SettingActivity.this) > 0)
					{
						Util.showShortToastRes(R.string.kk_checking_version);
						// The result arrives later through onResponse; checkingVersion is set so
						// that handler accepts it.
						UpdateManager.getInstance().checkVersion(true, SettingActivity.this);

						checkingVersion = true;

						MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16007");
					}
					else
						Util.showShortToastRes(R.string.kk_please_check_network);
				}
			});
		}

		findViewById(R.id.about_item).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if (Util.getNetworkStatus(SettingActivity.this) > 0)
				{
					Intent intent = new Intent(SettingActivity.this, AboutActivity.class);
					startActivity(intent);
					MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16008");
				}
				else
					Util.showShortToastRes(R.string.kk_please_check_network);
			}
		});

		accountLayout = (RelativeLayout) findViewById(R.id.account_layout);
		cacheProgressBar = (ProgressBar) findViewById(R.id.cacahe_processbar);
		cacheSizeText = (TextView) findViewById(R.id.cache_size);

		// The size is recomputed only when the stored value has expired; otherwise the stored text
		// is shown and the spinner hidden at once.
		if (MeshowSetting.getInstance().isCacheExpired())
		{
			// 重新查询缓存大小
			cacheTask = new AsyncTask<Void, Void, String>()
			{

				@Override
				protected String doInBackground(Void... params)
				{
					try
					{
						// On an exception this returns null, and onPostExecute then leaves the
						// spinner visible and the stored size unchanged.
						return Util.getCacheSizeText(SettingActivity.this);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPreExecute()
				{
					super.onPreExecute();
				}

				@Override
				protected void onPostExecute(String sizeText)
				{
					if (sizeText != null)
					{
						cacheProgressBar.setVisibility(View.GONE);
						cacheSizeText.setText(sizeText);
						MeshowSetting.getInstance().setCacheSize(sizeText);
					}
					// Clearing the field marks that no query is running, so clearCache and
					// onDestroy skip cancelling it.
					cacheTask = null;
				}
			}.executeOnExecutor(KKThreadPool.getInstance().getExecutor());
		}
		else
		{
			cacheProgressBar.setVisibility(View.GONE);
			cacheSizeText.setText(MeshowSetting.getInstance().getCacheSize());
		}

		monthlyIncomeItem = findViewById(R.id.monthly_income_item);
		monthlyIncomeEntry = findViewById(R.id.account_bind_item);
		monthlyIncomeEntry.setOnClickListener(this::showMonthlyIncome);

		// 游客模式的显示
		if (MeshowSetting.getInstance().isTourist())
		{
			// Tourists get no income, bind or account-switch rows; onResume repeats this and
			// onResponse repeats most of it.
			monthlyIncomeItem.setVisibility(View.GONE);
			monthlyIncomeEntry.setVisibility(View.GONE);
			bindItem.setVisibility(View.GONE);
			changeAccountItem.setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
		}
		findViewById(R.id.contact_us).setOnClickListener(this::showContactUs);

		findViewById(R.id.protocol_tv).setOnClickListener(vs -> {

			new WebViewBuilder().setContext(this).setUrl(PrivacyFactory.getInstance().getPrivacyUrl()).setTitle(getString(R.string.protocol_pop_title)).open();
		});
	}

	/**
	 * For visitors: with the mode off and a stored password of exactly four characters, the
	 * password screen opens; with the mode off and no password, or the mode on, the mode screen
	 * opens. For logged-in users: not in teenager mode but with a password set opens the password
	 * screen, otherwise the mode screen.
	 */
	private void openProtectBabyMode(View view) {
		if (CommonSetting.getInstance().isVisitor()) {
			if (!CommonSetting.getInstance().isOpenProtectBabyMode() && (!TextUtils.isEmpty(CommonSetting.getInstance().getProtectPassword())) && (CommonSetting.getInstance().getProtectPassword().length() == 4)) {
				startActivity(new Intent(SettingActivity.this,ProtectBabyPasswordSettingActivity.class));
			} else {
				startActivity(new Intent(SettingActivity.this,ProtectBabyModeActivity.class));
			}
		} else {
			if (!TeenagerManager.isTeenager() && TeenagerManager.isPasswordSet()) {
				startActivity(new Intent(SettingActivity.this,ProtectBabyPasswordSettingActivity.class));
			} else {
				startActivity(new Intent(SettingActivity.this,ProtectBabyModeActivity.class));
			}
		}
	}

	/**
	 * 隐藏对话框
	 */
	private void dismissProgressDialog()
	{
		// Reads the field into a local before the null and isShowing checks.
		ProgressDialog dialog = progressDialog;
		if (dialog != null && dialog.isShowing())
			progressDialog.dismiss();
	}

	private void closeActivity()
	{
		finish();
	}

	private void showThirdShareList(View v)
	{
		new WebViewBuilder().setContext(this)
				.setUrl(MeshowServerConfig.THIRD_SHARE_LIST_URL.getUrl())
				.setTitle(getString(R.string.kk_third_share_authority)).open();
	}

	/**
	 * Used only when no token is stored: runs Util.logoutAll on a background thread, with a
	 * non-cancelable progress dialog shown before and dismissed after.
	 */
	class LogOutTask extends AsyncTask<Void, Integer, Integer>
	{
		private Context context;

		LogOutTask(Context context)
		{
			this.context = context;
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			Log.logNetwork(tag, "==============logout_111111");
			Util.logoutAll();
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			showProgressDialog(getString(R.string.kk_signing_out));
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			dismissProgressDialog();
		}
	}

	/**
	 * Refused while Global.isFirstRun is set. Without a token the logout is done locally by
	 * LogOutTask. With a token a blocking dialog is shown and LoginManager.logout2() is called;
	 * that dialog stays until onResponse handles code -65516 or onDestroy dismisses it.
	 */
	private void logout()
	{
		if (Global.isFirstRun){
			Util.showShortToastRes(R.string.kk_on_auto_login);
		} else {
			if (TextUtils.isEmpty(MeshowSetting.getInstance().getToken()))
			{
				new LogOutTask(this).execute();
			}
			else
			{
				progressDialog = new CustomProgressDialog(this);
				progressDialog.setMessage(getString(R.string.kk_signing_out));
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
				progressDialog.show();
				LoginManager.getInstance().logout2();
			}
		}

	}

	private void clearCache(KKDialog dialog)
	{
		new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				Util.clearCache(SettingActivity.this);
				return null;
			}

			@Override
			protected void onPreExecute()
			{
				showProgressDialog(getString(R.string.kk_clearing_cache));
				// Cancels a pending size query so it cannot finish after the clear and show the
				// old size.
				if (cacheTask != null && cacheTask.getStatus() != AsyncTask.Status.FINISHED)
				{
					cacheTask.cancel(true);
					cacheTask = null;
				}
			}

			@Override
			protected void onPostExecute(Void result)
			{
				dismissProgressDialog();
				Util.showShortToastRes(R.string.kk_cache_cleared);
				// The size is not measured again after clearing; a formatted 0.0 is shown and
				// stored, so the stored size no longer looks expired on the next visit only if
				// setCacheSize also renews it.
				String sizeText = Util.formatFileSize(0.0);
				MeshowSetting.getInstance().setCacheSize(sizeText);
				cacheProgressBar.setVisibility(View.GONE);
				cacheSizeText.setText(sizeText);

				Util.loadGiftConfig();
			}
		}.executeOnExecutor(KKThreadPool.getInstance().getExecutor());
		// The event is logged as soon as the task is queued, before clearing has finished.
		MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16010");
	}

	/**
	 * The dialog cannot be cancelled by touch or back, so the user waits for the task that
	 * dismisses it.
	 */
	private void showProgressDialog(String msg)
	{
		progressDialog = new CustomProgressDialog(this);
		progressDialog.setMessage(msg);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void openPlaySetting(View view) {

		MeshowUtilActionEvent.insertNormalPage(this, "160", "16015");
		Intent intent = new Intent(this, PlaySettingActivity.class);
		startActivity(intent);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_more);
		initViews();

		// Registered after initViews so any response handled in onResponse finds the views already
		// assigned.
		this.dumpTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

		String versionTx;
		// Shows the new version name when one is known, otherwise the installed version name;
		// INVISIBLE keeps the icon's space in the layout.
		if (MeshowSetting.getInstance().hasNewVersion()) {
			statusIcon.setVisibility(View.VISIBLE);
			versionTx = getString(R.string.kk_new_version) + MeshowSetting.getInstance().getNewVersionName();
		} else {
			statusIcon.setVisibility(View.INVISIBLE);
			versionTx = getString(R.string.kk_already_newest_version) + UpdateManager.getVersionName(this);
		}


		versionText.setText(versionTx);
	}

	@Override
	public void onDestroy()
	{
		// Cancels the size query and dismisses the dialog before super.onDestroy, then unregisters
		// the response callback.
		if (cacheTask != null && cacheTask.getStatus() != AsyncTask.Status.FINISHED)
		{
			cacheTask.cancel(true);
			cacheTask = null;
		}
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();

		if (dumpTag != null) {
			HttpMessageDump.getInstance().unregisterCallbackAsync(dumpTag);
			dumpTag = null;
		}
	}

	/**
	 * Finishes without calling super and logs a page event.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
		MeshowUtilActionEvent.insertNormalPage(this, "160", "97");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Tourists lose the account area, big-event and notification rows; the area row is hidden
		// only when KKCommonApplication reports the app is not in the foreground.
		if (MeshowSetting.getInstance().isTourist())
		{
			accountLayout.setVisibility(View.GONE);
			bigEventItem.setVisibility(View.GONE);
			notifySettingItem.setVisibility(View.GONE);
			if (!KKCommonApplication.getInstance().getForeground())
				findViewById(R.id.area_setting_item).setVisibility(View.GONE);
		}
		else
		{
			accountLayout.setVisibility(View.VISIBLE);
			// Non-tourists get the logout handler here on each resume, since the account area is
			// made visible only in this branch.
			accountLayout.setOnClickListener(this::onLogoutClick);
		}

		// 游客模式的显示
		if (MeshowSetting.getInstance().isTourist())
		{
			monthlyIncomeItem.setVisibility(View.GONE);
			monthlyIncomeEntry.setVisibility(View.GONE);
			bindItem.setVisibility(View.GONE);
			changeAccountItem.setVisibility(View.GONE);
			findViewById(R.id.line1).setVisibility(View.GONE);
			Log.logTaskMessage(tag, "godeye !!hasPassWord=" + MeshowSetting.getInstance().hasPassword());
		}

		if (CommonSetting.getInstance().isVisitor()) {
			if (CommonSetting.getInstance().isOpenProtectBabyMode()) {
				protectBabyModeText.setText(R.string.kk_has_open);
			} else {
				protectBabyModeText.setText(R.string.kk_kk_not_open);
			}
		} else {
			if (TeenagerManager.isTeenager()) {
				protectBabyModeText.setText(R.string.kk_has_open);
			} else {
				protectBabyModeText.setText(R.string.kk_kk_not_open);
			}
		}

		MeshowUtilActionEvent.insertNormalPage(this, "160", "99");
	}

	/**
	 * Asks for confirmation first; clearing starts only from the dialog's first button.
	 */
	public void clearCacheDialog(View v)
	{
		new KKDialog.Builder(this)
				.setSubMessageRes(R.string.sure_to_clear_cache)
				.setFirstButtonRes(R.string.clear_cache, kkDialog -> clearCache(kkDialog))
				.create2()
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.logNetwork(tag, "llll on activity result");
	}

	@Override
	public void onResponse(Parser parser) throws Exception {
		// A null parser is ignored.
		if (parser == null) {
			return;
		}
		int code = parser.getExpectedCode();
		switch (code) {
			case 10007002:
				// The flag is reset before handling, so one response per tap reaches
				// UpdateManager; the parser is cast to ObjectValueParser and its value to
				// VersionInfo.
				if (checkingVersion) {
					checkingVersion = false;
					Log.logTaskMessage(tag, "check version rc=" + parser.getResultCode());
					UpdateManager.getInstance().onVersionChecked(this, parser.getResultCode(), (VersionInfo) ((ObjectValueParser) parser).getValue());
				}
				break;
			case -65516:
				// Dismisses the dialog shown by logout(), then closes the screen.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				closeActivity();
				if (MeshowSetting.getInstance().isTourist())
				{
					monthlyIncomeItem.setVisibility(View.GONE);
					monthlyIncomeEntry.setVisibility(View.GONE);
					bindItem.setVisibility(View.GONE);
					changeAccountItem.setVisibility(View.GONE);
				}
				// Sets the first-login payment flag in MeshowSetting.
				MeshowSetting.getInstance().setFirstLoginShowFirstPayment(true);

				MeshowUtilActionEvent.insertNormalPage(SettingActivity.this, "160", "16009");
				break;
			case -65501:
				// Makes the bind row visible again, undoing the tourist hiding.
				bindItem.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}
	
}
