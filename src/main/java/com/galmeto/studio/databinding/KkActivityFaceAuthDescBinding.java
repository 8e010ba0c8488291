/*
 * Maps a LinearLayout-rooted screen to typed fields for an edit box, its wrapper layout, a button,
 * a list and three text views. inflate builds the view tree and passes it to bind. bind looks up
 * each child by id in a fixed order and builds the binding only when all seven are found;
 * otherwise it throws, naming the first missing id.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.widget.KKButton;
import com.noober.background.view.BLEditText;
import com.noober.background.view.BLLinearLayout;

public final class KkActivityFaceAuthDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final BLEditText inputEdit;
  @NonNull
  public final BLLinearLayout inputLayout;
  @NonNull
  public final KKButton button;
  @NonNull
  public final TextView textView;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final TextView secondTextView;
  @NonNull
  public final TextView thirdTextView;

  /**
   * Private so that instances come only from bind, after every lookup has been checked as
   * non-null.
   */
  private KkActivityFaceAuthDescBinding(@NonNull LinearLayout rootView, @NonNull BLEditText inputEdit,
      @NonNull BLLinearLayout inputLayout, @NonNull KKButton button, @NonNull TextView textView,
      @NonNull RecyclerView recyclerView, @NonNull TextView secondTextView, @NonNull TextView thirdTextView) {
    this.rootLayout = rootView;
    this.inputEdit = inputEdit;
    this.inputLayout = inputLayout;
    this.button = button;
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
  }

  @NonNull
  public static KkActivityFaceAuthDescBinding bind(@NonNull View view) {
    // each lookup records its id so a missing view can be reported by name
    int id = 2131297204;
    // The nested checks stop at the first null. If the button lookup fails, id holds 2131297206
    // and the later lookups never run.
    BLEditText inputEdit = (BLEditText) view.findViewById(2131297204);
    if (inputEdit != null) {
      id = 2131297205;
      BLLinearLayout inputLayout = (BLLinearLayout) view.findViewById(2131297205);
      if (inputLayout != null) {
        id = 2131297206;
        KKButton button = (KKButton) view.findViewById(2131297206);
        if (button != null) {
          id = 2131297207;
          TextView textView = (TextView) view.findViewById(2131297207);
          if (textView != null) {
            id = 2131297208;
            RecyclerView recyclerView = (RecyclerView) view.findViewById(2131297208);
            if (recyclerView != null) {
              id = 2131297210;
              TextView secondTextView = (TextView) view.findViewById(2131297210);
              if (secondTextView != null) {
                id = 2131297211;
                TextView thirdTextView = (TextView) view.findViewById(2131297211);
                if (thirdTextView != null) {
                  // The root itself is cast, so passing a view that is not a LinearLayout throws
                  // ClassCastException.
                  return new KkActivityFaceAuthDescBinding((LinearLayout) view, inputEdit, inputLayout, button,
                      textView, recyclerView, secondTextView, thirdTextView);
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; getResourceName turns the recorded id into a
    // readable package:type/entry name.
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static KkActivityFaceAuthDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkActivityFaceAuthDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attach false so that the parent only supplies layout params; attaching, when
    // asked for, is a separate addView call.
    View view = inflater.inflate(2131492962, parent, false);
    // A true flag with a null parent throws NullPointerException here, so callers that attach must
    // pass a parent.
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
