package com.android.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses pass their item view, which the base constructor receives.
 */
abstract class BaseRecyclerViewHolder<T> protected constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
}
