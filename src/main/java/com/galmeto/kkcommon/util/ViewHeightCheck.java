/*
 * A View that reports every height it gets to RoomNavigationBarChecker. It treats a height change
 * of exactly Global.screenPadding as the navigation bar appearing or disappearing.
 */
package com.galmeto.kkcommon.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galmeto.kkcommon.Global;

public class ViewHeightCheck extends View {

    int cachedHeight = -1;

    public ViewHeightCheck(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Skipped in layout preview, where the checker and Global values are not set up.
        if (isInEditMode())
            return;

        RoomNavigationBarChecker.updateScreenHeight(h);

        // A positive offset means the view shrank. For example, oldh 1920, h 1800 and
        // screenPadding 120 give 120, which counts as the bar shown.
        int offset = oldh - h;
        if (Math.abs(offset) == Global.screenPadding) {
            if (offset > 0) {
                // The notification is posted, so it runs on a later message-loop turn rather than
                // inside onSizeChanged.
                post(() -> RoomNavigationBarChecker.notifyShown());
            } else {
                post(() -> RoomNavigationBarChecker.notifyHidden());
            }
        }
    }
}
