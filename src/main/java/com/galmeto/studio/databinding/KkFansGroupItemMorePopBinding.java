/*
 * Implements ViewBinding for a view tree rooted at an androidx ConstraintLayout; getRoot returns
 * the rootView field, and no child views are bound.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class KkFansGroupItemMorePopBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
