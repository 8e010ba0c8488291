/*
 * Implements ViewBinding with an SVGAImageView, not a layout container, as root; getRoot returns
 * the private rootView field unchanged.
 */
package com.galmeto.kkcommon.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.opensource.svgaplayer.SVGAImageView;

public final class KkMeshowVertVideoLoadingBinding implements ViewBinding {
    @NonNull
    private SVGAImageView rootView;

    @NonNull
    @Override
    public SVGAImageView getRoot() {
        return rootView;
    }
}
