/*
 * Binds the kk_activity_register_edit layout to typed view references. inflate turns the layout
 * resource into a view tree, and bind looks up each required child by id. The private constructor
 * then stores the ScrollView root and twenty-three children in final fields. Callers outside the
 * class can only reach the constructor through inflate or bind, so a binding is created only when
 * every lookup succeeded. If any child is absent, bind throws a NullPointerException naming the
 * resource of the first id that failed, so no field of a returned binding is ever null.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView;
import com.galmeto.studio.R;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLImageView;
import com.noober.background.view.BLTextView;
import com.noober.background.view.BLView;

public final class KkActivityRegisterEditBinding implements ViewBinding {

  /**
   * Root of the bound tree. bind casts whatever view it was handed to ScrollView, so the layout's
   * top element has to be one.
   */
  @NonNull private final ScrollView rootView;

  /**
   * Each public field is final and assigned once in the constructor, so a caller can read it
   * directly without a null check.
   */
  @NonNull public final Toolbar toolbar;

  @NonNull public final ImageView titleImage;

  @NonNull public final BLTextView firstTextView;

  @NonNull public final BLTextView secondTextView;

  @NonNull public final BLView firstDivider;

  @NonNull public final BLView secondDivider;

  @NonNull public final BLImageView firstImage;

  @NonNull public final BLTextView thirdTextView;

  @NonNull public final BLView thirdDivider;

  @NonNull public final BLView fourthDivider;

  @NonNull public final BLImageView secondImage;

  @NonNull public final BLTextView fourthTextView;

  @NonNull public final ImageButton imageButton;

  @NonNull public final BLEditText editText;

  @NonNull public final ImageView logoImage;

  @NonNull public final RoundedImageView roundedImage;

  @NonNull public final ImageView thirdImage;

  @NonNull public final TextView firstLabel;

  @NonNull public final TextView secondLabel;

  @NonNull public final TextView thirdLabel;

  @NonNull public final TextView fourthLabel;

  /**
   * Found by id like the others, so it may sit at any depth under the ScrollView, not only as a
   * direct child.
   */
  @NonNull public final RelativeLayout container;

  @NonNull public final TextView lastLabel;

  /**
   * Only reached from bind, after every lookup has returned non-null, so it stores the references
   * without checking them again.
   */
  private KkActivityRegisterEditBinding(@NonNull ScrollView rootView, @NonNull Toolbar toolbar,
      @NonNull ImageView titleImage, @NonNull BLTextView firstTextView,
      @NonNull BLTextView secondTextView, @NonNull BLView firstDivider,
      @NonNull BLView secondDivider, @NonNull BLImageView firstImage,
      @NonNull BLTextView thirdTextView, @NonNull BLView thirdDivider,
      @NonNull BLView fourthDivider, @NonNull BLImageView secondImage,
      @NonNull BLTextView fourthTextView, @NonNull ImageButton imageButton,
      @NonNull BLEditText editText, @NonNull ImageView logoImage,
      @NonNull RoundedImageView roundedImage, @NonNull ImageView thirdImage,
      @NonNull TextView firstLabel, @NonNull TextView secondLabel, @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel, @NonNull RelativeLayout container,
      @NonNull TextView lastLabel) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.titleImage = titleImage;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.firstDivider = firstDivider;
    this.secondDivider = secondDivider;
    this.firstImage = firstImage;
    this.thirdTextView = thirdTextView;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.secondImage = secondImage;
    this.fourthTextView = fourthTextView;
    this.imageButton = imageButton;
    this.editText = editText;
    this.logoImage = logoImage;
    this.roundedImage = roundedImage;
    this.thirdImage = thirdImage;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.container = container;
    this.lastLabel = lastLabel;
  }

  /**
   * Returns the same ScrollView that bind received and cast, not a copy or a new view.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static KkActivityRegisterEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkActivityRegisterEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater and attaches by hand below, so parent here only supplies
    // layout params. When attachToParent is true, parent must be non-null for addView to be called
    // on it.
    View root = inflater.inflate(R.layout.kk_activity_register_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attachment. If a child is missing, the exception is thrown even though
    // the root was already added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that carries the expected ids, not only one created by inflate, because
   * findViewById searches rootView and all its descendants.
   */
  @NonNull
  public static KkActivityRegisterEditBinding bind(@NonNull View rootView) {
    // Looks up every required child; the id of the first missing one is reported.
    int id;
    // The labeled block lets each failed lookup jump straight to the error code while id still
    // holds the id that failed. The return inside the block is the only way out without breaking.
    missingId: {
      // The order of lookups decides what is reported. For example, if both toolbar and
      // title_image are absent, id stays at R.id.toolbar and the message names only that one.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.title_image;
      ImageView titleImage = rootView.findViewById(id);
      if (titleImage == null) {
        break missingId;
      }

      id = R.id.first_textView;
      BLTextView firstTextView = rootView.findViewById(id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.second_textView;
      BLTextView secondTextView = rootView.findViewById(id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.first_divider;
      BLView firstDivider = rootView.findViewById(id);
      if (firstDivider == null) {
        break missingId;
      }

      id = R.id.second_divider;
      BLView secondDivider = rootView.findViewById(id);
      if (secondDivider == null) {
        break missingId;
      }

      id = R.id.first_image;
      BLImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.third_textView;
      BLTextView thirdTextView = rootView.findViewById(id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.third_divider;
      BLView thirdDivider = rootView.findViewById(id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = R.id.fourth_divider;
      BLView fourthDivider = rootView.findViewById(id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = R.id.second_image;
      BLImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.fourth_textView;
      BLTextView fourthTextView = rootView.findViewById(id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.imageButton;
      ImageButton imageButton = rootView.findViewById(id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.editText;
      BLEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = rootView.findViewById(id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.rounded_image;
      RoundedImageView roundedImage = rootView.findViewById(id);
      if (roundedImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = rootView.findViewById(id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.first_label;
      TextView firstLabel = rootView.findViewById(id);
      if (firstLabel == null) {
        break missingId;
      }

      id = R.id.second_label;
      TextView secondLabel = rootView.findViewById(id);
      if (secondLabel == null) {
        break missingId;
      }

      id = R.id.third_label;
      TextView thirdLabel = rootView.findViewById(id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = R.id.fourth_label;
      TextView fourthLabel = rootView.findViewById(id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.last_label;
      TextView lastLabel = rootView.findViewById(id);
      if (lastLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ScrollView, and that can happen
      // only after all twenty-three children were found.
      return new KkActivityRegisterEditBinding((ScrollView) rootView, toolbar, titleImage,
          firstTextView, secondTextView, firstDivider, secondDivider, firstImage, thirdTextView,
          thirdDivider, fourthDivider, secondImage, fourthTextView, imageButton, editText,
          logoImage, roundedImage, thirdImage, firstLabel, secondLabel, thirdLabel, fourthLabel,
          container, lastLabel);
    }
    // getResourceName turns the numeric id back into its package:type/entry form for the message.
    // For example, when only the last lookup fails, the name ends in id/last_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
