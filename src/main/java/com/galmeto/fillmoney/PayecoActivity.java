/*
 * Runs a Payeco top-up. onCreate reads the room id and amount, onNext asks the server for an
 * order, and a successful order is handed to PayecoPluginLoadingActivity, which replies through a
 * broadcast on the action this activity registers for. PayResultReceiver parses that reply with
 * parseUpPay; on a finished payment, queryPayResult asks the server for the balance, and
 * handleQueryResult compares it with the stored one, letting the user re-query once before a
 * failure dialog. finishWithResult sets RESULT_OK or -100, while plain finish calls leave the
 * result untouched. The receiver lives from onCreate until onDestroy unregisters it.
 */
package com.galmeto.fillmoney;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.payment.request.QueryPayResultRequest;
import com.galmeto.fillmoney.payeco.UpPay;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.net.http.ResponseListener;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.ChannelType;
import com.galmeto.kkcommon.net.http.RequestDispatcher;
import com.galmeto.kkcommon.cfg.RoomSourceConfig;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkcommon.widget.MessageDialog;
import com.galmeto.payment.request.CreateOrderRequest;
import com.galmeto.payment.response.OrderResponse;
import com.galmeto.payment.response.PayResultResponse;
import com.galmeto.kkfillmoney.R;
import com.payeco.android.plugin.PayecoPluginLoadingActivity;

import org.json.JSONObject;

/**
 * Payeco充值
 * 
 */
public class PayecoActivity extends BaseActivity {
	private final static String tag = PayecoActivity.class.getSimpleName();
	
	/**
	 * Defaults to 0 when the launching intent lacks the extra; it is sent with the order and put
	 * into the balance event.
	 */
	private long roomId;
	
	private PayResultReceiver payResultReceiver;
	
	/**
	 * Only one dialog is tracked; showLoading replaces this reference, so dismissLoading must run
	 * before it to close any earlier dialog.
	 */
	private LoadingDialog loadingDialog;

