/*
 * Shows a confirmation screen for a card payment whose details arrive as Intent extras, submits
 * the payment and handles the result. onCreate reads the extras, fills the views through
 * initViews, creates the loading dialog and registers with CallbackManager so that onMsg receives
 * network results; onDestroy unregisters and cancels pending tasks. onSubmit shows a blocking
 * dialog and runs a pay task through mTaskManager, and onMsg dismisses that dialog when the result
 * event arrives. On success the activity finishes with RESULT_OK, first sending a broadcast when
 * an app id was passed in.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

/** 
 * 充值卡确定充值信息页面
 * 
 */
public class FillMoney3 extends Activity implements MessageListener {
	private final String TAG = "FillMoney3";

	/**
	 * Key returned by CallbackManager.register in onCreate; onDestroy passes it back to
	 * unregister.
	 */
	private String mCallbackStr;
	/* 卡的id */
	private String mCardAccount;
	/* 卡号密码 */
	private String mCardPwd;
	/* 卡的面值 */
	private int mCardMoney;
	/* 充值金额 */
	private int mPayMoney;
	/* 充值方式 */
	private int mPayType;

	/*打开客户端参数 kk*/
	private long miRoomId;

	private TextView selectPayment;
	/**
	 * Both default to 0 when their extras are missing; a zero rechargeValue leaves the hint view
	 * as the layout defines it, and couponId is sent with the pay task unchanged.
	 */
	private int rechargeValue = 0;	//兑换比例
	private int couponId = 0;		//兑换ID

	private LoadingDialog mProgress;

	/**
	 * Runs the pay task; cancelAll in onDestroy stops any task still pending when the screen
	 * closes.
	 */
	private TaskManager mTaskManager = new TaskManager();

	/**
	 * Key read from the launching Intent in onCreate and reused as the extra key of the success
	 * broadcast, so both sides use one name.
	 */
	private final static String KK_APPID = "kk_appid";
	private String msAppid;

	private final static String KK_ORDERID = "kk_orderId";
	private String msOpenOrderId;


