/*
 * Runs a recharge screen: the user picks or types an amount, the server creates a WeChat prepay
 * order, the WeChat SDK takes the payment, and the screen then reacts to the result. With no
 * external app id in the intent or cached in UserManager, it is an in-app recharge that shows the
 * balance, fetches a promotion tip and asks for the new balance afterwards. With an app id, it
 * pays on behalf of a game and reports the outcome by broadcast. Server replies come in through
 * onMsg, registered with CallbackManager in onCreate and unregistered in onDestroy, while WeChat
 * results come in through onResp via handleIntent.
 */
package com.galmeto.meshow.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.fillmoney.FillMoneyModel;
import com.galmeto.meshow.fillmoney.MoneyGridAdapter;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.studio.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements MessageListener, IWXAPIEventHandler {
    /**
     * These two values are the states of miFileType: the first balance refresh failure moves it to
     * the second, and a later failure shows the final dialog.
     */
    private static final int GET_MONEY_FIRST_FAILED = 119;
    private static final int GET_MONEY_SECOND_FAILED = 120;

    private ProgressDialog mProgressDialog;

    /**
     * Read from the intent with a default of 0, then passed both to order creation and to the
     * balance request.
     */
    long miRoomId;
    /**
     * Whole units chosen in onNext; submitOrd multiplies by 100 before creating the order, so 30
     * is sent as 3000.
     */
    private int miPayMoney;
    private int miFileType = GET_MONEY_FIRST_FAILED;

    EditText mCustomPayEdit;
    private TextView mHintTextView;
    private TextView couponTextTitleView;
    private TextView couponTextValueView;

    private static final String TAG = WXPayEntryActivity.class.getSimpleName();
    private IWXAPI api;

    private GridView moneyMumber;

    /**
     * Key returned by CallbackManager.register; it is nulled in onDestroy so unregister runs at
     * most once.
     */
    private String mCallbackKey;
    private static final String KK_APPID = "kk_appid";
    private static final String KK_ORDERID = "kk_orderId";
    private static final String GAME_AMOUNT = "game_amount";
    private static final String GAME_INFO = "game_info";
    private String msAppid;
    private String msOpenOrderId;
    private int miGameAmount;
    private String msGameInfo;

    private FillMoneyModel fillMoneyNumber;

    private TextView mPreferentalTV;

    /**
     * Holds the queued HTTP tasks so onDestroy can cancel any promotion or order request still
     * pending.
     */
    private TaskManager mTaskManager = new TaskManager();

    /**
     * Both are read from the intent in initCouponView; rechargeValue 0 hides the coupon views, and
     * couponId is passed with every order.
     */
    private int rechargeValue = 0;
    private int couponId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_wechatpay_layout);
        mCallbackKey = CallbackManager.getInstance().register(this);

        miRoomId = getIntent().getLongExtra("PaymentMethods.roomid", 0L);
        msAppid = getIntent().getStringExtra(KK_APPID);
        msOpenOrderId = getIntent().getStringExtra(KK_ORDERID);
        miGameAmount = getIntent().getIntExtra(GAME_AMOUNT, 0);
        msGameInfo = getIntent().getStringExtra(GAME_INFO);
        // Without an app id in the intent, the game parameters are restored from UserManager; with
        // one, they are cached there, so an intent that carries none still resumes the same game
        // order.
        if (TextUtils.isEmpty(msAppid)) {
            msAppid = UserManager.getInstance().getGameAppId();
            msOpenOrderId = UserManager.getInstance().getGameOrderId();
            miGameAmount = UserManager.getInstance().getGameAmount();
            msGameInfo = UserManager.getInstance().getGameInfo();
        } else {
            UserManager.getInstance().setGameAppId(msAppid);
            UserManager.getInstance().setGameOrderId(msOpenOrderId);
            UserManager.getInstance().setGameAmount(miGameAmount);
            UserManager.getInstance().setGameInfo(msGameInfo);
        }
        Logger.info(TAG, "weixin get appid=" + msAppid);

        // The API must exist before handleIntent; if this intent carries a pay result, onResp runs
        // now, and it only uses dialogs, toasts and tasks, none of the views set up below.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);

        initViews();
        // The amount grid is only built when the user has to choose an amount; a fixed game amount
        // needs no options.
        if (miGameAmount<=0) {
            initOptionList();
        }

        initCouponView();
        // The promotion tip is only requested for in-app recharge and only when a network type
        // above 0 is reported; its reply reaches onGetPromotion through onMsg.
        if (TextUtils.isEmpty(msAppid)) {
            if(AppUtil.getNetworkType(this)>0){
                if(!isFinishing()){
                    showProgressDialog(R.string.payment_getting_promotion);
                }
                // get promotion
                HttpTask task = TaskFactory.getInstance().getWechatPromotion();
                if (task != null)
                    mTaskManager.addTask(task);
            }
        }
        // With a fixed game amount, onNext sets miPayMoney from it and submits the order at once,
        // with no user input.
        if (miGameAmount > 0) {
            onNext();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent returns this launch, then lets the SDK deliver
        // any result to onResp.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops server replies from reaching this destroyed activity; cancelAll
        // drops the unfinished requests.
        if(mCallbackKey != null) {
            CallbackManager.getInstance().unregister(mCallbackKey);
            mCallbackKey = null;
        }
        mTaskManager.cancelAll();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "wechat requeest!");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "pay result!" + "---resp.errCode" + resp.errCode);
        // 5: pay command
        if (resp.getType() == 5) {
            // As the logs state, 0 is success, -4 is denied auth and -2 is a user cancel; only
            // unknown codes show a toast.
            switch (resp.errCode){
                case 0:
                    // In-app recharge asks the server for the updated balance; the progress dialog
                    // stays up until onMsg dismisses it when the reply arrives.
                    if(TextUtils.isEmpty(msAppid)){
                        showProgressDialog(R.string.unionpay_is_success_get_meshow_money);
                        TaskFactory.getInstance().requestMoney(miRoomId);
                        Log.i(TAG, "pay is success，ref money");
                    } else {
                        // Game mode hands the app id and the open order id, under "params", to any
                        // receiver of this action, then finishes with RESULT_OK.
                        Intent intent = new Intent("game.external.code.pay.result");
                        intent.putExtra(KK_APPID, msAppid);
                        intent.putExtra("params", msOpenOrderId);
                        sendBroadcast(intent);
                        com.galmeto.meshow.util.Logger.info(TAG, "send result to game.");
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
                case -4:
                    Log.i(TAG, "auth denide error");
                    break;
                case -2:
                    Log.i(TAG, "user cancel");
                    break;
                default:
                    Log.i(TAG, "other error!");
                    AppUtil.showToast(this, this.getString(R.string.payment_unknown_error));
                    break;
            }
        }
    }

    private void initCouponView() {
        couponTextTitleView = (TextView) findViewById(R.id.coupon_str);
        couponTextValueView = (TextView) findViewById(R.id.left_coupon);
        rechargeValue = getIntent().getIntExtra("rechargeValue", 0);
        couponId = getIntent().getIntExtra("couponId", 0);
        // A value of 0 hides both coupon views; otherwise the formatted tip has "%" appended, so
        // 10 shows the resource text for 10 followed by "%".
        if (rechargeValue == 0) {
            couponTextTitleView.setVisibility(View.GONE);
            couponTextValueView.setVisibility(View.GONE);
        } else {
            couponTextValueView.setText(getString(R.string.coupon_recharge_string_tips,
                    rechargeValue) + "%");
        }
    }

    private void initOptionList(){

        fillMoneyNumber = new FillMoneyModel(this);

        moneyMumber = (GridView) findViewById(R.id.set_money_number_wechat);
        String[] values = getResources().getStringArray(R.array.wechat_card_values);
        // The adapter maps the "number" key of each option to the numberitem view and also
        // receives the custom amount field and the card values; the click listener gets the same
        // values array.
        moneyMumber.setAdapter(new MoneyGridAdapter(this,
                fillMoneyNumber.getOptionList(), new String[] {
                        "number"
                }, new int[] {
                        R.id.numberitem
                },
                mCustomPayEdit,
                values));
        moneyMumber.setOnItemClickListener(new MoneyItemClickListener(this, values));
    }

    @Override
    public void onMsg(MessageEvent event) {
        int id = event.getResult();
        int requestId = event.getType();
        // invalid token
        if (id == 30001005) {
            dismissProgressDialog();
            if (!isFinishing()) {
                AppUtil.showAlert(this, this.getString(R.string.app_name),
                        getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }
        // Each known request type dismisses the progress dialog before its handler runs; unknown
        // types are ignored and leave any dialog showing.
        switch (requestId) {
            case 415:
                dismissProgressDialog();
                orderResult(event);
                break;
            case 10005030:
                dismissProgressDialog();
                refMoney(event);
                break;
            case 10005014:
                dismissProgressDialog();
                onGetPromotion(event);
                break;
            default:
                break;
        }

    }

    private void initViews(){
        TextView view = (TextView) findViewById(R.id.kk_title_text);
        view.setText(R.string.fill_money_wechat);
        ImageView backBt = (ImageView) findViewById(R.id.left_bt);
        backBt.setOnClickListener(new BackClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        TextView rightBt = (TextView) findViewById(R.id.right_bt_text);

        rightBt.setVisibility(View.VISIBLE);
        // The width is 64 scaled by AppConfig.density, so a density of 2 gives 128 pixels.
        rightBt.setWidth((int) (64 * AppConfig.density));
        rightBt.setText(getString(R.string.next));
        rightBt.setOnClickListener(new NextClickListener(this));
        mCustomPayEdit = (EditText) findViewById(R.id.custom_pay_edit);

        TextView mAccount = (TextView) findViewById(R.id.account);
        mAccount.setText(UserManager.getInstance().getAccountName());

        TextView mMoneyTV = (TextView) findViewById(R.id.left_money);
        mHintTextView = (TextView) findViewById(R.id.fill_money_hint);

        TextView moneyStr = (TextView) findViewById(R.id.money_str);
        // In-app mode shows the balance and the amount hint. Game mode hides the balance and shows
        // the game info if there is any, and it hides amount entry when the amount is fixed.
        if (TextUtils.isEmpty(msAppid)) {
            mMoneyTV.setText(AppUtil.formatMoney(UserManager.getInstance()
                    .getMoney()) + getString(R.string.kk_money));
            mHintTextView.setText(R.string.set_fill_money);
        } else {
            if (TextUtils.isEmpty(msGameInfo)) {
                moneyStr.setVisibility(View.GONE);
            } else {
                moneyStr.setText(msGameInfo);
            }
            mMoneyTV.setVisibility(View.GONE);
            if (miGameAmount > 0) {
                // INVISIBLE rather than GONE keeps the layout's space reserved.
                mHintTextView.setVisibility(View.INVISIBLE);
                findViewById(R.id.custom_pay_layout).setVisibility(
                        View.INVISIBLE);
            } else {
                mHintTextView.setText(getString(R.string.set_money_else_hint));
            }
        }
        mPreferentalTV = (TextView) findViewById(R.id.fill_preferential);
    }

    final void onNext() {
        // When the channel id is "109", nothing happens at all: no amount check and no order.
        if (!"109".equals(AppUtil.getChannelId(this))) {
            if (miGameAmount > 0) {
                miPayMoney = miGameAmount;
            } else {
                // Empty text, text that will not parse as an int (letters, or digits beyond int
                // range) and values of 0 or less all show the hint toast and return before any
                // order is made; "abc" and "0" both stop here.
                String inputValue = mCustomPayEdit.getText().toString();
                if(TextUtils.isEmpty(inputValue)){
                    AppUtil.showToast(this, R.string.set_money_else_hint);
                    return;
                }
                int mInputNumber;
                try {
                    mInputNumber = Integer.parseInt(inputValue);
                } catch (NumberFormatException e) {
                    AppUtil.showToast(this, R.string.set_money_else_hint);
                    return;
                }
                if (mInputNumber <= 0) {
                    AppUtil.showToast(this, R.string.set_money_else_hint);
                    return;
                }
                miPayMoney = mInputNumber;
            }
            submitOrd();
        }
    }
    private void refMoney(MessageEvent msg) {
        boolean isFailed = true;
        Logger.info(TAG,"msg.getStrHParam()=="+msg.getStrHParam());
        Logger.info(TAG, "setting money=="+UserManager.getInstance().getMoney());
        // Success needs a result of 0 and a parsed balance strictly above the cached one; with 500
        // cached, a reply of 500 still counts as failed. On success the balance is cached and the
        // activity finishes.
        if(msg.getResult()==0 && !TextUtils.isEmpty(msg.getStrHParam())){
            try {
                long num = Long.parseLong(msg.getStrHParam());
                if(UserManager.getInstance().getMoney() < num){
                    UserManager.getInstance().setMoney(num);
                    isFailed = false;
                    AppUtil.showToast(this, R.string.kk_fill_money_success);
                    setResult(RESULT_OK);
                    finish();
                    UserManager.getInstance();
                }
            } catch (NumberFormatException e) {
                Logger.error(TAG, e.getMessage());
            }
        }

        // The first failure shows a non-cancelable dialog with a refresh button and moves the
        // state on; any later failure shows the acknowledgment dialog instead.
        if(isFailed && miFileType == GET_MONEY_FIRST_FAILED) {
            miFileType = GET_MONEY_SECOND_FAILED;
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.kk_fill_money_success));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.kk_fill_money_refresh, new RefreshClickListener(this));
            builder.create().show();
        } else if(isFailed && miFileType == GET_MONEY_SECOND_FAILED) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
            builder.setMessageColor(getResources().getColor(R.color.kk_standard_green));
            builder.setPositiveButton(R.string.kk_s_i_know, new KnowClickListener(this));
            builder.create().show();
        }

    }

    private void orderResult(MessageEvent msg){
        switch (msg.getResult()) {
            case 0:

                // A successful reply carries a PayReq. The user id goes into extData, and a null
                // prepayId shows the order-failed toast instead of sending the request.
                PayReq req = (PayReq) msg.getObject();
                req.extData = String.valueOf(UserManager.getInstance().getUserId());
                if (req.prepayId == null) {
                    AppUtil.showToast(this, R.string.payment_get_order_failed);
                } else {
                    // Hands the order to WeChat; its result later returns through handleIntent to
                    // onResp.
                    api.sendReq(req);
                }
                break;
            case 91:
                AppUtil.showToast(this, R.string.payment_req_timeout_network);
                break;
            case 5040150:
                // The integer parameter of the reply is formatted into the limit message.
                AppUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_amount,msg.getIntParam()));
                break;
            case 5040151:
                AppUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
                break;
            default:
                AppUtil.showToast(this, R.string.payment_get_order_failed);
                break;
        }
    }


    private void onGetPromotion(MessageEvent msg) {
        if (msg.getResult() == 0) {
            String tip = (String) msg.getObject();
            if (!TextUtils.isEmpty(tip) && mPreferentalTV != null) {
                mPreferentalTV.setText(tip);
            }
        }
    }

    private void submitOrd(){
        // A network type of 0 means no connection, so only a toast is shown and no task is queued.
        if(AppUtil.getNetworkType(this) == 0){
            AppUtil.showToast(this, R.string.payment_get_order_failed_network);
        } else {
            api.registerApp("YOUR_WECHAT_APP_ID");
            // Any dialog still showing is dismissed first, because mProgressDialog only keeps the
            // latest one for dismissal.
            dismissProgressDialog();
            if(!isFinishing()){
                showProgressDialog(R.string.payment_getting_order);
            }
            // The whole-unit amount is sent multiplied by 100, so 25 becomes 2500; if the factory
            // returns null, nothing is queued and the new dialog stays up.
            HttpTask task = TaskFactory.getInstance().createWechatOrder(miPayMoney * 100, miRoomId, couponId,
                    msAppid, msOpenOrderId);
            if (task != null)
                mTaskManager.addTask(task);
        }
    }

    private void showProgressDialog(int msgId){
        // Overwrites the field without dismissing an earlier dialog, and the dialog cannot be
        // cancelled, so it stays until dismissProgressDialog runs.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(msgId));
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog(){
        // The null check and the reset make extra calls harmless, as when onMsg dismisses with no
        // dialog showing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
