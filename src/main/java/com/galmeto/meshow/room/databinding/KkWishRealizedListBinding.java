/*
 * Exposes a layout's RelativeLayout root through getRoot, the one method ViewBinding requires; no
 * child view fields are kept.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 已实现心愿列表
* */
public final class KkWishRealizedListBinding implements ViewBinding {
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