	private void initViews() {
		TextView tv = (TextView) findViewById(R.id.kk_title_text);
		// Indexed by mPayType, so the type extra must be a valid index into pay_money_type; the
		// default 0 picks the first entry.
		String [] all = this.getResources().getStringArray(R.array.pay_money_type);
		tv.setText(all[mPayType]);
		ImageView backView = (ImageView) findViewById(R.id.left_bt);
		View.OnClickListener mBackClickListener = new BackClickListener2(this);
		backView.setOnClickListener(mBackClickListener);
		View v = findViewById(R.id.right_bt);
		v.setVisibility(View.GONE);
		TextView rightBt = (TextView) findViewById(R.id.right_bt_text);
		rightBt.setVisibility(View.VISIBLE);
		// The width of 51 is scaled by screen density, e.g. 102 pixels at density 2.0.
		rightBt.setWidth((int)(51 * AppConfig.density));
		rightBt.setText(getString(R.string.kk_s_fill_money));
		rightBt.setOnClickListener(new FillMoneyClickListener(FillMoney3.this));

		tv = (TextView) findViewById(R.id.nickname);
		tv.setText(UserManager.getInstance().getNickname());
		tv = (TextView) findViewById(R.id.pay_money);
		tv.setText(mPayMoney + getString(R.string.rmb));
		tv = (TextView) findViewById(R.id.account_from);
		tv.setText(all[mPayType]);

		selectPayment = (TextView) findViewById(R.id.card_moeny_hint);
		if(rechargeValue != 0){
			selectPayment.setVisibility(View.VISIBLE);
			// Builds the hint from the rechargeValue percentage, closes it with ')' and appends
			// ':' so the colored span can stop before that colon.
			String tipsStr = getString(R.string.coupon_recharge_title_type, getString(R.string.coupon_recharge_chong_tips, rechargeValue) + "%)") + ":";
			SpannableString ss = new SpannableString(tipsStr);
			// Colors from index 4 up to length minus one, which leaves the trailing ':' uncolored;
			// e.g. a 20-character string gets indices 4 to 18 colored.
			ss.setSpan(new ForegroundColorSpan(Color.parseColor(getString(R.color.kk_red))), 4, (tipsStr.length() - 1), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 计费金额，显示为红色
			selectPayment.setText(ss);
		}
	}

	/**
	 * Needs mProgress from onCreate; the dialog cannot be cancelled by the user and stays until
	 * onMsg dismisses it for the result event. The task carries every collected field, including
	 * the coupon id, app id and open order id, which are null or 0 when their extras were absent.
	 */
	final void onSubmit() {
		mProgress.setTitle(R.string.app_name);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setCancelable(false);
		mProgress.setMessage(getString(R.string.paying));
		mProgress.show();

		/* 向服务器请求充值 */
		HttpTask httpTask = TaskFactory.getInstance().createPayTask(
				mPayMoney, mCardMoney, mCardAccount, mCardPwd, mPayType, miRoomId, couponId, msAppid, msOpenOrderId);
		if (null != httpTask) {
			mTaskManager.execute(httpTask);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initViews, whose findViewById calls look up views in it.
		setContentView(R.layout.kk_fill_money3);

		Intent intent = getIntent();
		mCardAccount = intent.getStringExtra("cardAccount");
		mCardPwd = intent.getStringExtra("cardPwd");
		mCardMoney = intent.getIntExtra("cardMoney", 0);
		mPayMoney = intent.getIntExtra("payMoney", 0);
		mPayType = intent.getIntExtra("payType", 0);

		miRoomId = intent.getLongExtra("PaymentMethods.roomid", 0);

		// All extras are read before initViews, which uses rechargeValue, mPayType and mPayMoney
		// to fill the views.
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);

		msAppid = getIntent().getStringExtra(KK_APPID);

		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);

		initViews();

		mProgress = new LoadingDialog(this);

		// Registration lets onMsg receive the pay task's result events.
		mCallbackStr = CallbackManager.getInstance().register(this);

		Logger.i(TAG, "mCardAccount=" + mCardAccount);
		Logger.i(TAG, "mCardMoney=" + mCardMoney);
		Logger.i(TAG, "mPayMoney=" + mPayMoney);
		Logger.i(TAG, "mPayType=" + mPayType);


		AppUtil.setupActivity(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The card account and password fields are cleared along with the callback key.
		CallbackManager.getInstance().unregister(mCallbackStr);
		mCallbackStr = null;
		mCardAccount = null;
		mCardPwd = null;
		mTaskManager.cancelAll();
	}

	@Override
	public void onMsg(MessageEvent msg) {
		// Checked by code rather than type, so this branch wins for any event carrying that code.
		if (msg.getCode() == 30001005) { // token失效，重新登录
			if (!isFinishing()) {
				AppUtil.showAlert(FillMoney3.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
			}
		} else if(msg.getType() == 10005017) { // 充值结果
			if (mProgress.isShowing()) {
				mProgress.dismiss();
			}
			int code = msg.getCode();
			// A non-zero code is a failure: 91 gives a toast, the next two codes give error
			// dialogs (the first filled from the event's int parameter), and every other code is
			// mapped through ErrorCodes to a string shown as a toast.
			if (code != 0) {
				Logger.e(TAG, "fillMoney failed->" + code);
				if(code == 91) {
					AppUtil.showToast(FillMoney3.this, getString(R.string.kk_error_payment_timeout));
				}else if(msg.getCode() == 5040150){
					AppUtil.showErrorDialog(FillMoney3.this,getString(R.string.payment_get_order_failed_limit_amount,msg.getIntParam()));
				}else if(msg.getCode() == 5040151){
					AppUtil.showErrorDialog(FillMoney3.this,getString(R.string.payment_get_order_failed_limit_actor));
				}else{
					AppUtil.showToast(FillMoney3.this, getString(ErrorCodes.getMessageId(code)));

				}

			} else {

				// Without an app id the result stays inside the app; with one, the outcome is
				// broadcast with the app id and the open order id under "params" before finishing.
				if (TextUtils.isEmpty(msAppid)) {
					AppUtil.showToast(FillMoney3.this, R.string.kk_fill_money_success);
					setResult(RESULT_OK);
					finish();
					UserManager uc = UserManager.getInstance();
				} else {
					Intent gameIntent = new Intent("game.external.code.pay.result");
					gameIntent.putExtra(KK_APPID, msAppid);
					gameIntent.putExtra("params", msOpenOrderId);
					sendBroadcast(gameIntent);

					Logger.i(TAG, "send result to game.");

					setResult(RESULT_OK);
					finish();
				}
			}
		}
	}

}
