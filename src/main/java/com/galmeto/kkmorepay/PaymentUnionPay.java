/*
 * Runs a top-up through the UnionPay plugin. onCreate reads the room id and amount and calls
 * onNext, which either asks the user to install or upgrade the plugin or requests an order from
 * the server. handleOrderResponse stores the returned order id and starts the plugin with the
 * trade number. The plugin's verdict arrives in onActivityResult, and on success the server
 * balance is queried. Both balance handlers (handleQueryResult and refreshMoney) count the top-up
 * as done only when the server balance exceeds the locally stored one; otherwise they offer a
 * refresh that calls refreshMoney again with the stored order id. A package receiver, the
 * installPending flag and onResume together cover the path where the plugin is being installed.
 */
package com.galmeto.kkmorepay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.pay.parser.GetMoneyParser;
import com.galmeto.pay.parser.UnionPayOrderParser;
import com.galmeto.pay.request.UnionPayOrderReq;
import com.galmeto.pay.request.UnionPayQueryMoneyReq;
import com.galmeto.pay.request.UnionPayRefreshMoneyReq;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.ChannelType;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkcommon.network.task.RequestDispatcher;
import com.galmeto.kkcommon.network.task.ResponseListener;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.unionpay.UPPayAssistEx;

/**
 * 银联卡支付
 */
public class PaymentUnionPay extends BaseActivity {

    private static final String TAG = PaymentUnionPay.class.getSimpleName();

    /**
     * Tracks only the most recent dialog opened by showProgress; dismissProgress closes it and
     * sets the field back to null.
     */
    private LoadingDialog progressDialog;

    /**
     * Defaults to 0 when the extra is absent. It is sent with the order and balance requests and
     * is put, as a string, in the success event.
     */
    private long roomId;
    /**
     * Assigned only when an order response carries both a trade number and an order id. Whether it
     * is empty decides which failure dialog handleQueryResult shows.
     */
    private String orderId;
    /**
     * Kept in a field so the package receiver can restart onNext with the same amount once the
     * plugin has been installed.
     */
    private int money;
    /**
     * Passed unchanged as the mode argument of UPPayAssistEx.startPay.
     */
    private String payMode = "00";

    /**
     * Non-null only while registered. onDestroy detaches it, unregisters it and clears this field.
     */
    private PackageInstallReceiver packageReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Creates the handler before onResume can post WHAT_INSTALL to it.
        initHandler();

