/*
 * Builds a fixed-size dialog without a title for the given layout, converting both sizes from dip
 * to pixels through AppUtil.dip2px.
 */
package com.galmeto.meshow.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * The coupon chooser of the recharge screens: a dialog without title showing the given layout,
 * sized width x height in dip.
 */
public class CouponDialog extends Dialog {

    public CouponDialog(Context context, int width, int height, int layoutResId) {
        super(context);
        // Android requires the no-title feature to be requested before setContentView, and it
        // throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        Window window = getWindow();
        // Without a window the size is not applied, and the dialog keeps its default size.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = AppUtil.dip2px(context, width);
            params.height = AppUtil.dip2px(context, height);
            window.setAttributes(params);
        }
    }
}
