/*
 * Keeps a RelativeLayout root view and returns it from getRoot to satisfy the ViewBinding
 * interface for this binding's callers.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkFloatVideoBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
