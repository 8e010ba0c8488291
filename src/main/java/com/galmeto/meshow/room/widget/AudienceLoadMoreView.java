/*
 * Supplies the load-more footer for a BaseRecyclerViewAdapterHelper list. getRootView inflates one
 * footer layout, and each state getter returns the child of that layout shown for loading,
 * complete, end or failure, which the library switches between.
 */
package com.galmeto.meshow.room.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galmeto.meshow.room.R;

public class AudienceLoadMoreView extends BaseLoadMoreView {


    @NonNull
    @Override
    public View getRootView(@NonNull ViewGroup parent) {
        // attachToRoot is false because the adapter's view holder adds the footer to the list
        // itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.audience_load_more_view, parent, false);
    }

    @NonNull
    @Override
    public View getLoadingView(@NonNull BaseViewHolder holder) {
        // Each getter looks the state view up by ID in the holder built from the root view above,
        // so these IDs must exist in that layout.
        return holder.findView(R.id.loading_view);
    }

    @NonNull
    @Override
    public View getLoadComplete(@NonNull BaseViewHolder holder) {
        return holder.findView(R.id.load_complete_view);
    }

    @NonNull
    @Override
    public View getLoadEndView(@NonNull BaseViewHolder holder) {
        return holder.findView(R.id.load_end_view);
    }

    @NonNull
    @Override
    public View getLoadFailView(@NonNull BaseViewHolder holder) {
        return holder.findView(R.id.load_fail_view);
    }
}
