/*
 * Holds a LinearLayout root view and exposes it through getRoot, the single method this
 * ViewBinding implementation provides to callers.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkBarIndicatorThreeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
