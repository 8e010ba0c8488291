/*
 * Implements ViewBinding with a RelativeLayout root view; getRoot returns the stored rootView
 * field, and the class binds no other views.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkHeadlineDetailBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
