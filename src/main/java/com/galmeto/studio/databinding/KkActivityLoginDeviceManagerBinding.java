/*
 * Binds a LinearLayout-rooted screen that holds an included title bar and a RecyclerView. bind
 * checks the title bar first, wraps it in its own binding class, then checks the list. inflate
 * builds the tree and passes it to bind.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.galmeto.kkcommon.databinding.KkTitleBarBinding;

public final class KkActivityLoginDeviceManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;
  @NonNull
  public final KkTitleBarBinding titleBar;
  @NonNull
  public final RecyclerView recyclerView;

  private KkActivityLoginDeviceManagerBinding(@NonNull LinearLayout rootView,
      @NonNull KkTitleBarBinding titleBar, @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public static KkActivityLoginDeviceManagerBinding bind(@NonNull View view) {
    // Starts as the title bar id, which is the id reported when the first lookup fails.
    int id = 2131296656;
    View titleBarView = view.findViewById(2131296656);
    if (titleBarView != null) {
      // The raw child view is handed to KkTitleBarBinding.bind, and that binding, not the view, is
      // what this class stores.
      KkTitleBarBinding titleBar = KkTitleBarBinding.bind(titleBarView);
      RecyclerView recyclerView = (RecyclerView) view.findViewById(2131297231);
      if (recyclerView != null) {
        return new KkActivityLoginDeviceManagerBinding((LinearLayout) view, titleBar, recyclerView);
      }
      // Reached when the title bar exists but the list does not, so the error names the list id
      // instead.
      id = 2131297231;
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @NonNull
  public static KkActivityLoginDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkActivityLoginDeviceManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView and needs a
    // non-null parent.
    View view = inflater.inflate(2131492986, parent, false);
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
