/*
 * Binds an item layout whose root is the custom DynamicContentView widget; getRoot returns the
 * stored root with that concrete type.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.widget.DynamicContentView;

public final class KkDynamicDetailItemBinding implements ViewBinding {
    @NonNull
    private DynamicContentView rootView;

    @Override
    @NonNull
    public DynamicContentView getRoot() {
        return rootView;
    }
}
