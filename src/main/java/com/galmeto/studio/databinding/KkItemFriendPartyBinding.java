/*
 * Implements ViewBinding for a ConstraintLayout root from AndroidX; getRoot returns the private
 * rootView field, and no child views are bound here.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KkItemFriendPartyBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
