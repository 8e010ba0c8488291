/*
 * Implements ViewBinding with a BLLinearLayout from the imported background library as root;
 * getRoot returns the private rootLayout field unchanged.
 */
package com.galmeto.kkcommon.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLLinearLayout;

public final class KkPersonalRecDialogBinding implements ViewBinding {
    @NonNull
    private BLLinearLayout rootLayout;

    @NonNull
    @Override
    public BLLinearLayout getRoot() {
        return rootLayout;
    }
}
