/*
 * Exposes the RelativeLayout stored in rootView through the ViewBinding getRoot method, narrowing
 * its return type from View.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkSearchRecommondBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
