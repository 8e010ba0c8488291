/*
 * Exposes a layout whose root is a Toolbar through getRoot, the single ViewBinding method; child
 * views get no fields here.
 */
package com.galmeto.meshow.room.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class KkVideoChatTitleLayoutBinding implements ViewBinding {
    @NonNull
    private Toolbar root;

    @Override
    @NonNull
    public Toolbar getRoot() {
        return root;
    }
}
