/*
 * Implements ViewBinding with a RelativeLayout as the root type, and getRoot hands back the
 * private rootView field as it is.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkBackGroundSetItemBinding implements ViewBinding {

  @NonNull private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
