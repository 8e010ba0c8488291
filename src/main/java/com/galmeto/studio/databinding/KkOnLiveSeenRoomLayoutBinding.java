/*
 * Inflates or binds a layout whose root is a LinearLayout, keeping its IRecyclerView and a nested
 * title-bar binding as final fields. Both inflate overloads end in bind. bind looks up each
 * required child by id and builds the binding through the private constructor. If a child is
 * missing, bind throws a NullPointerException that names the first id it could not find.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.meshow.room.databinding.KkTitleBarNoDivideBinding;
import com.galmeto.studio.R;

public final class KkOnLiveSeenRoomLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IRecyclerView recyclerView;

  @NonNull
  public final KkTitleBarNoDivideBinding titleBar;

  private KkOnLiveSeenRoomLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull IRecyclerView recyclerView, @NonNull KkTitleBarNoDivideBinding titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkOnLiveSeenRoomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkOnLiveSeenRoomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from it without
    // adding the view. The view is added on the next line only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.kk_on_live_seen_room_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KkOnLiveSeenRoomLayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block with id still holding the id just tried, so
    // the message below names exactly that view.
    missingId: {
      id = 2131300659;
      IRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      KkTitleBarNoDivideBinding binding_titleBar = KkTitleBarNoDivideBinding.bind(titleBar);

      return new KkOnLiveSeenRoomLayoutBinding((LinearLayout) rootView, recyclerView, binding_titleBar
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
