/*
 * Implements ViewBinding with a single rootView field of type FrameLayout, which getRoot returns
 * as the binding's root.
 */
package com.galmeto.studio.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkNewsNotifyItemBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
