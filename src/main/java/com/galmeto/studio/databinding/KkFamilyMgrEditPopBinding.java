/*
 * Implements ViewBinding for a LinearLayout root view; getRoot gives back the rootView field, and
 * no child views are bound here.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkFamilyMgrEditPopBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
