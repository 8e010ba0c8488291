/*
 * Popup for the room pop queue that inflates a full-screen layout whose image forwards taps to the
 * supplied tap listener. Most other methods return fixed values, and the two status checks are
 * delegated to PopableChecks.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galmeto.kkbasiclib.pop.PopableChecks;
import com.galmeto.kkbasiclib.pop.RoomPopable;
import com.galmeto.meshow.main.homeFrag.FirstTapToTopGuideVeiwManager;

public class FirstTapClickPop implements RoomPopable {

    /**
     * context and tapListener come from the constructor; getView, getIcon and the click need both
     * non-null.
     */
    private View view;
    private Context context;
    private FirstTapToTopGuideVeiwManager.OnTapClickListener tapListener;

    public FirstTapClickPop(Context context, FirstTapToTopGuideVeiwManager.OnTapClickListener tapListener) {
        this.context = context;
        this.tapListener = tapListener;
    }

    @Override
    public String getTag() {
        // A null tag leaves the popup without an identifier.
        return null;
    }

    @Override
    public View getView() {
        // Each call inflates a fresh view and replaces the stored one, so no listener carries over
        // between calls.
        view = LayoutInflater.from(context).inflate(2131493456, null);
        ImageView imageView = view.findViewById(2131297874);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapListener.onTapClick();
            }
        });
        return view;
    }

    @Override
    public int getHeight() {
        // Both dimensions fill the host container.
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
    public Drawable getIcon() {
        return context.getResources().getDrawable(2131101066);
    }

    @Override
    public int getOffsetX() {
        return 2131886339;
    }

    @Override
    public boolean isShowing2() {
        // Both checks pass this popup to PopableChecks, so the result depends on the popup's
        // reported properties such as modality and priority.
        return PopableChecks.isDismissable(this);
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
