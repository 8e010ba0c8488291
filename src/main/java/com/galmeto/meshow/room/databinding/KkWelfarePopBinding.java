/*
 * Exposes a layout's FrameLayout root through getRoot, the single ViewBinding method; child views
 * get no fields here.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 福利弹框
* */
public final class KkWelfarePopBinding implements ViewBinding {
    @NonNull
    private FrameLayout root;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
