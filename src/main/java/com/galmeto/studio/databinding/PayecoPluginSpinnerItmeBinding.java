/*
 * Exposes its rootView field, a single TextView, as the layout root returned by ViewBinding's
 * getRoot.
 */
package com.galmeto.studio.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PayecoPluginSpinnerItmeBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
