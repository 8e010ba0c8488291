/*
 * Shows a titled, horizontally scrolling strip of award gifts for the gift wall. setData fills the
 * title and hands the award list to the inner GiftAdapter, which copies it and rebinds every row.
 * An item decoration pads the strip's ends more than the gaps between gifts. Each holder sizes its
 * icon from the window width so that four icons share the remaining space.
 */
package com.galmeto.meshow.room.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.struct.GiftWallRewardItemInfo
import com.galmeto.meshow.room.struct.GiftWallTopRewardItemInfo

class GiftWallRewardPowerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes:Int = 0) : RelativeLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val topTv by lazy {
        findViewById<TextView>(R.id.top_tv)
    }

    private val giftRv by lazy {
        findViewById<RecyclerView>(R.id.gift_rv)
    }

    private val dividerLine by lazy {
        findViewById<View>(R.id.divider_line)
    }

    private val adapter = GiftAdapter(context)

    init {
        inflate(context, R.layout.gift_wall_reward_power_view, this)

        giftRv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        giftRv.itemAnimator = DefaultItemAnimator()
        giftRv.addItemDecoration(object:RecyclerView.ItemDecoration(){
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildLayoutPosition(view)
                // 设置左右间距
                if (position == 0) {
                    outRect.left = Util.dpToPxDensity(8F)
                } else {
                    outRect.left = Util.dpToPxDensity(3F)
                }
                // A null adapter counts as zero items, which makes the target -1; with a single
                // item, position 0 is both first and last and gets 8dp on each side.
                if (position == (parent.adapter?.itemCount?:0)-1) {
                    outRect.right = Util.dpToPxDensity(8F)
                } else {
                    outRect.right = Util.dpToPxDensity(3F)
                }
            }
        })
        giftRv.adapter = adapter
    }


    fun setData(info: GiftWallTopRewardItemInfo?) {
        // A null info changes nothing, so the previous title and gifts stay on screen; an empty
        // awardName keeps the old title, but the list is still replaced.
        info?.let {
            if (it.awardName.isNotEmpty()) {
                topTv.text = info.awardName
            }
            adapter.setItems(info.awardList)
        }
    }


    inner class GiftAdapter(private val context: Context) : RecyclerView.Adapter<GiftAdapter.ViewHolder>() {

        private val items = arrayListOf<GiftWallRewardItemInfo>()


        fun setItems(list: ArrayList<GiftWallRewardItemInfo>?) {
            // The caller's elements are copied into this adapter's own list; null or empty input
            // leaves it empty, and notifyDataSetChanged rebinds every visible row.
            items.clear()
            if (list != null && list.isNotEmpty()) {
                items.addAll(list)
            }
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.gift_wall_reward_power_gift_item, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = items[position]

            if (info.propIcon.isNotEmpty()) {
                GlideUtil.loadIfNotEmpty(info.propIcon, holder.iconIv)
            } else {
                holder.iconIv.setImageDrawable(null)
            }

            // The text is reset before anything is appended, so a recycled holder does not pile up
            // suffixes from earlier items; for example, propName "Rose" with count "3" shows
            // "Rosex3".
            holder.nameTv.text = info.propName?:""


            // Day rewards get the day count and unit in parentheses, and other rewards an
            // x-prefixed count; an empty days or count string adds no suffix.
            if (info.isDay) {
                if (info.days.isNotEmpty()) {
                    holder.nameTv.append("(${info.days + ResourceUtil.getStringById(R.string.day_unit)})")
                }
            } else {
                if (info.count.isNotEmpty()) {
                    holder.nameTv.append("x" + info.count)
                }
            }
        }


        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val iconIv = itemView.findViewById<ImageView>(R.id.gift_icon_iv)
            val nameTv = itemView.findViewById<TextView>(R.id.gift_name_tv)

            init {
                val lp = iconIv.layoutParams
                // Splits the window width minus 104dp among four icons, truncating the result: if
                // the three dp values come to 210, 48 and 54 px on a 1080 px window, the width is
                // (1080 - 312) / 4 = 192 px.
                lp.width = (Global.windowWidth - Util.dpToPxDensity(70F) - Util.dpToPxDensity(16F) - Util.dpToPxDensity(18F)) / 4
                iconIv.layoutParams = lp
            }
        }

    }

}
