/*
 * Shows one gift-wall reward entry by inflating its layout into this RelativeLayout and hosting a
 * three-column grid of reward gifts. View references are looked up lazily, so each one is resolved
 * on first use, after init has inflated the layout. The inner GiftAdapter owns the item list and
 * binds each GiftWallRewardItemInfo to an icon, a name and a count or day-duration label.
 */
package com.galmeto.meshow.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.struct.GiftWallRewardItemInfo

class GiftWallRewardItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes:Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val receivedIconIv by lazy {
        findViewById<ImageView>(R.id.received_icon_iv)
    }

    private val collectionNumRewardTv by lazy {
        findViewById<TextView>(R.id.collection_num_reward_tv)
    }

    private val needNumTv by lazy {
        findViewById<TextView>(R.id.need_num_tv)
    }

    private val rewardBtn by lazy {
        findViewById<TextView>(R.id.reward_btn)
    }

    private val receivedRv by lazy {
        findViewById<RecyclerView>(R.id.received_rv)
    }


    /**
     * Property initializers run in declaration order, so this adapter already exists when init
     * attaches it to the grid.
     */
    private val adapter = GiftAdapter(context)

    init {
        // This must run before any lazy view is touched, because findViewById finds nothing until
        // the layout is inflated.
        inflate(context, R.layout.gift_wall_reward_item_view, this)
        receivedRv.layoutManager = GridLayoutManager(context, 3)
        receivedRv.itemAnimator = DefaultItemAnimator()
        receivedRv.adapter = adapter
    }


    inner class GiftAdapter(private val context: Context) : RecyclerView.Adapter<GiftAdapter.ViewHolder>() {

        private val items = arrayListOf<GiftWallRewardItemInfo>()


        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.gift_wall_reward_gift_item, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = items[position]

            if (info.propIcon.isNotEmpty()) {
                GlideUtil.loadIfNotEmpty(info.propIcon, holder.iconIv)
            } else {
                holder.iconIv.setImageDrawable(null)
            }

            // The name and count are only written for items that have a name; otherwise the
            // holder's texts are left as they were.
            if (info.propName.isNotEmpty()) {
                holder.nameTv.text = info.propName
                if (info.isDay) {
                    holder.countTv.textSize = 10F
                    // Day rewards use a smaller 10sp label; with days "7" the text is "x(7", then
                    // the day-unit string, then ")".
                    holder.countTv.text = "x(${info.days + ResourceUtil.getStringById(R.string.day_unit)})"
                } else {
                    holder.countTv.textSize = 12F
                    // count is a string parsed with toLong, which throws NumberFormatException
                    // when it is empty or not numeric, before Util.formatIntWithComma formats it.
                    holder.countTv.text = "x" + Util.formatIntWithComma(info.count.toLong())
                }
            }
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iconIv = itemView.findViewById<ImageView>(R.id.gift_icon_iv)
            val nameTv = itemView.findViewById<TextView>(R.id.gift_name_tv)
            val countTv = itemView.findViewById<TextView>(R.id.gift_count_tv)
        }

    }

}
