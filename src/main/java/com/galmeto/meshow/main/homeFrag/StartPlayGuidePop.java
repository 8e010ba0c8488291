/*
 * Implements RoomPopable as a full-size guide overlay: its view is the inflated guide layout, and
 * a tap anywhere on it calls the CloseListener supplied by its owner. Size is MATCH_PARENT both
 * ways, priority and gravity are 0, it is not modal and has no tag, while isShowing2 and
 * isFullScreen are answered by PopableChecks.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.meshow.R;

public class StartPlayGuidePop implements RoomPopable {

    private View guideView;
    private Context context;
    private final StartPlayGuideViewManager.CloseListener closeListener;

    public StartPlayGuidePop(Context context, StartPlayGuideViewManager.CloseListener closeListener) {
        this.context = context;
        this.closeListener = closeListener;
    }

    @Override
    public View getView() {
        // Inflates a new view with no parent on every call, replacing the stored one.
        guideView = LayoutInflater.from(context).inflate(R.layout.kk_start_play_guide, null);
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeListener.onClose();
            }
        });
        return guideView;
    }

    @Override
    public Drawable getIcon() {
        return context.getResources().getDrawable(R.drawable.kk_bg_guide);
    }

    @Override
    public boolean isShowing2() {
        // Delegates to PopableChecks.isDismissable with this popup.
        return PopableChecks.isDismissable(this);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void release() {

    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public int getOffsetX() {
        return 2131886343;
    }

    @Override
    public boolean isFullScreen() {
        return PopableChecks.isPopable(this);
    }

    @Override
    public int getGravity() {
        return 0;
    }

}
