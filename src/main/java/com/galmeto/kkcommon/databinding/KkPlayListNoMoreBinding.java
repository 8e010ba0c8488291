/*
 * Returns a RelativeLayout as the ViewBinding root: getRoot reads and returns the private
 * rootLayout field.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkPlayListNoMoreBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootLayout;

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
