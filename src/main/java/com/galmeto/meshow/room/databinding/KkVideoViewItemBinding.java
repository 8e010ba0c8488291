/*
 * Exposes a layout whose root view is a TextureVideoPlayer through getRoot, the one ViewBinding
 * method; no child fields are kept.
 */
package com.galmeto.meshow.room.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

public final class KkVideoViewItemBinding implements ViewBinding {
    @NonNull
    private TextureVideoPlayer root;

    @Override
    @NonNull
    public TextureVideoPlayer getRoot() {
        return root;
    }
}
