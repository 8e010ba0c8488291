package com.galmeto.kkcommon.room;

import android.widget.RelativeLayout;

import com.galmeto.kkcommon.util.Util;

/**
 * 修改布局参数后需要重新设置给view
 * */
class VideoLoadingManager$2 implements Runnable {
    VideoLoadingManager owner;
    boolean centered;

    @Override
    public void run() {
        // Assumes the view sits in a RelativeLayout; the cast fails for other parents.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) owner.svgaView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (centered) {
            layoutParams.topMargin = 0;
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            // 不垂直居中时使用固定的顶部边距
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            // 155dp converted to pixels for the current density.
            layoutParams.topMargin = Util.dpToPxDensity(155f);

        }
        owner.svgaView.setLayoutParams(layoutParams);
    }
}
