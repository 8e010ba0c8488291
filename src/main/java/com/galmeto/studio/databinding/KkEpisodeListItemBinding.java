/*
 * Stores a LinearLayout root in a final field; getRoot returns it, and this binding references no
 * child views.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkEpisodeListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private KkEpisodeListItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
