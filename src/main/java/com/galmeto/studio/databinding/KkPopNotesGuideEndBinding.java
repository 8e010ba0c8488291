/*
 * Wraps a root RelativeLayout and its single SVGAImageView child in an immutable binding. bind
 * finds the child by R.id.svgaImageView and builds the binding through the private constructor. If
 * the child is absent, it throws NullPointerException naming that ID's resource.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.galmeto.studio.R;
import com.opensource.svgaplayer.SVGAImageView;

public final class KkPopNotesGuideEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SVGAImageView svgaImageView;

  private KkPopNotesGuideEndBinding(@NonNull RelativeLayout rootView,
      @NonNull SVGAImageView svgaImageView) {
    this.rootView = rootView;
    this.svgaImageView = svgaImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkPopNotesGuideEndBinding bind(@NonNull View rootView) {
    // Falls through to report the required view when it is missing.
    int id;
    missingId: {
      id = R.id.svgaImageView;
      SVGAImageView svgaImageView = rootView.findViewById(id);
      if (svgaImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a RelativeLayout, even
      // though the child lookup succeeded.
      return new KkPopNotesGuideEndBinding((RelativeLayout) rootView, svgaImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
