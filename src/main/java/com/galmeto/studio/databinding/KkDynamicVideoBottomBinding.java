/*
 * Holds a plain View rather than a layout subclass as its root; getRoot returns the reference the
 * private constructor stored.
 */
package com.galmeto.studio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicVideoBottomBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private KkDynamicVideoBottomBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
