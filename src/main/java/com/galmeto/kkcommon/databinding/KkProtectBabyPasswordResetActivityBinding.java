/*
 * Returns a RelativeLayout as the ViewBinding root: getRoot reads the private rootLayout field,
 * and this class declares no other members.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkProtectBabyPasswordResetActivityBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootLayout;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
