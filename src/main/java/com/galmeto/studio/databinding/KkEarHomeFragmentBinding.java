/*
 * Abstract data binding base exposing nine view references: a RecyclerView, a SwipeRefreshLayout,
 * two BLTextView views, a TextView, three ImageViews and a divider. A generated subclass supplies
 * them.
 */
package com.galmeto.studio.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.noober.background.view.BLTextView;

public abstract class KkEarHomeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final BLTextView tabAll;

  @NonNull
  public final BLTextView tabMine;

  @NonNull
  public final TextView textView;

  @NonNull
  public final ImageView imageViewBack;

  @NonNull
  public final ImageView imageViewTop;

  /**
   * Each reference is assigned once here after super records the binding component, root and local
   * field count; the fields are final, so the set never changes afterward.
   */
  protected KkEarHomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, View divider, RecyclerView recyclerView, SwipeRefreshLayout swipeRefresh,
      BLTextView tabAll, BLTextView tabMine, TextView textView, ImageView imageViewBack,
      ImageView imageViewTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.divider = divider;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
    this.tabAll = tabAll;
    this.tabMine = tabMine;
    this.textView = textView;
    this.imageViewBack = imageViewBack;
    this.imageViewTop = imageViewTop;
  }
}
