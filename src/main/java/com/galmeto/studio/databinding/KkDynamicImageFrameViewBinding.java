/*
 * Binds a frame view layout rooted at a FrameLayout, with getRoot returning that private root
 * field unchanged.
 */
package com.galmeto.studio.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicImageFrameViewBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
