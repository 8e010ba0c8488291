/*
 * Pays by mobile recharge card. MobileCardPayPanel collects the card details and reports through
 * payCallback. onPay keeps the panel's extras and calls startFillMoney, which sends a
 * MobileCardPayReq while a loading dialog the user cannot cancel is showing. On success the
 * returned balance is saved, onPaySuccess runs and the activity finishes with RESULT_OK. On
 * failure a message is shown, onPayFailed runs and the activity stays open. Statistic events are
 * logged on back, resume and success.
 */
package com.galmeto.fillmoney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.fillmoney.newpay.CommonPayActivity;
import com.galmeto.fillmoney.newpay.MobileCardPayPanel;
import com.galmeto.fillmoney.newpay.callback.PayCallback;
import com.galmeto.kkcommon.KKSettings;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.parser.pay.CardPayParser;
import com.galmeto.kkcommon.net.task.RequestDispatcher;
import com.galmeto.kkcommon.net.task.ResponseListener;
import com.galmeto.kkcommon.util.Logger;
import com.galmeto.kkcommon.util.StatUtils;
import com.galmeto.kkcommon.util.ToastUtil;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.kkfillmoney.R;
import com.galmeto.pay.request.MobileCardPayReq;

public class MobileCardPayActivity extends CommonPayActivity {

    private final String tag = "MobileCardPayActivity";
    private LoadingDialog loadingDialog;
    /**
     * Owns the card input views under mobile_card_root and reports back through payCallback.
     */
    private MobileCardPayPanel payHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_moblie_card_pay_layout);

        // payCallback is a field initializer, so it is already set when the panel receives it
        // here.
        payHelper = new MobileCardPayPanel(MobileCardPayActivity.this, findViewById(R.id.mobile_card_root), payCallback);

        TextView mTitleTextView = (TextView) findViewById(R.id.kk_title_text);
        mTitleTextView.setText(R.string.kk_mobile_card_payment);

        findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Events here share group 114: 98 for the title back button, 97 for system back,
                // 99 on resume and 11409 for a successful payment.
                StatUtils.onEvent(MobileCardPayActivity.this, "114", "98");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        StatUtils.onEvent(MobileCardPayActivity.this, "114", "99");
    }

    private PayCallback payCallback = new PayCallback() {

        @Override
        public void onPay(int currentMoney, int cardType, int payType, String cardNo, String cardPassword, Bundle data) {
            // Keeps the panel's extra data on the activity before the request starts.
            MobileCardPayActivity.this.payExtras = data;
            startFillMoney(currentMoney, cardType, payType, cardNo, cardPassword);
        }

        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void onMessage(String debugMessage) {
            MobileCardPayActivity.this.showMessage(debugMessage);
        }

        @Override
        public void onCancel() {
            MobileCardPayActivity.this.onPayCancel();
        }

        @Override
        public void onDismiss() {

        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        StatUtils.onEvent(MobileCardPayActivity.this, "114", "97");
    }

    /**
     * Each call builds a new dialog that cannot be canceled, and it stays until hideLoading runs.
     */
    private void showLoading(int msgResId) {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getResources().getString(msgResId));
        loadingDialog.setIndeterminate(true);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Sends the amount, card type, card number, password and pay type with the activity's roomId;
     * the remaining arguments are fixed at 0 and empty strings.
     */
    private void startFillMoney(final int currentMoney, final int cardType, final int payType, final String cardNo, final String cardPassword) {
        Logger.d(tag, "fillMoney start");
        showLoading(R.string.payment_getting_order);
        RequestDispatcher.getInstance()
                .addTask(new MobileCardPayReq(currentMoney, cardType, cardNo, cardPassword, payType, roomId, 0, "", "", new ResponseListener<CardPayParser>() {
                    @Override
                    public void onResponse(CardPayParser cardPay) throws Exception {
                        Logger.d(tag, "fillMoney resp");
                        // The dialog is closed first, so every outcome below runs without it.
                        hideLoading();
                        int errorCode = cardPay.getErrorCode();
                        // Invalid-token codes show a dialog only: neither onPaySuccess nor
                        // onPayFailed is called, and the activity stays open.
                        if (errorCode == 30001005 || errorCode == 30001007) {
                            if (!isFinishing()) {
                                ToastUtil.showInfoDialog(MobileCardPayActivity.this, getString(R.string.app_name), getString(R.string.kk_error_http_invalid_token), false);
                            }
                        } else if (errorCode == 0) {
                            // A zero or negative money leaves the stored balance unchanged, though
                            // the payment still counts as successful.
                            if (cardPay.money > 0) {
                                KKSettings.getInstance().setMoney(cardPay.money);
                            }
                            ToastUtil.showToast(MobileCardPayActivity.this, R.string.kk_fill_money_success);
                            onPaySuccess();
                            setResult(RESULT_OK);
                            finish();
                            StatUtils.onEvent(MobileCardPayActivity.this, "114", "11409");
                        } else {
                            // Known codes get specific messages, including the limit amount for
                            // 5040150, and any other code is mapped through ErrorMessages. The
                            // activity is not finished on this path.
                            Logger.d(tag, "fillMoney failed->" + errorCode);
                            if (errorCode == 91) {
                                ToastUtil.showToast(MobileCardPayActivity.this, getString(R.string.kk_error_payment_timeout));
                            } else if (errorCode == 5040150) {
                                ToastUtil.showLongToast(MobileCardPayActivity.this, getString(R.string.payment_get_order_failed_limit_amount, String.valueOf(cardPay.limitAmount)));
                            } else if (errorCode == 5040151) {
                                ToastUtil.showLongToast(MobileCardPayActivity.this, getString(R.string.payment_get_order_failed_limit_actor));
                            } else {
                                ToastUtil.showToast(MobileCardPayActivity.this, ErrorMessages.getErrorMsg(errorCode));
                            }
                            onPayFailed();
                        }
                    }
                }));
    }
}
