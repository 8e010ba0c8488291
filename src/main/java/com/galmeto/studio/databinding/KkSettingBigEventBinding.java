/*
 * Binds the kk_setting_big_event layout to typed references: a text view, a view pager, a magic
 * indicator and a nested title-bar binding. Callers either inflate the layout, which then
 * delegates to bind, or call bind on a view tree that already exists. bind resolves each child by
 * ID and wraps the title bar in its own binding. The private constructor sets every field once, so
 * an instance stays tied to one inflated tree.
 */
package com.galmeto.studio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.databinding.KkTitleBarBinding;
import com.galmeto.studio.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class KkSettingBigEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final KkTitleBarBinding titleBar;

  private KkSettingBigEventBinding(@NonNull LinearLayout rootView, @NonNull TextView textView,
      @NonNull ViewPager viewPager, @NonNull MagicIndicator magicIndicator,
      @NonNull KkTitleBarBinding titleBar) {
    this.rootView = rootView;
    this.textView = textView;
    this.viewPager = viewPager;
    this.magicIndicator = magicIndicator;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KkSettingBigEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so no container layout params apply and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KkSettingBigEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the parent still supplies layout params
    // but inflate returns the root itself rather than the parent.
    View root = inflater.inflate(R.layout.kk_setting_big_event, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static KkSettingBigEventBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    // Any break skips the return below and leaves id holding the ID that was not found.
    missingId: {
      id = R.id.text_view;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.magicIndicator;
      MagicIndicator magicIndicator = rootView.findViewById(id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // The title bar is an included layout, so it is exposed through its own binding.
      KkTitleBarBinding binding_titleBar = KkTitleBarBinding.bind(titleBar);

      // The cast needs the layout root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new KkSettingBigEventBinding((LinearLayout) rootView, textView, viewPager,
          magicIndicator, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
