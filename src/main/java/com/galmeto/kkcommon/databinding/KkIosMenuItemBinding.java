package com.galmeto.kkcommon.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds a RelativeLayout root view and returns it from getRoot, the accessor that the ViewBinding
 * interface requires of this binding.
 */
public final class KkIosMenuItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
