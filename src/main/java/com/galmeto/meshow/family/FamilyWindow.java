/*
 * Builds a small dialog whose title, message and buttons are chosen by the windowType code given
 * to the constructor. Codes 0 and 6 confirm leaving the family, code 2 asks to join, and codes 1,
 * 3, 4 and 5 are notices with a single button. show creates a Dialog that ignores outside touches,
 * inflates the layout and runs setupViews before showing it. The quit and join listeners check the
 * network, queue a request for familyId and close the dialog. Any close is forwarded to the
 * listener set with setOnDismissListener.
 */
package com.galmeto.meshow.family;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.ApplyJoinFamilyReq;
import com.galmeto.meshow.http.ApplyQuitFamilyReq;

public class FamilyWindow {

    private Context context;
    private Dialog dialog;
    private int windowType;
    private TextView titleText;
    private TextView messageText;
    private Button primaryButton;
    private Button secondaryButton;
    private ImageView iconImage;

    /**
     * Set by the constructor and sent with both the quit and the join request.
     */
    private int familyId = 0;

    private DialogInterface.OnDismissListener userDismissListener;
    /**
     * Reads userDismissListener when the dialog closes, so a listener set after show is still
     * called.
     */
    private DialogInterface.OnDismissListener internalDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (userDismissListener != null) {
                userDismissListener.onDismiss(dialog);
            }
        }
    };

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Network status 0 shows a toast and closes without a request; otherwise ApplyQuitFamilyReq is
     * queued. Either way the dialog closes without waiting for a reply.
     */
    private View.OnClickListener quitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Util.getNetworkStatus(context) == 0) {
                Util.showShortToastRes(R.string.kk_network_error);
                dismiss();
                return;
            }
            ApplyQuitFamilyReq req = new ApplyQuitFamilyReq(context, familyId);
            HttpTaskManager.getInstance().enqueueTask(req);
            dismiss();
        }
    };

    /**
     * Works like the quit listener, but queues ApplyJoinFamilyReq for the same familyId.
     */
    private View.OnClickListener joinClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Util.getNetworkStatus(context) == 0) {
                Util.showShortToastRes(R.string.kk_network_error);
                dismiss();
                return;
            }
            ApplyJoinFamilyReq req = new ApplyJoinFamilyReq(context, familyId);
            HttpTaskManager.getInstance().enqueueTask(req);
            dismiss();
        }
    };

    /**
     * Does nothing before show or after the dialog has already closed, so the button handlers can
     * call it freely.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public FamilyWindow(Context context, int familyId, int windowType) {
        this.context = context;
        this.familyId = familyId;
        this.windowType = windowType;
    }

    /**
     * Must run after show has created dialog, since it registers the dismiss listener on it.
     */
    private void setupViews(View view) {

        titleText = (TextView) view.findViewById(R.id.title);
        messageText = (TextView) view.findViewById(R.id.text);
        primaryButton = (Button) view.findViewById(R.id.btn_buy);
        secondaryButton = (Button) view.findViewById(R.id.btn_cancel);
        iconImage = (ImageView) view.findViewById(R.id.image);

        dialog.setOnDismissListener(internalDismissListener);
        // A code that matches no case keeps the layout's own texts and attaches no click
        // listeners.
        switch (windowType) {
            // Same as case 0, except that kk_family_danger_tips is put in front of the exit
            // warning text.
            case 6:
                titleText.setText(R.string.kk_family_exit_danger_title);
                messageText.setText(context.getString(R.string.kk_family_danger_tips)
                        + context.getString(R.string.kk_family_exit_danger_text, MeshowSetting.getInstance().getExtraInfo()));
                primaryButton.setText(R.string.kk_family_exit_sure);
                secondaryButton.setText(R.string.kk_cancel);
                secondaryButton.setVisibility(View.VISIBLE);
                primaryButton.setOnClickListener(quitClickListener);
                secondaryButton.setOnClickListener(dismissClickListener);
                break;
            case 0:
                titleText.setText(R.string.kk_family_exit_danger_title);
                messageText.setText(context.getString(R.string.kk_family_exit_danger_text, MeshowSetting.getInstance().getExtraInfo()));
                primaryButton.setText(R.string.kk_family_exit_sure);
                secondaryButton.setText(R.string.kk_cancel);
                secondaryButton.setVisibility(View.VISIBLE);
                primaryButton.setOnClickListener(quitClickListener);
                secondaryButton.setOnClickListener(dismissClickListener);
                break;
            case 1:
                // Cases 1, 3, 4 and 5 hide the second button and the icon, leaving one button that
                // only closes; cases 0, 2 and 6 keep the icon as the layout has it.
                titleText.setText(R.string.family_apply_join_title);
                messageText.setText(R.string.family_applying_join);
                primaryButton.setText(R.string.i_know);
                primaryButton.setOnClickListener(dismissClickListener);
                secondaryButton.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                break;
            case 2:
                titleText.setText(R.string.family_apply_join_title);
                // getExtraInfo is put into the family_info3 text, and its length is used below to
                // set where the colored span ends.
                String text = context.getString(R.string.family_info3, MeshowSetting.getInstance().getExtraInfo());
                SpannableStringBuilder spanStr = new SpannableStringBuilder(text);
                ForegroundColorSpan levelSpan = new ForegroundColorSpan(0xfff4367d);
                try {
                    // The colored span runs from 17 to the extra text's length plus 39; a
                    // 5-character value gives 17 to 44. If the end passes the text length, or
                    // getExtraInfo returns null, the exception is caught and the message is shown
                    // without color.
                    spanStr.setSpan(levelSpan, 17, MeshowSetting.getInstance().getExtraInfo().length() + 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {
                }

                messageText.setText(spanStr);
                primaryButton.setText(R.string.family_apply_join_button);
                secondaryButton.setText(R.string.family_apply_join_cancel_button);
                secondaryButton.setVisibility(View.VISIBLE);
                primaryButton.setOnClickListener(joinClickListener);
                secondaryButton.setOnClickListener(dismissClickListener);
                break;
            case 3:
                titleText.setText(R.string.family_apply_join_title);
                messageText.setText(context.getString(R.string.family_info2, MeshowSetting.getInstance().getExtraInfo()));
                primaryButton.setText(R.string.i_know);
                secondaryButton.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                primaryButton.setOnClickListener(dismissClickListener);
                break;
            case 4:
                titleText.setText(R.string.kk_make_friends_charging_failure);
                messageText.setText(R.string.kk_make_friends_charging_failure_text);
                primaryButton.setText(R.string.i_know);
                secondaryButton.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                primaryButton.setOnClickListener(dismissClickListener);
                break;
            case 5:
                titleText.setText(R.string.kk_make_friends_charging_failure);
                messageText.setText(R.string.kk_make_friends_charging_charging_failure);
                primaryButton.setText(R.string.i_know);
                secondaryButton.setVisibility(View.GONE);
                iconImage.setVisibility(View.GONE);
                primaryButton.setOnClickListener(dismissClickListener);
                break;
        }
    }

    @SuppressLint("InflateParams")
    public void show() {

        dialog = new Dialog(context, R.style.floating_dialog);
        // Touching outside won't close the dialog, but the back key still can, and that path also
        // reaches the dismiss listener.
        dialog.setCanceledOnTouchOutside(false);

        View view = LayoutInflater.from(context).inflate(R.layout.kk_layout_family_window, null);
        // Called between creating the dialog and setting its content. A new Dialog is built on
        // every show call.
        setupViews(view);
        dialog.setContentView(view);
        dialog.show();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        userDismissListener = listener;
    }

}
