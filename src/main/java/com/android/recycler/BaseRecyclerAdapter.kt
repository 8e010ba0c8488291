package com.android.recycler

import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var items: ArrayList<T>

    override fun getItemCount(): Int {
        // Throws UninitializedPropertyAccessException if called before items is assigned.
        return items.size
    }
}
