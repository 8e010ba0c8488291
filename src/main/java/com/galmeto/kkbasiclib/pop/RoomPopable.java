package com.galmeto.kkbasiclib.pop;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface RoomPopable {

    boolean isShowing2();

    String getTag();

    int getHeight();

    View getView();

    int getWidth();

    void release();

    /**
     * Priority used when several popups compete; its ordering rule is set by callers.
     */
    int getPriority();

    /**
     * Whether the popup is modal.
     */
    boolean isModal();

    Drawable getIcon();

    int getOffsetX();

    boolean isFullScreen();

    /**
     * @see android.view.Gravity
     * {@link Gravity#BOTTOM}
     * {@link Gravity#CENTER}
     * {@link Gravity#CENTER_HORIZONTAL}
     * {@link Gravity#CENTER_VERTICAL}
     * {@link Gravity#LEFT}
     * {@link Gravity#TOP}
     * {@link Gravity#RIGHT}
     * {@link Gravity#END}
     * {@link Gravity#START}
     */
    int getGravity();

    /**
     * Event key reported when the popup is dismissed; none by default.
     */
    default String getEventKey() {
        return null;
    }
}
