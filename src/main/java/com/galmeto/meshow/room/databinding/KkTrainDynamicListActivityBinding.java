/*
 * Exposes a layout's RelativeLayout root through getRoot, which ViewBinding requires; the class
 * declares no fields for child views.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 训练 动态列表activity
* */
public final class KkTrainDynamicListActivityBinding implements ViewBinding {
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
