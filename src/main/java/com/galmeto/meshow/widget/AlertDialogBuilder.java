/*
 * Collects settings in fields and turns them into a PromptDialog, which the assignment in create
 * shows to be an AlertDialog, only when create is called. Colour values are resolved when set but
 * applied to the title, message and buttons only once the dialog is shown, through a show
 * listener. Both dismiss listeners are chained behind the one the dialog holds, and the last
 * dialog made backs isShowing and cancel.
 */
package com.galmeto.meshow.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The message dialog of the older screens: a title (optionally under a header), a message, up to
 * two buttons, an optional check box, and colours for the texts. Colours are given as colour
 * resources or as colour values. The builder keeps the dialog it made, so it can tell whether it
 * is showing and cancel it.
 */
public class AlertDialogBuilder {

    private final Context context;
    /**
     * When set, it takes the title's place and pushes the title into the message; see create.
     */
    private CharSequence header;
    private CharSequence title;
    private CharSequence message;
    /**
     * False hides the title line, the header included.
     */
    private boolean titleVisible = true;
    private CharSequence positiveText;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private DialogInterface.OnDismissListener dismissListener;
    private DialogInterface.OnDismissListener dialogCallback;
    private DialogInterface.OnKeyListener keyListener;
    /**
     * The four colours stay null until set, and null leaves that text in the dialog's default
     * colour.
     */
    private Integer titleColor;
    private Integer messageColor;
    private Integer buttonColor;
    private Integer positiveButtonColor;
    /**
     * Made by setCheckBox; each call replaces the last one, and create puts it in as the dialog's
     * view.
     */
    private CheckBox checkBox;
    /**
     * The dialog from the latest create; null before the first.
     */
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    private CharSequence text(int resId) {
        return context.getText(resId);
    }

    /** A colour resource id is read from the resources; any other value is a colour itself. */
    private int colour(int value) {
        try {
            return context.getResources().getColor(value);
        } catch (Resources.NotFoundException e) {
            return value;
        }
    }

    public AlertDialogBuilder setHeader(int resId) {
        header = text(resId);
        return this;
    }

    public AlertDialogBuilder setTitle(int resId) {
        return setTitle(text(resId));
    }

    public AlertDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AlertDialogBuilder setTitleVisible(boolean visible) {
        titleVisible = visible;
        return this;
    }

    public AlertDialogBuilder setMessage(int resId) {
        return setMessage(text(resId));
    }

    public AlertDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * Same as setMessage(CharSequence).
     */
    public AlertDialogBuilder setMessageText(CharSequence message) {
        return setMessage(message);
    }

    /**
     * Same as setMessage(int): the resource text becomes the message.
     */
    public AlertDialogBuilder setContent(int resId) {
        return setMessage(resId);
    }

    public AlertDialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        return setPositiveButton(text(resId), listener);
    }

    public AlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public AlertDialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        return setNegativeButton(text(resId), listener);
    }

    public AlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public AlertDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        return this;
    }

    public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    /** Told when the dialog goes away, after the dismiss listener. */
    public AlertDialogBuilder setDialogCallback(DialogInterface.OnDismissListener callback) {
        dialogCallback = callback;
        return this;
    }

    public AlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener listener) {
        keyListener = listener;
        return this;
    }

    public AlertDialogBuilder setTitleColor(int color) {
        // Resolved now, against this builder's context.
        titleColor = colour(color);
        return this;
    }

    public AlertDialogBuilder setMessageColor(int color) {
        messageColor = colour(color);
        return this;
    }

    /**
     * Sets the message colour, the same as setMessageColor.
     */
    public AlertDialogBuilder setTextColor(int color) {
        return setMessageColor(color);
    }

    public AlertDialogBuilder setButtonColor(int color) {
        buttonColor = colour(color);
        return this;
    }

    public AlertDialogBuilder setPositiveButtonColor(int color) {
        positiveButtonColor = colour(color);
        return this;
    }

    /**
     * Builds a new check box at once; isChecked reads this box, so it reports what the user left
     * checked.
     */
    public AlertDialogBuilder setCheckBox(boolean checked, String text) {
        checkBox = new CheckBox(context);
        checkBox.setChecked(checked);
        checkBox.setText(text);
        return this;
    }

    public boolean isChecked() {
        // False when no check box was set.
        return checkBox != null && checkBox.isChecked();
    }

    public PromptDialog create() {
        PromptDialog b = new PromptDialog(context);
        // With header H, title T and message M, the dialog shows title H and a message of T, a new
        // line, then M; with no message the message is just T. Without a header, the title and
        // message stay as set.
        CharSequence shownTitle = header != null ? header : title;
        CharSequence shownMessage = header != null && title != null
                ? (message == null ? title : title + "\n" + message) : message;
        // Null parts are simply not set on the dialog.
        if (titleVisible && shownTitle != null) b.setTitle(shownTitle);
        if (shownMessage != null) b.setMessage(shownMessage);
        // A button appears only when its text was set; its listener may be null.
        if (positiveText != null) b.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener);
        if (negativeText != null) b.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener);
        if (checkBox != null) b.setView(checkBox);
        if (keyListener != null) b.setOnKeyListener(keyListener);
        b.setCancelable(cancelable);
        // The dialog keeps one dismiss listener, so both are called from it, the dismiss listener
        // first; either may be missing.
        b.setOnDismissListener(d -> {
            if (dismissListener != null) dismissListener.onDismiss(d);
            if (dialogCallback != null) dialogCallback.onDismiss(d);
        });
        // Each create replaces the kept dialog, so isShowing and cancel act on the newest.
        dialog = b;
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // The title, message and button views are found only once the dialog is shown, so the
        // colours wait for the show.
        dialog.setOnShowListener(d -> applyColours());
        return b;
    }

    private void applyColours() {
        if (titleColor != null) {
            // The title view's id is looked up by name in the platform's package; 0 means not
            // found, and the title colour is skipped.
            int id = context.getResources().getIdentifier("alertTitle", "id", "android");
            TextView t = id == 0 ? null : (TextView) dialog.findViewById(id);
            if (t != null) t.setTextColor(titleColor);
        }
        if (messageColor != null) {
            TextView m = (TextView) dialog.findViewById(android.R.id.message);
            if (m != null) m.setTextColor(messageColor);
        }
        // A button is null when its text was not set.
        Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (buttonColor != null) {
            if (positive != null) positive.setTextColor(buttonColor);
            if (negative != null) negative.setTextColor(buttonColor);
        }
        // Applied after the shared button colour, so it wins for the positive button.
        if (positiveButtonColor != null && positive != null) positive.setTextColor(positiveButtonColor);
    }

    public boolean isShowing() {
        // False before create.
        return dialog != null && dialog.isShowing();
    }

    public void cancel() {
        // Does nothing before create; cancelling also dismisses, so both dismiss listeners run.
        if (dialog != null) dialog.cancel();
    }
}
