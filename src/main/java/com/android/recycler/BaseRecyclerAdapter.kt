package com.android.recycler

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<T> = ArrayList()

    override fun getItemCount(): Int {
        // Returns the number of items currently held.
        return items.size
    }
}
