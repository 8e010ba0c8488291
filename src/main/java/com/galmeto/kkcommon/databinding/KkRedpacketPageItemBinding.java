/*
 * Implements ViewBinding with a LinearLayout root; getRoot returns rootView, and the class holds
 * no child view references.
 */
package com.galmeto.kkcommon.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkRedpacketPageItemBinding implements ViewBinding {

  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
