/*
 * Exposes a layout's RelativeLayout root through getRoot, the single ViewBinding method; the class
 * holds no references to child views.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 训练 奖励弹窗
* */
public final class KkTrainAwardDialogBinding implements ViewBinding {
    @NonNull
    private RelativeLayout root;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }
}
