package com.android.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Subclasses must pass no view of their own; the base constructor receives a null view.
 */
abstract class BaseRecyclerViewHolder<T> protected constructor() : RecyclerView.ViewHolder(null as View) {
}
