package com.galmeto.kkcommon.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;

import com.galmeto.kkcommon.util.Log;

import java.util.Locale;

class BuilderCountDownTimer extends CountDownTimer{
    Button button;
    CustomDialogWithTimer.Builder builder;

    protected BuilderCountDownTimer() {
        super(0, 0);
    }

    @Override
    public void onFinish() {
        // When time runs out the dialog closes as if dismissed, without calling the positive
        // listener.
        builder.dismissDialog();
    }

    @Override
    public void onTick(final long millisUntilFinished) {
        Log.logNetwork(CustomDialogWithTimer.LOG_TAG, "millisUntilFinished->" + millisUntilFinished);
        ((Activity) builder.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (button != null && !TextUtils.isEmpty(builder.messageFormat)) {
                    // 40 ms of slack guards against late ticks, so 4980 ms shows 5 and not 4.
                    button.setText(String.format(Locale.US, builder.messageFormat, (int) Math.floor((millisUntilFinished + 40) / 1000.0)));
                }
            }
        });
    }
}
