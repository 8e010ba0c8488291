/*
 * Wraps a LinearLayout-rooted screen whose single required child is a CircleImageView. inflate
 * builds the tree and hands it to bind, which finds that child by id and throws with its resource
 * name if it is absent.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.CircleImageView;

public final class KkActivityFaceAuthSuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final CircleImageView circleImageView;

  private KkActivityFaceAuthSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView circleImageView) {
    this.rootLayout = rootView;
    this.circleImageView = circleImageView;
  }

  @NonNull
  public static KkActivityFaceAuthSuccessBinding bind(@NonNull View view) {
    // Only one view is checked, so no running id variable is needed; the same literal is reused
    // for the error message.
    CircleImageView circleImageView = (CircleImageView) view.findViewById(2131301622);
    if (circleImageView == null) {
      String resourceName = view.getResources().getResourceName(2131301622);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The root view is cast to LinearLayout; any other root type throws ClassCastException.
    return new KkActivityFaceAuthSuccessBinding((LinearLayout) view, circleImageView);
  }

  @NonNull
  public static KkActivityFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkActivityFaceAuthSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflate time, so the view is added to the parent at most once,
    // through the addView below.
    View view = inflater.inflate(2131492964, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull @Override
  public LinearLayout getRoot() {
    return this.rootLayout;
  }
}
