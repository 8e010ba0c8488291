/*
 * Keeps a FrameLayout as the root of this binding and returns it from getRoot, as the ViewBinding
 * interface requires.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkCustomViewLoadMoreBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
