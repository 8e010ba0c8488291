/*
 * Runs one Alipay top-up with no input screen. onCreate reads the amount and room id from the
 * intent and, in plugin mode, makes sure the payment plugin is present. onNext then requests a
 * signed order and hands it to AlipayPayment along with the handler. The payment result comes back
 * as message 1 on MessageHandler, which parses resultStatus and, on success, calls fetchOrder to
 * ask the server for the new balance. onOrderResult accepts the charge only if that balance is
 * larger than the stored one; otherwise it offers one refresh before a final failure dialog. Every
 * stage shares the single loadingDialog field, replacing or dismissing it as the stage starts and
 * ends.
 */
package com.galmeto.fillmoney;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galmeto.account.MoneyInfo;
import com.galmeto.kkcommon.AppChannel;
import com.galmeto.kkcommon.AppConstants;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventCenter;
import com.galmeto.kkcommon.net.parser.pay.OrderParser;
import com.galmeto.kkcommon.net.task.RequestDispatcher;
import com.galmeto.kkcommon.net.task.ResponseListener;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.KKDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkfillmoney.R;
import com.galmeto.pay.parser.AllMoneyParser;
import com.galmeto.pay.parser.MoneyQueryParser;
import com.galmeto.pay.request.AlipayOrderReq;
import com.galmeto.pay.request.AllMoneyReq;
import com.galmeto.pay.request.MoneyQueryReq;

import java.io.File;
import java.lang.ref.WeakReference;