        setContentView(R.layout.kk_charging_layout);

        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);

        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_give_money);
        ImageView leftBt = (ImageView) findViewById(R.id.left_bt);
        leftBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra gives 0, and onNext then requests nothing, so the screen simply stays
        // open.
        money = getIntent().getIntExtra("money", 0);
        onNext(money);
    }

    /**
     * The caller sees RESULT_OK on success and -100 on failure. Paths that call finish directly
     * leave the default result, which for an Activity is RESULT_CANCELED.
     */
    private void finishWithResult(boolean success) {
        if (success) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(-100);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (packageReceiver != null) {
            // Detaching first means a broadcast that is still being delivered finds a null
            // activity and does not call onNext on a destroyed screen.
            packageReceiver.detach();
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without result data nothing is handled, super is not called, and the activity stays
        // open.
        if (data == null) {
            return;
        }

        // Only "success", "fail" and "cancel" are acted on, ignoring case. Any other value falls
        // through with no action and no finish.
        String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            Logger.debug(TAG, "Union Pay success!");
            // The progress dialog shown here is dismissed when handleQueryResult runs.
            showProgress(R.string.unionpay_is_success_get_meshow_money);
            queryPayResult(roomId);
        } else if (str.equalsIgnoreCase("fail")) {
            Logger.debug(TAG, "Union Pay failed");
            ToastUtil.showToast(this, getString(R.string.payment_unknown_error));
            finishWithResult(false);
        } else if (str.equalsIgnoreCase("cancel")) {
            Logger.debug(TAG, "Union Pay cancelled");
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Queues a balance query for the given room; its response goes to handleQueryResult on
     * whatever thread the dispatcher calls back on.
     */
    private void queryPayResult(long roomid) {
        RequestDispatcher.getInstance().addTask(new UnionPayQueryMoneyReq(new ResponseListener<GetMoneyParser>() {
            @Override
            public void onResponse(GetMoneyParser response) throws Exception {
                handleQueryResult(response);
            }
        }, roomid));
    }

    /**
     * Decides whether the payment has reached the account by comparing the server balance with
     * KKSettings. If it has, the balance is stored, the activity finishes with RESULT_OK and an
     * event is posted. If not, a failure dialog is shown: with no order id it can only close the
     * page; with an order id it is non-cancelable and offers refreshMoney.
     */
    private void handleQueryResult(GetMoneyParser response) {
        boolean getMoney = false;
        dismissProgress();
        // A non-zero rc or an empty money string skips straight to the failure dialog.
        if (response.getRc() == 0 && !TextUtils.isEmpty(response.money)) {
            try {
                long newMoney = Long.parseLong(response.money);
                // The comparison is strict. Example: stored 500 and server "500" gives the failure
                // dialog; server "800" stores 800 and finishes successfully.
                if (KKSettings.getInstance().getMoney() < newMoney) {
                    // 检查余额
                    getMoney = true;
                    KKSettings.getInstance().setMoney(newMoney);

                    // toast提示
                    ToastUtil.showToast(this, R.string.kk_fill_money_success);
                    // 关闭当前页面
                    finishWithResult(true);
                    // finish only schedules destruction, so this post still runs. The event
                    // carries the new balance and the room id as strings.
                    EventBus.getInstance().postEvent(new AppEvent(10005030, 0, 0, response.money, Long.toString(roomId), null));
                }
            } catch (NumberFormatException e) {
                // A malformed balance string leaves getMoney false, so the failure dialog below is
                // shown.
                e.printStackTrace();
            }
        }
        if (!getMoney) {
            // 加钱失败，提示刷新
            if (TextUtils.isEmpty(orderId)) {
                KKDialog.Builder dialog = new KKDialog.Builder(PaymentUnionPay.this);
                dialog.setTitle(getString(R.string.app_name));
                dialog.setMessage(getString(R.string.unionpay_is_success_get_meshow_money_failed));
                dialog.setNegativeButton(R.string.kk_s_back_page, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.create().show();
            } else {
                // 加钱失败，提示刷新
                KKDialog.Builder dialog = new KKDialog.Builder(PaymentUnionPay.this);
                dialog.setTitle(getString(R.string.app_name));
                dialog.setMessage(getString(R.string.kk_fill_money_success));
                // Not cancelable, so the user can only tap refresh. Each tap re-queries by order
                // id, and the cycle repeats until the balance rises or the activity is closed.
                dialog.setCancelable(false);
                dialog.setNegativeButton(R.string.unionpay_is_success_get_meshow_money_refresh, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refreshMoney(orderId);
                        showProgress(R.string.unionpay_is_success_get_meshow_money);
                    }
                });
                dialog.create().show();
            }
        }
    }

    /**
     * Asks the server to settle the order identified by orderId and then applies the same balance
     * rule as handleQueryResult. It adds a token-error check and does not post the success event.
     * On failure it shows the same dialogs, so the refresh button can call this method again.
     */
    void refreshMoney(String orderId) {
        RequestDispatcher.getInstance().addTask(new UnionPayRefreshMoneyReq(orderId, new ResponseListener<GetMoneyParser>() {
            @Override
            public void onResponse(GetMoneyParser response) throws Exception {
                boolean getMoney = false;
                int statusCode = response.getRc();

                // These codes return before dismissProgress. The loading dialog opened by the
                // refresh button therefore stays up under the message dialog, which is only shown
                // if the activity is not already finishing.
                if (statusCode == 30001005
                        || statusCode == 30001007) {
                    // token有误
                    if (!isFinishing()) {
                        ToastUtil.showMessageDialog(PaymentUnionPay.this,
                                PaymentUnionPay.this.getString(R.string.app_name),
                                PaymentUnionPay.this.getString(R.string.kk_error_http_invalid_token),
                                false);
                    }
                    return;
                }

                dismissProgress();

                // Any other non-zero code leaves getMoney false and goes to the failure dialog.
                if (statusCode == 0) {
                    String newMoney = response.money;
                    Logger.debug(TAG, "New money=" + newMoney);
                    if (!TextUtils.isEmpty(newMoney)) {
                        try {
                            long newM = Long.parseLong(newMoney);
                            // Same strict rule as handleQueryResult: only a balance larger than
                            // the stored one counts as success.
                            if (KKSettings.getInstance().getMoney() < newM) {
                                getMoney = true;
                                KKSettings.getInstance().setMoney(newM);

                                // toast提示
                                ToastUtil.showToast(PaymentUnionPay.this, R.string.kk_fill_money_success);
                                // 关闭当前页面
                                finishWithResult(true);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (!getMoney) {
                    // 加钱失败，提示刷新
                    if (TextUtils.isEmpty(orderId)) {
                        KKDialog.Builder dialog = new KKDialog.Builder(PaymentUnionPay.this);
                        dialog.setTitle(getString(R.string.app_name));
                        dialog.setMessage(getString(R.string.unionpay_is_success_get_meshow_money_failed));
                        dialog.setNegativeButton(R.string.kk_s_back_page, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        });
                        dialog.create().show();
                    } else {
                        // 加钱失败，提示刷新
                        KKDialog.Builder dialog = new KKDialog.Builder(PaymentUnionPay.this);
                        dialog.setTitle(getString(R.string.app_name));
                        dialog.setMessage(getString(R.string.kk_fill_money_success));
                        dialog.setCancelable(false);
                        dialog.setNegativeButton(R.string.unionpay_is_success_get_meshow_money_refresh, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retries with the same order id; the progress dialog is shown
                                // after the request is queued and dismissed when its response
                                // arrives.
                                refreshMoney(orderId);
                                showProgress(R.string.unionpay_is_success_get_meshow_money);
                            }
                        });
                        dialog.create().show();
                    }
                }
            }
        }));
    }

    /**
     * Does nothing when money is 0 or negative, or when the channel matches the internal autotest
     * channel.
     */
    private void onNext(final int money) {
        if (money > 0 && !ChannelType.CHANNEL_INTERNAL_AUTOTEST.matches(KKSettings.getInstance()
                .getChannel())) {
            // 判断是否安装了插件
            if (isUnionPayInstalled(this)) {
                // 展示窗口提示安装插件
                showInstallDialog();
                // 启动广播，监听插件安装
                registerPackageReceiver();
            } else {
                Logger.debug(TAG, "referID: " + roomId);
                // 获取订单流水号，唤起银联支付
                RequestDispatcher.getInstance().addTask(new UnionPayOrderReq(money, roomId, 0, new ResponseListener<UnionPayOrderParser>() {
                    @Override
                    public void onResponse(UnionPayOrderParser response) throws Exception {
                        handleOrderResponse(response);
                    }
                }));

                // Shown after queuing; handleOrderResponse dismisses it except on the token-error
                // codes.
                showProgress(R.string.payment_getting_order);
            }
        }
    }

    /**
     * Turns the order response into a plugin launch or a failure exit. Token-error codes show a
     * message and keep the progress dialog. rc 0 with a trade number and order id launches
     * UPPayAssistEx. Each remaining rc maps to its own toast and finishes with -100.
     */
    private void handleOrderResponse(UnionPayOrderParser response) {
        int statusCode = response.getRc();

        // Returns before dismissProgress, so the "getting order" dialog remains shown behind the
        // message.
        if (statusCode == 30001005
                || statusCode == 30001007) {
            // token有误
            if (!isFinishing()) {
                ToastUtil.showMessageDialog(PaymentUnionPay.this, getString(R.string.app_name),
                        getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        }

        dismissProgress();

        if (statusCode == 0) {
            String tn = response.tn;
            String orderId = response.orderId;
            if (!TextUtils.isEmpty(tn) && !TextUtils.isEmpty(orderId)) {
                // Stored before startPay so that the balance handlers can later offer a refresh by
                // this order id.
                this.orderId = orderId;
                int result = UPPayAssistEx.startPay(PaymentUnionPay.this, null, null, tn, payMode);
                // Return values 2 and -1 are treated as a missing or outdated plugin and rerun the
                // install flow used by onNext. Other values are only logged; the payment verdict
                // then arrives through onActivityResult.
                if (result == 2 || result == -1) {
                    Logger.error(TAG, " plugin not found or need upgrade!!!");
                    // 提示安装插件
                    showInstallDialog();
                    // 启动广播，监听插件安装
                    registerPackageReceiver();
                }
                Logger.info(TAG, "UPPayAssistEx.startPay ret: " + Integer.toString(result));
            } else {
                Logger.warn(TAG, "empty trade number or order id!");
                ToastUtil.showToast(this, R.string.payment_get_order_failed);
                finishWithResult(false);
            }
        } else if (statusCode == 103) {
            ToastUtil.showToast(this, R.string.payment_get_order_failed);
            finishWithResult(false);
        } else if (statusCode == 5040150) {
            // 超出充值限额
            ToastUtil.showLongToast(this,
                    getString(R.string.payment_get_order_failed_limit_amount, String.valueOf(response.limitAmount)));
            finishWithResult(false);
        } else if (statusCode == 5040151) {
            ToastUtil.showLongToast(this, getString(R.string.payment_get_order_failed_limit_actor));
            finishWithResult(false);
        } else {
            ToastUtil.showToast(this, R.string.payment_get_order_failed_network);
            finishWithResult(false);
        }
    }

    private void registerPackageReceiver() {
        // Each call creates and registers a fresh receiver; the field keeps only the newest one
        // for onDestroy to unregister.
        packageReceiver = new PackageInstallReceiver(this);

        IntentFilter filter = new IntentFilter();
        // Package add and replace broadcasts carry a "package:" data URI, so the filter needs this
        // scheme to match them.
        filter.addDataScheme("package");
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        registerReceiver(packageReceiver, filter);
    }

    private void showProgress(int resId) {
        // Indeterminate and non-cancelable, so only dismissProgress closes it.
        progressDialog = new LoadingDialog(this);
        progressDialog.setMessage(getResources().getString(resId));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Restarts the payment once the UnionPay package is added or replaced. It holds the activity
     * until detach so that late broadcasts after onDestroy are ignored.
     */
    private class PackageInstallReceiver extends BroadcastReceiver {
        PaymentUnionPay activity;

        public PackageInstallReceiver(PaymentUnionPay activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // getSchemeSpecificPart of the "package:" URI is the package name, so only the
            // UnionPay plugin package triggers a restart.
            if ((intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)
                    || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED))
                    && "com.unionpay.uppay".equals(intent.getData().getSchemeSpecificPart())) {
                if (activity != null) {
                    // Clearing the flag first keeps onResume from treating the install as still
                    // outstanding while onNext runs again.
                    installPending = false;
                    // 启动银联充值
                    activity.onNext(money);
                }
            }
        }

        public void detach() {
            activity = null;
        }
    }

    /**
     * Set when the user taps install. onResume reads it to detect a return without a usable
     * plugin.
     */
    private boolean installPending = false;

    /**
     * 银联插件未安装或版本低于33时返回true
     */
    private static boolean isUnionPayInstalled(Activity activity) {
        PackageManager manager = activity.getPackageManager();
        // Starts true, so a NameNotFoundException (package absent) returns true. Only versionCode
        // 33 or higher flips it to false: versionCode 32 gives true, 40 gives false. The extra
        // flags only add information to PackageInfo and do not change the result.
        boolean isInstalled = true;
        try {
            PackageInfo packInfo = manager.getPackageInfo(
                    "com.unionpay.uppay", PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES);
            if (packInfo.versionCode >= 33) {
                isInstalled = false;
            }
        } catch (PackageManager.NameNotFoundException e1) {
        }
        return isInstalled;
    }

    /**
     * Asks the user to install the plugin. The install button calls
     * UPPayAssistEx.installUPPayPlugin, and a false return finishes with -100. Cancel finishes
     * without setting a result.
     */
    private void showInstallDialog() {
        KKDialog.Builder dialog = new KKDialog.Builder(this);
        dialog.setTitle(getString(R.string.app_name));
        dialog.setMessage(getString(R.string.unionpay_need_plugin));
        dialog.setPositiveButton(R.string.kk_s_install_app, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!UPPayAssistEx.installUPPayPlugin(PaymentUnionPay.this)) {
                    finishWithResult(false);
                }
                // Set after the install call so that, on returning to this screen, onResume checks
                // whether the plugin is now usable.
                installPending = true;
            }
        });
        dialog.setNegativeButton(R.string.kk_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.create().show();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // If the user comes back while the plugin is still missing or too old, the flag is cleared
        // and WHAT_INSTALL closes the activity. A successful install is handled instead by the
        // receiver, which clears the flag and reruns onNext.
        if (installPending && isUnionPayInstalled(this)) {
            installPending = false;
            handler.sendEmptyMessage(WHAT_INSTALL);
        }
    }

    /**
     * Created in initHandler on the main thread during onCreate.
     */
    private Handler handler;

    /**
     * The only message id handleMessage reacts to; it finishes the activity.
     */
    static final int WHAT_INSTALL = 10;

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler binds to the looper of the creating thread, here the main
        // thread, so the finish runs after onResume has returned.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case WHAT_INSTALL:
                        finish();
                        break;
                }
            }
        };
    }
}
