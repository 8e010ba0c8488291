/*
 * Runs a mobile-carrier recharge screen: it takes an amount from an option grid or from a game
 * caller, asks the server for an order, then hands that order to the Unicom payment SDK (`Utils`)
 * and reports the result. `onCreate` reads the intent extras and sets up the views, device data
 * and SDK. When a positive game amount is supplied, it skips the grid and calls `onNext` straight
 * away. Server replies come back asynchronously through `onMsg`, which is registered with
 * `CallbackManager` and sends each reply on by message type to the promotion, order or order-query
 * handler. `orderId`, `callBack`, `miPayMoney` and `mQueryOrderQuantity` carry state between these
 * callbacks, and `onDestroy` unregisters the listener and cancels pending tasks.
 */
package com.galmeto.meshow.fillmoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;
import com.unicom.dcLoader.Utils;

import java.util.StringTokenizer;

public class ChinaUnicomPay extends Activity implements MessageListener {

    static final String TAG = ChinaUnicomPay.class.getSimpleName();

    //计费所需参数
    private final static String appId = "YOUR_UNICOM_APP_ID";
    /**
     * These identifiers, with `appId` above, are handed to the SDK's `init` call in `initUniPay`.
     */
    private final static String cpId = "YOUR_UNICOM_CP_ID";
    private final static String cpCode = "YOUR_UNICOM_CP_CODE";
    /**
     * Intent extra keys sent by a game caller; `KK_APPID` is also reused as the extra key in the
     * result broadcast from `queryOrder`.
     */
    private static final String GAME_AMOUNT = "game_amount";
    private static final String GAME_INFO = "game_info";
    private static final String KK_APPID = "kk_appid";
    private static final String KK_ORDERID = "kk_orderId";


    /**
     * Compared with the int param of an order-query reply; any status other than success or
     * failure falls through to the generic pay-failed toast.
     */
    private static int STATUS_FAILURE = 0;
    private static int STATUS_SUCCESS = 1;
    private static int STATUS_CANCEL = 2;

    //获取支付结果时，要显示的不同错误信息的标识
    public static final int GET_MONEY_FIRST_FAILED = 119;
    /**
     * These two codes serve as the states of `mQueryOrderQuantity`, telling a first failed result
     * query apart from a later one.
     */
    public static final int GET_MONEY_SECOND_FAILED = 120;
    /**
     * Holds at most one visible dialog; `dismissProgress` nulls it so a later show starts fresh.
     */
    LoadingDialog mProgress = null;
    /**
     * Starts in the first-failure state; `payTip` moves it to the second state so that a repeated
     * failure gets a different message.
     */
    private int mQueryOrderQuantity = GET_MONEY_FIRST_FAILED;

    private FillMoneyModel fillMoneyNumber;
    private GridView itemGridView;
    private TextView mHintTextView;
    private TextView mPreferentalTV;
    private String msAppid,msGameInfo,msOpenOrderId;

    /**
     * Amount in whole units; `onNext` multiplies it by 100 for the order request, so 10 is sent as
     * 1000.
     */
    int miPayMoney;
    private long miRoomId;
    String orderId, callBack;

    /**
     * Forwarded unchanged to the order task and to the SDK `pay` call.
     */
    String vacCode, customCode;

    /**
     * Key returned by `CallbackManager.register`; `onDestroy` unregisters with it once and then
     * clears it.
     */
    private String mCallbackKey;

    TaskManager mTaskManager = new TaskManager();

    /**
     * Filled by `initDeviceInfo` and sent with every order request built in `onNext`.
     */
    private String localMac, localIp, localImei;

    /**
     * Result code that `onMsg` checks before any type dispatch, answering it with the quota toast.
     */
    public static final int REACH_EVERYDAY_QUOTA = 5040126;

    private TextView couponTextTitleView;
    private TextView couponTextValueView;
    
    /**
     * Both are read from intent extras in `initCouponView`; `couponId` is sent with the order, and
     * a `rechargeValue` of 0 hides the coupon views.
     */
    private int rechargeValue = 0;
    private int couponId = 0;
    
