/*
 * Implements ViewBinding with a KeyboardLayout as the root type, and getRoot returns the private
 * rootView field without any change.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KeyboardLayout;

public final class KkAddCommentLayoutBinding implements ViewBinding {

  @NonNull private KeyboardLayout rootView;

  @Override
  @NonNull
  public KeyboardLayout getRoot() {
    return rootView;
  }
}
