package com.galmeto.meshow.room;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;

class BuyVipDialog$Builder$2 implements Runnable {
    BuyVipDialog.Builder builder;
    TextView message;
    CheckBox checkBox;

    /**
     * Must run after layout, because getLineCount() is 0 before the text has been laid out.
     */
    @Override
    public void run() {
        // With no message text, the margins are set in code. With the checkbox hidden, the bottom
        // margin becomes the top margin, so 25dp sits on both sides.
        if(TextUtils.isEmpty(builder.message)){
            final int marginTop = Util.dpToPx(builder.context, 25);
            final int marginBottom = Util.dpToPx(builder.context, 13);
            final int marginLeftRight = Util.dpToPx(builder.context, 15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(marginLeftRight, marginTop, marginLeftRight, marginBottom);
            message.setLayoutParams(params);

            // The same params object is changed and set again so the new bottom margin and gravity
            // take effect.
            if(checkBox.getVisibility() ==View.GONE){
                params.setMargins(marginLeftRight, marginTop, marginLeftRight, marginTop);
                if (message.getLineCount() == 1) {
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                }
                message.setLayoutParams(params);
            }

        }else{
            // With text present, only a single line with no checkbox is centered; longer text
            // keeps its default alignment.
            if(message.getLineCount() == 1 && checkBox.getVisibility() ==View.GONE) {
                message.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }
    }
}
