/*
 * Implements ViewBinding with a LinearLayout as the root type, and getRoot returns the private
 * rootView field without any change.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkActivityRegisteredDescriptionBinding implements ViewBinding {

  @NonNull private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
