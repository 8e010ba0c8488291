/*
 * Shows a registration notice whose confirm button stays disabled until a countdown ends and the
 * agreement checkbox is ticked. Pressing confirm opens a two-button dialog: cancel dismisses it,
 * and confirm starts RegisteredBeginActivity and finishes this screen. A Timer fires on its own
 * thread; each tick is posted to the UI thread, where countdownSeconds and the button are updated.
 * onDestroy stops the timer.
 */
package com.galmeto.meshow.main.more;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.util.KKDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisteredDescriptionActivity
        extends BaseActivity {

    private CheckBox agreeCheckBox;
    private TextView confirmButton;
    private TextView descriptionLinkView;
    private Dialog confirmDialog;
    /**
     * Read by both the checkbox listener and the timer tick. Both run on the UI thread, so the two
     * never update the button at the same time.
     */
    private int countdownSeconds;
    private Timer countdownTimer;
    private TimerTask countdownTask;

    private void openRegisteredDescriptionWeb(View v) {
        new WebViewBuilder().setContext(this).setTitle(getString(2131825182))
                .setUrl(MeshowServerConfig.REGISTERED_DESCRIPTION_URL.getUrl()).open();
    }

    private void initViews() {
        TextView titleView = findViewById(2131298506);
        titleView.setText(2131821750);
        ImageView backIcon = findViewById(2131298602);
        backIcon.setOnClickListener(this::onBackClick);
        descriptionLinkView = findViewById(2131296464);
        descriptionLinkView.setOnClickListener(this::openRegisteredDescriptionWeb);
        confirmButton = findViewById(2131296471);
        // Starts with the same disabled color and state that the countdown uses.
        confirmButton.setTextColor(ContextCompat.getColor(this, 2131100303));
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(this::showConfirmDialog);
        agreeCheckBox = findViewById(2131296465);
        agreeCheckBox.setChecked(false);
        agreeCheckBox.setOnCheckedChangeListener(this::onAgreeCheckedChanged);
    }

    private void onDialogCancelClick(KKDialog dialog) {
        confirmDialog.dismiss();
    }

    /**
     * Zeroes the count and nulls both handles, so a second call, such as the one from onDestroy
     * after the countdown already ended, skips the cancels.
     */
    private void stopCountdown() {
        countdownSeconds = 0;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    private void showConfirmDialog(View v) {
        // The dialog is built once and reused on later presses.
        if (confirmDialog == null) {
            confirmDialog = new KKDialog.Builder(this)
                    .setSubMessageRes(2131825184)
                    .setFirstButtonRes2(2131826520, this::onDialogCancelClick)
                    .setSecondButtonRes(2131821383, this::onDialogConfirmClick).create2();
        }
        confirmDialog.show();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onAgreeCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // While the countdown runs, ticking the box cannot enable the button; after it ends, the
        // box alone decides.
        if (countdownSeconds > 0) {
            confirmButton.setTextColor(ContextCompat.getColor(this, 2131100303));
            confirmButton.setEnabled(false);
        } else {
            if (isChecked) {
                confirmButton.setTextColor(ContextCompat.getColor(this, 2131099970));
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setTextColor(ContextCompat.getColor(this, 2131100303));
                confirmButton.setEnabled(false);
            }
        }
    }

    private void onDialogConfirmClick(KKDialog dialog) {
        Intent registeredBeginIntent = new Intent(this, RegisteredBeginActivity.class);
        startActivity(registeredBeginIntent);
        // Finishing means Back from the next screen does not return to this notice.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493008);
        initViews();
        // The confirm button stays disabled while a one-second countdown runs.
        countdownSeconds = 10;
        countdownTimer = new Timer();
        countdownTask = new TimerTask() {

            private void updateCountdown() {
                if (countdownSeconds > 0) {
                    confirmButton
                            .setText(getString(2131821065) + " (" + countdownSeconds + "s" + ")");
                    confirmButton.setTextColor(ContextCompat.getColor(RegisteredDescriptionActivity.this,
                            2131100303));
                    confirmButton.setEnabled(false);
                } else {
                    // Checks made during the countdown were ignored, so the final tick applies the
                    // current checkbox state.
                    if (agreeCheckBox.isChecked()) {
                        confirmButton.setTextColor(ContextCompat
                                .getColor(RegisteredDescriptionActivity.this, 2131099970));
                        confirmButton.setEnabled(true);
                    } else {
                        confirmButton.setTextColor(ContextCompat
                                .getColor(RegisteredDescriptionActivity.this, 2131100303));
                        confirmButton.setEnabled(false);
                    }
                    confirmButton.setText(getString(2131821065));
                    stopCountdown();
                }
                countdownSeconds--;
            }

            @Override
            public void run() {
                // TimerTask.run executes on the Timer's background thread, while views may only be
                // changed on the UI thread.
                runOnUiThread(() -> updateCountdown());
            }
        };
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer and task so no further ticks are scheduled once the screen is
        // destroyed.
        stopCountdown();
    }
}
