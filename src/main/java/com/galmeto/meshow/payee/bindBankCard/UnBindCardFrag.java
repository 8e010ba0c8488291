/*
 * Lets the user unbind a bank card after SMS verification. When the activity is created, the
 * fragment either starts a 60-second countdown at once (argument "is_in_1m" true) or requests a
 * code through SendSmsReq, and a successful send also starts the countdown. A daemon Timer lowers
 * countdownSeconds once a second and posts messages to MyHandler, which updates the get-code
 * button: what 1 shows the remaining seconds, what 2 restores the button. The text watcher enables
 * confirm only while input is non-empty and stores it in cardNumber, which submitUnbind sends;
 * success pops back to the bind page.
 */
package com.galmeto.meshow.payee.bindBankCard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.UnbindBankCardReq;
import com.galmeto.meshow.room.sns.req.SendSmsReq;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class UnBindCardFrag extends Fragment implements View.OnClickListener, TextWatcher{
    private EditInputLayout cardInputLayout;
    private Timer countdownTimer;
    private TimerTask countdownTask;
    private View rootView;
    private Button getCodeButton;
    private Button confirmButton;
    private int countdownSeconds;
    /**
     * Read from the "is_in_1m" argument; when true a code was already sent, so only the countdown
     * starts and no new SMS request is made.
     */
    private boolean isIn1Minute = false;
    private MyHandler handler;
    /**
     * Length used for every countdown start, both after a successful send and when the page opens
     * inside the one-minute window.
     */
    private int COUNTDOWN_SECONDS = 60;
    //银行卡号
    private String cardNumber;
    public static final String TAG = UnBindCardFrag.class.getSimpleName();
    //明码手机号码
    private String phoneNumber, maskedPhone;

    /**
     * 开始倒计时
     * @param countdownSeconds 倒计时秒数
     */
    private void startCountdown(int countdownSeconds) {
        this.countdownSeconds = countdownSeconds;
        countdownTimer = new Timer(true);
        // Delay 0 makes the first tick run at once, so with 60 the button shows 59 immediately,
        // then counts down every 1000 ms on a daemon timer thread.
        countdownTimer.schedule(createCountdownTask(),0, 1000);
    }

    private void onSendSmsResult(RcParser rcParser) throws Exception {
        // handler is null before onActivityCreated and after onDestroy, so a late response is
        // dropped instead of starting a countdown on a dead page.
        if (handler == null) return;
        long rc = rcParser.getResultCode();
        if(rc == 0) {
            startCountdown(COUNTDOWN_SECONDS);
            Util.showToastRes(R.string.kk_bank_bind_chcek_sent);
        } else if (rc != 1220014l) {
            Util.showMessageDialog(getContext(), getString(R.string.kk_phonebind_overtime), kkDialog -> onRetryDialogConfirmed(kkDialog));
        }
    }

    private void initViews() {
        // The masked phone, not the plain number, is shown in the tip; Locale.US keeps the
        // formatting independent of the device locale.
        String text = String.format(Locale.US, getString(R.string.kk_bind_card_unbind_tips), maskedPhone);
        ((TextView)rootView.findViewById(R.id.unbind_tips)).setText(text);
        cardInputLayout = (EditInputLayout)rootView.findViewById(R.id.card_input_layout);
        cardInputLayout.setMaxLength(6);
        cardInputLayout.setHint(getString(R.string.kk_bind_card_hint));
        getCodeButton = (Button)rootView.findViewById(R.id.bank_bind_get_code);
        getCodeButton.setOnClickListener(this);
        confirmButton = (Button)rootView.findViewById(R.id.unbind_confirm_button);
        confirmButton.setOnClickListener(this);
        // Clicks on the root reach onClick, which hides the keyboard only if the root's id is
        // kk_fragment_bank_bind_root_view.
        rootView.setOnClickListener(this);
        EditText text2 = cardInputLayout.getEditext();
        text2.addTextChangedListener(this);
        text2.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    //发送验证码
    private void sendSmsCode(String phone) {
        // The result is routed to onSendSmsResult; 38 is passed through to SendSmsReq unchanged.
        HttpTaskManager.getInstance().enqueueTask(new SendSmsReq(getContext(), rcParser -> onSendSmsResult(rcParser), phone, 38));
    }

    private void submitUnbind() {
        // Sends cardNumber as last stored by afterTextChanged; only success is handled, so a
        // failed request leaves the page as it is.
        HttpTaskManager.getInstance().enqueueTask(new UnbindBankCardReq(getContext(), cardNumber, new IHttpCallback<RcParser>() {
            @Override
            public void onResponse(RcParser rcParser) throws Exception {
                if(rcParser.isSuccess()) {
                    Util.showToast(getString(R.string.kk_bind_card_unbind_success));
                    returnToBindPage();
                }
            }
        }));
    }

    private TimerTask createCountdownTask() {
        // Cancels any earlier task so two tasks never decrement the same counter.
        if(countdownTask != null) countdownTask.cancel();
        countdownTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread and only posts messages, since views may be touched
                // only on the main thread. Example: from 2, the first run sends what 1 with "1",
                // the next reaches 0 and sends what 2.
                countdownSeconds--;
                if(countdownSeconds == 0) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = countdownSeconds + "";
                    handler.sendMessage(message);
                }
            }
        };
        return countdownTask;
    }

    private void onRetryDialogConfirmed(KKDialog dialog) {
        returnToBindPage();
    }

    private void returnToBindPage() {
        Util.hideSoftInput(getContext());
        ((BindBankCardActivity)getActivity()).popBackStack();
    }

    /**
     * Created on the main thread in onActivityCreated, so handleMessage runs there and can update
     * the button safely.
     */
    public static class MyHandler extends Handler {
        private WeakReference<Context> contextRef;
        private UnBindCardFrag fragment;

        public MyHandler(Context context, UnBindCardFrag fragment) {
            contextRef = new WeakReference<>(context);
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String tip = (String) msg.obj;
            // Once the context is gone, tick messages are ignored.
            if (contextRef.get() == null) return;
            switch (msg.what) {
                case 1:
                    fragment.getCodeButton.setText(tip + fragment.getString(R.string.kk_second_once));
                    fragment.getCodeButton.setEnabled(false);
                    break;
                case 2:
                    fragment.getCodeButton.setText(R.string.get_verifycode);
                    fragment.getCodeButton.setEnabled(true);
                    // Stops the whole Timer, not just the task, so no further ticks arrive after
                    // the button is re-enabled.
                    fragment.countdownTimer.cancel();
                    break;
            }
        }
    }

    private void requestSmsCode() {
        // sendSmsCode runs only when verifyPhoneBeforeSms calls back; the lambda parameter shadows
        // the phoneNumber field.
        Util.verifyPhoneBeforeSms(phoneNumber, phoneNumber -> sendSmsCode(phoneNumber));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initViews and its listeners run once even if the view is
        // requested again.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.kk_bank_unbind_card_layout, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((BindBankCardActivity)getActivity()).setTitleText(getString(R.string.kk_bind_card_unbind_bank_card));
        // The handler must exist before startCountdown, because the first tick posts to it
        // immediately.
        handler = new MyHandler(getContext(), this);
        // Arguments must be set by the caller; a missing key reads as false and triggers a fresh
        // SMS request.
        isIn1Minute = getArguments().getBoolean("is_in_1m");
        if(isIn1Minute) {
                Util.showToastRes(R.string.code_already_send);
                startCountdown(COUNTDOWN_SECONDS);
            } else {
                requestSmsCode();
            }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.unbind_confirm_button) {
            submitUnbind();
        } else if (v.getId() == R.id.bank_bind_get_code) {
            requestSmsCode();
        } else if (v.getId() == R.id.kk_fragment_bank_bind_root_view) {
            Util.hideSoftInput(getContext());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // cardNumber is updated only for non-empty text; clearing the field just disables confirm.
        if(s.length() > 0) {
            confirmButton.setEnabled(true);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.kk_btn_confirm_getcoins_special));
            cardNumber = s.toString();
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setBackground(getResources().getDrawable(R.drawable.kk_btn_confirm_getcoins_dis));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers the settings phone number and falls back to the profile's identify phone; the
        // masked number follows the same rule below.
        if(!TextUtils.isEmpty(MeshowSetting.getInstance().getPhoneNum()))
        phoneNumber = MeshowSetting.getInstance().getPhoneNum();
        else phoneNumber = MeshowSetting.getInstance().getUserProfile().getIdentifyPhone();

        if(!TextUtils.isEmpty(MeshowSetting.getInstance().getShowPhoneNum()))
            maskedPhone = MeshowSetting.getInstance().getShowPhoneNum();
        else maskedPhone = MeshowSetting.getInstance().getUserProfile().getShowIdentifyPhone();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timer, task and queued messages are cleared so no tick reaches the destroyed fragment;
        // nulling handler also makes late SMS results ignored.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
