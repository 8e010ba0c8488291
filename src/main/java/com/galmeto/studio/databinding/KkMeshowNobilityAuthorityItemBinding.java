/*
 * Implements ViewBinding for a layout with a LinearLayout root; getRoot simply returns the
 * rootView field it holds, unchanged.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkMeshowNobilityAuthorityItemBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
