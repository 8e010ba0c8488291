/*
 * Binds each odds entry of a lucky draw rule list to a row, giving rows alternating backgrounds by
 * position. The last row is treated apart: it hides one view and uses drawable backgrounds instead
 * of plain colors.
 */
package com.galmeto.kkcommon.pop.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.R
import com.galmeto.kkcommon.struct.LuckyDrawPanOddsInfo
import com.galmeto.kkcommon.util.GlideUtil

class LuckyDrawPanRuleAdapter : BaseQuickAdapter<LuckyDrawPanOddsInfo, BaseViewHolder>(R.layout.Ooo) {
    override fun convert(
        holder: BaseViewHolder,
        item: LuckyDrawPanOddsInfo
    ) {
        // layoutPosition decides both the last-row case and the odd or even shading. For example,
        // with 5 items, position 4 is last and even, so it gets the second drawable, while
        // position 3 gets the first color.
        val itemPosition = holder.layoutPosition
        // 最后一行
        if (itemPosition == itemCount - 1) {
            holder.setGone(R.id.`O〇80Oo0O`, true)
            val bgDrawable =
                if (itemPosition % 2 != 0) R.drawable.`OO〇8` else R.drawable.`〇00oOOo`
            holder.setBackgroundResource(R.id.OoO8, bgDrawable)
        } else {
            holder.setGone(R.id.`O〇80Oo0O`, false)
            val bgColor =
                if (itemPosition % 2 != 0) R.color.`Oo〇` else R.color.`o0o8〇`
            holder.setBackgroundColor(R.id.OoO8, ContextCompat.getColor(context, bgColor))
        }
        // A null or empty gift name leaves the text view as it is.
        item.giftName?.let {
            if (it.isNotEmpty()) {
                holder.setText(R.id.`〇o〇08Oo8`, item.giftName)
                holder.setTextColor(R.id.`〇o〇08Oo8`, ContextCompat.getColor(context, R.color.`O〇〇〇o`))
            }
        }

        // These colors are set on every row, after the per-position branch above.
        holder.setBackgroundColor(R.id.`〇80〇O〇〇〇〇`, ContextCompat.getColor(context, R.color.`O〇o8ooOo〇`))
        holder.setBackgroundColor(R.id.`O〇80Oo0O`, ContextCompat.getColor(context, R.color.`O〇o8ooOo〇`))
        GlideUtil.loadIfNotEmpty(item.giftImgUrl, holder.getView(R.id.`〇OO0`))
        holder.setText(R.id.`OOO〇8O〇80`, item.odds)
        holder.setTextColor(R.id.`OOO〇8O〇80`, ContextCompat.getColor(context, R.color.`O〇〇〇o`))
    }

}