	// 119：尚未提示刷新；120：已提示过刷新
	private int retryState = 119;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_charging_layout);
		
		TextView mTitleView = (TextView) findViewById(R.id.kk_title_text);
		mTitleView.setText(R.string.kk_give_money);

		ImageView btnLeft = (ImageView) findViewById(R.id.left_bt);
		btnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
		
		// A missing extra gives 0, which still goes to onNext.
		int money = getIntent().getIntExtra("money", 0);
		
		onNext(money);
		
		payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        // This action string must equal the "Broadcast" extra given to the plugin in onNext, or
        // the plugin's reply never reaches PayResultReceiver.
        filter.addAction("com.merchant.android.miluo.kktv");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(payResultReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payResultReceiver, filter);
        }
		
	}
	
	private void finishWithResult(boolean isSuccess){
		 if(isSuccess){
			 setResult(Activity.RESULT_OK);
			 finish();
		 }
		 else {
			 // -100 is the failure result the caller sees, distinct from the RESULT_CANCELED that
			 // a plain finish leaves when no result was set.
			 setResult(-100);
			 finish();
		 }
	}
	
	private void showLoading(int stringId) {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(this.getResources().getString(stringId));
		loadingDialog.setIndeterminate(true);
		// The dialog cannot be cancelled, so it stays until dismissLoading runs from a server
		// reply.
		loadingDialog.setCancelable(false);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	
	private void dismissLoading(){
		if(loadingDialog != null){
			loadingDialog.dismiss();
			// Nulling the field makes a repeated call a no-op.
			loadingDialog = null;
		}
	}
	
	
    @Override
	protected void onDestroy() {
    	if(payResultReceiver != null){
    		// Pairs with the registration in onCreate; nulling the field guards against a second
    		// unregister.
    		unregisterReceiver(payResultReceiver);
    		payResultReceiver = null;
    	}
		super.onDestroy();
	}

	private void onNext(int money) {
		
		// On the internal autotest channel, no order is created and no loading dialog appears; the
		// screen stays open with only the receiver registered.
		if(ChannelType.CHANNEL_INTERNAL_AUTOTEST.matches(KKSettings.getInstance().getChannel())) {
	    	return;
	    }
				
		dismissLoading();
		// Skips the dialog once the activity is finishing.
		if (!isFinishing()) {
			showLoading(R.string.payment_getting_order);
		}

		// The amount sent is money times 100, so 50 becomes 5000; the room id and 0 go along with
		// it.
		RequestDispatcher.getInstance().addTask(new CreateOrderRequest(money * 100, roomId, 0, new ResponseListener<OrderResponse>() {				

			@Override
			public void onResponse(OrderResponse response) throws Exception {
				dismissLoading();
				int retCode = response.getResultCode() ;
				// These two codes get the invalid-token message dialog, and the screen is left
				// open.
				if (retCode == 30001005 || retCode == 30001007) {
					if (!isFinishing()) {
						ToastUtil.showMessageDialog(PayecoActivity.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
					}
				} else if (retCode == 0) {
					try {
						JSONObject jsonObject = response.orderInfo;
						Intent plugingintent = new Intent(PayecoActivity.this,PayecoPluginLoadingActivity.class);
						
						// The plugin receives the server's order JSON as a string, the broadcast
						// action to reply on, and "00" or "01" depending on
						// RoomSourceConfig.isRelease.
						plugingintent.putExtra("upPay.Req", jsonObject.toString());
						plugingintent.putExtra("Broadcast", "com.merchant.android.miluo.kktv");
						if(RoomSourceConfig.isRelease){
							plugingintent.putExtra("Environment", "00");
						}else{
							plugingintent.putExtra("Environment", "01");
						}
						
						startActivity(plugingintent);

					} catch (Exception e) {
						ToastUtil.showToast(PayecoActivity.this, R.string.payment_unknown_error);
						finishWithResult(false);
					}
				} else if (retCode == 5040150) {
					ToastUtil.showLongToast(
							PayecoActivity.this, 
							PayecoActivity.this.getString(R.string.payment_get_order_failed_limit_amount, String.valueOf(response.limitAmount)));
					finishWithResult(false);
				} else if (retCode == 5040151) {
					ToastUtil.showLongToast(
							PayecoActivity.this, 
							PayecoActivity.this.getString(R.string.payment_get_order_failed_limit_actor));
					finishWithResult(false);
				} else {
					// 103 gets the generic order-failed text; every other unlisted code gets the
					// network text.
					if (retCode == 103) {
						ToastUtil.showToast(PayecoActivity.this, R.string.payment_get_order_failed);
					} else {
						ToastUtil.showToast(PayecoActivity.this, R.string.payment_get_order_failed_network);
					}
					finishWithResult(false);
				}			
			

			}
		}));

	}
	
	private void queryPayResult(long orderId) {
		RequestDispatcher.getInstance().addTask(new QueryPayResultRequest(new ResponseListener<PayResultResponse>() {

			@Override
			public void onResponse(PayResultResponse response) throws Exception {
            	handleQueryResult(response);
			}	
		}, orderId));
	}
	
	private void handleQueryResult(PayResultResponse response) {
		// Stays true unless the balance check succeeds; it decides whether a dialog follows.
		boolean needDialog = true;
		int retCode = response.getResultCode() ;
		// Invalid-token replies show the message dialog and skip both the balance check and the
		// retry dialogs.
		if (retCode == 30001005 || retCode == 30001007) {
			if (!isFinishing()) {
				ToastUtil.showMessageDialog(this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
			}
		} else {
			dismissLoading();
			if (retCode == 0) {
            	if(!TextUtils.isEmpty(response.money)) {
            		try{
            			long balance = Long.parseLong(response.money);
                		// Success requires the server balance to exceed the stored one: with 500
                		// stored, "800" stores 800, posts the event and finishes OK, while "500"
                		// or an unparsable value falls through to the dialogs.
                		if(KKSettings.getInstance().getMoney() < balance) {
                			KKSettings.getInstance().setMoney(balance);
                			ToastUtil.showToast(PayecoActivity.this, R.string.kk_fill_money_success);
                			needDialog = false;
                			finishWithResult(true);
                			// The event is posted after finishWithResult and carries the balance
                			// string and the room id as text.
                			EventBus.getInstance().post(new AppEvent(10005030, 0, 0, response.money,
                        			"" + roomId, null));
                		}
            		} catch(NumberFormatException e){
            			Logger.logError(tag,e.getMessage());
            		}
            	}
            }
            // The first unconfirmed result shows a refresh dialog that queries again; retryState
            // moves to 120 so the next unconfirmed result shows the failure dialog instead.
            if(needDialog && retryState == 119) {
            	retryState = 120;
				MessageDialog.Builder messageDialog = new MessageDialog.Builder(this);
				messageDialog.setTitle(getResources().getString(R.string.app_name));
				messageDialog.setMessage(getResources().getString(R.string.kk_fill_money_success));
				messageDialog.setCancelable(false);
				messageDialog.setPositiveButton(R.string.kk_fill_money_refresh, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						queryPayResult(roomId);
					}
				});
				messageDialog.create().show();
			} else if(needDialog && retryState == 120) {
				MessageDialog.Builder messageDialog = new MessageDialog.Builder(this);
				messageDialog.setTitle(getResources().getString(R.string.app_name));
				messageDialog.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
				messageDialog.setMessageColor(R.color.kk_standard_pink);
				messageDialog.setPositiveButton(R.string.kk_s_i_know, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
				messageDialog.create().show();
			}
		}
	}
	
	
	
	private class PayResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the action registered in onCreate is handled; the plugin's reply is the JSON
			// string in the "upPay.Rsp" extra.
			if("com.merchant.android.miluo.kktv".equals(intent.getAction())){
				Bundle extras = intent.getExtras();
				String result=extras.getString("upPay.Rsp");
				final UpPay upPay = parseUpPay(result);
				// "0000" shows the plugin's description and queries the balance only when Status
				// is 2; other statuses leave the screen open.
				if(upPay.getRespCode().equals("0000")){
					ToastUtil.showToast(PayecoActivity.this,upPay.getRespDesc());					
					if(upPay.getStatus()==2){
						queryPayResult(roomId);
					}
				}else if(upPay.getRespCode().equals("0002")){
					finish();
				}else{
					ToastUtil.showToast(PayecoActivity.this,upPay.getRespDesc());
					finishWithResult(false);
				}
			}
		}
	}
	
	/**
	 * Missing keys yield optString's empty string and optInt's 0; unparsable JSON is logged, and
	 * the UpPay is returned with whatever fields were set before the failure.
	 */
	private UpPay parseUpPay(String upPay){
		UpPay payResult = new UpPay();
		try {
			JSONObject jsonObject = new JSONObject(upPay);
			payResult.setRespCode(jsonObject.optString("respCode"));
			payResult.setRespDesc(jsonObject.optString("respDesc"));
			payResult.setStatus(jsonObject.optInt("Status"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return payResult;
	}

}
