/*
 * Exposes the AdvancedLinearLayout stored in rootView through the ViewBinding getRoot method, so
 * callers get that type without casting.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.android.widget.AdvancedLinearLayout;

public final class KkPickActorLiveTypeLayoutBinding implements ViewBinding {
  @NonNull
  private AdvancedLinearLayout rootView;

  @Override
  @NonNull
  public AdvancedLinearLayout getRoot() {
    return rootView;
  }
}
