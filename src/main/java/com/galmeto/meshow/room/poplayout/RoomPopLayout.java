/*
 * Base for the room popups. It builds a white vertical LinearLayout with 12dp padding, which
 * subclasses fill in their constructors. It answers BaseRoomPapable's queries with fixed values:
 * full width, content height, bottom gravity, modal, priority 0, a transparent icon and no tag.
 * getView always returns the same content layout, so everything a subclass adds there is what gets
 * shown.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.pop.BaseRoomPapable;

/**
 * A room popup shown by the room's RoomPoper: a vertical panel across the screen's width at the
 * bottom, closed by a touch outside it.
 */
public abstract class RoomPopLayout extends BaseRoomPapable {

    /**
     * Kept for subclasses to build their views and read resources.
     */
    protected final Context context;
    protected final LinearLayout content;

    protected RoomPopLayout(Context context) {
        this.context = context;
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        // At density 3.0 the padding is 36 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
    }

    @Override
    public View getView() {
        return content;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Empty here; subclasses override it to let go of shared views, as UserCardPopWindow does.
     */
    @Override
    public void release() {
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public Drawable getIcon() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    /** The popup's animation style: none. */
    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
