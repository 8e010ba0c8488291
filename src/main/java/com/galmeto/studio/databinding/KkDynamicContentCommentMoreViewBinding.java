/*
 * Binds a comment view layout rooted at a RelativeLayout, with getRoot returning the stored root
 * under the ViewBinding contract.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicContentCommentMoreViewBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
