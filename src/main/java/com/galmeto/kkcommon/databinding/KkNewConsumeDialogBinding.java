/*
 * Meets the ViewBinding contract by returning, from getRoot, the LinearLayout kept in the private
 * rootLayout field.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkNewConsumeDialogBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootLayout;

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
