/*
 * Loads each frame of a SequenceAnimation, given as a drawable resource id, into an ImageView
 * through GlideUtil.
 */
package com.galmeto.meshow.dynamic;

import android.widget.ImageView;

import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.SequenceAnimation;

class DynamicVideoDetailLoadingAnimation extends SequenceAnimation<Integer> {
    @Override
    protected void loadFrame(ImageView imageView, Integer num) {
        // A null view or a null frame skips the load entirely, so nothing in the view changes for
        // that frame.
        if (imageView != null && num != null) {
            // Every frame is loaded at 263x263.
            GlideUtil.loadResource(imageView, num, modifier -> modifier.setSize(263, 263));
        }
    }

    protected DynamicVideoDetailLoadingAnimation() {
        super(null, null, 0);
    }
}
