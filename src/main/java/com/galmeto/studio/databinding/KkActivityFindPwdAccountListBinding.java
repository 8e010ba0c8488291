/*
 * Implements ViewBinding by holding a LinearLayout root field and returning it from getRoot, the
 * interface's only method.
 */
package com.galmeto.studio.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkActivityFindPwdAccountListBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootLayout;

  @NonNull @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }
}
