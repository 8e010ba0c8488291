/*
 * Wraps a single inflated button that requests an SMS verification code and then counts down
 * before allowing another request. startCountDown stores the phone, type and length, shows a
 * blocking progress dialog, creates the timer, and enqueues the send request with an encrypted
 * phone. onSmsResult closes the dialog and starts the timer only on success. The inner timer
 * rewrites the button text each second and forwards ticks and finish to an optional listener.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.req.SendSmsReq;

/**
 * 用于获取验证码的按钮
 * <p/>countDownSeconds 倒计时时间（秒）
 */
public class CountDownTimerButton extends LinearLayout implements View.OnClickListener {
    private static final String TAG = CountDownTimerButton.class.getSimpleName();

    private Button sendButton;
    private Context context;
    private CountTimer timer;

    private OnCountDownTimerListener countDownListener;

    private String phoneNumber;
    /**
     * Countdown length in seconds; it stays 60 unless startCountDown passes another value.
     */
    private long countDownSeconds = 60;
    /**
     * -1 means no request has been started yet, and onClick ignores clicks while it holds that
     * value.
     */
    private int smsType = -1;

    private CustomProgressDialog progressDialog;

    public CountDownTimerButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        initView();
    }

    /**
     * 显示progressDialog
     */
    private void showProgressDialog() {
        // The dialog is built once and reused; it cannot be cancelled by touch or back, so the
        // user waits for the result.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.kk_getting_sms));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    /**
     * 处理发送验证码的回调
     */
    private void onSmsResult(RcParser parser) throws Exception {
        // Runs for every result, so the dialog always closes; failure codes other than the three
        // checked below do nothing further.
        dismissProgressDialog();
        if (parser.isSuccess()) {
            // timer is non-null here because startCountDown creates it before the request is
            // enqueued.
            timer.start();
            Util.showShortToastRes(R.string.kk_get_sms_success);
        } else if (parser.getResultCode() == 1440004L) {
            Util.showInfoDialog(context, context.getString(R.string.kk_get_sms_disabled));
        } else if (parser.getResultCode() == 1220014L || parser.getResultCode() == 20001008L) {
            // These two codes put the button back into its ready state and show the text ErrorCode
            // maps to the code.
            sendButton.setText(Util.getString3(R.string.kk_get_verify_code));
            sendButton.setEnabled(true);
            Util.showShortToastAsync(ErrorCode.getErrorMessage(parser.getResultCode()));
        }

    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void initView() {
        View countButton = LayoutInflater.from(context).inflate(R.layout.kk_layout_countdown_button, this, true);
        sendButton = countButton.findViewById(R.id.send_button);
        sendButton.setOnClickListener(this);
    }

    private void requestSmsCode(int smsType, String phone) {
        SendSmsReq addMoneyReq = new SendSmsReq(context, rcParser -> onSmsResult(rcParser), phone, smsType);
        HttpTaskManager.getInstance().enqueueTask(addMoneyReq);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.send_button:
                // Clicks only re-send after startCountDown has been called once from outside,
                // since that call is what sets smsType and phoneNumber.
                if (smsType == -1 || TextUtils.isEmpty(phoneNumber)) {
                    return;
                }
                startCountDown(countDownSeconds, phoneNumber, smsType);
                break;
        }
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(long countDownSeconds, String phoneNumber, int smsType) {
        this.smsType = smsType;
        this.countDownSeconds = countDownSeconds;
        this.phoneNumber = phoneNumber;

        showProgressDialog();

        // Built on the first call only, so its duration comes from the seconds passed then and
        // later calls reuse it. It must exist before the request below, whose success path starts
        // it.
        if (timer == null) {
            timer = new CountTimer(countDownSeconds * 1000, 1000);
        }

        // The request receives the encrypted phone through the callback, while the stored
        // phoneNumber keeps the value as passed in.
        Util.encryptPhoneAndCallback(this.phoneNumber, phone -> requestSmsCode(smsType, phone));
    }

    public void setCountDownTimerListener(OnCountDownTimerListener listener) {
        countDownListener = listener;
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the button keeps its last countdown text
     * and stays disabled.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    private class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            Log.logNetwork(TAG, "倒计时 == Finish");
            // Restores the ready text and re-enables the button once the full duration has
            // elapsed.
            if (sendButton != null) {
                sendButton.setText(Util.getString3(R.string.kk_get_verify_code));
                sendButton.setEnabled(true);
            }

            if (countDownListener != null) {
                countDownListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Log.logNetwork(TAG, "倒计时 == " + millisUntilFinished / 1000);
            // Rounds to whole seconds and then subtracts one: 59990 ms left gives round(59.99) =
            // 60, which is shown as 59.
            int showTime = (int) (Math.round(millisUntilFinished / 1000.0) - 1L);

            if (sendButton != null) {
                sendButton.setText(String.valueOf(showTime) + Util.getString3(R.string.kk_re_get_verify_code));
                // Stays disabled for the whole countdown so a second request cannot start.
                sendButton.setEnabled(false);
            }

            if (countDownListener != null) {
                countDownListener.onTick3(showTime);
            }
        }
    }

    /**
     * Optional observer; onTick3 receives the same number of seconds that the button shows.
     */
    public interface OnCountDownTimerListener {
        void onTick3(int second);

        void onFinish();
    }

}