public class AlipayActivity extends BaseActivity {
    private final static String TAG = AlipayActivity.class.getSimpleName();
    /**
     * The progress dialog for whichever stage is running; dismissLoading nulls it so the next
     * stage can open a fresh one.
     */
    private LoadingDialog loadingDialog = null;
    /**
     * Read only in onOrderResult: when nonzero, a successful charge uses up one stored charge
     * gift.
     */
    private int pendingBonus = 0;
    private int payType = 0;
    /**
     * Starts at 119; the first failed balance check moves it to 120 and shows a refresh dialog,
     * and a later failure at 120 shows the final dialog that closes the activity.
     */
    private int dialogState = 119;
    /**
     * Room id from the PaymentMethods.roomid extra, 0 when absent; sent with both the order and
     * the balance query.
     */
    private long roomId;
    /**
     * Payment results reach the activity through this handler; see MessageHandler for why it holds
     * the activity weakly.
     */
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_charging_layout);
        roomId = getIntent().getLongExtra("PaymentMethods.roomid", 0);
        // In plugin mode this first pass also checks for a newer plugin build; onNext repeats the
        // check without the update step.
        if (ToastUtil.useAlipayPlugin()) {
            ensurePlugin(true);
        }
        // The amount comes from the money extra, 0 if missing, and the order is requested at once.
        onNext(getIntent().getIntExtra("money", 0));
        TextView mTitleTextView = (TextView) findViewById(R.id.kk_title_text);
        mTitleTextView.setText(R.string.kk_give_money);
        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Returns true only when the plugin is installed, so the caller may pay through it. When it is
     * not installed, this starts either an install from the saved APK or a background download,
     * and returns false. With checkForUpdate, an installed plugin also gets a background version
     * check against the saved APK's version name.
     */
    private boolean ensurePlugin(boolean checkForUpdate) {
        if (!isFinishing()) {
            //"正在检查支付宝插件"
            loadingDialog = ToastUtil.showProgressDialog(AlipayActivity.this, null, getString(R.string.fill_money_alipay_plugin_check), false, true);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        final AlipayPlugin plugin = new AlipayPlugin(AlipayActivity.this);
        if (!plugin.isInstalled()) {
            dismissLoading();
            // A non-empty file at the plugin path is treated as a downloaded APK ready to install;
            // length() is 0 when the file is absent.
            if (new File(AppConstants.ALIPAY_PLUGIN_PATH).length() > 0) {
                plugin.install(AlipayActivity.this, AppConstants.ALIPAY_PLUGIN_PATH);
            } else {
                new Thread() {
                    @Override
                    public void run() {
                        // The network check runs off the main thread; a null URL means nothing can
                        // be downloaded, so the failure toast is shown instead.
                        String downloadUrl = plugin.checkUpdate("1.0.0");
                        if (downloadUrl != null) {
                            // Looper.prepare gives this worker thread a message queue, which the
                            // download and the toast need, and Looper.loop then keeps the thread
                            // serving it.
                            Looper.prepare();
                            plugin.download(AlipayActivity.this, downloadUrl, false);
                            Looper.loop();
                        } else {
                            Looper.prepare();
                            ToastUtil.showToast(AlipayActivity.this, R.string.alipay_plugin_check_failed);
                            Looper.loop();
                        }
                    }
                }.start();
            }
            return false;
        } else {
            // Without the saved APK there is no local version to compare, so no update check runs.
            if (checkForUpdate && new File(AppConstants.ALIPAY_PLUGIN_PATH).length() > 0) {
                final PackageInfo packageInfo = AlipayPlugin.getApkPackageInfo(AlipayActivity.this, AppConstants.ALIPAY_PLUGIN_PATH);
                new Thread() {
                    @Override
                    public void run() {
                        String downloadUrl = plugin.checkUpdate(packageInfo.versionName);
                        // Here an empty URL, not only null, counts as already up to date.
                        if (!TextUtils.isEmpty(downloadUrl)) {
                            Looper.prepare();
                            plugin.download(AlipayActivity.this, downloadUrl, true);
                            Looper.loop();
                        } else {
                            Logger.i(TAG, "is new version");
                        }
                    }
                }.start();
            }
            dismissLoading();
        }
        return true;
    }


    /**
     * Does nothing when no dialog is held; errors from dismissing on a closing window are only
     * printed.
     */
    void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops queued payment results so none are handled after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Asks the server for the balance once the payment SDK reports success; the reply goes to
     * onOrderResult, and the refresh button calls this again.
     */
    private void fetchOrder(long roomId) {
        RequestDispatcher.getInstance().addTask(new MoneyQueryReq(
                new ResponseListener<MoneyQueryParser>() {
                    @Override
                    public void onResponse(MoneyQueryParser data) throws Exception {
                        onOrderResult(data);
                    }
                }, roomId
        ));
    }

    /**
     * Judges the charge by the balance alone: success needs errorCode 0 and a parsed money value
     * larger than the one in KKSettings. For example, stored 100 and returned 600 records 600 and
     * finishes, while returned 100 leaves hasError set. A non-numeric money or any other error
     * code also leaves hasError true and leads to the dialogs below.
     */
    void onOrderResult(MoneyQueryParser data) {
        boolean hasError = true;
        dismissLoading();
        int errorCode = data.getErrorCode();
        // These two codes show the invalid-token dialog and return before the retry dialogs.
        if (errorCode == 30001005 || errorCode == 30001007) {
            if (!isFinishing()) {
                ToastUtil.showInfoDialog(AlipayActivity.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
            }
            return;
        } else if (errorCode == 0) {
            if (TextUtils.isEmpty(data.money)) {
                hasError = true;
            } else {
                try {
                    long leftMoney = Long.parseLong(data.money);
                    if (KKSettings.getInstance().getMoney() < leftMoney) {
                        KKSettings.getInstance().setMoney(leftMoney);
                        ToastUtil.showToast(AlipayActivity.this, R.string.kk_fill_money_success);
                        hasError = false;

                        // Totals are refreshed in the background; the request keeps running after
                        // finish.
                        syncBalance();
                        finishWithResult(true);
                        int bonus = KKSettings.getInstance().getChargeGiftCount();
                        // Uses up one stored charge gift only when one is pending and the stored
                        // count is nonzero.
                        if (pendingBonus != 0 && bonus != 0) {
                            KKSettings.getInstance().setChargeGiftCount(bonus - 1);
                        }
                        // Tells listeners the new balance and the room, both passed as strings.
                        EventCenter.getInstance().post(new AppEvent(10005030, 0, 0, data.money, roomId + "", null));
                    } else {
                        hasError = true;
                    }
                } catch (NumberFormatException e) {
                    Logger.d(TAG, e.getMessage());
                }
            }
        }

        //有错误才执行
        if (hasError && dialogState == 119) {
            dialogState = 120;
            KKDialog.Builder alertDialog = new KKDialog.Builder(this);

            alertDialog.setTitle(getResources().getString(R.string.app_name));

            alertDialog.setMessage(getResources().getString(R.string.kk_fill_money_success));
            alertDialog.setCancelable(false);
            alertDialog.setPositiveButton(R.string.kk_fill_money_refresh, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetchOrder(roomId);
                }
            });
            alertDialog.create().show();
        } else if (hasError && dialogState == 120) {
            KKDialog.Builder alertDialog = new KKDialog.Builder(this);
            alertDialog.setTitle(getResources().getString(R.string.app_name));
            alertDialog.setMessage(getResources().getString(R.string.kk_get_meshow_money_failed));
            alertDialog.setButtonTextColor(R.color.kk_standard_pink);
            alertDialog.setPositiveButton(R.string.kk_s_i_know, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.create().show();
        }

    }

    /**
     * Stores totalRmb and totalScore from the server; a null moneyInfo leaves the stored values as
     * they are.
     */
    private void syncBalance() {
        RequestDispatcher.getInstance().addTask(new AllMoneyReq(new ResponseListener<AllMoneyParser>() {
            @Override
            public void onResponse(AllMoneyParser response) throws Exception {
                MoneyInfo allMeshowMoney = response.moneyInfo;
                if (allMeshowMoney != null) {
                    int totalRmb = allMeshowMoney.totalRmb;
                    int totalScore = allMeshowMoney.totalScore;

                    KKSettings.getInstance().setTotalRmb(totalRmb);
                    KKSettings.getInstance().setTotalScore(totalScore);
                }

            }
        }));
    }

    /**
     * RESULT_OK on success and -100 otherwise, so the caller can tell a failed payment from a
     * plain back press, which leaves the default canceled result.
     */
    private void finishWithResult(boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK);
            finish();
        } else {
            setResult(-100);
            finish();
        }
    }

    /**
     * Requests the order and starts payment. Nothing happens on the internal autotest channel, or
     * when plugin mode is on and ensurePlugin reports no plugin.
     */
    private void onNext(final int money) {
        int channel = KKSettings.getInstance().getChannel();
        if (!AppChannel.CHANNEL_INTERNAL_AUTOTEST.matches(channel) && (!ToastUtil.useAlipayPlugin() || ensurePlugin(false))) {
            // Replaces any plugin-check dialog with an order dialog the user cannot cancel.
            dismissLoading();
            if (!isFinishing()) {
                loadingDialog = ToastUtil.showProgressDialog(AlipayActivity.this, null, getString(R.string.payment_getting_order), false, true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setCancelable(false);
            }
            // The amount goes to the server multiplied by 100, so a money extra of 50 is sent as
            // 5000.
            RequestDispatcher.getInstance().addTask(new AlipayOrderReq(money * 100, roomId, payType, new ResponseListener<OrderParser>() {
                @Override
                public void onResponse(OrderParser data) throws Exception {

                    dismissLoading();
                    int errorCode = data.getErrorCode();
                    if (errorCode == 30001005 || errorCode == 30001007) {
                        if (!isFinishing()) {
                            ToastUtil.showInfoDialog(AlipayActivity.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
                        }
                    } else if (errorCode == 0) {
                        String sign;
                        sign = data.orderInfo;
                        try {
                            // Both payment paths report back through handler as message 1. Any
                            // exception while starting payment shows an unknown-error toast and
                            // finishes with the failure result.
                            final AlipayPayment mAlipayPayment = new AlipayPayment();
                            if (ToastUtil.useAlipayPlugin()) {
                                boolean success = mAlipayPayment.payByPlugin(sign, handler, 1, AlipayActivity.this);
                                if (success) {
                                    dismissLoading();
                                }
                            } else {
                                mAlipayPayment.pay(sign, handler, 1, AlipayActivity.this);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(AlipayActivity.this, R.string.payment_unknown_error);
                            finishWithResult(false);
                        }
                    } else {
                        // When the order is refused, each code gets its own message, with the
                        // server's limit amount for 5040150. Every branch finishes with the
                        // failure result.
                        if (errorCode == 5040150) {
                            ToastUtil.showLongToast(AlipayActivity.this, getString(R.string.payment_get_order_failed_limit_amount, String.valueOf(data.limitAmount)));
                            finishWithResult(false);
                        } else if (errorCode == 5040151) {
                            ToastUtil.showLongToast(AlipayActivity.this, getString(R.string.payment_get_order_failed_limit_actor));
                            finishWithResult(false);
                        } else if (errorCode == 103) {
                            ToastUtil.showToast(AlipayActivity.this, R.string.payment_get_order_failed);
                            finishWithResult(false);
                        } else {
                            ToastUtil.showToast(AlipayActivity.this, R.string.payment_get_order_failed_network);
                            finishWithResult(false);
                        }
                    }


                }
            }));

        }
    }

    /**
     * Holds the activity weakly, so a queued payment result does not keep a destroyed activity in
     * memory and is dropped once the activity is collected.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<AlipayActivity> activityRef;

        public MessageHandler(AlipayActivity activity) {
            activityRef = new WeakReference<AlipayActivity>(activity);
        }

        @Override
        public void dispatchMessage(Message msg) {
            final AlipayActivity alipayActivity = activityRef.get();
            if (alipayActivity == null) {
                return;
            }
            try {
                String strRet = (String) msg.obj;
                Logger.d(TAG, strRet);
                switch (msg.what) {
                    case 1: {
                        alipayActivity.dismissLoading();
                        try {
                            // Extracts the text between resultStatus={ and the next };. For
                            // resultStatus={9000};memo={} the prefix length is 14, iStart is 14,
                            // iEnd is 18, and resultStatus becomes 9000. If no closing }; follows,
                            // resultStatus keeps the prefix text, which then fails to parse.
                            String strStatus = "resultStatus={";
                            int iDefault = strStatus.length();
                            String resultStatus = strStatus;
                            int iStart = strRet.indexOf("resultStatus=") + iDefault;
                            int iEnd = strRet.indexOf("};", iStart);
                            if (iEnd > iStart) {
                                resultStatus = strRet.substring(iStart, iEnd);
                            }
                            if (resultStatus.equals("9000")) {//支付成功后请求
                                // A dialog stays up while fetchOrder confirms the balance with the
                                // server.
                                if (!alipayActivity.isFinishing()) {
                                    alipayActivity.loadingDialog = ToastUtil.showProgressDialog(alipayActivity, null, alipayActivity.getString(R.string.alipay_is_success_get_meshow_money), false, true);
                                    alipayActivity.loadingDialog.setCanceledOnTouchOutside(false);
                                }
                                alipayActivity.fetchOrder(alipayActivity.roomId);
                            } else {
                                int errorCode = 0;
                                try {
                                    errorCode = Integer.valueOf(resultStatus);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                    // An unparseable status, such as the leftover prefix, becomes
                                    // 6002 and so falls to the unknown-error branch.
                                    errorCode = 6002;
                                }
                                Logger.i(TAG, "errorCode=" + errorCode);
                                if (errorCode == 6000) {
                                    ToastUtil.showToast(alipayActivity, R.string.alipay_remote_server_failed);
                                    alipayActivity.finish();
                                } else if (errorCode == 6001) {
                                    // 6001 closes quietly, with no toast and no result code.
                                    alipayActivity.finish();
                                } else {
                                    ToastUtil.showToast(alipayActivity, R.string.payment_unknown_error);
                                    Logger.d(TAG, "errorCode=" + errorCode);
                                    alipayActivity.finishWithResult(false);
                                }
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Any failure while parsing shows the raw result text and finishes
                            // with the failure result.
                            ToastUtil.showToast(alipayActivity, strRet);
                            alipayActivity.finishWithResult(false);
                        }
                        break;
                    }
                    default:
                        break;
                }
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