    /**
     * A positive value means the game fixed the amount; it overrides `miPayMoney` and bypasses
     * manual selection.
     */
    private int miGameAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_chinaunicom);
        // Registered before any task is started so that replies to the tasks queued below reach
        // `onMsg`.
        mCallbackKey = CallbackManager.getInstance().register(this);

        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        //接收从游戏大厅接口过来的游戏信息
        msAppid = getIntent().getStringExtra(KK_APPID);
        msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = getIntent().getStringExtra(GAME_INFO);
        
        // Runs after the extras are read, because `initViews` chooses its layout from `msAppid`,
        // `msGameInfo` and `miGameAmount`.
        initViews();
        // The option grid is built only when no fixed game amount is given.
        if(miGameAmount <= 0) {
        	initOptionList();
        }
        
        // Promotion text is fetched only for an ordinary recharge, not for a game payment.
        if (TextUtils.isEmpty(msAppid)) {
            // 获取充值优惠信息
            getPreferential();
        }

        // Device data and SDK init must come before the automatic `onNext` below, which sends the
        // device values and can lead to a `pay` call.
        initDeviceInfo();

        initUniPay();
        
        initCouponView();
        
        if(miGameAmount > 0) {
        	onNext();
        }
    }

    private void dismissProgress() {
        // Nulling the field makes repeated calls harmless, which matters because every handler
        // calls this first.
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    private void getPreferential() {
        // Does nothing without a network or while finishing; the reply arrives as message type
        // 10005014, and `onGetPromotion` dismisses this dialog.
        if (AppUtil.getNetworkType(this) > 0) {
            if (!isFinishing()) {
                mProgress = AppUtil.showProgressDialog(
                        this,
                        getString(R.string.payment_getting_promotion), false);
                mProgress.setCanceledOnTouchOutside(false);
                HttpTask httpTask = TaskFactory.getInstance().getPromotionTask();
                if (httpTask != null)
                    mTaskManager.addTask(httpTask);
            }
        }
    }

    private void initCouponView() {
		couponTextTitleView = (TextView) findViewById(R.id.coupon_str);
		couponTextValueView = (TextView) findViewById(R.id.left_coupon);
		
		rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
		couponId = getIntent().getIntExtra("couponId", 0);
		
		// With 0 both coupon views are hidden; otherwise a value such as 5 fills the tip string
		// with 5 and appends "%".
		if (rechargeValue == 0) {
			couponTextTitleView.setVisibility(View.GONE);
			couponTextValueView.setVisibility(View.GONE);
		} else {
			couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips, rechargeValue) + "%");
		}
	}

    private void initDeviceInfo() {
        localMac = AppUtil.getMacAddress();
        
        if(localMac != null){
            // Strips separators, so a MAC like "AA:BB:CC" becomes "AABBCC".
            localMac = localMac.replaceAll(":", "");
        }
        localImei = AppUtil.getImei();
        localIp = AppUtil.getIpAddress();
        StringTokenizer st = new StringTokenizer(localIp, ".");
        
        String mIpStr = "";
        
        // 每段IP补齐为三位数字后拼接
        while (st.hasMoreElements()) {
            String nextElement = (String) st.nextElement();
            if(nextElement.length() == 1)
                nextElement = "00" + nextElement;
            else if(nextElement.length() == 2)
                nextElement = "0" + nextElement;
        
            mIpStr = mIpStr + nextElement;

        }
        localIp = mIpStr;
    }


    private void initOptionList() {
        fillMoneyNumber = new FillMoneyModel(this);
        itemGridView = (GridView) this.findViewById(R.id.set_money_number_chinau);
        String[] sets = getResources().getStringArray(R.array.pay_unioncom_option_values);
        // Binds the "number" key of each `FillMoneyModel` option to `R.id.numberitem`, with the
        // resource string array given as extra values; taps are handled by
        // `OnNumberItemClickListener`.
        MoneyGridAdapter mga = new MoneyGridAdapter(this, fillMoneyNumber.getOptionList(), new String[]{"number"}, new int[]{R.id.numberitem}, null,
                sets);
        itemGridView.setAdapter(mga);

        itemGridView.setOnItemClickListener(new OnNumberItemClickListener(this));
    }

    private void initUniPay() {
        String companyName = getString(R.string.company_name);
        String gameName = getString(R.string.app_name);
        String companyPhone = getString(R.string.kk_company_phone);
        Utils.getInstances().init(this, appId, cpCode, cpId, companyName, companyPhone, gameName, null);
    }

    private void initViews() {
        TextView titleTextView = (TextView) findViewById(R.id.kk_title_text);
        titleTextView.setText(R.string.fill_money_chinaunicom);

        ImageView backView = (ImageView) findViewById(R.id.left_bt);
        backView.setOnClickListener(new OnBackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView nextTextView = (TextView) findViewById(R.id.right_bt_text);
        nextTextView.setVisibility(View.VISIBLE);
        // Sets the "next" button to 64 density-independent pixels, scaled by `AppConfig.density`.
        nextTextView.setWidth((int) (AppConfig.density * 64));
        nextTextView.setText(getString(R.string.next));
        nextTextView.setOnClickListener(new OnNextClickListener(this));

        TextView accountTextView = (TextView) findViewById(R.id.account);
        accountTextView.setText(UserManager.getInstance().getAccount());

        TextView leftMoneyTextView = (TextView) findViewById(R.id.left_money);
        mHintTextView = (TextView) findViewById(R.id.fill_money_hint);

        TextView mTextView = (TextView) findViewById(R.id.money_str);
        
        // Ordinary recharge shows the balance and the amount hint. Game mode hides the balance and
        // shows the game info, or hides its label when the info is empty.
        if(TextUtils.isEmpty(msAppid)) {
        	leftMoneyTextView.setText(AppUtil.formatMoney(UserManager.getInstance().getMoney()) + getString(R.string.kk_money));
        	mHintTextView.setText(R.string.set_fill_money_unicom);
        } else {
        	if (TextUtils.isEmpty(msGameInfo))
        		mTextView.setVisibility(View.GONE);
        	else 
        		mTextView.setText(msGameInfo);
        	leftMoneyTextView.setVisibility(View.GONE);
        	// With a fixed game amount, the hint and custom amount layout are made `INVISIBLE`,
        	// which keeps their space in the layout.
        	if(miGameAmount > 0) {
        		mHintTextView.setVisibility(View.INVISIBLE);
        		findViewById(R.id.custom_pay_layout).setVisibility(View.INVISIBLE);
        	}
        	else
        		mHintTextView.setText(getString(R.string.set_money_else_hint));
        }
        mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mCallbackKey) {
            CallbackManager.getInstance().unregister(mCallbackKey);
            mCallbackKey = null;
        }
        // Cancels outstanding HTTP tasks so that no replies are processed for this destroyed
        // screen.
        mTaskManager.cancelAll();
    }

    final void onNext() {
        // Closes a promotion dialog that may still be open before the order dialog replaces it.
        dismissProgress();

        // For channel id "109" no order is requested at all.
        if ("109".equals(AppUtil.getChannelId(this))) {
            return;
        }
        
        if(miGameAmount > 0) {
        	miPayMoney = miGameAmount;
        }
        // verify
        if (miPayMoney <= 0) {
            AppUtil.showToast(this, R.string.set_money_else_hint);
            return;
        }

        // get order id
        if (!isFinishing()) {
            mProgress = AppUtil.showProgressDialog(this,
                    getString(R.string.payment_getting_order), true);
            mProgress.setCanceledOnTouchOutside(false);
            // Not cancelable, so the user cannot dismiss it while the order request is pending;
            // `onGetOrder` closes it.
            mProgress.setCancelable(false);
        }

        // The reply comes back as message type 409 and is handled by `onGetOrder`.
        HttpTask task = TaskFactory.getInstance().getOrderTask(miPayMoney * 100, miRoomId, localIp, localImei, localMac, vacCode, couponId,
        		msAppid,msOpenOrderId);
        if (task != null)
            mTaskManager.addTask(task);

    }

    @Override
    public void onMsg(final MessageEvent msgEvent) {

        int iMsg = msgEvent.getResultCode();

        // Result codes are checked before the message type, so these two codes are handled the
        // same way whatever request produced them; other message types are ignored.
        if (iMsg == 30001005) {
            dismissProgress();
            if (!isFinishing()) {
                AppUtil.showAlertDialog(
                        this,
                        getString(R.string.app_name),
                        getString(R.string.kk_error_http_invalid_token),
                        false);
            }
        } else if (iMsg == REACH_EVERYDAY_QUOTA) {
            dismissProgress();
            Toast.makeText(this, R.string.kk_fill_money_chinaunicom_quota,
                    Toast.LENGTH_SHORT).show();

        } else {
            if (msgEvent.getMsgType() == 10005014) {
                onGetPromotion(msgEvent);
            } else if (msgEvent.getMsgType() == 409) {
                onGetOrder(msgEvent);
            } else if (msgEvent.getMsgType() == 10005903) {
                queryOrder(msgEvent);
            }
        }

    }

    private void onGetPromotion(MessageEvent msgEvent) {
        dismissProgress();
        // The dialog is dismissed in every case, but the label changes only on result 0 with
        // non-empty text.
        if (msgEvent.getResultCode() == 0) {
            String promotion = (String) msgEvent.getData();
            if (!TextUtils.isEmpty(promotion) && mPreferentalTV != null)
                mPreferentalTV.setText(promotion);
        }

    }

    private void onGetOrder(MessageEvent msgEvent) {
        dismissProgress();

        if (msgEvent.getResultCode() == 0) {
            try {
            	
            	// The string param is the order id, and the extra string is the callback passed to
            	// `setBaseInfo`, which must run before `pay`.
            	orderId = msgEvent.getStringParam();
            	callBack = msgEvent.getExtraString();
            	
            	Integer amount = (Integer) msgEvent.getData();
            	// Converts back to whole units and builds the item text, so a reply of 1000 gives
            	// an amount of 10 and a description of "6000" followed by the props name.
            	amount = amount / 100;
            	String propsName = getResources().getString(R.string.unicom_pay_props); 
            	String desc = amount * 600 + propsName;
            	boolean backUrlIsIp = AppUtil.useIpForBackUrl();//是否使用IP
            	Utils.getInstances().setBaseInfo(this, true, backUrlIsIp, callBack);//设置支付接口
            	
            	String userId = Long.toString(UserManager.getInstance().getUserId());
            	// The SDK reports the payment outcome to `OnPayResultListener`, not back to this
            	// method.
            	Utils.getInstances().pay(this, vacCode, customCode, desc, amount.toString(), orderId, userId, Utils.VacMode.single, new OnPayResultListener(this));            	
            	
                
            } catch (Exception e) {
                // Any exception here, including a failed cast of the reply data, ends with the
                // unknown-error toast.
                e.printStackTrace();
                AppUtil.showToast(this, R.string.payment_unknown_error);

            }

        } else if (msgEvent.getResultCode() == 103) {
            // Result 103 and 5040151 get specific messages; any other non-zero code shows the
            // network failure toast.
            AppUtil.showToast(this, R.string.payment_get_order_failed);
        } else if (msgEvent.getResultCode() == 5040151) {
            AppUtil.showMessage(this,
                    getString(R.string.payment_get_order_failed_limit_actor));
        } else if (msgEvent.getResultCode() == 103) {
            AppUtil.showToast(this, R.string.payment_get_order_failed);
        } else {
            AppUtil.showToast(this, R.string.payment_get_order_failed_network);
        }

    }
    
    private void payTip(int buttonMsg,int tipMsg,int endSate) {
    	//通知用户获取结果不成功
        mQueryOrderQuantity = endSate;
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(tipMsg));
        builder.setCancelable(false);
        builder.setPositiveButton(buttonMsg, new OnRetryClickListener(this));
        builder.create().show();
    }

    private void queryOrder(MessageEvent msgEvent) {
        // getting order order result
        dismissProgress();
        // The intent is used only for the broadcast sent in game mode.
        Intent intent = new Intent();
        if (msgEvent.getResultCode() == 0) {
        	//代表结果成功返回
        	int status = msgEvent.getIntParam();
            long balance = Long.valueOf(msgEvent.getStringParam());
            if (status == STATUS_SUCCESS) {
                // Only raises the cached balance: a server balance of 500 replaces a cached 300,
                // but a higher cached value is kept.
                if (UserManager.getInstance().getMoney() < balance) {
                    UserManager.getInstance().setMoney(balance);
                }
                
                if(TextUtils.isEmpty(msAppid)) {
                	UserManager.getInstance();
                	int rechargeValue = this.rechargeValue;
                } else {
                	// Game mode notifies the caller by broadcast, carrying the app id and the
                	// game's order id under "params".
                	intent.setAction("game.external.code.pay.result");
                    intent.putExtra(KK_APPID, msAppid);
                    intent.putExtra("params", msOpenOrderId);
                    sendBroadcast(intent);
                    Logger.log(TAG, "send result to game.");
                }

                AppUtil.showToast(this, R.string.kk_fill_money_success);

                // `RESULT_OK` is set before `finish` so the calling screen receives it.
                setResult(Activity.RESULT_OK);
                this.finish();
            } else if (status == STATUS_FAILURE) {
                // The first failed status offers a retry and moves to the second state; any later
                // failure only shows a toast.
                if (mQueryOrderQuantity == GET_MONEY_FIRST_FAILED) {
                    payTip(R.string.kk_fill_money_retry, R.string.kk_get_meshow_money_refresh, GET_MONEY_SECOND_FAILED);
                } else {
                	AppUtil.showToast(this, R.string.kk_pay_failed);
                }
            } else {
            	AppUtil.showToast(this, R.string.kk_pay_failed);
            }
        } else if (msgEvent.getResultCode() == 91) {
        	//代表接口返回错误
        	if (mQueryOrderQuantity == GET_MONEY_FIRST_FAILED) {
                // Result 91 follows the same two-step scheme: first a retry prompt, then in the
                // second state a dialog that can only be acknowledged, through
                // `OnKnowClickListener`.
                payTip(R.string.kk_fill_money_retry, R.string.kk_get_meshow_money_refresh, GET_MONEY_SECOND_FAILED);
            }
        	else if(mQueryOrderQuantity == GET_MONEY_SECOND_FAILED) {
        		//通知用户获取结果不成功
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setTitle(getResources().getString(R.string.app_name));
                builder.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
                builder.setPositiveButton(R.string.kk_know, new OnKnowClickListener(this));
                builder.create().show();
            } else {
            	AppUtil.showToast(this, R.string.kk_fill_money_network_falied);
            }
        } else {
        	// Any other result code is reported as a network failure.
        	AppUtil.showToast(this, R.string.kk_fill_money_network_falied);
        }
    }
    
    
}
