/*
 * Exposes a title bar's root RelativeLayout through the ViewBinding contract, with getRoot
 * returning the stored rootView field.
 */
package com.galmeto.kkbasicres.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BasicTitleBar1Binding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }
}
