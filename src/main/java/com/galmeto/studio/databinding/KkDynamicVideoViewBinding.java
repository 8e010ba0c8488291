/*
 * Stores a FrameLayout root in a final field; getRoot returns it unchanged, and the binding keeps
 * no references to child views.
 */
package com.galmeto.studio.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicVideoViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private KkDynamicVideoViewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
