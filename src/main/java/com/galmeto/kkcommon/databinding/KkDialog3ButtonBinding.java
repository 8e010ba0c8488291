/*
 * Holds a LinearLayout root view and hands it back from getRoot, with the return type narrowed
 * from View to LinearLayout.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDialog3ButtonBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
