/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot returns the final reference the private
 * constructor received, with no child views.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkDynamicTopicItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private KkDynamicTopicItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
