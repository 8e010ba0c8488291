/*
 * Looks up a photo ImageView and a name TextView under a root view, then wraps them and the root,
 * cast to BLLinearLayout, in an immutable binding. Instances come only from bind, because the
 * constructor is private. bind checks each child in order and stops at the first absent ID.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.studio.R;
import com.noober.background.view.BLLinearLayout;

public final class KkPopFriendCardGetBinding implements ViewBinding {
  @NonNull
  private final BLLinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  private KkPopFriendCardGetBinding(@NonNull BLLinearLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public BLLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkPopFriendCardGetBinding bind(@NonNull View rootView) {
    // Falls through to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_card_photo;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a BLLinearLayout, even
      // when both children were found.
      return new KkPopFriendCardGetBinding((BLLinearLayout) rootView, imageView, textView);
    }
    // id still holds whichever lookup failed last, so a missing tv_card_name is reported even
    // though the photo was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
