/*
 * Exposes a layout's LinearLayout root through getRoot, the one method ViewBinding requires; no
 * child view fields are kept.
 */
package com.galmeto.meshow.room.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/*
* 福利签到规则pop
* */
public final class KkWelfareSignRulePopBinding implements ViewBinding {
    @NonNull
    private LinearLayout root;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
