/*
 * Holds a RelativeLayout as this binding's root view and hands it out from getRoot, narrowing the
 * ViewBinding return type for callers.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicPhotoViewItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
