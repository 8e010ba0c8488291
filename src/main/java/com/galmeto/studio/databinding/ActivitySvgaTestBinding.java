/*
 * Turns an activity_svga_test view tree into a binding. Both inflate overloads end in bind, which
 * finds the two buttons and the SVGAImageView by id and keeps them with the root. bind returns a
 * binding only when all three are present; otherwise it throws, so a caller never gets a partial
 * one.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galmeto.studio.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * Holds typed references to the required children of the activity_svga_test layout, looked up
 * once at bind time.
 */
public final class ActivitySvgaTestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Button button1;

  @NonNull
  public final SVGAImageView svgaImageView;

  private ActivitySvgaTestBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Button button1, @NonNull SVGAImageView svgaImageView) {
    this.rootView = rootView;
    this.button = button;
    this.button1 = button1;
    this.svgaImageView = svgaImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySvgaTestBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySvgaTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so root is the layout's own root and not the
    // parent that an attached inflate returns. It is added to the parent by hand below.
    View root = inflater.inflate(R.layout.activity_svga_test, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySvgaTestBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = rootView.findViewById(id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.svgaImageView;
      SVGAImageView svgaImageView = rootView.findViewById(id);
      if (svgaImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivitySvgaTestBinding((LinearLayout) rootView, button, button1, svgaImageView);
    }
    // id still holds the id of the lookup that failed, for example R.id.button1 when only button
    // was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
