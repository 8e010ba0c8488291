/*
 * Wraps a KeyboardLayout root that is stored once through the private constructor in a final field
 * and returned unchanged by getRoot, keeping its concrete type.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KeyboardLayout;

public final class KkDynamicKeyboardPopBinding implements ViewBinding {
    @NonNull
    private final KeyboardLayout rootView;

    private KkDynamicKeyboardPopBinding(@NonNull KeyboardLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public KeyboardLayout getRoot() {
        return rootView;
    }
}
