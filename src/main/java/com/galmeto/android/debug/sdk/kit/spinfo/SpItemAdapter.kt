/*
 * RecyclerView adapter over a list it shares with the manager page. It binds each SpItem to a view
 * holder and hands the holder a listener. That listener deletes an entry from, or writes it back
 * to, the store through MMKVUtil, and then refreshes the affected rows.
 */
package com.galmeto.android.debug.sdk.kit.spinfo

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.android.debug.sdk.R
import com.galmeto.android.debug.sdk.util.MMKVUtil

class SpItemAdapter(val context: Context?, val items:ArrayList<SpItem>):RecyclerView.Adapter<SpItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpItemViewHolder {
        return SpItemViewHolder(context,parent)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: SpItemViewHolder, position: Int) {
        holder.bind(items[position],position,listener)
    }

    /**
     * A single listener instance is shared by all rows. Each call carries the item and the
     * position it was bound at.
     */
    private val listener = object :SpManagerPageMsKitView.SpClickListener{
        override fun onDelete(item: SpItem, position: Int) {
            MMKVUtil.removeKey(item.key)
            items.removeAt(position)
            // After the removal, the range notification rebinds the rows that follow. They then
            // receive their shifted positions, and later deletes or edits use the right index.
            notifyItemRemoved(position)
            notifyItemRangeChanged(position, items.size)
        }

        override fun onEdit(item: SpItem, position: Int) {
            try {
                // Types that match no branch write nothing, but the row is still refreshed. A
                // value that is not the expected boxed type throws on the cast and ends in the
                // toast below.
                when (item.type){
                    "int" -> {
                        MMKVUtil.putInt(item.key, item.value as Int)
                    }
                    "long"-> {
                        MMKVUtil.putLong(item.key, item.value as Long)
                    }
                    // "double" values are stored through the float setter as well
                    "float", "double"-> {
                        MMKVUtil.putFloat(item.key, item.value as Float)
                    }
                    "String" -> {
                        MMKVUtil.putString(item.key, item.value.toString())
                    }
                }
                notifyItemChanged(position)
            }catch (e:Exception){
                Toast.makeText(context,context?.getText(R.string.mskit_sp_edit_failed),Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }
    }
}
