/*
 * Exposes a layout's RelativeLayout root through getRoot, the single ViewBinding method; child
 * views get no fields here.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkViewRankBinding implements ViewBinding {
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
