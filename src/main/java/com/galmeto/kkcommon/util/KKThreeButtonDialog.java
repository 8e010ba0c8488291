/*
 * A dialog with a title, an optional sub-message and up to three text buttons. Each button
 * dismisses the dialog and then calls its own click listener. Texts and listeners are held in
 * fields that onCreate copies into the views loaded from kk_three_button_dialog, so they must be
 * set before the dialog is first shown. The dialog is also a KKBaseContext destroy listener:
 * onDestroy drops the button listeners, and a dismiss wrapped by setOnDismissListener removes the
 * dialog from its host's destroy listeners.
 */
package com.galmeto.kkcommon.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKBaseContext;

public class KKThreeButtonDialog extends Dialog implements KKBaseContext.DestroyListener {
    private View.OnClickListener firstButtonListener;
    private View.OnClickListener secondButtonListener;
    private View.OnClickListener thirdButtonListener;

    private String firstButtonText;
    private String secondButtonText;
    private String thirdButtonText;

    private CharSequence titleText;
    private CharSequence messageText;

    private TextView firstButton;
    private TextView thirdButton;
    private TextView secondButton;

    private TextView titleView;
    private TextView subMessageView;

    /**
     * Kept so that dismiss handling can reach the hosting KKBaseContext and unregister this
     * dialog.
     */
    private Context hostContext;

    protected KKThreeButtonDialog(Context context) {
        super(context);
        hostContext = context;
    }

    /**
     * With a title, the message goes to the secondary view and that view is made visible. Without
     * a title, the message takes the title view and the secondary view keeps its layout
     * visibility. A button is made visible only when its text is non-empty, so unused buttons keep
     * whatever visibility the layout gives them.
     */
    private void refreshTexts() {
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            if (!TextUtils.isEmpty(messageText)) {
                subMessageView.setText(messageText);
                subMessageView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(messageText)) {
            titleView.setText(messageText);
        }

        if (!TextUtils.isEmpty(firstButtonText)) {
            firstButton.setText(firstButtonText);
            firstButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButton.setText(secondButtonText);
            secondButton.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(thirdButtonText)) {
            thirdButton.setText(thirdButtonText);
            thirdButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismisses before calling the listener, so the listener runs after the dialog has started
     * closing.
     */
    private void onSecondButtonClick(View v) {
        dismiss();

        if (secondButtonListener != null) {
            secondButtonListener.onClick(v);
        }
    }

    /**
     * Calls the caller's listener first, then has KKBaseContext run the unregister step with the
     * host context, so the host's destroy callbacks stop reaching this dialog.
     */
    private void dispatchDismiss(OnDismissListener listener, DialogInterface dialogInterface) {
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
        KKBaseContext.runWithKKContext(hostContext, this::unregisterAsDestroyListener);
    }

    private void unregisterAsDestroyListener(KKBaseContext kkBaseContext) {
        kkBaseContext.removeDestroyListener(this);
    }

    private void bindViews() {
        firstButton = findViewById(R.id.btn_first);
        thirdButton = findViewById(R.id.btn_third);
        secondButton = findViewById(R.id.btn_second);

        titleView = findViewById(R.id.tv_title);
        subMessageView = findViewById(R.id.tv_sub_message);
    }

    private void bindClickListeners() {
        firstButton.setOnClickListener(this::onFirstButtonClick);
        secondButton.setOnClickListener(this::onSecondButtonClick);
        thirdButton.setOnClickListener(this::onThirdButtonClick);
    }

    private void onFirstButtonClick(View v) {
        dismiss();

        if (firstButtonListener != null) {
            firstButtonListener.onClick(v);
        }
    }

    private void onThirdButtonClick(View v) {
        dismiss();

        if (thirdButtonListener != null) {
            thirdButtonListener.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before bindViews, whose findViewById lookups search this layout.
        // refreshTexts needs the bound views, so the order of the last three calls matters.
        setContentView(R.layout.kk_three_button_dialog);

        setCanceledOnTouchOutside(false);

        bindViews();
        bindClickListeners();
        refreshTexts();
    }

    /**
     * Called from the host's destroy path; clearing the listeners means a lingering dialog holds
     * no references to the caller's click handlers.
     */
    @Override
    public void onDestroy() {
        firstButtonListener = null;
        secondButtonListener = null;
        thirdButtonListener = null;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        // Wraps even a null listener, so the unregister step in dispatchDismiss runs on every
        // dismiss once this method has been called.
        super.setOnDismissListener(dialogInterface -> dispatchDismiss(listener, dialogInterface));
    }

    public static class Builder {

    }
}
