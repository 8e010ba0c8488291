/*
 * Implements ViewBinding whose root is itself a RecyclerView, so getRoot returns the list view
 * directly from the rootView field.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class KkFragmentFriendsFirstBinding implements ViewBinding {
  @NonNull
  private RecyclerView rootView;

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }
}
