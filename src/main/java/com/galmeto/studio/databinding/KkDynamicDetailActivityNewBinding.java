/*
 * Binds an activity layout whose root is the custom KeyboardLayout widget; getRoot returns that
 * root with its concrete type.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KeyboardLayout;

public final class KkDynamicDetailActivityNewBinding implements ViewBinding {
    @NonNull
    private KeyboardLayout rootView;

    @Override
    @NonNull
    public KeyboardLayout getRoot() {
        return rootView;
    }
}
