/*
 * Runs a recharge through the UnionPay plugin. The amount comes from a grid of options, a typed
 * custom value, or a fixed game amount passed in the intent. onNext checks the plugin and the
 * amount, then queues an order request; the reply reaches onMsg because onCreate registers the
 * screen with CallbackManager, and onGetUnionPayOrder passes the returned trade string to
 * UPPayAssistEx.startPay. The plugin's verdict comes back in onActivityResult. There, an in-app
 * recharge queries the order and waits for a balance reply, while a game payment (non-empty
 * msAppid) broadcasts the result and closes. Each request shows a blocking progress dialog that
 * the matching message handler dismisses.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;
import com.unionpay.UPPayAssistEx;

public class PaymentUnionPay extends Activity implements MessageListener {
	private static final String TAG = PaymentUnionPay.class.getSimpleName();

	/**
	 * Extra key under which the plugin's result string is read in onActivityResult; the value is
	 * compared with R_SUCCESS, R_FAIL and R_CANCEL.
	 */
	private static final String KEY_RESULT = "pay_result";

	// 插件最低版本
	private static final int PLUGIN_MIN_VERSION_CODE = 33;
	// 插件尚未安装
	private static final int PLUGIN_NOT_INSTALLED = -1;
	// 插件需要升级
	private static final int PLUGIN_NEED_UPGRADE = 2;

	private static final String R_SUCCESS = "success";
	private static final String R_FAIL = "fail";
	private static final String R_CANCEL = "cancel";
	private static final String KK_APPID = "kk_appid";
	private static final String GAME_AMOUNT = "game_amount";
	private static final String GAME_INFO = "game_info";

	private static final String KK_ORDERID = "";

	private com.galmeto.meshow.widget.LoadingDialog progressDialog;
	private FillMoneyModel fillMoneyNumber;
	private GridView moneyMumber;
	EditText mCustomPayEdit;
	/**
	 * Amount sent with the order request; onNext sets it from miGameAmount or from the parsed
	 * custom entry.
	 */
	private int mPayMoney;

	private String mMode = "";

	private String msAppid;
	private String msOpenOrderId;
	private TextView mHintTextView;

	/**
	 * Key returned by CallbackManager.register in onCreate; onDestroy unregisters with it and
	 * clears it so it is released once.
	 */
	private String mCallbackKey;
	
	private com.galmeto.meshow.net.TaskManager mTaskManager = new com.galmeto.meshow.net.TaskManager();
	
	private long miRoomId;
	/**
	 * Trade number from the last successful order reply; when it is set, onRefreshMoney offers a
	 * refresh prompt instead of a plain failure.
	 */
	String orderId;
	/**
	 * A positive value fixes the amount: the option grid is not built, the custom entry is hidden
	 * and onCreate starts the order at once.
	 */
	private int miGameAmount;
	private String msGameInfo;
	
	private static final int DAILY_LIMIT = 500;
	private TextView mPreferentalTV;
	
	private int rechargeValue = 0;
	/**
	 * Coupon id from the launching intent, forwarded with the order request; 0 when the extra is
	 * absent.
	 */
	private int couponId = 0;
	private TextView couponTextTitleView;
	private TextView couponTextValueView;

	/**
	 * Check if the pluign of given version on system.
	 *
	 * @return true if version of system's plugin is less then it in client.
	 *         <li>false if version of system's plugin is great than or equal to
	 *         it in client.
	 */
	private static boolean checkPluginVersion(Activity atv) {
		// Starts true so that a missing plugin (NameNotFoundException) is treated the same as an
		// outdated one; only an installed version of at least PLUGIN_MIN_VERSION_CODE clears it,
		// e.g. versionCode 32 keeps true and onNext shows the install prompt.
		boolean bret = true;

		PackageManager pm = atv.getPackageManager();
		try {
			PackageInfo pi = pm.getPackageInfo("com.unionpay.uppay", 4160);
			if (pi.versionCode >= PLUGIN_MIN_VERSION_CODE) {
				bret = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return bret;
	}

	private void dismissProgressDialog() {
		// Clearing the field makes later calls harmless, since several message handlers dismiss
		// first and then decide what to show.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void initCouponView(){
		couponTextTitleView = (TextView) findViewById(R.id.coupon_str);
		couponTextValueView = (TextView) findViewById(R.id.left_coupon);
		// A value of 0, or no extra, hides both coupon rows; otherwise, e.g. 10, the formatted tip
		// is shown with a trailing percent sign.
		rechargeValue = getIntent().getIntExtra("rechargeValue",0);
		couponId = getIntent().getIntExtra("couponId",0);
        if(rechargeValue == 0){
			couponTextTitleView.setVisibility(View.GONE);
			couponTextValueView.setVisibility(View.GONE);
		}
		else {
			couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips,rechargeValue) + "%");
		}
	}
	
	private void initOptionList() {
		// Must run after initViews, because the grid adapter receives mCustomPayEdit, which
		// initViews assigns.
		fillMoneyNumber = new FillMoneyModel(this);
		moneyMumber = (GridView) findViewById(R.id.set_money_number);
		String values[] = getResources().getStringArray(R.array.pay_unionpay_option_values);

		ArrayList<HashMap<String, String>> items = fillMoneyNumber.getNumberList();
		moneyMumber
				.setAdapter(new MoneyGridAdapter(this, items, new String[] { "number" }, new int[] { R.id.numberitem },
						mCustomPayEdit, values));

		moneyMumber.setOnItemClickListener(new OptionItemClickListener(this, values));
	}

	/**
	 * Chooses between two layouts using intent values that onCreate has already read. With no app
	 * id it shows the user's balance and the plain hint. With one it hides the balance, shows the
	 * game info if present, and hides the custom entry when a fixed game amount is given.
	 */
	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text)).setText(R.string.select_payment_cup);
		ImageView backImageView = (ImageView) findViewById(R.id.left_bt);
		backImageView.setOnClickListener(new BackClickListener(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);
		TextView rightBt = (TextView) findViewById(R.id.right_bt_text);
		rightBt.setVisibility(View.VISIBLE);
		rightBt.setWidth((int) (64 * AppConfig.density));
		rightBt.setText(getString(R.string.next));
		rightBt.setOnClickListener(new NextClickListener(this));
		mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);
		((TextView) findViewById(R.id.account)).setText(UserManager.getInstance().getAccount());
		TextView leftMoneyTextView = (TextView) findViewById(R.id.left_money);
		mHintTextView = (TextView) findViewById(R.id.fill_money_hint);
		TextView moneyStrTextView = (TextView) findViewById(R.id.money_str);
		if (TextUtils.isEmpty(msAppid)) {
			leftMoneyTextView.setText(AppUtil.formatMoney(UserManager.getInstance().getMoney()) + getString(R.string.kk_money));
			mHintTextView.setText(R.string.set_fill_money);
		} else {
			if (TextUtils.isEmpty(msGameInfo)) {
				moneyStrTextView.setVisibility(View.GONE);
			} else {
				moneyStrTextView.setText(msGameInfo);
			}
			leftMoneyTextView.setVisibility(View.GONE);
			
			if (miGameAmount > 0) {
				mHintTextView.setVisibility(View.INVISIBLE);
				findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
			} else {
				mHintTextView.setText(getString(R.string.set_money_else_hint));
			}
		}
		
		mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
	}

	private void onGetUnionPayOrder(MessageEvent msg) {
		// Result 0 needs both the plugin trade string and the trade number; the latter is stored
		// in orderId before the plugin starts. Result 103 and unrecognized results show toasts,
		// 5040150 shows the limit amount carried as int data, and 5040151 shows the per-actor
		// limit.
		this.dismissProgressDialog();

		if (msg.getResult() == 0) {
			String tn = msg.getStringData();
			String tradeNo = msg.getSecondStringData();
			if (!TextUtils.isEmpty(tn) && !TextUtils.isEmpty(tradeNo)) {
				orderId = tradeNo;
				int ret = UPPayAssistEx.startPay(this, null, null, tn, mMode);
				// startPay can still report the plugin missing (-1) or needing an upgrade (2), so
				// the install prompt is offered here as well as in onNext.
				if (ret == PLUGIN_NOT_INSTALLED || ret == PLUGIN_NEED_UPGRADE) {
					Logger.error(TAG, " plugin not found or need upgrade!!!");
					installPlugin();
				}
				Logger.info(TAG, "UPPayAssistEx.startPay ret: " + Integer.toString(ret));
			} else {
				Logger.warn(TAG, "empty trade number or order id!");
				AppUtil.showToast(this, R.string.payment_get_order_failed);
			}
		} else if (msg.getResult() == 103) {
			AppUtil.showToast(this, R.string.payment_get_order_failed);
		} else if (msg.getResult() == 5040150) {
			//atLimit
			AppUtil.showMessage(this, getString(R.string.payment_get_order_failed_limit_amount, msg.getIntData()));
		} else if(msg.getResult() == 5040151){
			//actorLimit
			AppUtil.showMessage(this, getString(R.string.payment_get_order_failed_limit_actor));
		}else {
			AppUtil.showToast(this, R.string.payment_get_order_failed_network);
		}
	}
	
	final void onNext() {
		// Channel 109 never starts an order from this screen.
		if("109".equals(AppUtil.getChannel(this)))
			return;

		// The plugin is checked before any amount parsing, so with an outdated plugin the user
		// only sees the install prompt.
		if (checkPluginVersion(this)) {
			installPlugin();
		} else {
			// A fixed game amount wins over the custom entry. Otherwise the typed text must parse
			// to a positive int: empty, "abc", "0" or a value past int range such as "99999999999"
			// all end in the same hint toast with no request.
			if (miGameAmount > 0) {
				mPayMoney = miGameAmount;
			} else {
				String payMoney = mCustomPayEdit.getText().toString();
				if (TextUtils.isEmpty(payMoney)) {
					AppUtil.showToast(this, R.string.set_money_else_hint);
					return;
				}

				int money;
				try {
					money = Integer.parseInt(payMoney);
				} catch (NumberFormatException e) {
					AppUtil.showToast(this, R.string.set_money_else_hint);
					return;
				}
				if (money <= 0) {
					AppUtil.showToast(this, R.string.set_money_else_hint);
					return;
				}
				mPayMoney = money;
			}
			
			Logger.debug(TAG, "referID: " + miRoomId);
			// The dialog shown below stays up until a message handler such as onGetUnionPayOrder
			// dismisses it.
			HttpTask task = TaskFactory.getInstance().createPayOrderTask(mPayMoney, miRoomId, couponId, msAppid, msOpenOrderId);
			if (task != null) {
				mTaskManager.addTask(task);
			}

			// 加载等待框
			this.showProgressDialog(R.string.payment_getting_order);
		}
	}

	final void showProgressDialog(int messageId) {
		// The dialog cannot be cancelled by back or by an outside touch, so the screen stays
		// blocked until dismissProgressDialog runs; the field is overwritten, so only the latest
		// dialog can be dismissed through it.
		progressDialog = new LoadingDialog(this);
		progressDialog.setMessage(getResources().getString(messageId));
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	private void installPlugin() {
		// Used both when checkPluginVersion reports an old or missing plugin and when startPay
		// reports it.
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(getString(R.string.unionpay_need_plugin));
		builder.setPositiveButton(R.string.kk_s_install_app, new InstallPluginListener(this));
		builder.setNegativeButton(R.string.kk_cancel, new CancelInstallListener(this));
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a non-null result Intent is handled, and super is called only in that case; the
		// plugin's string is compared case-insensitively.
		if (data != null) {
			// 支付控件返回字符串:success、fail、cancel
			// 分别代表支付成功，支付失败，支付取消
			String resultCodeString = data.getExtras().getString(KEY_RESULT);
			if (resultCodeString.equalsIgnoreCase(R_SUCCESS)) {
				Logger.debug(TAG, "Union Pay success!");
				// Without an app id the recharge is for this app, and a blocking dialog is shown
				// while the order is queried. With an app id the result is broadcast to the game
				// with its app id and order id, and the screen closes with RESULT_OK.
				if (TextUtils.isEmpty(msAppid)) {
					this.showProgressDialog(R.string.unionpay_is_success_get_meshow_money);

					TaskFactory.getInstance().createQueryOrderTask(miRoomId);
				} else {
					Intent i = new Intent("game.external.code.pay.result");
					i.putExtra(KK_APPID, msAppid);
					i.putExtra("params", msOpenOrderId);
					sendBroadcast(i);
					Logger.debug(TAG, "send result to game.");
					setResult(Activity.RESULT_OK);
					finish();
				}
			} else if (resultCodeString.equalsIgnoreCase(R_FAIL)) {
				Logger.debug(TAG, "Union Pay failed");
				AppUtil.showToast(this, getString(R.string.payment_unknown_error));
			} else if (resultCodeString.equalsIgnoreCase(R_CANCEL)) {
				// Cancel is only logged; the screen stays open for another attempt.
				Logger.debug(TAG, "Union Pay cancelled");
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_payment_unionpay);

		// Registered before any task is queued so that replies can reach onMsg.
		mCallbackKey = CallbackManager.getInstance().register(this);

		// Extras must be read before initViews, which branches on msAppid, msGameInfo and
		// miGameAmount.
		miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		msAppid = getIntent().getStringExtra(KK_APPID);
		msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
		miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
		msGameInfo = getIntent().getStringExtra(GAME_INFO);

		this.initViews();
		if (miGameAmount <= 0) {
			this.initOptionList();
		}
		this.initCouponView();

		// Promotions are fetched only for an in-app recharge and only when a network type above 0
		// is reported.
		if (TextUtils.isEmpty(msAppid)) {
			if (AppUtil.getNetworkType(this) > 0) {
				HttpTask task = TaskFactory.getInstance().createPromotionTask();
				if (task != null) {
					mTaskManager.addTask(task);
				}

				this.showProgressDialog(R.string.payment_getting_promotion);
			}
		}
		
		// With a fixed amount the order starts without waiting for the user to press next.
		if (miGameAmount > 0) {
			onNext();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Unregistering stops replies from reaching a destroyed screen; cancelAll drops tasks that
		// are still pending.
		if (mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}

		mTaskManager.cancelAll();
	}

	/**
	 * The invalid-token result is checked before the type, so it applies to any message type; its
	 * alert is skipped while the screen is finishing. Other messages go by type to one handler
	 * each, and unknown types are ignored.
	 */
	@Override
	public void onMsg(MessageEvent msg) {
		// 30001005: token invalid
		if (msg.getResult() == 30001005) {
			this.dismissProgressDialog();
			if (!isFinishing()) {
				AppUtil.showAlertDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), false);
			}
		} else if (msg.getType() == 10005014) {
			onGetPromotion(msg);
		} else if (msg.getType() == 10005026) {
			onGetUnionPayOrder(msg);
		} else if (msg.getType() == 10005030) {
			onRefreshMoney(msg);
		} else if (msg.getType() == 10005027) {
			onQueryUnionPayOrder(msg);
		}
	}

	private void onGetPromotion(MessageEvent msg) {
		this.dismissProgressDialog();
		if (msg.getResult() == 0) {
			// The promotion text arrives as object data and is applied only when it is non-empty.
			String str = (String) msg.getObjectData();
			if (!TextUtils.isEmpty(str) && mPreferentalTV != null) {
				mPreferentalTV.setText(str);
			}
		}
	}

	private void onQueryUnionPayOrder(MessageEvent msg) {
		this.dismissProgressDialog();
		
		// Success means the server balance parses and exceeds the local one. For example, a local
		// 1000 with "1500" updates the balance, shows a toast and closes with RESULT_OK, while
		// "1000", an empty string or "abc" all lead to the failure dialog.
		boolean success = false;
		if (msg.getResult() == 0) {
			String money = msg.getStringData();
			Logger.debug(TAG, "New money=" + money);
			if (!TextUtils.isEmpty(money)) {
				try {
					long mm = Long.parseLong(money);
					if (UserManager.getInstance().getMoney() < mm) {
						success = true;

						UserManager.getInstance().setMoney(mm);
						AppUtil.showToast(this, R.string.kk_fill_money_success);
						
						this.setResult(Activity.RESULT_OK);
						this.finish();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (!success) {
			AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(this);
			mDialogBuilder.setTitle(getString(R.string.app_name));
			mDialogBuilder.setMessage(getString(R.string.unionpay_is_success_get_meshow_money_failed));
			mDialogBuilder.setNegativeButton(R.string.kk_s_back_page, new SuccessBackListener(this));
			mDialogBuilder.create().show();
		}
	}
	
	private void onRefreshMoney(MessageEvent msg) {
		this.dismissProgressDialog();
		
		boolean success = false;
		if (msg.getResult() == 0) {
			String money = msg.getStringData();
			Logger.debug(TAG, "New money=" + money);
			if (!TextUtils.isEmpty(money)) {
				try {
					long mm = Long.parseLong(money);
					if (UserManager.getInstance().getMoney() < mm) {
						success = true;

						UserManager.getInstance().setMoney(mm);
						AppUtil.showToast(this, R.string.kk_fill_money_success);
						
						this.setResult(Activity.RESULT_OK);
						this.finish();
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		
		// The prompt depends on whether an order was obtained. Without orderId it shows a plain
		// failure message. With it, it shows a non-cancelable success message whose button asks to
		// refresh the balance.
		if (!success) {
			if(TextUtils.isEmpty(orderId)){
				AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(this);
				mDialogBuilder.setTitle(getString(R.string.app_name));
				mDialogBuilder.setMessage(getString(R.string.unionpay_is_success_get_meshow_money_failed));
				mDialogBuilder.setNegativeButton(R.string.kk_s_back_page, new RefreshBackListener(this));
				mDialogBuilder.create().show();
			}else {
				AlertDialogBuilder mDialogBuilder = new AlertDialogBuilder(this);
				mDialogBuilder.setTitle(getString(R.string.app_name));
				mDialogBuilder.setMessage(getString(R.string.kk_fill_money_success));
				mDialogBuilder.setCancelable(false);
				mDialogBuilder.setNegativeButton(R.string.unionpay_is_success_get_meshow_money_refresh, new RefreshMoneyListener(this));
				mDialogBuilder.create().show();
			}

		}
	}
}
