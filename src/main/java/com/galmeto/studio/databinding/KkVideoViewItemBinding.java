/*
 * Wraps a layout whose root is a TextureVideoPlayer, returning it from getRoot as that concrete
 * type rather than a plain View.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;

public final class KkVideoViewItemBinding implements ViewBinding {
  @NonNull
  private TextureVideoPlayer rootView;

  @Override
  @NonNull
  public TextureVideoPlayer getRoot() {
    return rootView;
  }
}
