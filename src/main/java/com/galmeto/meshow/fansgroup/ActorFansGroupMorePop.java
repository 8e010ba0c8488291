/*
 * Shows a small modal popup with two tappable items and reports which one was tapped through a
 * callback: the top item maps to TYPE_FIRST and the bottom item to TYPE_SECOND. The popup is 90 by
 * 78 dp, converted to pixels at the device density. It builds its view on request and attaches
 * both click listeners there.
 */
package com.galmeto.meshow.fansgroup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;

public class ActorFansGroupMorePop implements RoomPopable {
    public static int TYPE_FIRST = 1;
    public static int TYPE_SECOND = 2;

    private Context context;
    private ItemClickCallback itemClickCallback;

    public ActorFansGroupMorePop(Context context, ItemClickCallback itemClickCallback) {
        this.context = context;
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * When no callback was passed to the constructor, taps do nothing.
     */
    private void onSecondItemClick(View v) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(TYPE_SECOND);
        }
    }

    private void onFirstItemClick(View v) {
        if (itemClickCallback != null) {
            itemClickCallback.onItemClick(TYPE_FIRST);
        }
    }

    @Override
    public boolean isFullScreen() {
        // Asks PopableChecks.isPopable about this instance instead of returning a fixed value;
        // isShowing2 does the same with PopableChecks.isDismissable.
        return PopableChecks.isPopable(this);
    }

    @Override
    public boolean isModal() {
        return true;
    }

    @Override
    public boolean isShowing2() {
        return PopableChecks.isDismissable(this);
    }

    @Override
    public int getWidth() {
        return Util.dpToPxDensity(90.0F);
    }

    @Override
    public int getHeight() {
        return Util.dpToPxDensity(78.0F);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public int getOffsetX() {
        return 0;
    }

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public View getView() {
        // Inflates with no parent, so each call yields a new view tree whose two items get their
        // own listeners.
        View rootView = LayoutInflater.from(context).inflate(R.layout.actor_fans_group_more_pop, null);
        View top = rootView.findViewById(R.id.top_item);
        View bottom = rootView.findViewById(R.id.bottom_item);
        top.setOnClickListener(this::onFirstItemClick);
        bottom.setOnClickListener(this::onSecondItemClick);
        return rootView;
    }

    /**
     * Receives either TYPE_FIRST or TYPE_SECOND, depending on which item was tapped.
     */
    public interface ItemClickCallback {
        void onItemClick(int type);
    }
}
