/*
 * Binds a title-bar layout: bind looks up six child views by resource ID under a RelativeLayout
 * root, stops at the first one that is absent, and otherwise passes them to the private
 * constructor, which stores them in public final fields. The root also serves as contentLayout, so
 * getRoot and contentLayout refer to the same object. A missing view ends in a
 * NullPointerException whose message names that view's resource.
 */
package com.galmeto.kkcommon.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.R;

public final class KkTitleBarBinding implements ViewBinding {

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final RelativeLayout contentLayout;

  private KkTitleBarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstIcon,
      @NonNull TextView firstText, @NonNull ImageView secondIcon, @NonNull View divider,
      @NonNull ImageView thirdIcon, @NonNull TextView secondText,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.firstText = firstText;
    this.secondIcon = secondIcon;
    this.divider = divider;
    this.thirdIcon = thirdIcon;
    this.secondText = secondText;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkTitleBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the ID of the view
    // that was not found, so the message below can name it; for example, if secondIcon is absent,
    // firstIcon and firstText were already found and id holds R.id.secondIcon.
    missingId: {
      id = R.id.firstIcon;
      ImageView firstIcon = (ImageView) rootView.findViewById(id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = (TextView) rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondIcon;
      ImageView secondIcon = (ImageView) rootView.findViewById(id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.thirdIcon;
      ImageView thirdIcon = (ImageView) rootView.findViewById(id);
      if (thirdIcon == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = (TextView) rootView.findViewById(id);
      if (secondText == null) {
        break missingId;
      }

      // No separate lookup happens here: contentLayout is the root itself cast to RelativeLayout,
      // so a root of any other type fails with a ClassCastException at this cast.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      return new KkTitleBarBinding((RelativeLayout) rootView, firstIcon, firstText, secondIcon,
          divider, thirdIcon, secondText, contentLayout);
    }
    // Reached only when a lookup returned null; getResourceName turns the numeric id into its
    // resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
