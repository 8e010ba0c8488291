/*
 * Shows task items in a RecyclerView and uses one holder type, NormalTaskViewHolder, for every
 * row. Each holder gets the same context and listener, and onBindViewHolder passes the item at
 * that position to its bind.
 */
package com.galmeto.meshow.welfare.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.holder.NormalTaskViewHolder
import com.galmeto.meshow.welfare.model.IWelfare

class WelfareTaskAdapter(context: Context?, listener: WelfareUIManager.WelfareListener?): RecyclerView.Adapter<NormalTaskViewHolder>() {

    private var context: Context? = context

    private var listener: WelfareUIManager.WelfareListener? = listener

    private var items: ArrayList<IWelfare> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalTaskViewHolder {
        return NormalTaskViewHolder(context, parent, listener)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NormalTaskViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * Takes a list of any IWelfare subtype. A null list leaves the current items in place; any
     * other list replaces them and redraws the whole list.
     */
    fun setItems(list: ArrayList<out IWelfare>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }
}
