/*
 * Shows a consent dialog whose message text carries three tappable links, each opening an
 * agreement page in a web view. The user's choice is stored in shared preferences under
 * "userAgreeResult_7.5.0", with 1 for disagree and 2 for agree. checkAgreement either replays a
 * stored choice through the agree or dismiss callback, or builds the dialog once, shows it and
 * wires its two buttons. The agree button goes through onAgree, while the disagree button
 * dismisses, stores 1 and calls dismissCallback.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.meshow.privacy.PrivacyFactory;

public class ServerAgreementDialog {

    private Context context;

    /**
     * Built lazily on the first checkAgreement call that reaches the show path and reused
     * afterwards, so the span text and agree button are set up only once.
     */
    private KKDialog dialog;


    /**
     * Run when the user taps agree, or when a forced check finds a stored answer of 2.
     */
    private Callback0 agreeCallback;

    /**
     * Run when the user disagrees, or when a forced check finds a stored answer of 1; the forced
     * replay calls it without a null check.
     */
    private Callback0 dismissCallback;



    public ServerAgreementDialog(Context context, Callback0 agreeCallback, Callback0 dismissCallback) {
        this.context = context;
        this.agreeCallback = agreeCallback;
        this.dismissCallback=dismissCallback;
    }

    private void openUserServicePage(View view) {
        new WebViewBuilder()
                .setContext(context)
                .setUrl(MeshowServerConfig.KK_USER_SERVICE_URL.getUrl())
                .setTitle(context.getString(R.string.kk_user_service_agreement))
                .start();
    }

    /**
     * Same as checkAgreement(true): a stored answer is replayed through a callback instead of
     * showing the dialog.
     */
    public boolean checkAgreementForced() {
        return checkAgreement(true);
    }

    /**
     * Returns true only when this call showed the dialog. With forceShow false the stored answer
     * is not read, and the dialog is shown unless it is already visible. With true and a stored 1
     * or 2 the matching callback runs and false is returned; any other positive value returns
     * false with no callback.
     */
    public boolean checkAgreement(boolean forceShow) {
        int userAgreeResult = KKSpUtil.getSp().getInt("userAgreeResult_7.5.0", 0);
        //弹框已经同意过了
        if (forceShow && userAgreeResult > 0) {
            if (userAgreeResult == 1) { //不同意
                dismissCallback.invoke();
            } else if (userAgreeResult == 2) { //同意
                agreeCallback.invoke();
            }
            return false;
        } else  if (dialog != null && dialog.isShowing()) {
            return false;
        }


        // Later calls skip this block and reuse the same dialog, re-wiring only the disagree
        // button below.
        if (dialog == null) {
            String strContent = context.getString(R.string.kk_server_agreement_content);
            SpannableString stringSpan = new SpannableString(strContent);
            TouchableSpan span1 = new TouchableSpan(ContextCompat.getColor(context, R.color.kk_agreement_link_normal),
                    ContextCompat.getColor(context, R.color.kk_agreement_link_pressed),
                    ContextCompat.getColor(context, R.color.kk_agreement_link_pressed_bg), this::openCacPage);
            TouchableSpan span2 = new TouchableSpan(ContextCompat.getColor(context, R.color.kk_agreement_link_normal),
                    ContextCompat.getColor(context, R.color.kk_agreement_link_pressed),
                    ContextCompat.getColor(context, R.color.kk_agreement_link_pressed_bg), this::openUserServicePage);
            TouchableSpan span3 = new TouchableSpan(ContextCompat.getColor(context, R.color.kk_agreement_link_normal),
                    ContextCompat.getColor(context, R.color.kk_agreement_link_pressed),
                    ContextCompat.getColor(context, R.color.kk_agreement_link_pressed_bg), this::openPrivacyPage);
            // These are character ranges into kk_server_agreement_content (2 to 27, 78 to 84, 85
            // to 91), so editing that string in any locale means moving these offsets too.
            // Otherwise links land on the wrong words, or setSpan throws when the text is shorter
            // than an end offset.
            stringSpan.setSpan(span1, 2, 27, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            stringSpan.setSpan(span2, 78, 84, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            stringSpan.setSpan(span3, 85, 91, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            dialog = new KKDialog.Builder(context)
                    .setCancelable(true)
                    .setCancelableOnTouchOutside(true)
                    .setHorizontalMargin(Util.dip2px(30))
                    .setMessageRes(R.string.kk_server_agreement_title)
                    .setSubMessage(stringSpan)
                    .setLinkEnabled(true)
                    .setFirstButtonRes2(R.string.kk_agree, dialog -> {
                        onAgree(dialog);
                    })
                    .create2();
        }
        // The disagree button first gets no listener and receives its real one only after show()
        // and the text styling; the agree button keeps the listener bound at build time.
        dialog.setSecondButton(context.getString(R.string.kk_disagree), null);
        dialog.show();
        // Text size and spacing are applied after show(), on every call,
        // including when the dialog is reused.
        dialog.setMessageTextSize(14);
        dialog.setMessageLineSpacing(2, 1);
        // Closes through the field rather than the passed dialog1, then stores 1 so a later forced
        // check replays dismissCallback, then notifies.
        dialog.setSecondButton(context.getString(R.string.kk_disagree), new KKDialog.OnClickListener() {
            @Override
            public void onClick(KKDialog dialog1) {
                if (dialog != null) {
                    dialog.dismiss();
                    KKSpUtil.getSp().putInt("userAgreeResult_7.5.0", 1);
                    if (dismissCallback != null) {
                        dismissCallback.invoke();
                    }
                }
            }
        });

        return true;
    }

    /**
     * The callback runs before 2 is stored, so code in agreeCallback that reads the preference
     * still sees the previous value.
     */
    private void onAgree(KKDialog dialog) {
        if (agreeCallback != null) {
            agreeCallback.invoke();
        }
        KKSpUtil.getSp().putInt("userAgreeResult_7.5.0", 2);
    }

    public void onDismiss() {
    }

    /**
     * The CAC address passes through Global.normalizeHttpUrl before loading, unlike the other two
     * link pages.
     */
    private void openCacPage(View v) {
        new WebViewBuilder()
                .setContext(context)
                .setUrl(Global.normalizeHttpUrl(MeshowServerConfig.KK_CAC_URL.getUrl()))
                .setTitle(context.getString(R.string.kk_cac_agreement))
                .start();
    }

    private void openPrivacyPage(View v) {
        new WebViewBuilder()
                .setContext(context)
                .setUrl(PrivacyFactory.getInstance().getPrivacyUrl())
                .setTitle(context.getString(R.string.kk_privacy_policy))
                .start();
    }

    /**
     * Link span that routes a tap to the given listener and draws its text in the normal or
     * pressed color without an underline.
     */
    public class TouchableSpan extends ClickableSpan {
        private View.OnClickListener listener;

        private int normalTextColor;

        private int pressedTextColor;

        private int pressedBackgroundColor;

        private boolean isPressed;

        public TouchableSpan(int normalTextColor, int pressedTextColor, int pressedBackgroundColor, View.OnClickListener listener) {
            this.normalTextColor = normalTextColor;
            this.pressedTextColor = pressedTextColor;
            this.pressedBackgroundColor = pressedBackgroundColor;
            this.listener = listener;
        }


        @Override
        public void onClick(View widget) {
            // A null listener makes the tap do nothing.
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // isPressed picks the pressed text color over the normal one.
            ds.setColor(isPressed ? pressedTextColor : normalTextColor);
            // Removes the underline that ClickableSpan's default drawing adds after super sets the
            // link color.
            ds.setUnderlineText(false);
        }
    }
}
