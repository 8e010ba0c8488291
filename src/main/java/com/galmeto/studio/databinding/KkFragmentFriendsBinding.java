/*
 * Implements ViewBinding for a view tree rooted at an androidx ConstraintLayout; getRoot returns
 * the rootView field, with no child views bound.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KkFragmentFriendsBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
