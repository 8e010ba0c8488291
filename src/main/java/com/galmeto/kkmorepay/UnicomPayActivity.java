/*
 * Runs a payment in four steps: the PayLayout hands over an amount and pay code, the server
 * creates an order, the payment SDK takes the payment for that order id, and then the server is
 * asked for the outcome. Control goes from payCallback.onPay to requestPayOrder, then
 * handleOrderResponse, then Utils.payOnline. The SDK reports to PayResultListener, which calls
 * queryPayResult, and its reply lands in handlePayResult. The fields orderId, payCode and
 * loadingDialog carry state between these steps, and retryStage limits the result query to one
 * offered retry.
 */
package com.galmeto.kkmorepay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.fillmoney.newpay.CommonPayActivity;
import com.galmeto.fillmoney.newpay.PayLayout;
import com.galmeto.kkcommon.AppChannelManager;
import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.network.request.RequestDispatcher;
import com.galmeto.kkcommon.network.request.ResponseListener;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkmorepay.R;
import com.galmeto.pay.parser.UnicomOrderParser;
import com.galmeto.pay.parser.UnicomPayResultParser;
import com.galmeto.pay.request.UnicomOrderRequest;
import com.galmeto.pay.request.UnicomPayResultRequest;
import com.unicom.dcLoader.Utils;

import java.util.StringTokenizer;

public class UnicomPayActivity extends CommonPayActivity
{
    private final String logTag = "MobileCardPayActivity";
    private PayLayout payLayout;
    private String orderId;
    /**
     * Starts at 119. showRetryDialog sets it to 120, after which handlePayResult no longer offers
     * a retry. It is never reset, so one activity instance offers at most one retry.
     */
    private int retryStage = 119;
    /**
     * Holds the loading dialog currently shown. Each place that opens one stores it here, so that
     * the next response can close it through dismissLoading.
     */
    private LoadingDialog loadingDialog = null;

    private String channelCode;
    /**
     * Set by onPay and read later by handleOrderResponse, which passes its last three characters
     * to the SDK.
     */
    private String payCode;

    private String deviceId;
    private String versionCode;
    private String deviceCode;

