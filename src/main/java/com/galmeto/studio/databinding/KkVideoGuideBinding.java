/*
 * Holds the layout's root FrameLayout and returns it through getRoot, typed narrower than the
 * interface's View.
 */
package com.galmeto.studio.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkVideoGuideBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
}
