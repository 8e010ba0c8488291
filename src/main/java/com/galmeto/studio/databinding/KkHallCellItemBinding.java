/*
 * Binds a cell view rooted at a BLConstraintLayout, finding eight required child views by id and
 * keeping them in public final fields. Instances come only from bind because the constructor is
 * private; bind checks each lookup in a fixed order, stops at the first missing view and reports
 * that view's resource name in a NullPointerException. rootCopy and getRoot refer to the same root
 * object.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.WearAvatarView;
import com.galmeto.studio.R;
import com.noober.background.view.BLConstraintLayout;
import com.noober.background.view.BLTextView;

public final class KkHallCellItemBinding implements ViewBinding {
  @NonNull
  private final BLConstraintLayout rootView;

  @NonNull
  public final BLTextView actionText;

  @NonNull
  public final WearAvatarView avatarView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView labelText;

  /**
   * Holds the same object as rootView, cast from the view passed to bind, so it is the root and
   * not a child.
   */
  @NonNull
  public final BLConstraintLayout rootCopy;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * No null checks run here; bind only reaches this call once every lookup has returned a view.
   */
  private KkHallCellItemBinding(@NonNull BLConstraintLayout rootView,
      @NonNull BLTextView actionText, @NonNull WearAvatarView avatarView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView,
      @NonNull TextView labelText, @NonNull BLConstraintLayout rootCopy,
      @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.actionText = actionText;
    this.avatarView = avatarView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.labelText = labelText;
    this.rootCopy = rootCopy;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public BLConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The view must be a BLConstraintLayout; any other type fails with ClassCastException at the
   * first cast, before any id lookup runs.
   */
  @NonNull
  public static KkHallCellItemBinding bind(@NonNull View rootView) {
    BLConstraintLayout rootCopy = (BLConstraintLayout) rootView;

    // A failed lookup records the missing id and leaves the block.
    int id;
    missingId: {
      // The first null lookup decides the error: if content_layout is found but label_text is
      // absent, id becomes R.id.label_text and the six later lookups never run.
      LinearLayout contentLayout = rootView.findViewById(R.id.content_layout);
      if (contentLayout == null) {
        id = R.id.content_layout;
        break missingId;
      }

      TextView labelText = rootView.findViewById(R.id.label_text);
      if (labelText == null) {
        id = R.id.label_text;
        break missingId;
      }

      ImageView imageView = rootView.findViewById(R.id.image_view);
      if (imageView == null) {
        id = R.id.image_view;
        break missingId;
      }

      BLTextView actionText = rootView.findViewById(R.id.action_text);
      if (actionText == null) {
        id = R.id.action_text;
        break missingId;
      }

      TextView subtitleText = rootView.findViewById(R.id.subtitle_text);
      if (subtitleText == null) {
        id = R.id.subtitle_text;
        break missingId;
      }

      TextView titleText = rootView.findViewById(R.id.title_text);
      if (titleText == null) {
        id = R.id.title_text;
        break missingId;
      }

      TextView valueText = rootView.findViewById(R.id.value_text);
      if (valueText == null) {
        id = R.id.value_text;
        break missingId;
      }

      WearAvatarView avatarView = rootView.findViewById(R.id.avatar_view);
      if (avatarView == null) {
        id = R.id.avatar_view;
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the root is cast again and passed along
      // with rootCopy, so both fields hold the same object.
      return new KkHallCellItemBinding((BLConstraintLayout) rootView, actionText, avatarView,
          contentLayout, imageView, labelText, rootCopy, subtitleText, titleText, valueText);
    }
    // Runs only after a break, and every break sets id first; the integer id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
