/*
 * Payment screen that takes an amount, requests an order and starts the Alipay payment. The amount
 * comes from the intent's preset game amount, or from the text field next to a grid of options.
 * Server replies come back through onMsg, which is registered with CallbackManager in onCreate.
 * Order replies go to AliPayOrderHelper together with mHandler, promotion replies fill a text
 * view, coupon replies build a dialog, and balance replies go to refreshMoney. The single
 * mProgress loading dialog is shared by every request and cleared by closeProgress. HTTP tasks are
 * collected in mTaskManager so onDestroy can cancel them.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CouponDialog;
import com.galmeto.meshow.util.CouponListParser;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.widget.CouponAdapter;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.meshow.widget.PromptDialog;
import com.galmeto.studio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlipayActivity extends Activity implements MessageListener {
	final static String TAG = AlipayActivity.class.getSimpleName();

	/**
	 * Supplies the money list shown in the option grid.
	 */
	private FillMoneyModel fillMoneyNumber;

	/**
	 * GET_MONEY_FIRST_FAILED and GET_MONEY_SECOND_FAILED are the two states of miFileType, which
	 * refreshMoney uses to decide which failure dialog to show.
	 */
	public static final int GET_MONEY_FIRST_FAILED = 119;
	public static final int GET_MONEY_SECOND_FAILED = 120;
	public static final int RQF_PAY = 1;

	/**
	 * Holds whichever loading dialog is currently shown; closeProgress dismisses it and sets it
	 * back to null.
	 */
	LoadingDialog mProgress = null;

	private TextView mHintTextView;
	private int miPayMoney;
	/**
	 * 房间ID
	 */
	long miRoomId;
	/**
	 * 对外充值的APPID
	 */
	String msAppid;

	/**
	 * Read from the intent and passed unchanged into the order request.
	 */
	String msOpenOrderId;

	private static final String KK_ORDERID = "kk_orderId";

	private static final String KK_APPID = "kk_appid";
	private static final String GAME_AMOUNT = "game_amount";
	private static final String GAME_INFO = "game_info";


	private String mCallbackKey;
	private GridView moneyMumber;
	private int miFileType = GET_MONEY_FIRST_FAILED;
	/**
	 * Every non-null task added here is cancelled in onDestroy.
	 */
	private TaskManager mTaskManager = new TaskManager();
	private TextView mPreferentalTV;

	EditText mCustomPayEdit;

	private TextView couponTextTitleView;
	TextView couponTextValueView;
	/**
	 * Read from the intent in initCouponView; zero hides both coupon views.
	 */
	int rechargeValue = 0;
	// 有可能是0
	int couponId = 0;
	CouponDialog dialogCoupon;
	private CouponAdapter listViewAdapter;
	private ListView listView;
	int miGameAmount;
	String msGameInfo;
	boolean isAccountIfExist = false;

	/**
	 * Passed to AliPayOrderHelper when a payment is started from an order reply.
	 */
	private Handler mHandler = new PayResultHandler(this);

	/**
	 * Replaced by the parser's result each time buildDialoge runs.
	 */
	List listItems = new ArrayList();

	final void getAliPayAccount() {
		new AliPayAccountThread(this).start();

	}

	private void initCouponView() {
		couponTextTitleView = (TextView) this.findViewById(R.id.coupon_str);
		couponTextValueView = (TextView) this.findViewById(R.id.left_coupon);
		Intent intent = this.getIntent();
		this.rechargeValue = intent.getIntExtra("rechargeValue", 0);
		this.couponId = intent.getIntExtra("couponId", 0);
		// For example, a rechargeValue of 5 shows the coupon_recharge_string_tips text formatted
		// with 5, followed by "%".
		if (this.rechargeValue == 0) {
			this.couponTextTitleView.setVisibility(View.GONE);
			this.couponTextValueView.setVisibility(View.GONE);
		} else {
			this.couponTextValueView.setText(this
					.getString(R.string.coupon_recharge_string_tips,
							rechargeValue) + "%");
		}
	}

	/**
	 * Must run after initViews, because mCustomPayEdit is handed to the adapter here and initViews
	 * is what finds it. The same resource array feeds both the adapter and the click listener.
	 */
	private void initOptionList() {
		moneyMumber = (GridView)findViewById(R.id.set_money_number_pay);
		fillMoneyNumber = new FillMoneyModel(this);
		String[] item = getResources().getStringArray(R.array.pay_alipay_option_value);

		moneyMumber.setAdapter(new MoneyGridAdapter(this, 
				fillMoneyNumber.getMoneyList(), new String[] {"number"}, new int[]{R.id.numberitem}, mCustomPayEdit, item));
		moneyMumber.setOnItemClickListener(new MoneyNumberItemClickListener(this, item));
	}

	private void initViews(){
		TextView kkTitle = (TextView)findViewById(R.id.kk_title_text);
		kkTitle.setText(R.string.fill_money_alipay);
		ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
		leftBt.setOnClickListener(new BackClickListener2(this));
		View rightBt = findViewById(R.id.right_bt);
		rightBt.setVisibility(View.GONE);
		TextView nextBt = (TextView) findViewById(R.id.right_bt_text);
		nextBt.setVisibility(View.VISIBLE);
		// The width is 64 scaled by AppConfig.density; at a density of 2.0 that is 128 pixels.
		nextBt.setWidth((int)(64 * AppConfig.density));
		nextBt.setText(getString(R.string.next));
		nextBt.setOnClickListener(new FillMoneyNextListener(this));

		View other = findViewById(R.id.select_other_fillmoney);
		final int iIndex = getIntent().getIntExtra("selectAlipay",0);
		// Shown only when the account exists, as read in onCreate before this method runs, and the
		// selectAlipay extra is above zero.
		if(isAccountIfExist && iIndex >0)
		{
			other.setVisibility(View.VISIBLE);
			other.setOnClickListener(new SelectOtherListener(this));
		}

		mCustomPayEdit = (EditText)findViewById(R.id.custom_pay_edit);

		TextView account = (TextView)findViewById(R.id.account);
		account.setText(UserManager.getInstance().getAccount());

		TextView accountMoney = (TextView)findViewById(R.id.left_money);
		mHintTextView = (TextView)findViewById(R.id.fill_money_hint);
		TextView gameInfo = (TextView)findViewById(R.id.money_str);
		// Without an app id the screen shows the balance and the normal hint. With an app id it
		// shows the game info, hides the balance, and hides the custom-amount area when a preset
		// amount exists. INVISIBLE keeps the layout space.
		if(TextUtils.isEmpty(msAppid)){
			accountMoney.setText(AppUtil.formatMoney(UserManager.getInstance().getMoney()) + getString(R.string.kk_money));
			mHintTextView.setText(R.string.set_fill_money);
		}
		else{
			if(TextUtils.isEmpty(msGameInfo)){
				gameInfo.setVisibility(View.GONE);
			}
			else{
				gameInfo.setText(msGameInfo);
			}

			accountMoney.setVisibility(View.GONE);
			if(miGameAmount>0){
				mHintTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
			}
			else{
				mHintTextView.setText(getString(R.string.set_money_else_hint));
			}
		}

		mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
	}
	/**
	 * Returns true only when a package named "com.alipay.android.app" is installed, matched
	 * case-insensitively. Otherwise it prompts to install a local APK or starts ApkDownloadThread,
	 * and then returns false. The loading dialog shown here is closed on both paths.
	 */
	private boolean mobileSecureCheck(boolean isQuietly){
		boolean bInstalled = false;
		if(!isFinishing()){
			mProgress = AppUtil.showLoadingDialog(this, getString(R.string.fill_money_alipay_plugin_check), true);
			mProgress.setCanceledOnTouchOutside(false);
		}
		InstallHelper install = new InstallHelper(this);
		List<PackageInfo> packages = install.context.getPackageManager().getInstalledPackages(0);
		for(int i = 0; i<packages.size();i++){
			if(packages.get(i).packageName.equalsIgnoreCase("com.alipay.android.app")){
				bInstalled = true;
				break;
			}
		}
		if(!bInstalled){
			closeProgress();
			File mobileSecure = new File(AppConfig.alipayApkPath);
			// File.length() gives 0 both for a missing file and an empty one, so either case
			// starts a download instead of offering an install.
			if(mobileSecure.length() > 0){
				String apkName = AppConfig.alipayApkPath;
				AlertDialogBuilder builder = new AlertDialogBuilder(
						AlipayActivity.this);
				builder.setTitle(getResources().getString(
						R.string.alipay_plugin_confirm_install_hint));
				builder.setMessage(getResources().getString(
						R.string.alipay_plugin_confirm_install));
				builder.setPositiveButton(R.string.kk_s_install_app,
						new InstallClickListener(install, apkName, this));
				builder.setNegativeButton(getResources().getString(
						R.string.kk_cancel),new InstallCancelListener(install));
				PromptDialog mDialog = builder.create();
				mDialog.show();
			}else{
				ApkDownloadThread downloadThread = new ApkDownloadThread(this,install);
				downloadThread.start();
			}
		}else {
			// Quiet mode is used only from onCreate; onNext passes false, so a tap on Next never
			// starts ApkInstallThread.
			if (isQuietly && new File(AppConfig.alipayApkPath).length() > 0) {
				String apkname = AppConfig.alipayApkPath;
				PackageManager mPackageManager = getPackageManager();
				PackageInfo pi = mPackageManager.getPackageArchiveInfo(apkname,
						PackageManager.GET_META_DATA);

				ApkInstallThread installThead = new ApkInstallThread(this,install,pi);
				installThead.start();
			}
			closeProgress();
			return true;
		}
		return false;
	}

	final void onNext(){
		// When the channel id is "109", Next does nothing.
		if("109".equals(AppUtil.getChannelId(this))){
			return;
		}
		// 检测支付插件与下载
		if (AppUtil.useAlipayPlugin()&&!mobileSecureCheck(false)) {
			return;
		}

		int iMoney ;

		// A preset game amount takes priority, and the text field is not read at all.
		if(miGameAmount > 0){
			miPayMoney=miGameAmount;
		}
		else{
			String strMoney = mCustomPayEdit.getText().toString();
			if (TextUtils.isEmpty(strMoney))
			{
				AppUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}
			// The field is parsed as an int; text that is not a whole number, and zero or negative
			// values, are rejected with the hint toast.
			try {
				iMoney = Integer.parseInt(strMoney);
			} catch (NumberFormatException e) {
				AppUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}
			if (iMoney <= 0)
			{
				AppUtil.showToast(this, R.string.set_money_else_hint);
				return;
			}
			miPayMoney = iMoney;
		}


		// Any earlier loading dialog is closed before the order dialog appears. The order dialog
		// cannot be cancelled, so it stays up until an order reply reaches onMsg.
		closeProgress();
		if(!isFinishing()){
			mProgress = AppUtil.showLoadingDialog(this, getString(R.string.payment_getting_order),
					true);
			mProgress.setCanceledOnTouchOutside(false);
			mProgress.setCancelable(false);
		}

		// The whole-number amount is multiplied by 100; an entry of 25 is sent as 2500.
		HttpTask task = TaskFactory.getInstance().getAlipayOrder(miPayMoney * 100, miRoomId, couponId, msAppid, msOpenOrderId);
		if(task != null){
			mTaskManager.addTask(task);
		}
	}


	/**
	 * Counts as success only when rc is 0 and the string parameter parses to a value greater than
	 * the current balance. For example, with a balance of 1000, a reported 1500 succeeds, while a
	 * reported 1000 falls through to the dialogs. On success the balance is stored, RESULT_OK is
	 * set and the activity finishes.
	 */
	private void refreshMoney(MessageEvent msg) {
		closeProgress();
		boolean flag = true;
		Logger.debug(TAG, "msg.getStrHParam()=="+msg.getStrHParam());
		Logger.debug(TAG, "setting money=="+UserManager.getInstance().getMoney());
		if(msg.getRc() == 0 && !TextUtils.isEmpty(((String)msg.getStrHParam()))){
			try{
				Long money = Long.parseLong(msg.getStrHParam());
				if(UserManager.getInstance().getMoney() < money){
					UserManager.getInstance().setMoney(money);
					AppUtil.showToast(AlipayActivity.this, R.string.kk_fill_money_success);
					flag = false;
					setResult(RESULT_OK);
					finish();

					UserManager.getInstance();
					int consumConpon = rechargeValue;
					flag = false;
				}
			}catch (NumberFormatException e) {
				Logger.error(TAG, e.getMessage());
			}
		}

		// The first failure shows a refresh prompt and moves to the second state. Every later
		// failure shows the final message, because the state never moves back.
		if(flag && miFileType == GET_MONEY_FIRST_FAILED){
			miFileType = GET_MONEY_SECOND_FAILED;
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.kk_fill_money_success));
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.kk_fill_money_refresh, new RefreshListener(this));
			PromptDialog dialog = builder.create();
			dialog.show();
		}else if(flag && miFileType == GET_MONEY_SECOND_FAILED){
			AlertDialogBuilder builder = new AlertDialogBuilder(AlipayActivity.this);
			builder.setTitle(getResources().getString(R.string.app_name));
			builder.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
			builder.setMessageColor(R.color.kk_standard_green);
			builder.setPositiveButton(R.string.kk_s_i_know, new AckClickListener(this));
			PromptDialog mDialog = builder.create();
			mDialog.show();
		}
	}

	/**
	 * Any open coupon dialog is dismissed before a new one is built from the parsed data.
	 */
	public void buildDialoge(String  data) {
		if(dialogCoupon!=null && dialogCoupon.isShowing()){
			dialogCoupon.dismiss();
		}

		int listHeight = 0;
		listItems = CouponListParser.parse(data);
		// List height depends on the item count: 1 gives 85, 2 gives 185, 3 gives 285, and zero or
		// more than three give 325.
		if (listItems.size() == 1) {
			listHeight = 85;
		} else if (listItems.size() == 2) {
			listHeight = 185;
		} else if (listItems.size() == 3) {
			listHeight = 285;
		} else {
			listHeight = 325;
		}
		final int Width = 320;
		// With two coupons the list is 185 and the dialog is 320 by 295. The list view itself is
		// then sized in dp, 262 wide by the list height.
		final int Height = listHeight + 110;
		dialogCoupon = new CouponDialog(AlipayActivity.this, Width, Height, R.layout.kk_coupon_info);
		dialogCoupon.setCanceledOnTouchOutside(false);
		listView = (ListView) dialogCoupon.findViewById(R.id.list_coupon);
		ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
		layoutParams.width = AppUtil.dip2px(this, 262);
		layoutParams.height = AppUtil.dip2px(this, listHeight);
		listView.setLayoutParams(layoutParams);

		listViewAdapter = new CouponAdapter(AlipayActivity.this, listItems);
		listView.setAdapter(listViewAdapter);
		listView.setOnItemClickListener(new CouponItemListener(this));
		Button noUserCoupon = (Button) dialogCoupon.findViewById(R.id.coupon_nouse_btn);
		noUserCoupon.setOnClickListener(new CouponNoUseListener(this));
		dialogCoupon.show();
	}

	/**
	 * Exceptions thrown while dismissing are only printed, and the field is cleared, so a second
	 * call does nothing.
	 */
	void closeProgress(){
		try{
			if(mProgress != null){
				mProgress.dismiss();
				mProgress = null;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_alipay_layout);
		mCallbackKey = CallbackManager.getInstance().register(this);
		// The intent extras are read before initViews, because the layout choices there depend on
		// the app id, the game amount and the game info.
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
		miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
		msGameInfo = getIntent().getStringExtra(GAME_INFO);
		isAccountIfExist = UserManager.getInstance().isAccountExist();
		initViews();
		// The option grid is built only when there is no preset amount.
		if(miGameAmount <= 0){
			initOptionList();
		}

		miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);


		// The quiet check may start installing a local APK when the plugin is already present.
		if(AppUtil.useAlipayPlugin()){
			mobileSecureCheck(true);
		}
		initCouponView();

		// Promotion info is requested only for a normal top-up, meaning no app id, and only when
		// the promotion count is positive.
		if(TextUtils.isEmpty(msAppid) && AppUtil.getPromotionCount(this) > 0){
			if(!isFinishing()){
				mProgress = AppUtil.showLoadingDialog(this, getString(R.string.payment_getting_promotion), false);
				mProgress.setCanceledOnTouchOutside(false);
			}
			HttpTask task = TaskFactory.getInstance().getAlipayPromotion();
			if(task != null){
				mTaskManager.addTask(task);
			}
		}
		// With a preset amount, the order is requested right away without waiting for the Next
		// button.
		if(miGameAmount>0){
			onNext();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Unregistering stops further messages from reaching this activity; cancelAll then stops
		// any requests still in flight.
		if(mCallbackKey != null){
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}
		mTaskManager.cancelAll();
	}

	@Override
	public void onMsg(final MessageEvent msg) {
		// This rc is checked before the message type, so it takes priority for any type.
		if (msg.getRc() == 30001005) {
			closeProgress();
			if (!isFinishing()) {
				AppUtil.showAlertDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), false);
			}
			return;
		} else if (msg.getMsgType() == 10005014) {
			closeProgress();
			if(msg.getRc() == 0){
				String strInfo = (String)msg.getObj();
				if(!TextUtils.isEmpty(strInfo)&&mPreferentalTV != null){
					mPreferentalTV.setText(strInfo);
				}
			}

		}else if(msg.getMsgType() == 10005051){
			closeProgress();
			if(msg.getRc() == 0){
				String data = msg.getStrHParam();
				if(!TextUtils.isEmpty(data)){
					buildDialoge(data);
				}else{
					AppUtil.showToast(this, R.string.coupon_not_list);
				}
			}else{
				AppUtil.showToast(this, getString(ErrorCodes.getMessageId(msg.getRc())));
			}
		}else if (msg.getMsgType() == 10005062 || msg.getMsgType() == 10005028) {
			closeProgress();
			if (msg.getRc() == 0) {
				try {
					AliPayOrderHelper alipayHelper = new AliPayOrderHelper();
					Logger.debug(TAG, "info=="+msg.getStrHParam());
					if (AppUtil.useAlipayPlugin()) {

						if (alipayHelper
								.payWithPlugin(msg.getStrHParam(), mHandler,this)) {
							closeProgress();
						}
					}
					else{
						alipayHelper.payWithoutPlugin(msg.getStrHParam(), mHandler,this);
					}
				}catch (Exception e) {
					AppUtil.showToast(this, R.string.payment_unknown_error);
				}
			}else if (msg.getRc() == 5040150) {
				AppUtil.showMessage(this, getString(R.string.payment_get_order_failed_limit_amount, msg.getIntParam()));
			} else if (msg.getRc() == 5040151) {
				AppUtil.showMessage(this, getString(R.string.payment_get_order_failed_limit_actor));
			} else if (msg.getRc() == 103) {
				AppUtil.showToast(this, R.string.payment_get_order_failed);
			} else {
				AppUtil.showToast(this, R.string.payment_get_order_failed_network);
			}
		}else if(msg.getMsgType() == 10005030){
			refreshMoney(msg);
		}
	}

}
