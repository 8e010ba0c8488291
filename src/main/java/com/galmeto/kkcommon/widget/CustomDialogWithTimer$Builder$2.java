package com.galmeto.kkcommon.widget;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;

/**
 * Runs after layout, because getLineCount only reports real lines once the text view is measured.
 */
class BuilderContentRunnable implements Runnable{
    TextView textView;
    CustomDialogWithTimer.Builder builder;
    CheckBox checkBox;
    @Override
    public void run() {
        // Without a message the text view gets fixed margins of 25dp top, 13dp bottom and 15dp
        // sides.
        if (TextUtils.isEmpty(builder.message)) {
            int topPx = Util.dpToPxContext(builder.context, 25);
            int bottomPx = Util.dpToPxContext(builder.context, 13);
            int leftRightPx = Util.dpToPxContext(builder.context, 15);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(leftRightPx, topPx, leftRightPx, bottomPx);
            textView.setLayoutParams(params);
            // With the check box hidden the bottom margin matches the top, and a single line is
            // centred.
            if(checkBox.getVisibility() == View.GONE){
                params.setMargins(leftRightPx, topPx, leftRightPx, topPx);
                if (textView.getLineCount() == 1) {
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                }
                textView.setLayoutParams(params);
            }
        } else if (textView.getLineCount() == 1 && checkBox.getVisibility() == View.GONE) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }
}
