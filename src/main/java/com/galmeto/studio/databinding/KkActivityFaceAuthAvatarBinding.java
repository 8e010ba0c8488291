/*
 * Wraps a kk_activity_face_auth_avatar view tree. Both inflate overloads end in bind, which finds
 * the KKButton, the CardView and five ImageViews by id, in field order, and keeps them with the
 * LinearLayout root. A binding exists only when all seven children are found; otherwise bind
 * throws and names the first absent id. So no field is null once a binding has been built.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KKButton;
import com.galmeto.studio.R;

/**
 * Holds typed references to the required children of the kk_activity_face_auth_avatar layout,
 * looked up once at bind time.
 */
public final class KkActivityFaceAuthAvatarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final KKButton actionButton;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView6;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private KkActivityFaceAuthAvatarBinding(@NonNull LinearLayout rootView,
      @NonNull KKButton actionButton, @NonNull CardView cardView, @NonNull ImageView imageView,
      @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
      @NonNull ImageView imageView6) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.cardView = cardView;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView6 = imageView6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkActivityFaceAuthAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkActivityFaceAuthAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so root is this layout's own root. With attachToParent it
    // is added to parent by hand, so parent must then be non-null.
    View root = inflater.inflate(R.layout.kk_activity_face_auth_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The freshly inflated tree goes through the same checks as an outside view passed to bind.
    return bind(root);
  }

  @NonNull
  public static KkActivityFaceAuthAvatarBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The order of lookups decides which id is reported: with actionButton and imageView both
      // absent, the error names actionButton.
      id = R.id.actionButton;
      KKButton actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = rootView.findViewById(id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = rootView.findViewById(id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = rootView.findViewById(id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = rootView.findViewById(id);
      if (imageView6 == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new KkActivityFaceAuthAvatarBinding((LinearLayout) rootView, actionButton, cardView,
          imageView, imageView2, imageView3, imageView4, imageView6);
    }
    // id holds the id of the lookup that failed, for example R.id.imageView4 when the first five
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
