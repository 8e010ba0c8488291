/*
 * Shows a phone-number and six-digit-code form for account points: "send code" asks the server to
 * text a code, and "verify" submits phone plus code and, on success, dismisses and hands phone,
 * score and verify token to the confirm listener. Text watchers enable "send" only at exactly 11
 * digits with no countdown running, and "verify" only for an 11-digit phone and a 6-digit code. A
 * successful send starts a daemon Timer whose ticks post messages to a Handler that relabels the
 * send button each second and re-enables it at zero. Dismissing drops that Handler and cancels the
 * tick task so late ticks touch no views.
 */
package com.galmeto.meshow.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.kkcommon.widget.EditInputLayout;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetMobileJiFenCodeReq;
import com.galmeto.meshow.struct.MobileJiFenInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 *
 * 账户积分验证手机号 Dialog
 *
 */
public class MobileJiFenDialog extends Dialog {

    private EditInputLayout phoneInput;

    private EditInputLayout codeInput;

    private Button sendCodeButton;

    private TextView cancelButton;
    private TextView verifyButton;

    private CustomProgressDialog progressDialog;

    private OnClickListener confirmListener;

    private OnClickListener cancelListener;

    public MobileJiFenDialog(Context context) {
        super(context, 2131886561);
    }

    /**
     * Hides the keyboard first, then sends whatever the two fields hold right now; the watchers
     * keep this button enabled only for 11 and 6 characters.
     */
    private void onVerifyClick(View view) {
        Util.hideSoftInputFromEdit(getContext(), codeInput.getEditext());
        String phone = phoneInput.getText();
        verifyCode(phone, codeInput.getText());
    }

    /**
     * Dismisses before notifying, and reports the cancel through the same listener type with a
     * null account, zero points and a null token, so a listener shared with confirm can tell them
     * apart by the null token.
     */
    private void onCancelClick(View view) {
        dismiss();
        if (cancelListener != null)
            cancelListener.onVerified(null, 0, null);
    }

