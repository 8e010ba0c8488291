/*
 * Wraps a channel item layout whose root is a BLConstraintLayout holding one RoundedImageView
 * child. bind looks up the child, stops with an error when it is absent, and otherwise builds the
 * immutable binding through the private constructor.
 */
package com.galmeto.studio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.noober.background.view.BLConstraintLayout;

public final class KkChannelItemBinding implements ViewBinding {
    @NonNull
    private final BLConstraintLayout rootView;

    @NonNull
    public final BLConstraintLayout container;

    @NonNull
    public final RoundedImageView image;

    private KkChannelItemBinding(@NonNull BLConstraintLayout rootView, @NonNull BLConstraintLayout container,
            @NonNull RoundedImageView image) {
        this.rootView = rootView;
        this.container = container;
        this.image = image;
    }

    @NonNull
    public static KkChannelItemBinding bind(@NonNull View rootView) {
        // The root doubles as the container field, so both refer to one view; a root of another
        // type fails here with ClassCastException.
        BLConstraintLayout container = (BLConstraintLayout) rootView;

        RoundedImageView image = rootView.findViewById(2131298064);
        // A missing child is reported by its resource name rather than its raw id, which makes a
        // layout mismatch readable.
        if (image == null) {
            String missingId = rootView.getResources().getResourceName(2131298064);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new KkChannelItemBinding((BLConstraintLayout) rootView, container, image);
    }

    @NonNull
    @Override
    public BLConstraintLayout getRoot() {
        return rootView;
    }
}
