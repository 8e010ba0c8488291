package com.galmeto.kkcommon.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KeyboardPopLayout;

/**
 * Holds a KeyboardPopLayout as the root view and returns it from getRoot, narrowing the
 * ViewBinding return type to that custom widget.
 */
public final class KkKeyboardPopLayoutBinding implements ViewBinding {
  @NonNull
  private KeyboardPopLayout rootView;

  @Override
  @NonNull
  public KeyboardPopLayout getRoot() {
    return rootView;
  }
}
