/*
 * Wraps an AlertDialog.Builder so a password prompt can be assembled step by step. initView must
 * run before initInput, because the input is added to the layout initView creates. initInput must
 * in turn run before setHint, which writes to that input. The title, buttons and cancelability go
 * straight to the builder, and create turns the collected settings into the dialog.
 */
package com.galmeto.meshow.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds the dialog asking for a room's password: a title, one hidden-text input with a hint,
 * and two buttons. The buttons' listeners read the typed password from the dialog's input.
 */
public class PasswordDialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private LinearLayout view;
    private EditText input;

    public PasswordDialogBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public void initView() {
        view = new LinearLayout(context);
        // 16dp in pixels; for example, at density 3.0 pad is 48, with 24 on top and none at the
        // bottom.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, 0);
        builder.setView(view);
    }

    public void initInput() {
        input = new EditText(context);
        // A single line keeps the enter key from adding a newline to the password.
        input.setSingleLine(true);
        // The text class with the password variation masks the typed characters.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        view.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** The dialog closes only through its buttons. */
    public void initButtons() {
        builder.setCancelable(false);
    }

    public void setTitle(int resId) {
        builder.setTitle(resId);
    }

    public void setHint(int resId) {
        // Throws NullPointerException if initInput has not run, since input is still null.
        input.setHint(resId);
    }

    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(resId, listener);
    }

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(resId, listener);
    }

    /**
     * Call this after all the setters; changing the builder afterwards does not alter a dialog
     * already created.
     */
    public Dialog create() {
        return builder.create();
    }
}
