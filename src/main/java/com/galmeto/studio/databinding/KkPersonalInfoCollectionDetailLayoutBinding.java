/*
 * Exposes the LinearLayout stored in rootView through the ViewBinding getRoot method, narrowing
 * the inherited return type from View.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkPersonalInfoCollectionDetailLayoutBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
