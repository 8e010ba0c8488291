/*
 * Binds one home list item: bind finds the avatar, layout and text children under a
 * BLConstraintLayout root and passes them to a private constructor, so callers reach each child
 * through a final field. If a required child is absent, bind throws a NullPointerException naming
 * the first missing ID instead of returning a partly filled binding.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.studio.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;

public final class KkHomeItemBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both of these
   * constructor arguments.
   */
  @NonNull
  public final BLConstraintLayout constraintLayout;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final BLLinearLayout contentLayout;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final BLTextView tagText;

  @NonNull
  public final TextView countText;

  /**
   * Private, so bind is the only way to build an instance, and each stored child has already been
   * checked for null.
   */
  private KkHomeItemBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLConstraintLayout constraintLayout, @NonNull RoundedImageView avatarImage,
      @NonNull BLLinearLayout contentLayout, @NonNull LinearLayout infoLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull BLTextView tagText,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.infoLayout = infoLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.countText = countText;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkHomeItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    BLConstraintLayout constraintLayout = (BLConstraintLayout) rootView;
    // The cast just above runs before any lookup, so a root that is not a BLConstraintLayout fails
    // with ClassCastException before any child ID is checked.
    int id;
    // A break leaves this labeled block for the error lines below; only a run where all seven
    // lookups succeed reaches the return.
    missingId: {
      id = R.id.avatar_image;
      RoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.content_layout;
      BLLinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = rootView.findViewById(id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tag_text;
      BLTextView tagText = rootView.findViewById(id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      return new KkHomeItemBinding((BLConstraintLayout) rootView, constraintLayout, avatarImage,
          contentLayout, infoLayout, titleText, subtitleText, tagText, countText);
    }
    // Example: if avatar_image through subtitle_text are found but tag_text is not, id still holds
    // R.id.tag_text and getResourceName turns it into a name of the form package:id/tag_text for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
