/*
 * Exposes a layout's LinearLayout root through getRoot, the one method ViewBinding requires; no
 * child view fields are kept.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 福利任务栏indicator
* */
public final class KkWelfareTaskBarIndicatorBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
