/*
 * Binds an eh_game_match_pop view tree by looking up only the button by id. The root itself is
 * cast to ConstraintLayout and stored twice, once as the private root and once as the public
 * field. Both inflate overloads reach bind, and a missing button throws instead of returning a
 * binding.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.galmeto.studio.R;

/**
 * Holds typed references to the eh_game_match_pop layout: its ConstraintLayout root and the close
 * button.
 */
public final class EhGameMatchPopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  /**
   * Same object as rootView, since bind passes the root view in for both.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  private EhGameMatchPopBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull ConstraintLayout constraintLayout) {
    this.rootView = rootView;
    this.button = button;
    this.constraintLayout = constraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EhGameMatchPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EhGameMatchPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so root is this layout's own root, then added to the
    // parent by hand when asked.
    View root = inflater.inflate(R.layout.eh_game_match_pop, parent, false);
    if (attachToParent) {
      // parent must be non-null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EhGameMatchPopBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      // There is no lookup here: the root view is used as it is, so only the button can be
      // missing.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      return new EhGameMatchPopBinding((ConstraintLayout) rootView, button, constraintLayout);
    }
    // id can only be R.id.button here, the one id that is checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
