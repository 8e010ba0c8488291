package com.galmeto.meshow.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.galmeto.kkcommon.widget.CustomDialog;

/**
 * 类说明：自定义dialog
 */

public class BuyVipDialog extends Dialog {

    protected BuyVipDialog() {
        super(null);
    }


    /**
     * The argument is ignored, so this dialog can never be cancelled by touching outside it.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    /**
     * Holds the state shared by the listener classes below; checked mirrors the checkbox.
     */
    public static class Builder {
        CustomDialog dialog;
        Context context;
        CharSequence message;
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnCancelListener cancelListener;
        DialogInterface.OnDismissListener dismissListener;
        boolean checked;
    }

}
