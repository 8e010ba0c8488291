/*
 * Wraps a RelativeLayout root for ViewBinding; getRoot returns the stored rootView field, and this
 * binding holds no child references.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkHome551TopviewLayoutBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
