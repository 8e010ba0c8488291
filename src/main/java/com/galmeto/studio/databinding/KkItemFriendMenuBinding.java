/*
 * Binds a friend menu item whose LinearLayout root holds an avatar image and a name text; bind
 * finds both children and builds the binding through the private constructor, or throws a
 * NullPointerException naming the missing ID.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.studio.R;

public final class KkItemFriendMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundedImageView avatarImage;

  @NonNull
  public final TextView nameText;

  private KkItemFriendMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView avatarImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkItemFriendMenuBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // avatar_image is checked before name_text, so when both are missing the exception message
    // names avatar_image.
    missingId: {
      id = R.id.avatar_image;
      RoundedImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both lookups succeed, so a root of another
      // type passes the checks and then fails with ClassCastException.
      return new KkItemFriendMenuBinding((LinearLayout) rootView, avatarImage, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
