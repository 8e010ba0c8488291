/*
 * Exposes a layout whose root is an AdvancedLinearLayout through getRoot, the one ViewBinding
 * method; no child view fields are kept.
 */
package com.galmeto.meshow.room.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.widget.AdvancedLinearLayout;

public final class KkVideoChatMoneyNotEnoughGuideBinding implements ViewBinding {
    @NonNull
    private AdvancedLinearLayout root;

    @Override
    @NonNull
    public AdvancedLinearLayout getRoot() {
        return root;
    }
}
