/*
 * Binds a menu item view rooted at a BLConstraintLayout and finds its single required child, a
 * RoundedImageView, by id. Instances come only from bind, which throws a NullPointerException
 * naming the id's resource when that child is absent.
 */
package com.galmeto.studio.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.studio.R;
import com.noober.background.view.BLConstraintLayout;

public final class KkHallMenuItemBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final RoundedImageView iconImage;

  @NonNull
  public final BLConstraintLayout innerLayout;

  private KkHallMenuItemBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout innerLayout, @NonNull RoundedImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.innerLayout = innerLayout;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkHallMenuItemBinding bind(@NonNull View rootView) {
    // A failed lookup records the missing id and leaves the block.
    int id;
    missingId: {
      // innerLayout is the root itself, cast to BLConstraintLayout, so a root of any other type
      // fails here with ClassCastException before the icon lookup runs.
      BLConstraintLayout innerLayout = (BLConstraintLayout) rootView;

      RoundedImageView iconImage = rootView.findViewById(R.id.icon_image);
      if (iconImage == null) {
        id = R.id.icon_image;
        break missingId;
      }

      // The root is cast a second time here, so innerLayout and getRoot return the same object.
      return new KkHallMenuItemBinding((BLConstraintLayout) rootView, innerLayout, iconImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
