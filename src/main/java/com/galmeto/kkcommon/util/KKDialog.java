/*
 * Builds and shows a configurable modal dialog with a header, message texts and up to three
 * buttons, and also manages one static wait dialog. Builder collects texts, listeners and layout
 * options, and create2 copies them into a KKDialog; views are only looked up and filled in
 * onCreate, so settings must be in place before the dialog is first shown. onCreate runs
 * bindViews, setupClickListeners, applyTexts and then the setup callback, in that order. When the
 * context is a LifecycleOwner the dialog observes it and tears itself down on destroy, and every
 * dismiss listener set on it is wrapped so dispatchDismiss runs.
 */
package com.galmeto.kkcommon.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkbasiclib.DefaultLifecycleObserver;
import com.galmeto.kkbasiclib.DefaultLifecycleObserverKt;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;

import java.lang.ref.WeakReference;

public class KKDialog  extends Dialog implements DefaultLifecycleObserver {


    /**
     * Listeners receive the dialog itself, so they can dismiss or update it, which matters when
     * dismissOnClick is off.
     */
    public interface OnClickListener {
        void onClick(KKDialog dialog);
    }

    /**
     * Collects settings without touching any view. Method names do not match the dialog's button
     * slots: setMainButton fills the third button, the setFirstButton* methods fill the first,
     * setSecondButton* the second, and setThirdListener becomes the second button's extra
     * listener.
     */
    public static class Builder {

        private final Context context;
        private String firstText;
        private String firstButtonText2;
        private OnClickListener firstListener;
        private OnClickListener firstListener2;
        private OnClickListener secondListener;
        private String secondText;
        private CharSequence messageText;
        private CharSequence subMessageText;
        private int layoutRes = R.layout.kk_dialog_layout;
        /**
         * Defaults to false, so back press does not cancel a built dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelable = false;
        private CharSequence secondaryText;
        private boolean hideMessage = false;
        private boolean showIcon = false;
        private int iconResId;
        private String headerText;
        private Boolean iconState;
        private OnClickListener extraListener;
        private OnClickListener thirdListener;
        /**
         * Never changed inside Builder, so every dialog from create2 dismisses itself before
         * running a button's listeners.
         */
        private boolean dismissOnClickBuilder = true;
        private OnClickListener neutralListener;
        private boolean linkEnabled = false;
        private boolean subMessageLeft = false;
        private boolean secondaryLeft = false;
        private boolean subMessageAsMain = false;
        private int horizontalMargin = 0;
        /**
         * One height for both scroll areas; zero or less leaves them WRAP_CONTENT.
         */
        private int scrollHeight = 0;
        /**
         * Null leaves the outside-touch setting that onCreate fixes at false.
         */
        private Boolean cancelableOnTouch;
        private DialogInterface.OnDismissListener dismissListener;
        private int subMarginHorizontal = 0;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Runs as the setup callback at the end of KKDialog.onCreate, after its
         * setCanceledOnTouchOutside(false), so an explicit builder value wins; outside touch
         * changes only when cancelableOnTouch is non-null.
         */
        private void applyCancelable(Dialog dialog) {
            dialog.setCancelable(cancelable);
            if (cancelableOnTouch != null) {
                dialog.setCanceledOnTouchOutside(cancelableOnTouch);
            }
        }

