/*
 * Exposes the ConstraintLayout stored in rootView through the ViewBinding getRoot method,
 * narrowing the inherited return type from View.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KkPopFriendTaskCardBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
