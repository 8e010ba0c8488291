/*
 * Binds a friend video list item whose BLConstraintLayout root carries cover and preview images,
 * layouts, several text fields, an avatar, a badge and three separator views. bind looks up all
 * fifteen children in a fixed order and passes them to a private constructor, so holders of the
 * binding reach each child through a final field. If any lookup returns null, the labeled block is
 * left early and a NullPointerException names the first missing ID; otherwise the root is cast and
 * returned inside the new binding.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.studio.R;
import com.noober.background.view.BLConstraintLayout;

public final class KkItemFriendVideoBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView previewImage;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView viewCountText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView statusText;

  /**
   * Declared as plain View, so the layout may use any view type for this separator and the lookup
   * in bind still accepts it.
   */
  @NonNull
  public final View separatorTop;

  @NonNull
  public final View separatorMiddle;

  @NonNull
  public final View separatorBottom;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private KkItemFriendVideoBinding(@NonNull BLConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull ImageView previewImage,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout overlayLayout,
      @NonNull TextView titleText, @NonNull TextView nameText, @NonNull TextView timeText,
      @NonNull TextView viewCountText, @NonNull TextView durationText,
      @NonNull RoundedImageView avatarImage, @NonNull ImageView badgeImage,
      @NonNull TextView statusText, @NonNull View separatorTop, @NonNull View separatorMiddle,
      @NonNull View separatorBottom) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.previewImage = previewImage;
    this.bottomLayout = bottomLayout;
    this.overlayLayout = overlayLayout;
    this.titleText = titleText;
    this.nameText = nameText;
    this.timeText = timeText;
    this.viewCountText = viewCountText;
    this.durationText = durationText;
    this.avatarImage = avatarImage;
    this.badgeImage = badgeImage;
    this.statusText = statusText;
    this.separatorTop = separatorTop;
    this.separatorMiddle = separatorMiddle;
    this.separatorBottom = separatorBottom;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkItemFriendVideoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run in the order written and id is reassigned before each one, so after a break it
    // holds exactly the ID that came back null.
    missingId: {
      id = R.id.cover_image;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.preview_image;
      ImageView previewImage = rootView.findViewById(id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.overlay_layout;
      RelativeLayout overlayLayout = rootView.findViewById(id);
      if (overlayLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.view_count_text;
      TextView viewCountText = rootView.findViewById(id);
      if (viewCountText == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      // Example: with the nine views above found and avatar_image absent, the break leaves id
      // equal to R.id.avatar_image, and the badge, status and separator lookups never run.
      id = R.id.avatar_image;
      RoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.badge_image;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.status_text;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      // The three separator lookups come last, so a missing separator is reported only when every
      // image, layout and text child above is present.
      id = R.id.separator_top;
      View separatorTop = rootView.findViewById(id);
      if (separatorTop == null) {
        break missingId;
      }

      id = R.id.separator_middle;
      View separatorMiddle = rootView.findViewById(id);
      if (separatorMiddle == null) {
        break missingId;
      }

      id = R.id.separator_bottom;
      View separatorBottom = rootView.findViewById(id);
      if (separatorBottom == null) {
        break missingId;
      }

      // The cast to BLConstraintLayout happens only here, after all fifteen lookups, so a root of
      // another type fails with ClassCastException rather than the missing-view error.
      return new KkItemFriendVideoBinding((BLConstraintLayout) rootView, coverImage, previewImage,
          bottomLayout, overlayLayout, titleText, nameText, timeText, viewCountText, durationText,
          avatarImage, badgeImage, statusText, separatorTop, separatorMiddle, separatorBottom);
    }
    // getResourceName converts the numeric id into its package:type/entry resource name, so the
    // message shows a readable name instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
