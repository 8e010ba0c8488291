/*
 * Rebuilds a row of up to three overlapping CircleImageViews from a TopBean list each time
 * setImagePath is called. Each portrait first shows a gender icon, then loads the portrait URL
 * over it. Each one reports its user id to the listener that is set at the time of the click.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galmeto.kkcommon.struct.TopBean;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;

import java.util.List;

/**
 * Up to three overlapping round portraits (label: portrait url, timestamp: user id, count:
 * gender); tapping one tells the listener whose it is.
 */
public class PortraitThreeView extends LinearLayout {

    public interface OnPorClickListener {
        void onPortraitClick(long userId);
    }

    private OnPorClickListener listener;

    public PortraitThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setListener(OnPorClickListener listener) {
        this.listener = listener;
    }

    public void setImagePath(List<TopBean> portraits) {
        removeAllViews();
        // This is 28 dp in pixels. Example: at density 3 it is 84 px, and each later portrait is
        // shifted left by 28 px.
        int size = (int) (28 * getResources().getDisplayMetrics().density);
        // A null list, or an empty one, leaves the row empty. Entries beyond the third are
        // ignored.
        for (int i = 0; portraits != null && i < portraits.size() && i < 3; i++) {
            TopBean bean = portraits.get(i);
            CircleImageView avatar = new CircleImageView(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // each portrait covers a third of the one before it
            params.leftMargin = i == 0 ? 0 : -size / 3;
            // The gender icon is set first, so it stays as a placeholder if the URL is empty or
            // fails to load.
            avatar.setImageResource(ResourceUtil.getGenderIconRes(bean.getCount()));
            GlideUtil.loadIfNotEmpty(bean.getLabel(), avatar);
            // The listener is read when the click happens, not when the view is built. A listener
            // set after setImagePath therefore still works.
            avatar.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPortraitClick(bean.getTimestamp());
                }
            });
            addView(avatar, params);
        }
    }
}
