/*
 * Stores a RelativeLayout root view and returns it from getRoot, which the ViewBinding interface
 * declares for every binding class.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkEarAnimProgressbarBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
