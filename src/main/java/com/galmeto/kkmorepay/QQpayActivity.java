/*
 * Runs a top-up through QQ Wallet. onCreate registers on the EventBus and requests an order.
 * invokePay signs the returned PayApi with HMAC-SHA1 and hands it to the QQ open API. The wallet's
 * answer reaches QQpayReturnActivity, which queries the server and posts events back here; onEvent
 * moves the query result to the main thread for handleEventResult. A pending status or rc 91 opens
 * one retry dialog whose button queries by serialNumber and feeds handleQueryResponse, which
 * applies the same rules. retryState limits this to a single retry before the final failure paths.
 */
package com.galmeto.kkmorepay;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.galmeto.pay.parser.QQPayResultParser;
import com.galmeto.pay.request.QQPayOrderReq;
import com.galmeto.pay.request.QQPayQueryReq;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.event.EventBus.EventListener;
import com.galmeto.kkcommon.payment.PayStatus;
import com.galmeto.kkcommon.network.parser.pay.QQPayOrderParser;
import com.galmeto.kkcommon.network.task.RequestDispatcher;
import com.galmeto.kkcommon.network.task.ResponseListener;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class QQpayActivity extends BaseActivity implements EventListener {
    private static final String TAG = QQpayActivity.class.getSimpleName();
    IOpenApi openApi;
    /**
     * Copied from the PayApi before signing. The retry dialog's query uses it to look up this
     * payment.
     */
    private String serialNumber;
    private long roomId;
    /**
     * Returned by addListener and needed by onDestroy to remove this activity from the EventBus.
     */
    private String listenerKey;
    /**
     * Starts at GET_MONEY_INITIAL, and showRetryDialog moves it to GET_MONEY_RETRY_DIALOG. A
     * second pending result therefore fails, and a second rc 91 shows the final dialog.
     */
    private int retryState = GET_MONEY_INITIAL;
    private static final int GET_MONEY_INITIAL = 119;
    private static final int GET_MONEY_RETRY_DIALOG = 120;
    /**
     * The loading dialog shown while a retry query is in flight.
     */
    private LoadingDialog waitDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charging_layout);
        // Registered before any payment starts, so events posted by QQpayReturnActivity find this
        // listener.
        listenerKey = EventBus.getInstance().addListener(this);

        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_give_money);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        openApi = OpenApiFactory.getInstance(this, "YOUR_QQPAY_APP_ID");
        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        // The order request receives money * 100: an extra of 6 is sent as 600.
        final int money = getIntent().getIntExtra("money", 0);
        // 支付下订单
        RequestDispatcher.getInstance().addTask(
                new QQPayOrderReq(money * 100, roomId, 0, "", "", new ResponseListener<QQPayOrderParser>() {
                    @Override
                    public void onResponse(QQPayOrderParser response) throws Exception {
                        // A non-zero rc or a missing payApi finishes with -100 and no message.
                        if (response.getRc() != 0 || response.payApi == null) {
                            cancelAndFinish();
                        } else {
                            // 调起QQ钱包支付
                            invokePay(response.payApi);
                        }
                    }
                }));
    }

    /**
     * Builds the string appId, bargainorId, nonce, an empty pubAcc and tokenId, joined as
     * key=value pairs in that fixed order. It signs the UTF-8 bytes with HMAC-SHA1 and writes the
     * Base64 result and "HMAC-SHA1" back into payApi. Reordering or renaming any pair changes the
     * signed bytes and so the signature.
     */
    private void signPayApi(PayApi payApi) throws Exception {
        //拼接源字串
        StringBuilder sb = new StringBuilder();
        sb.append("appId=").append(payApi.appId);
        sb.append("&bargainorId=").append(payApi.bargainorId);
        sb.append("&nonce=").append(payApi.nonce);
        sb.append("&pubAcc=").append("");
        sb.append("&tokenId=").append(payApi.tokenId);
        byte[] signKey = "YOUR_QQPAY_APP_KEY&".getBytes("UTF-8");
        SecretKeySpec signKeySpec = new SecretKeySpec(signKey, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(signKeySpec);
        byte[] byteSig = mac.doFinal(sb.toString().getBytes("UTF-8"));
        // NO_WRAP keeps line breaks out of the encoded signature.
        String strSig = Base64.encodeToString(byteSig, Base64.NO_WRAP);
        payApi.sig = strSig;
        payApi.sigType = "HMAC-SHA1";
    }

    /**
     * serialNumber is kept even if signing throws. A signing failure or a failed checkParams
     * returns without launching anything and leaves the activity open.
     */
    private void invokePay(PayApi payApi) {
        try {
            serialNumber = payApi.serialNumber;
            signPayApi(payApi);
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        if (payApi.checkParams()) {
            // A false return is only logged; the activity stays open and waits for an event.
            boolean ret = openApi.execApi(payApi);
            if (!ret) {
                Logger.debug(TAG, "execQQApi openApi.execApi return false");
            }
        }
    }

    /**
     * Same -100 failure code that PaymentUnionPay uses.
     */
    private void cancelAndFinish() {
        setResult(-100);
        finish();
    }

    private void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 服务器返回QQ包支付结果，跨线程回调
     */
    @Override
    public void onEvent(AppEvent event) {
        // Type 10101 (wallet failure, content = retMsg) is handled on the calling thread. Type
        // 10005903 (server query result from QQpayReturnActivity) is posted to the main looper
        // before handleEventResult shows dialogs.
        switch (event.getType()) {
            case 10101:// 掉包失败
                ToastUtil.showLongToast(this, event.getContent());
                cancelAndFinish();
                break;
            case 10005903:
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handleEventResult(event);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().removeListener(listenerKey);
    }

    /**
     * Applies the payment rules to event data: rc is the server rc, status the payment status, and
     * content the balance as a string.
     */
    private void handleEventResult(AppEvent event) {
        Intent data = new Intent();
        if (event.getRc() == 0) {
            int status = event.getStatus();
            long money = 0;
            try {
                // An unparsable string leaves money at 0, so the stored balance is not changed,
                // yet a SUCCESS status is still reported as success.
                money = Long.valueOf(event.getContent());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (status == PayStatus.SUCCESS) {
                long myMoney = KKSettings.getInstance().getMoney();
                // The stored balance is only raised: stored 300 with 200 from the server stays
                // 300.
                if (myMoney < money) {
                    KKSettings.getInstance().setMoney(money);
                }
                ToastUtil.showToast(this, R.string.kk_fill_money_success);
                finishWithSuccess();
            } else if (status == PayStatus.PENDING && retryState == GET_MONEY_INITIAL) {
                showRetryDialog(R.string.kk_fill_money_retry,
                        R.string.kk_get_meshow_money_refresh,
                        GET_MONEY_RETRY_DIALOG);
            } else {
                // 加钱失败
                ToastUtil.showToast(this, R.string.kk_pay_failed);
                cancelAndFinish();
            }

        } else if (event.getRc() == 91
                && retryState == GET_MONEY_INITIAL) {
            showRetryDialog(R.string.kk_fill_money_retry,
                    R.string.kk_get_meshow_money_refresh,
                    GET_MONEY_RETRY_DIALOG);
        } else if (event.getRc() == 91
                && retryState == GET_MONEY_RETRY_DIALOG) {
            KKDialog.Builder dialog = new KKDialog.Builder(
                    this);
            dialog.setTitle(getResources().getString(
                    R.string.app_name));
            dialog.setMessage(getResources().getString(
                    R.string.kk_get_meshow_money_failed));
            dialog.setNegativeButton(R.string.kk_know,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    });
            dialog.create().show();
        } else {
            // 网络错误
            ToastUtil.showToast(this, R.string.kk_fill_money_network_falied);
            cancelAndFinish();
        }
    }


    /**
     * Same decisions as handleEventResult, but reads status and money directly from the query
     * response instead of parsing event content.
     */
    private void handleQueryResponse(QQPayResultParser response) {
        Intent data = new Intent();
        int rc = response.getRc();
        if (rc == 0) {
            int status = response.status;
            long money = response.money;

            if (status == PayStatus.SUCCESS) {
                long myMoney = KKSettings.getInstance().getMoney();
                if (myMoney < money) {
                    KKSettings.getInstance().setMoney(money);
                }
                ToastUtil.showToast(this, R.string.kk_fill_money_success);
                finishWithSuccess();
            } else if (status == PayStatus.PENDING && retryState == GET_MONEY_INITIAL) {
                showRetryDialog(R.string.kk_fill_money_retry,
                        R.string.kk_get_meshow_money_refresh,
                        GET_MONEY_RETRY_DIALOG);
            } else {
                // 加钱失败
                ToastUtil.showToast(this, R.string.kk_pay_failed);
                cancelAndFinish();
            }
        } else if (rc == 91
                && retryState == GET_MONEY_INITIAL) {
            showRetryDialog(R.string.kk_fill_money_retry,
                    R.string.kk_get_meshow_money_refresh,
                    GET_MONEY_RETRY_DIALOG);
        } else if (rc == 91
                && retryState == GET_MONEY_RETRY_DIALOG) {
            KKDialog.Builder dialog = new KKDialog.Builder(
                    this);
            dialog.setTitle(getResources().getString(
                    R.string.app_name));
            dialog.setMessage(getResources().getString(
                    R.string.kk_get_meshow_money_failed));
            dialog.setNegativeButton(R.string.kk_know,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            finish();
                        }
                    });
            dialog.create().show();
        } else {
            // 网络错误
            ToastUtil.showToast(this, R.string.kk_fill_money_network_falied);
            cancelAndFinish();
        }
    }

    /**
     * Sets retryState before showing the dialog, so whichever result arrives next is judged as a
     * retry. btMoney is the button label and textID the message. The non-cancelable button shows a
     * wait dialog and queries the server by serialNumber.
     */
    private void showRetryDialog(int btMoney, int textID, final int nextState) {
        this.retryState = nextState;
        KKDialog.Builder dialog = new KKDialog.Builder(this);
        dialog.setTitle(getResources().getString(R.string.app_name));
        dialog.setMessage(getResources().getString(textID));
        dialog.setCancelable(false);
        dialog.setNegativeButton(btMoney, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 等待对话框
                waitDialog = ToastUtil.showLoadingDialog(QQpayActivity.this, null,
                        getResources().getString(R.string.kk_paymoney_wait), false,
                        false);
                waitDialog.setCanceledOnTouchOutside(false);
                waitDialog.setCancelable(false);

                // 查询支付结果的请求
                RequestDispatcher.getInstance().addTask(
                        new QQPayQueryReq(serialNumber,
                                new ResponseListener<QQPayResultParser>() {
                                    @Override
                                    public void onResponse(QQPayResultParser response) throws Exception {
                                        // Dismisses the wait dialog only if it still exists and is
                                        // showing, before judging the response.
                                        if (waitDialog != null && waitDialog.isShowing()) {
                                            waitDialog.dismiss();
                                        }
                                        handleQueryResponse(response);

                                    }
                                }));
            }
        });
        dialog.create().show();
    }
}
