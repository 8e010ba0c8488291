/*
 * Lets the user pick or type an amount, requests a payment order from the server and hands the
 * order to the Payeco plugin activity, then reacts to result events. onCreate reads the game
 * extras, sets up views and the pay-end receiver, may request promotion text, sets up the coupon
 * line and, when a fixed game amount was passed, requests the order at once. onNext starts the
 * order task; onMsg receives its result along with promotion and balance results. A balance larger
 * than the stored one counts as success; otherwise the state in miFileType picks which dialog
 * appears.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.fillmoney.payeco.PayecoRequestEncoder;
import com.galmeto.meshow.fillmoney.payeco.UpPay;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.request.PaymentOrder;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

public class PayecoActivity extends Activity implements MessageListener {

	static final String TAG = PayecoActivity.class.getSimpleName();

	private TaskManager mTaskManager = new TaskManager();
	/**
	 * Key from CallbackManager.register; onDestroy unregisters it only if still set, then clears
	 * it.
	 */
	private String mCallbackKey;

	private FillMoneyModel fillMoneyNumber;
	private GridView moneyMumber;
	EditText mCustomPayEdit;
	private LoadingDialog progressDialog;
	private static final int GET_MONEY_FIRST_FAILED = 119; //get money from backend for the first time, if failed, alert user.
	private static final int GET_MONEY_SECOND_FAILED = 120; //get money from backend for second times

	/**
	 * Starts in the first state; the first failed balance result moves it to
	 * GET_MONEY_SECOND_FAILED and it never moves back, so every later failure shows the error
	 * dialog.
	 */
	private int miFileType = GET_MONEY_FIRST_FAILED;
	private PayEndReceiver mPayecoPayEndReceiver;
	/**
	 * The same action is registered for mPayecoPayEndReceiver in initViews and set as the pay-end
	 * action of each request built by initOrder, tying the plugin's end broadcast to this
	 * receiver.
	 */
	public static final String PAYECO_PLUGIN_PAYEND_ACTION = "com.merchant.android.miluo.kktv"; //支付结束广播，Action

	private final static String KK_APPID = "kk_appid";
	String msAppid;

	private final static String KK_ORDERID = "kk_orderId";
	String msOpenOrderId;

	private final static String GAME_AMOUNT = "game_amount";
	/**
	 * Positive only when a fixed amount is passed; then the option grid is skipped, the custom
	 * input is hidden and onCreate calls onNext directly.
	 */
	private int miGameAmount;

	private final static String GAME_INFO = "game_info";
	private String msGameInfo;

	long miRoomId;
	/**
	 * Amount in the units the user types; onNext multiplies it by 100 before sending.
	 */
	private int miPayMoney;

	private TextView mPreferentalTV;

	private int rechargeValue = 0;	//兑换比例
	private int couponId = 0;		//兑换ID
	private TextView couponTextTitleView;
	private TextView couponTextValueView;

	private TextView mHintTextView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_payeco_layout);
		mCallbackKey = CallbackManager.getInstance().register(this);

		// Extras are read before initViews, which chooses what to show from msAppid, msGameInfo
		// and miGameAmount.
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
		miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
		msGameInfo = getIntent().getStringExtra(GAME_INFO);

		initViews();

		// initOptionList must come after initViews because the grid adapter receives
		// mCustomPayEdit, which is set there.
		if(miGameAmount <= 0) {
			initOptionList();
		}

		/*打开客户端参数 kk*/
		this.miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		// The promotion request runs only without an app id and when AppUtil reports a positive
		// promotion count; the dialog is skipped if the activity is finishing.
		if (TextUtils.isEmpty(msAppid)) {
			// get promotion info
			final int promotionCount = AppUtil.getPromotionCount(this);
			if (promotionCount > 0) {
				if (!isFinishing()){
					showProgressDialog(R.string.payment_getting_promotion);
				}
				HttpTask httpTask = TaskFactory.getInstance()
						.createPromotionTask();
				if (null != httpTask) {
					mTaskManager.execute(httpTask);
				}
			}
		}

		initCouponView();

		// Runs last so couponId from initCouponView and miRoomId are already set for the order
		// request.
		if (miGameAmount > 0) onNext();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}

		// The receiver was registered in initViews during onCreate, so it is unregistered here.
		unregisterReceiver(mPayecoPayEndReceiver);
		mTaskManager.cancelAll();
	}

	/**
	 * Nulling the field makes repeat calls do nothing and leaves room for showProgressDialog to
	 * create a new dialog.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/***
	 * 初始化action bar 等
	 */
	private void initViews() {

		// Registered here during onCreate and unregistered in onDestroy.
		mPayecoPayEndReceiver = new PayEndReceiver(this, (byte) 0);
		IntentFilter payEndFilter = new IntentFilter();
		payEndFilter.addAction(PAYECO_PLUGIN_PAYEND_ACTION);
		this.registerReceiver(mPayecoPayEndReceiver, payEndFilter);

		// title bar
		TextView tv = (TextView) findViewById(R.id.kk_title_text);
		tv.setText(R.string.fill_money_payeco);
		ImageView backView = (ImageView) findViewById(R.id.left_bt);
		backView.setOnClickListener(new PayecoBackClickListener(this));
		View v = findViewById(R.id.right_bt);
		v.setVisibility(View.GONE);
		TextView nextView = (TextView) findViewById(R.id.right_bt_text);
		nextView.setVisibility(View.VISIBLE);
		// The width of 64 is scaled by density, e.g. 128 pixels at density 2.0.
		nextView.setWidth((int) (64 * AppConfig.density));
		nextView.setText(getString(R.string.next));
		nextView.setOnClickListener(new PayecoNextClickListener(this));

		mCustomPayEdit = (EditText)findViewById(R.id.custom_pay_edit);
		// fill money amount
		TextView accountView = (TextView) findViewById(R.id.account);
		accountView.setText(UserManager.getInstance().getNickname());

		TextView moneyView = (TextView) findViewById(R.id.left_money);
		mHintTextView = (TextView) findViewById(R.id.fill_money_hint);
		TextView mTextView = (TextView) findViewById(R.id.money_str);
		// Without an app id the balance and the amount hint are shown; with one, the game info
		// text replaces the balance (or is hidden when empty), and a fixed amount also hides the
		// hint and the custom input.
		if (TextUtils.isEmpty(msAppid)) {
			moneyView.setText(AppUtil.formatMoney(UserManager.getInstance().getMoney()) + getString(R.string.kk_money));
			mHintTextView.setText(R.string.set_fill_money);
		} else {
			if (TextUtils.isEmpty(msGameInfo)) {
				mTextView.setVisibility(View.GONE);
			} else {
				mTextView.setText(msGameInfo);
			}
			moneyView.setVisibility(View.GONE);

			if(miGameAmount > 0) {
				mHintTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
			}else{
				// guide
				mHintTextView.setText(getString(R.string.set_money_else_hint));
			}
		}
		//promotion text
		mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);

	}

	//Coupons
	private void initCouponView() {
		couponTextTitleView = (TextView) findViewById(R.id.coupon_str);
		couponTextValueView = (TextView) findViewById(R.id.left_coupon);
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		// Zero, which is also the default for a missing extra, hides both coupon views; otherwise
		// the value is shown with a '%' suffix.
		if(rechargeValue == 0){
			couponTextTitleView.setVisibility(View.GONE);
			couponTextValueView.setVisibility(View.GONE);
		}else {
			couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips, rechargeValue) + "%");
		}
	}

	/***
	 * 初始化充值选项列表
	 */
	private void initOptionList() {

		fillMoneyNumber = new FillMoneyModel(this);
		moneyMumber = (GridView) findViewById(R.id.set_money_number_payeco);
		// One string array is passed to both the adapter and the click listener, so displayed
		// items and clicks use the same values.
		String[] array = getResources().getStringArray(R.array.payeco_card_values);
		moneyMumber.setAdapter(new MoneyGridAdapter(this,fillMoneyNumber.getNumberList(), new String[] { "number" },
				new int[] { R.id.numberitem },mCustomPayEdit,array));
		moneyMumber.setOnItemClickListener(new MoneyNumberItemClickListener(this,array));
	}

	/***
	 * 请求支付订单
	 */
	final void onNext() {
		// Nothing at all happens when the channel id equals "109": no toast and no request.
		String channelId = AppUtil.getChannelId(this);
		if (!"109".equals(channelId)) {
			// A fixed game amount is used as is, without reading the edit field.
			if (miGameAmount > 0)
				miPayMoney = miGameAmount;
			else {
				String payMoneyStr = mCustomPayEdit.getText().toString();
				if (TextUtils.isEmpty(payMoneyStr)) {
					AppUtil.showToast(this, R.string.set_money_else_hint);
					return;
				}
				// Input that isn't an int, such as values too large for an int, and empty and
				// non-positive values are rejected with a toast.
				int payMoney;
				try {
					payMoney = Integer.parseInt(payMoneyStr);
				} catch (NumberFormatException e) {
					AppUtil.showToast(this, R.string.set_money_else_hint);
					return;
				}
				if (payMoney <= 0) {
					AppUtil.showToast(this, R.string.set_money_else_hint);
					return;
				} else miPayMoney = payMoney;
			}

			// Any dialog still showing is dismissed first, because showProgressDialog overwrites
			// the only reference to it.
			dismissProgressDialog();
			if (!isFinishing())
				showProgressDialog(R.string.payment_getting_order);

			// The amount is sent multiplied by 100, e.g. 50 becomes 5000; app id, open order id
			// and game info may be null.
			HttpTask httpTask = TaskFactory.getInstance()
					.createOrderTask(miPayMoney * 100, miRoomId, couponId, msAppid, msOpenOrderId, msGameInfo);
			if (null != httpTask) {
				mTaskManager.execute(httpTask);
			}
		}

	}

	/**
	 * Each call creates a new dialog the user cannot dismiss; only dismissProgressDialog closes
	 * it.
	 */
	private void showProgressDialog(int message) {
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getResources().getString(message));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	@Override
	public void onMsg(MessageEvent msg) {
		// Tested by code before any type, so an event with this code takes this branch whatever
		// its type.
		if (msg.getCode() == 30001005) { // token失效，重新登录
			dismissProgressDialog();
			if (!isFinishing()) {
				AppUtil.showAlert(PayecoActivity.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
			}
		} else if (msg.getType() == 10005014) { // 优惠信息
			dismissProgressDialog();
			// Only a successful result with non-empty text replaces the promotion text; a failed
			// one just closes the dialog.
			if (msg.getCode() == 0) {
				String text = (String) msg.getObjParam();
				//显示优惠信息
				if (!TextUtils.isEmpty(text) && mPreferentalTV != null) {
					mPreferentalTV.setText(text);
				}

			}
		} else if (msg.getType() == 413) { // 支付订单
			dismissProgressDialog();
			// On success the event's object must be a PaymentOrder; it is converted, encoded and
			// passed to the plugin activity as the "upPay.Req" extra. Any exception in these
			// steps, a failed cast included, shows a toast instead.
			if (msg.getCode() == 0) {
				try {
					UpPay message = initOrder(msg.getObjParam());
					String upPayReq = PayecoRequestEncoder.encode(message);
					Intent filter = new Intent(this,
							PayecoPluginLoadingActivity.class);
					filter.putExtra("upPay.Req", upPayReq);
					this.startActivity(filter);
				} catch (Exception e) {
					AppUtil.showToast(this, R.string.payment_unknown_error);
				}
			}else if(msg.getCode()== 5040150){
				AppUtil.showErrorDialog(this,getString(R.string.payment_get_order_failed_limit_amount,msg.getIntParam()));
			}else if(msg.getCode() == 5040151){
				AppUtil.showErrorDialog(this,getString(R.string.payment_get_order_failed_limit_actor));
			}
			else if (msg.getCode() == 103) {
				AppUtil.showToast(this, R.string.payment_get_order_failed);
			} else {
				AppUtil.showToast(this, R.string.payment_get_order_failed_network);
			}
		} else if (msg.getType() == 10005030) { // 用户余额
			dismissProgressDialog();
			Logger.i(TAG, "msg.getStrHParam()==" + msg.getStrParam());
			Logger.i(TAG,"setting money==" + UserManager.getInstance().getMoney());
			boolean getMoneySuccess = false;
			// Success needs code 0, a non-empty string that parses as a long, and a value above
			// the stored balance; e.g. stored 100 with new 150 updates and finishes, while new 100
			// counts as not successful.
			if (msg.getCode() == 0 && !TextUtils.isEmpty(msg.getStrParam())) {
				try {
					long newMoney = Long.parseLong(msg.getStrParam());
					if (UserManager.getInstance().getMoney() < newMoney) {
						UserManager.getInstance().setMoney(newMoney);

						AppUtil.showToast(this, R.string.kk_fill_money_success);

						getMoneySuccess = true;
						setResult(RESULT_OK);
						finish();
						UserManager uc = UserManager.getInstance();
					}
				} catch (NumberFormatException e) {
					Logger.e(TAG, e.getMessage());
				}
			}
			// A failed first check shows a dialog with a refresh button and advances the state;
			// any later failure shows the error dialog instead.
			if (!getMoneySuccess && (miFileType == GET_MONEY_FIRST_FAILED)) {
				miFileType = GET_MONEY_SECOND_FAILED;

				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(PayecoActivity.this);
				dialogBuilder.setTitle(this.getResources().getString(R.string.app_name));
				dialogBuilder.setMessage(this.getResources().getString(R.string.kk_fill_money_success));
				dialogBuilder.setCancelable(false);
				dialogBuilder.setPositiveButton(R.string.kk_fill_money_refresh, new RefreshClickListener(this));
				dialogBuilder.create().show();

			} else if (!getMoneySuccess && (miFileType == GET_MONEY_SECOND_FAILED)) {//计费失败，获取余额也失败
				AlertDialogBuilder exceptionDialogBuilder = new AlertDialogBuilder(PayecoActivity.this);
				exceptionDialogBuilder.setTitle(this.getResources().getString(R.string.app_name));
				exceptionDialogBuilder.setMessage(this.getResources().getString(R.string.kk_get_meshow_money_failed));
				exceptionDialogBuilder.setMessageColor(this.getResources().getColor(R.color.kk_standard_green));
				exceptionDialogBuilder.setPositiveButton(R.string.kk_s_i_know, new ConfirmClickListener(this));
				exceptionDialogBuilder.create().show();
			}
		}
	}

	/**
	 * Copies the server order's fields one by one into the plugin request and fixes its request
	 * type and pay-end action; an argument that is not a PaymentOrder throws ClassCastException,
	 * which onMsg catches.
	 */
	private UpPay initOrder(Object obj) {
		PaymentOrder order = (PaymentOrder) obj;
		UpPay message = new UpPay();
		message.setRequestType("UpPay.Req");
		message.setPayEndAction(PayecoActivity.PAYECO_PLUGIN_PAYEND_ACTION);
		message.setSign(order.getSign());
		message.setMerchantId(order.getMerchantId());
		message.setVersion(order.getVersion());
		message.setTradeTime(order.getTradeTime());
		message.setOrderId(order.getOrderId());
		message.setMerchantOrderId(order.getMerchantOrderId());
		message.setAmount(order.getAmount());
		message.setMiscData(order.getMiscData());
		message.setExtData(order.getExtData());
		message.setNotifyUrl(order.getNotifyUrl());
		return message;
	}
}
