/*
 * Implements ViewBinding with a plain View as root; getRoot returns rootView and no child views
 * are bound.
 */
package com.galmeto.kkcommon.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkRecycleViewRefreshDemoBinding implements ViewBinding {

  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
