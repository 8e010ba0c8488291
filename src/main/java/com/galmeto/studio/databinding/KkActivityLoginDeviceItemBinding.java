/*
 * Holds a RelativeLayout root field and returns it from getRoot, the single method the ViewBinding
 * interface declares.
 */
package com.galmeto.studio.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkActivityLoginDeviceItemBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootLayout;

  @NonNull @Override
  public RelativeLayout getRoot() {
    return this.rootLayout;
  }
}
