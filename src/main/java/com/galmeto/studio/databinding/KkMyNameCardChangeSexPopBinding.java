/*
 * Implements ViewBinding with a single rootView field of the androidx ConstraintLayout type, which
 * getRoot returns as the binding's root view.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KkMyNameCardChangeSexPopBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