    /**
     * Receives PayLayout events. onPay stores the extras, channel and pay code on the activity
     * before ordering, onClose finishes the activity, and onCancel does nothing.
     */
    private com.galmeto.fillmoney.newpay.callback.PayCallback payCallback = new com.galmeto.fillmoney.newpay.callback.PayCallback()
    {
        @Override
        public void onPay(int payMoney, String payCode, String from, Bundle extras)
        {
            payExtras = extras;
            channelCode = from;
            // Qualified with the outer class because the parameter of the same name would
            // otherwise shadow the field.
            UnicomPayActivity.this.payCode = payCode;
            requestPayOrder(payMoney, payCode);
        }

        @Override
        public void onClose()
        {
            finish();
        }

        @Override
        public void onOpenUrl(String url)
        {
            UnicomPayActivity.this.openUrl(url);
        }

        @Override
        public void onRefresh()
        {
            UnicomPayActivity.this.refresh();
        }

        @Override
        public void onCancel()
        {
        }
    };
    private String payParam;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_unicom_pay_layout);
        View rootView = findViewById(R.id.unicom_root);
        payLayout = new PayLayout(this, rootView, payCallback);

        ((TextView)findViewById(R.id.kk_title_text)).setText(R.string.kk_unicom_payment);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Fills the device and version fields that requestPayOrder sends with every order.
        initDeviceInfo();
        loadAppInfo();
    }

    private void initDeviceInfo()
    {
        // A MAC such as AA:BB:CC becomes AABBCC. A null result stays null and is sent as it is.
        deviceId = ToastUtil.getMacAddress();
        if (deviceId != null)
            deviceId = deviceId.replaceAll(":", "");
        deviceCode = ToastUtil.getDeviceCode();
        versionCode = ToastUtil.getVersionName();

        // 每段补足三位后拼接
        String s = "";
        try
        {
            // Example: 1.2.10 splits into 1, 2 and 10, which are padded to 001, 002 and 010,
            // giving 001002010. A segment of three or more characters is kept unchanged. If
            // tokenizing throws, versionCode keeps whatever was built before the failure.
            StringTokenizer stringtokenizer = new StringTokenizer(versionCode, ".");
            while (stringtokenizer.hasMoreElements())
            {
                String tmp = (String) stringtokenizer.nextElement();
                int l = tmp.length();
                if (l == 1)
                    tmp = "00" + tmp;
                else if (l == 2)
                    tmp = "0" + tmp;
                s += tmp;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        versionCode = s;
    }

    private void loadAppInfo()
    {
        String version = getString(R.string.company_name);
        String appKey = getString(R.string.app_name);
        version = AppConstants.VERSION;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {
        super.onActivityResult(requestCode, resultCode, resultIntent);
        Logger.log(logTag, "resultCode=" + requestCode);
        // Only request code 0x000f with RESULT_OK counts as success. A cancel is ignored, and any
        // other result, including RESULT_OK for another request code, is reported through
        // onPayFailed.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x000f)
        {
            onPaySuccess();
            setResult(Activity.RESULT_OK);
            finish();
        } 
        else if (resultCode != Activity.RESULT_CANCELED)
        {
            onPayFailed();
        }
    }

    private void requestPayOrder(final int payMoney, String payCode)
    {
        // Closes any dialog left from an earlier attempt before the reference is replaced.
        dismissLoading();
        // On the internal autotest channel no order is sent, and the dialog has already been
        // closed.
        if (AppChannelManager.CHANNEL_INTERNAL_AUTOTEST.matches(KKSettings.getInstance().getChannelId()))
            return;
        // No dialog is shown while the activity is finishing, but the order request is still sent.
        if (!this.isFinishing())
        {
            loadingDialog = ToastUtil.showLoadingDialog(this, null, this.getString(R.string.payment_getting_order), false, true);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // The amount is sent as payMoney times 100, so 6 becomes 600. The reply goes to
        // handleOrderResponse together with the original payMoney.
        RequestDispatcher.getInstance().addRequest(new UnicomOrderRequest(payMoney * 100, payUserId, versionCode, deviceCode, deviceId, payCode, 0,
                "", "", new ResponseListener<UnicomOrderParser>()
                {
                    @Override
                    public void onResponse(UnicomOrderParser request) throws Exception
                    {
                        handleOrderResponse(request, payMoney);
                    }
                }));
    }

    private void handleOrderResponse(UnicomOrderParser request, final int payMoney)
    {
        dismissLoading();
        int rc = request.getErrorCode();
        // Codes 30001005 and 30001007 show the invalid-token message dialog, unless the activity
        // is already finishing.
        if (rc == 30001005 || rc == 30001007)
        {
            if (!isFinishing())
                ToastUtil.showMessageDialog(this, this.getString(R.string.app_name), this.getString(R.string.kk_error_http_invalid_token),
                        false);
        } 
        else if (rc == 5040126)
        {
            Toast.makeText(this, R.string.kk_fill_money_chinaunicom_quota, Toast.LENGTH_SHORT).show();
        } 
        else if (rc == 0)
        {
            try {
                // Kept in a field because PayResultListener and the retry dialog later query the
                // result with it.
                orderId = request.orderId;
                payParam = request.payParam;

                // Example: payMoney 10 gives 6000, which is put in front of the unicom_pay_props
                // text.
                int meshowBeans = payMoney * 600;
                String splitTitle = getResources().getString(R.string.unicom_pay_props);
                splitTitle = meshowBeans + splitTitle;
                if (ToastUtil.isSpecialDevice())
                {
                }

                // 取后三位为可用的payCode
                String _payCode = payCode.substring(payCode.length() - 3);
                // Uses the payCode field set in onPay, so ABC12345 gives 345. A code shorter than
                // three characters makes substring throw, and the catch turns that into the
                // unknown-error toast.
                Utils.getInstances().payOnline(this, _payCode, "0", orderId, new PayResultListener());
            }
            catch (Exception e){
                e.printStackTrace();
                ToastUtil.showToast(this, R.string.payment_unknown_error);
            }
        } 
        else if (rc == 103)
        {
            ToastUtil.showToast(this, R.string.payment_get_order_failed);
        } 
        else if (rc == 5040151)
        {
            ToastUtil.showLongToast(this, this.getString(R.string.payment_get_order_failed_limit_actor));
        } 
        else if (rc == 103)
        {
            ToastUtil.showToast(this, R.string.payment_get_order_failed);
        } 
        else
        {
            ToastUtil.showToast(this, R.string.payment_get_order_failed_network);
        }
    }
    private void dismissLoading()
    {
        // Does nothing when no dialog is held. Setting the field to null means a later call cannot
        // dismiss the same dialog again.
        if (loadingDialog != null)
        {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Chooses between success, one offered retry and failure, using the reply's error code, its
     * status and retryStage.
     */
    private void handlePayResult(UnicomPayResultParser request)
    {
        dismissLoading();
        int rc = request.getErrorCode();
        if (rc == 30001005 || rc == 30001007)
        {
            if (!isFinishing())
                ToastUtil.showMessageDialog(UnicomPayActivity.this, UnicomPayActivity.this.getString(R.string.app_name),
                        UnicomPayActivity.this.getString(R.string.kk_error_http_invalid_token), false);
        } 
        else if (rc == 5040126)
        {
            Toast.makeText(this, R.string.kk_fill_money_chinaunicom_quota, Toast.LENGTH_SHORT).show();
        }
        else if (rc == 0)
        {
            int returnStatus = request.status;
            long meshowBeans = request.money;
            if (returnStatus == RESULT_SUCCESS)
            {
                // The stored balance can only grow here. A stored 500 with a returned 800 becomes
                // 800, while a stored 900 stays 900.
                if (KKSettings.getInstance().getMoney() < meshowBeans)
                {
                    KKSettings.getInstance().setMoney(meshowBeans);
                }
                ToastUtil.showToast(UnicomPayActivity.this, R.string.kk_fill_money_success);
                onPaySuccess();
                setResult(Activity.RESULT_OK);
                finish();
            } 
            else if (returnStatus == RESULT_RETRY && retryStage == 119)
            {
                showRetryDialog(R.string.kk_fill_money_retry, R.string.kk_get_meshow_money_refresh, 120);
            }
            else
            {
                ToastUtil.showToast(UnicomPayActivity.this, R.string.kk_pay_failed);
                onPayFailed();
            }
        } 
        else if (rc == 91 && retryStage == 119)
        {
            showRetryDialog(R.string.kk_fill_money_retry, R.string.kk_get_meshow_money_refresh, 120);
        }
        else if (rc == 91 && retryStage == 120)
        {
            KKDialog.Builder builder = new KKDialog.Builder(UnicomPayActivity.this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
            builder.setPositiveButton(R.string.kk_know, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            finish();
                        }

                    });
            builder.create().show();
        } 
        else
        {
            ToastUtil.showToast(this, R.string.kk_fill_money_network_falied);
            onPayFailed();
        }
    }

    private void showRetryDialog(int txtRsId, int msgRsId, int stage)
    {
        // retryStage is set before the dialog appears, so the query started by the button is
        // already treated as the second attempt.
        retryStage = stage;
        KKDialog.Builder builder = new KKDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(getResources().getString(msgRsId));
        // The dialog cannot be cancelled, so the button, which always starts a new query, is the
        // only way out.
        builder.setCancelable(false);
        builder.setPositiveButton(txtRsId, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        loadingDialog = ToastUtil.showLoadingDialog(UnicomPayActivity.this, null, getResources()
                                .getString(R.string.kk_paymoney_wait), false, false);
                        loadingDialog.setCanceledOnTouchOutside(false);
                        loadingDialog.setCancelable(false);
                        queryPayResult(orderId);
                    }

                });
        builder.create().show();
    }

    /**
     * Every reply goes through handlePayResult, which closes the loading dialog that the caller
     * opened.
     */
    void queryPayResult(String orderId)
    {
        RequestDispatcher.getInstance().addRequest(new UnicomPayResultRequest(orderId, new ResponseListener<UnicomPayResultParser>()
                {
                    @Override
                    public void onResponse(UnicomPayResultParser request) throws Exception
                    {
                        handlePayResult(request);
                    }
                }));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Utils.getInstances().onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Utils.getInstances().onPause(this);
    }
    /**
     * Compared with the status field of the pay-result reply in handlePayResult.
     */
    private static int RESULT_RETRY = 0, RESULT_SUCCESS = 1, RESULT_PENDING = 2;

    /**
     * Handles the SDK's payment outcome. Flag 1 opens the wait dialog and queries the server for
     * orderId, flag 2 shows the SDK's error text, and any other flag is only logged.
     */
    public class PayResultListener implements Utils.UnipayPayResultListener
    {
        @Override
        public void PayResult(String paycode, int flag, int resultcode, String error)
        {
            Logger.log(logTag, "paycode = " + paycode + " flag = " + flag
                    + " flag2 = " + resultcode + " error = " + error);
            switch (flag)
            {
                case 1:
                    loadingDialog = ToastUtil.showLoadingDialog(UnicomPayActivity.this, null, getResources()
                            .getString(R.string.kk_paymoney_wait), false, false);
                    loadingDialog.setCanceledOnTouchOutside(false);
                    loadingDialog.setCancelable(false);
                    queryPayResult(orderId);
                    break;
                case 2:
                    ToastUtil.showToast(UnicomPayActivity.this, error);
                    break;
            }
        }
    }

}
