/*
 * Implements ViewBinding around a FrameLayout root; the single method getRoot hands back the
 * private rootLayout field.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkPermissionExplainPopLayoutBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootLayout;

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
