/*
 * Implements ViewBinding for a layout whose root is a RelativeLayout; getRoot hands back the
 * stored rootView field as is.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkItemKgoldRecordCellBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
