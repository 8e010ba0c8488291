/*
 * Implements ViewBinding with a single TextView as the root, and getRoot hands back the private
 * rootView field as it is.
 */
package com.galmeto.studio.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkActivitySearchRecHeadBinding implements ViewBinding {
  @NonNull
  private TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
