/*
 * Feeds a mixed list of IWelfare items into a RecyclerView and picks a holder for each item's
 * class. getItemViewType maps BannerModel, SignModel and TaskModel to 1, 2 and 3.
 * onCreateViewHolder turns that number back into the matching holder, and onBindViewHolder passes
 * the item to the holder's bind. setItems replaces the whole list and redraws it, and the context
 * and listener go unchanged to every holder created.
 */
package com.galmeto.meshow.welfare.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.holder.BaseWelfareViewHolder
import com.galmeto.meshow.welfare.holder.UnKnownViewHolder
import com.galmeto.meshow.welfare.holder.WelfareBannerViewHolder
import com.galmeto.meshow.welfare.holder.WelfareSignViewHolder
import com.galmeto.meshow.welfare.holder.WelfareTaskViewHolder
import com.galmeto.meshow.welfare.model.BannerModel
import com.galmeto.meshow.welfare.model.IWelfare
import com.galmeto.meshow.welfare.model.SignModel
import com.galmeto.meshow.welfare.model.TaskModel

class WelfareAdapter(context: Context?, listener: WelfareUIManager.WelfareListener?): RecyclerView.Adapter<BaseWelfareViewHolder<IWelfare>>() {

    private var context: Context? = context

    private var listener: WelfareUIManager.WelfareListener? = listener

    /**
     * Private copy of the data: setItems copies the caller's list into it and does not keep a
     * reference to that list.
     */
    private var items: ArrayList<IWelfare> = ArrayList()

    // View types: 1 = banner, 2 = sign, 3 = task
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
        = when(viewType) {
            // These numbers must match getItemViewType, so each holder gets only the model type it
            // expects; the cast stores every holder under BaseWelfareViewHolder<IWelfare>.
            1 -> WelfareBannerViewHolder(context, parent, listener)
            2 -> WelfareSignViewHolder(context, parent, listener)
            3 -> WelfareTaskViewHolder(context, parent, listener)
            else -> UnKnownViewHolder(context, parent, listener)
        } as BaseWelfareViewHolder<IWelfare>

    override fun getItemCount(): Int = items.count()

    /**
     * Any other IWelfare falls through to the base adapter's default type, 0, so it is shown by
     * UnKnownViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when(item) {
            is BannerModel -> 1
            is SignModel -> 2
            is TaskModel -> 3
            else -> super.getItemViewType(position)
        }
    }

    override fun onBindViewHolder(holder: BaseWelfareViewHolder<IWelfare>, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    /**
     * A null list is ignored and the current items stay; a non-null list, even an empty one,
     * replaces all of them.
     */
    fun setItems(list: ArrayList<IWelfare>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }
}