    /**
     * Request type 1 carries the phone and no code; a progress dialog covers the request until the
     * callback runs.
     */
    private void requestCode(String phone) {
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(
                new GetMobileJiFenCodeReq(getContext(), 1, phone, null, new IHttpCallback<ObjectValueParser<MobileJiFenInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<MobileJiFenInfo> tObjectValueParser) throws Exception {
                        dismissProgress();
                        if (tObjectValueParser.isSuccess()) {
                            // A 60 second countdown starts only after the server accepts the send;
                            // focus then moves to the code field for typing.
                            startCountdown(60);
                            codeInput.requestFocus();
                            Util.showShortToastRes(2131820847);
                        } else if (!TextUtils.isEmpty(tObjectValueParser.getValue().message)){
                            Util.showShortToastAsync(tObjectValueParser.getValue().message);
                        }
                    }
                })
        );
    }

    /**
     * Request type 2 carries both phone and code. Success alone is not enough: the dialog closes
     * only when the result holds a non-empty verify token, otherwise any server message is toasted
     * and the dialog stays open for another try.
     */
    private void verifyCode(String phone, String code) {
        showProgress();
        HttpTaskManager.getInstance().enqueueTask(
                new GetMobileJiFenCodeReq(getContext(), 2, phone, code, new IHttpCallback<ObjectValueParser<MobileJiFenInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<MobileJiFenInfo> tObjectValueParser) throws Exception {
                        dismissProgress();
                        if (tObjectValueParser.isSuccess()) {
                            if (tObjectValueParser.getValue() != null && tObjectValueParser.getValue().result != null
                                    && !TextUtils.isEmpty(tObjectValueParser.getValue().result.verify)) {
                                // Dismissing first fires the dismiss listener, which stops the
                                // countdown before control passes to the caller.
                                dismiss();
                                if (confirmListener != null) {
                                    // The account passed on is read from the phone field at
                                    // response time, not the value that was sent.
                                    confirmListener.onVerified(phoneInput.getText(), tObjectValueParser.getValue().result.score, tObjectValueParser.getValue().result.verify);
                                }
                            } else if (tObjectValueParser.getValue() != null && !TextUtils.isEmpty(tObjectValueParser.getValue().message)){
                                Util.showShortToastAsync(tObjectValueParser.getValue().message);
                            }
                        } else if (!TextUtils.isEmpty(tObjectValueParser.getValue().message)){
                            Util.showShortToastAsync(tObjectValueParser.getValue().message);
                        }
                    }
                })
        );
    }

    /**
     * Uses the view fields, so it must run after initViews; onCreate keeps that order.
     */
    private void bindListeners() {
        // Tapping anywhere on the dialog body closes the keyboard.
        findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Util.hideSoftInputFromEdit(getContext(), codeInput.getEditext());
            }
        });
        verifyButton.setOnClickListener(this::onVerifyClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCode(phoneInput.getText());
            }
        });
        phoneInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    sendCodeButton.setEnabled(false);
                } else {
                    verifyButton.setEnabled(phoneInput.getText().length() == 11 && codeInput.getText().length() == 6);
                }

                // Because initViews caps the phone at 11 characters, length 11 means a full
                // number; while countingDown is true the countdown owns the send button's state.
                if (s.toString().length() == 11 && !countingDown) {
                    sendCodeButton.setEnabled(true);
                } else {
                    sendCodeButton.setEnabled(false);
                }
            }
        });
        codeInput.getEditext().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every code edit, so verify turns on as soon as the sixth digit
                // is typed with a full phone already entered.
                verifyButton.setEnabled(phoneInput.getText().length() == 11 && codeInput.getText().length() == 6);
            }
        });
        // Clearing queued messages and nulling the handler makes any timer tick still running
        // return early, and cancelling the task stops further ticks.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                    handler = null;
                }
                if (countdownTask != null) {
                    countdownTask.cancel();
                    countdownTask = null;
                }
            }
        });
    }

    /**
     * The 11-digit and 6-digit caps and numeric keyboards set here match the length checks in the
     * watchers.
     */
    private void initViews() {
        verifyButton = findViewById(R.id.entry_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        phoneInput = findViewById(R.id.phone_input);
        phoneInput.getEditext().setSingleLine();
        phoneInput.setMaxLength(11);
        phoneInput.getEditext().setHint(2131823772);
        phoneInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput = findViewById(R.id.code_input);
        codeInput.getEditext().setHint(2131821443);
        codeInput.getEditext().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditext().setSingleLine();
        codeInput.setMaxLength(6);
        sendCodeButton = findViewById(R.id.send_code_button);
    }

    /**
     * A new progress dialog is built only when none is showing, so a second request made while one
     * is visible reuses it. Back can cancel it but an outside tap cannot.
     */
    private void showProgress() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new CustomProgressDialog(getContext());
            progressDialog.setMessage(getContext().getString(2131823789));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    /**
     * The reference is cleared even when nothing was showing, so the next showProgress always
     * builds a fresh one.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Set in startCountdown and cleared only by the handler's finish message; the phone watcher
     * reads it to keep send disabled mid-countdown.
     */
    private boolean countingDown;
    private int remainingSeconds;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    /**
     * The Timer is a daemon and fires every 1000 ms starting at once. With 60, the first tick at 0
     * s shows 59, and the tick at about 59 s reaches 0 and sends the finish message.
     */
    private void startCountdown(int duration) {
        remainingSeconds = duration;
        countdownTimer = new Timer(true);
        countdownTimer.schedule(createCountdownTask(), 0, 1000);
        countingDown = true;
    }

    /**
     * Any earlier task is cancelled before a new one is stored, and the stored reference lets the
     * dismiss listener cancel it. The task runs on the Timer thread, so all view work is routed
     * through the handler.
     */
    private TimerTask createCountdownTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
        }
        return countdownTask = new TimerTask() {
            @Override
            public void run() {
                remainingSeconds -=1 ;
                // A null handler means the dialog was dismissed, so the tick does nothing.
                if(handler==null){
                    return;
                }

                if (remainingSeconds == 0) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = 1;
                    message.obj = remainingSeconds+"";
                    handler.sendMessage(message);
                }
            }
        };
    }


    /**
     * Runs on the thread that created the dialog. What 1 shows the seconds left plus a suffix
     * string and keeps send disabled; what 2 restores the label, re-enables send only if the phone
     * is still 11 digits, cancels the Timer and clears countingDown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 sets obj; for what 2 this is null and is not used.
            String s = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    sendCodeButton.setText(s + getContext().getString(2131827662));
                    sendCodeButton.setEnabled(false);
                    break;
                case 2:
                    sendCodeButton.setText(2131820654);
                    if (phoneInput.getText().length() == 11) {
                        sendCodeButton.setEnabled(true);
                    }
                    countdownTimer.cancel();
                    countingDown = false;
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(2131493585);
        setCanceledOnTouchOutside(false);
        initViews();
        bindListeners();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setCancelListener(OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    /**
     * Shared by confirm, which gets the phone, points and verify token, and by cancel, which gets
     * null, 0 and null.
     */
    public interface OnClickListener {
        void onVerified(String account, long jifen, String token);
    }

    public static class Builder {
        private final Context context;

        private OnClickListener confirmListener;

        private OnClickListener cancelListener;

        /**
         * Boxed so that null means "not set", in which case create leaves the dialog's own setting
         * alone.
         */
        private Boolean canceledOnTouchOutside;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setConfirmListener(OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        /**
         * cancelable is a primitive that defaults to false, so a built dialog cannot be cancelled
         * with back.
         */
        public MobileJiFenDialog create() {
            MobileJiFenDialog dialog = new MobileJiFenDialog(context);
            dialog.setConfirmListener(confirmListener);
            dialog.setCancelListener(cancelListener);
            dialog.setCancelable(cancelable);
            if (canceledOnTouchOutside != null)
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
