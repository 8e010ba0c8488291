/*
 * Wraps a RoomMemLayout owned elsewhere under a title line. The constructor detaches the member
 * layout from any current parent and adds it at 160dp in landscape or 300dp in portrait. release
 * removes it again and drops the poper, so the same layout can be placed elsewhere afterwards.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.meshow.room.RoomMemLayout;

/**
 * The room's member panel: a title and the room's member list.
 */
public class UserCardPopWindow extends RoomPopLayout {

    private final RoomMemLayout memberLayout;
    private final TextView title;
    private RoomPoper poper;

    public UserCardPopWindow(Context context, RoomMemLayout memberLayout, boolean isLand) {
        super(context);
        this.memberLayout = memberLayout;
        title = new TextView(context);
        content.addView(title);
        // A view can have only one parent, and adding one that is still attached throws
        // IllegalStateException.
        if (memberLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) memberLayout.getParent()).removeView(memberLayout);
        }
        // In portrait at density 2.0 the member list is 600 px tall.
        content.addView(memberLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) ((isLand ? 160 : 300) * context.getResources().getDisplayMetrics().density)));
    }

    public void setUserName(String name) {
        title.setText(name);
    }

    /** The poper that shows this panel. */
    public void attach(RoomPoper poper) {
        this.poper = poper;
    }

    @Override
    public void release() {
        content.removeView(memberLayout);
        poper = null;
    }
}
