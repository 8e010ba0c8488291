/*
 * Binds a layout whose root is the custom DynamicContentCommentMoreView rather than a stock
 * container; getRoot returns that root typed as the widget itself.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.widget.DynamicContentCommentMoreView;

public final class KkDynamicCommentMoreItemBinding implements ViewBinding {
    @NonNull
    private DynamicContentCommentMoreView rootView;

    @Override
    @NonNull
    public DynamicContentCommentMoreView getRoot() {
        return rootView;
    }
}
