/*
 * Exposes the rootView field, typed as a plain View, through the ViewBinding getRoot method.
 */
package com.galmeto.studio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class KkRoomListItem2SonBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
