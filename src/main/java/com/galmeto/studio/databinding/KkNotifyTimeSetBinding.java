/*
 * Implements ViewBinding with a single rootView field of type LinearLayout, which getRoot returns
 * as the binding's root.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkNotifyTimeSetBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
