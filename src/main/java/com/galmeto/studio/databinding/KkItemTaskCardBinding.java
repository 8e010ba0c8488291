/*
 * Gives typed access to a card layout's two ImageViews and two TextViews under a
 * BLConstraintLayout root, so callers read fields instead of repeating view lookups. Instances
 * come only from the static bind method, which looks up each child by ID in a fixed order and
 * passes them to the private constructor. If any child is missing, the lookup stops there and an
 * exception names that ID.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.studio.R;
import com.noober.background.view.BLConstraintLayout;

public final class KkItemTaskCardBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  private KkItemTaskCardBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull TextView firstText,
      @NonNull TextView secondText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must itself be a BLConstraintLayout because it is cast on success; with a wrong root
   * type, the call fails with ClassCastException instead of the missing-view message.
   */
  @NonNull
  public static KkItemTaskCardBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name
    int id = R.id.first_image;
    ImageView firstImage = (ImageView) rootView.findViewById(R.id.first_image);
    if (firstImage != null) {
      id = R.id.second_image;
      ImageView secondImage = (ImageView) rootView.findViewById(R.id.second_image);
      if (secondImage != null) {
        id = R.id.first_text;
        TextView firstText = (TextView) rootView.findViewById(R.id.first_text);
        if (firstText != null) {
          id = R.id.second_text;
          TextView secondText = (TextView) rootView.findViewById(R.id.second_text);
          if (secondText != null) {
            return new KkItemTaskCardBinding((BLConstraintLayout) rootView, firstImage, secondImage, firstText, secondText);
          }
        }
      }
    }
    // Runs only after a lookup returned null, and id still holds the ID that failed. For example,
    // with second_image absent, the message names second_image and first_text is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