        /**
         * In create2 this text and listener go to the dialog's third button through
         * setThirdButton.
         */
        public Builder setMainButton(String str, OnClickListener onClickListener) {
            this.firstText = str;
            this.firstListener = onClickListener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setSubMessageLeft(boolean left) {
            this.subMessageLeft = left;
            return this;
        }

        /**
         * Passes a null listener, so it also drops any second-button listener set earlier.
         */
        public Builder setSecondButtonText(String str) {
            return setSecondButton(str, null);
        }

        public Builder setScrollHeight(int height) {
            this.scrollHeight = height;
            return this;
        }

        /**
         * Routes through setMainButton, so the text lands on the third button.
         */
        public Builder setFirstButtonRes(@StringRes int i, OnClickListener onClickListener) {
            return setMainButton(ResourceUtil.getStringById(i), onClickListener);
        }

        public Builder setHorizontalMargin(int margin) {
            this.horizontalMargin = margin;
            return this;
        }

        public Builder setLayoutRes(@LayoutRes int i) {
            this.layoutRes = i;
            return this;
        }

        public Builder setSubMessageAsMain() {
            this.subMessageAsMain = true;
            return this;
        }

        public Builder setHideMessage() {
            this.hideMessage = true;
            return this;
        }

        /**
         * Uses a null listener, which replaces any first-button listener set before.
         */
        public Builder setFirstButtonTextRes(@StringRes int i) {
            return setFirstButtonListener(ResourceUtil.getStringById(i), null);
        }

        public Builder setLinkEnabled(boolean linkEnabled) {
            this.linkEnabled = linkEnabled;
            return this;
        }

        /**
         * A null text here leaves the dialog's first button text unset, because setFirstButton
         * ignores null text but always stores the listener.
         */
        public Builder setFirstButtonListener(String str, OnClickListener onClickListener) {
            this.secondText = str;
            this.firstListener2 = onClickListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        /**
         * Copies the builder's settings onto a new dialog; nothing is inflated yet, that happens
         * in onCreate when the dialog is shown.
         */
        public KKDialog create2() {
            KKDialog kKDialog = new KKDialog(this.context, this.layoutRes);
            kKDialog.messageText = this.messageText;
            kKDialog.subMessageText = this.subMessageText;
            kKDialog.secondaryText = this.secondaryText;
            kKDialog.headerText = this.headerText;
            kKDialog.iconToggled = this.iconState;
            kKDialog.iconResId = this.iconResId;
            kKDialog.setFirstButton(this.secondText, this.firstListener2);
            kKDialog.setSecondButton(this.firstButtonText2, this.secondListener);
            kKDialog.setThirdButton(this.firstText, this.firstListener);
            kKDialog.setFirstExtraListener(this.extraListener);
            kKDialog.setSecondExtraListener(this.thirdListener);
            kKDialog.setNeutralListener(this.neutralListener);
            // hideMessage controls the second button's visibility, not a message view.
            kKDialog.hideSecondButton = this.hideMessage;
            kKDialog.hideFirstButton = this.showIcon;
            kKDialog.linkEnabled = this.linkEnabled;
            kKDialog.subMessageLeft = this.subMessageLeft;
            kKDialog.secondaryLeft = this.secondaryLeft;
            kKDialog.subMessageAsMain = this.subMessageAsMain;
            kKDialog.horizontalMargin = this.horizontalMargin;
            kKDialog.scrollHeight = scrollHeight;
            kKDialog.dismissOnClick = this.dismissOnClickBuilder;
            // Cancelable flags are applied after the views are built rather than here, so
            // onCreate's defaults do not overwrite them.
            kKDialog.setSetupCallback(dialog -> applyCancelable(dialog));
            // Replaces the empty dispatchDismiss wrapper the constructor installed;
            // dismissCallback still runs after this listener.
            kKDialog.setOnDismissListener(this.dismissListener);
            kKDialog.subMarginHorizontal = subMarginHorizontal;
            return kKDialog;
        }


        public Builder setCancelableOnTouchOutside(Boolean boolean1) {
            cancelableOnTouch = boolean1;
            return this;
        }

        public Builder setFirstButtonRes2(@StringRes int i, OnClickListener onClickListener) {
            return setFirstButtonListener(ResourceUtil.getStringById(i), onClickListener);
        }

        public Builder setSecondButton(String str, OnClickListener onClickListener) {
            this.firstButtonText2 = str;
            this.secondListener = onClickListener;
            return this;
        }

        public Builder setSecondButtonTextRes(@StringRes int i) {
            return setSecondButton(ResourceUtil.getStringById(i), null);
        }

        public Builder setDefaultFirstButton(OnClickListener onClickListener) {
            return setFirstButtonRes2(R.string.first_button_default, onClickListener);
        }

        /**
         * Stored as the second button's extra listener, which runs after the second button's main
         * listener.
         */
        public Builder setThirdListener(OnClickListener thirdListener) {
            this.thirdListener = thirdListener;
            return this;
        }

        public Builder setMessageRes(@StringRes int i) {
            this.messageText = ResourceUtil.getStringById(i);
            return this;
        }

        public Builder setMessage(CharSequence charSequence) {
            this.messageText = charSequence;
            return this;
        }

        public Builder setSecondButtonRes(@StringRes int i, OnClickListener onClickListener) {
            return setSecondButton(ResourceUtil.getStringById(i), onClickListener);
        }

        public Builder setIconRes(@DrawableRes int i) {
            this.iconResId = i;
            return this;
        }

        public Builder setDefaultSecondButton(OnClickListener onClickListener) {
            return setSecondButtonRes(R.string.second_button_default, onClickListener);
        }

        public Builder setFirstButtonText(String str) {
            return setFirstButtonListener(str, null);
        }

        public Builder setSubMessageRes(@StringRes int i) {
            this.subMessageText = ResourceUtil.getStringById(i);
            return this;
        }

        public Builder setSubMessage(CharSequence charSequence) {
            this.subMessageText = charSequence;
            return this;
        }

    }

    /**
     * Invoked by dispatchDismiss after the dismiss listener, and by onDestroy, which then clears
     * it.
     */
    Callback0 dismissCallback;

    /**
     * Weak handle to the wait dialog created by show, so this static field alone does not keep
     * that dialog and its context reachable.
     */
    static private WeakReference<AlertDialog> sharedDialogRef = null;


    private final Context context;
    private CharSequence messageText;
    private CharSequence subMessageText;
    private CharSequence secondaryText;
    private String headerText;
    private String firstButtonText;
    private OnClickListener firstButtonListener;
    private String secondButtonText;
    private String thirdButtonText;
    private OnClickListener firstExtraListener;
    private OnClickListener secondButtonListener;
    private OnClickListener thirdButtonListener;
    private int iconResId;
    private Callback1<Dialog> setupCallback;
    private TextView messageView;
    private ScrollView messageScroll;
    private ScrollView textScroll;
    private TextView secondButtonView;
    private TextView secondaryTextView;
    private OnClickListener secondExtraListener;
    private TextView firstButtonView;
    private TextView thirdButtonView;
    private View headerView;
    private ImageView iconView;
    private ImageView toggleIcon;
    private boolean linkEnabled = false;
    private boolean subMessageLeft = false;
    private boolean secondaryLeft = false;
    private boolean subMessageAsMain = false;
    private int horizontalMargin = 0;
    private int scrollHeight = 0;
    private TextView subMessageView;
    /**
     * Set from the builder's hideMessage; bindViews hides the second button when true.
     */
    private boolean hideSecondButton;
    private boolean hideFirstButton;
    private int layoutRes = R.layout.kk_dialog_layout;
    private OnClickListener neutralListener;
    private int subMarginHorizontal = 0;
    /**
     * Checked state of the header toggle; onIconClicked flips it and updateIcon redraws it.
     */
    Boolean iconToggled = false;
    /**
     * Defaults to false for dialogs made with the constructor directly; only create2 turns it on.
     */
    private boolean dismissOnClick;


    public KKDialog(Context context, @LayoutRes int resId) {
        super(context, com.galmeto.kkcommon.R.style.kk_dialog);
        this.context = context;
        this.layoutRes = resId;
        // Lets onDestroy dismiss the dialog and drop its listeners when the owning screen is
        // destroyed.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
        // Installs the dispatchDismiss wrapper with no listener, so dismissCallback fires even if
        // no dismiss listener is ever set.
        setOnDismissListener(null);

    }

    private void onIconClicked(View view) {
        iconToggled = !iconToggled;
        updateIcon();
    }

    /**
     * Shows the shared wait dialog and schedules dismissCurrent after a delay of 5000.
     */
    public static void showAutoDismiss(Context context) {
        KKDialog.show(context, 5000);
    }


    /**
     * Needs the content view set first, since every lookup uses findViewById on the inflated
     * layout.
     */
    private void bindViews() {
        firstButtonView = findViewById(R.id.first_button);
        secondButtonView = findViewById(R.id.second_button);
        thirdButtonView = findViewById(R.id.third_button);
        messageView = findViewById(R.id.message);
        subMessageView = findViewById(R.id.sub_message);
        messageScroll = findViewById(R.id.message_scroll);
        textScroll = findViewById(R.id.text_scroll);
        secondaryTextView = findViewById(R.id.secondary_text);
        iconView = findViewById(R.id.icon);
        // LinkMovementMethod makes clickable spans in both texts respond to taps; the transparent
        // highlight hides the press colour.
        if (linkEnabled) {
            subMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            subMessageView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
            secondaryTextView.setMovementMethod(LinkMovementMethod.getInstance());
            secondaryTextView.setHighlightColor(ContextCompat.getColor(context, R.color.transparent));
        }
        if (subMessageLeft) {
            subMessageView.setGravity(Gravity.LEFT);
        }
        if (secondaryLeft) {
            secondaryTextView.setGravity(Gravity.LEFT);
        }
        // The casts require sub_message and secondary_text to sit in FrameLayouts; a margin of 24
        // sets 24 on the left and right of both, and zero changes nothing.
        if (horizontalMargin > 0) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) subMessageView.getLayoutParams();
            layoutParams.leftMargin = horizontalMargin;
            layoutParams.rightMargin = horizontalMargin;
            subMessageView.setLayoutParams(layoutParams);
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) secondaryTextView.getLayoutParams();
            layoutParams2.leftMargin = horizontalMargin;
            layoutParams2.rightMargin = horizontalMargin;
            secondaryTextView.setLayoutParams(layoutParams2);

        }
        // Params are changed in place before the first layout pass; scrollHeight 300 fixes both
        // scroll areas at 300, while 0 sets WRAP_CONTENT.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageScroll.getLayoutParams();
        if (scrollHeight > 0) {
            layoutParams.height = scrollHeight;
        } else {
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) textScroll.getLayoutParams();
        if (scrollHeight > 0) {
            layoutParams3.height = scrollHeight;
        } else {
            layoutParams3.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        if (hideSecondButton) {
            secondButtonView.setVisibility(View.GONE);
        }
        if (hideFirstButton) {
            firstButtonView.setVisibility(View.GONE);
        }
        // With an empty headerText the header stays hidden and toggleIcon remains null, which
        // keeps setupClickListeners from wiring the toggle.
        headerView = findViewById(R.id.header);
        if (TextUtils.isEmpty(headerText)) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            TextView titleView = headerView.findViewById(R.id.header_title);
            titleView.setText(headerText);
            toggleIcon = headerView.findViewById(R.id.header_toggle);
        }
        // Unlike horizontalMargin, this margin applies to the main message view.
        if (subMarginHorizontal > 0) {
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
            layoutParams1.leftMargin = subMarginHorizontal;
            layoutParams1.rightMargin = subMarginHorizontal;
            messageView.setLayoutParams(layoutParams1);
        }
    }

    /**
     * Dismisses first when dismissOnClick is set, then runs the button listener and then the extra
     * listener; both still run after dismissal.
     */
    private void onFirstButtonClick(View view) {
        if (dismissOnClick) {
            dismiss();
        }
        if (firstButtonListener != null) {
            firstButtonListener.onClick(this);
        }
        if (firstExtraListener != null) {
            firstExtraListener.onClick(this);
        }
    }

    /**
     * The caller's listener runs before dismissCallback; either may be null and is then skipped.
     */
    private void dispatchDismiss(DialogInterface.OnDismissListener onDismissListener, DialogInterface dialogInterface) {
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialogInterface);
        }
        if (dismissCallback != null) {
            dismissCallback.invoke();
        }
    }


    /**
     * With a message, sub text goes to sub_message; without one, sub text goes to sub_message and
     * hides the main view when subMessageAsMain, otherwise it is shown in the main view. If both
     * texts are empty neither view is touched.
     */
    private void applyTexts() {
        if (!TextUtils.isEmpty(messageText)) {
            messageView.setText(messageText);
            if (!TextUtils.isEmpty(subMessageText)) {
                subMessageView.setText(subMessageText);
                subMessageView.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(subMessageText)) {
            if (subMessageAsMain) {
                subMessageView.setText(subMessageText);
                subMessageView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
            } else {
                messageView.setText(subMessageText);
                messageView.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            secondaryTextView.setText(secondaryText);
            textScroll.setVisibility(View.VISIBLE);
            secondaryTextView.setVisibility(View.VISIBLE);
        }
        // Buttons become visible only with non-empty text, otherwise they keep the layout's
        // visibility; since this runs after bindViews, a non-empty text also shows a button that a
        // hide flag made GONE.
        if (!TextUtils.isEmpty(firstButtonText)) {
            firstButtonView.setText(firstButtonText);
            firstButtonView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(secondButtonText)) {
            secondButtonView.setText(secondButtonText);
            secondButtonView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(thirdButtonText)) {
            thirdButtonView.setText(thirdButtonText);
            thirdButtonView.setVisibility(View.VISIBLE);
        }
        // Icon ids of zero or below are skipped, and so is a layout without an icon view.
        if (iconView != null && iconResId > 0) {
            iconView.setImageResource(iconResId);
        }
    }


    private void setupClickListeners() {
        firstButtonView.setOnClickListener(view -> onFirstButtonClick(view));
        secondButtonView.setOnClickListener(view -> onSecondButtonClick(view));
        // The third button's clicks go to onNeutralClick.
        thirdButtonView.setOnClickListener(view -> onNeutralClick(view));
        if (toggleIcon != null) {
            // Draws the initial toggle state before the header starts flipping it.
            updateIcon();
            headerView.setOnClickListener(view -> onIconClicked(view));
        }
    }

    /**
     * Runs the third button's listener and then the neutral listener, after dismissing when
     * dismissOnClick is set.
     */
    private void onNeutralClick(View view) {
        if (dismissOnClick) {
            dismiss();
        }
        if (thirdButtonListener != null) {
            thirdButtonListener.onClick(this);
        }
        if (neutralListener != null) {
            neutralListener.onClick(this);
        }

    }

    /**
     * Dismisses the shared wait dialog if it still exists and is showing; any exception during
     * dismissal is swallowed.
     */
    public static void dismissCurrent() {
        try {
            KKNullCheck.ifRefNotNull(sharedDialogRef, dialog -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    // The reference is cleared only after a dismissal; a dialog that is not
                    // showing keeps its reference.
                    sharedDialogRef.clear();
                }
            });

        } catch (Exception ignored) {

        }
    }

    /**
     * Replaces any current wait dialog with a new non-cancelable one and ends it after a delay of
     * i or when the hosting KKBaseContext is destroyed, whichever comes first.
     */
    public static void show(Context context, int i) {

        Util.runOnMainOrElse(() -> {
            dismissCurrent();
            AlertDialog dialog = new AlertDialog.Builder(context).create();
            // Stored before showing so the delayed and destroy-triggered dismissCurrent calls find
            // this dialog.
            sharedDialogRef = new WeakReference<>(dialog);
            // A default ColorDrawable has colour 0, which gives the window a transparent
            // background.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable());
            dialog.setCancelable(false);
            // Returning true consumes search and back key events, so neither closes the dialog.
            dialog.setOnKeyListener((dialogInterface, keyCode, event)
                    -> keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK);
            dialog.show();
            // Set after show, once AlertDialog has created and installed its own content, so the
            // wait layout replaces it.
            dialog.setContentView(R.layout.kk_wait_dialog);
            dialog.setCanceledOnTouchOutside(false);
            KKBaseContext.runWithKKContext(context, kkContext -> {
                kkContext.addDestroyListener(() -> dismissCurrent());
            });
            // Each call schedules its own delayed dismissCurrent, which acts on whatever wait
            // dialog is stored when it fires.
            HttpMessageDump.getInstance().postDelayed(() -> dismissCurrent(), i);
        }, null);
    }

    private void onSecondButtonClick(View view) {
        if (dismissOnClick) {
            dismiss();
        }
        if (secondButtonListener != null) {
            secondButtonListener.onClick(this);
        }
        if (secondExtraListener != null) {
            secondExtraListener.onClick(this);
        }
    }

    private void updateIcon() {
        // The checked state shows the toggle_checked drawable; the unchecked state uses a
        // transparent resource.
        toggleIcon.setImageResource(iconToggled ? R.drawable.toggle_checked : R.color.transparent);
    }

    /**
     * Null text keeps the previous text, but the listener is always replaced, even with null.
     */
    public void setFirstButton(String str, OnClickListener onClickListener) {
        if (str != null) {
            this.firstButtonText = str;
        }
        this.firstButtonListener = onClickListener;
    }

    public void setNeutralListener(OnClickListener neutralListener) {
        this.neutralListener = neutralListener;
    }

    /**
     * Changes only the listener, leaving the first button's text as it was.
     */
    public void setFirstListener(OnClickListener firstListener2) {
        this.firstButtonListener = firstListener2;
    }

    public void setSecondButton(String str, OnClickListener onClickListener) {
        if (str != null) {
            this.secondButtonText = str;
        }
        this.secondButtonListener = onClickListener;
    }

    /**
     * Runs at the end of onCreate, after views are bound and texts applied.
     */
    public void setSetupCallback(Callback1<Dialog> callback1) {
        this.setupCallback = callback1;
    }

    public void setDismissCallback(Callback0 dismissCallback2) {
        this.dismissCallback = dismissCallback2;
    }


    /**
     * Acts on the sub message view and does nothing before onCreate has bound it.
     */
    public void setMessageLineSpacing(float add, float mult) {
        if (subMessageView != null) {
            subMessageView.setLineSpacing(add, mult);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are created here, then bound, wired and filled; changing this order leaves lookups
        // or texts working on missing views.
        setContentView(layoutRes);
        setCanceledOnTouchOutside(false);
        bindViews();
        setupClickListeners();
        applyTexts();
        if (setupCallback != null) {
            setupCallback.accept(this);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Log.logNetwork("jdx", "dialog destroy by LifecycleOwner");
        if (isShowing()) {
            dismiss();
        }
        firstButtonListener = null;
        secondButtonListener = null;
        thirdButtonListener = null;
        firstExtraListener = null;
        neutralListener = null;
        secondExtraListener = null;
        // Invokes the callback here and clears it, so dispatchDismiss cannot run it again
        // afterwards.
        if (dismissCallback != null) {
            dismissCallback.invoke();
            dismissCallback = null;
        }
    }


    public void setThirdButton(String str, OnClickListener onClickListener) {
        if (str != null) {
            this.thirdButtonText = str;
        }
        this.thirdButtonListener = onClickListener;
    }

    public void setSecondExtraListener(OnClickListener onClickListener) {
        this.secondExtraListener = onClickListener;
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(dialogInterface -> dispatchDismiss(listener, dialogInterface));
    }

    /**
     * Only takes effect once the views exist; empty text is ignored.
     */
    public void setFirstButtonText(String firstBtnText) {
        if (firstButtonView == null || TextUtils.isEmpty(firstBtnText)) {
            return;
        }
        this.firstButtonText = firstBtnText;
        this.firstButtonView.setText(firstBtnText);
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels.
     */
    public void setMessageTextSize(int dp) {
        if (this.subMessageView != null) {
            this.subMessageView.setTextSize(dp);
        }
    }

    /**
     * Has no effect before onCreate has bound the button.
     */
    public void setFirstButtonEnabled(boolean enabled) {
        if (firstButtonView != null) {
            firstButtonView.setEnabled(enabled);
        }
    }

    public void setFirstExtraListener(OnClickListener onClickListener) {
        this.firstExtraListener = onClickListener;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onPauseDefault(this, owner);
    }

    /**
     * Passes each lifecycle event of the owner on to
     * DefaultLifecycleObserverKt.dispatchLifecycleEvent together with this observer.
     */
    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        DefaultLifecycleObserverKt.dispatchLifecycleEvent(this, owner, event);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onStopDefault(this, owner);
    }

    @Override
    public void onCreate2(LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onStartDefault(this, owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onCreateDefault(this, owner);

    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserverKt.onResumeDefault(this, owner);
    }
}
