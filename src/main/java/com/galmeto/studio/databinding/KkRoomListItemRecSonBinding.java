/*
 * Exposes the OfficialRecommendView stored in rootView through the ViewBinding getRoot method, so
 * callers get that type without casting.
 */
package com.galmeto.studio.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.meshow.main.homeFrag.adapter.OfficialRecommendView;

public final class KkRoomListItemRecSonBinding implements ViewBinding {
  @NonNull
  private OfficialRecommendView rootView;

  @Override
  @NonNull
  public OfficialRecommendView getRoot() {
    return rootView;
  }
}
