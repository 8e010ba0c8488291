/*
 * RecyclerView adapter that binds one FansGroupItemViewHolder for each FansClubInfo in items. Each
 * holder receives its item, its position and the optional FansGroupItemClick listener. The nested
 * interface declares three callbacks: an action carrying user id, position, type and state, an
 * avatar tap with its view, and a whole-item tap with the club.
 */
package com.galmeto.meshow.fansgroup

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmeto.meshow.room.struct.FansClubInfo

class FansGroupAdapter : RecyclerView.Adapter<FansGroupItemViewHolder>() {
    /**
     * Assigned from the parent when a view holder is created.
     */
    private lateinit var context: Context
    private var items: ArrayList<FansClubInfo> = ArrayList()
    private var listener: FansGroupItemClick? = null

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FansGroupItemViewHolder {
        // Each holder gets the adapter's context, taken from the parent.
        context = parent.context
        return FansGroupItemViewHolder(context, parent)
    }

    override fun onBindViewHolder(holder: FansGroupItemViewHolder, position: Int) {
        // The position indexes items directly, so it must stay below items.size, which
        // getItemCount reports. A null listener is passed on as is.
        holder.bind(items[position], position, listener)
    }

    interface FansGroupItemClick {
        fun onActionClick(userId: Long, position: Int, type: Int, state: Int)
        fun onAvatarClick(userId: Long, view: View)
        fun onItemClick(club: FansClubInfo)
    }
}
