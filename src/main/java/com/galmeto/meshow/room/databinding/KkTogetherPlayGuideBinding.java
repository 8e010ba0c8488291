/*
 * Exposes a layout's RelativeLayout root through getRoot, the one method ViewBinding requires; no
 * child view fields are kept.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 一起玩引导页面布局
* */
public final class KkTogetherPlayGuideBinding implements ViewBinding {
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
