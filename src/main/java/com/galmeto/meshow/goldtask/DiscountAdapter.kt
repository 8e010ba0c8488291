/*
 * Binds discount-odds ranges to list rows; each row holds a range label and gift lines that are
 * built at bind time. Row colours alternate by even or odd position, taken from a dark or a light
 * palette. The darkMode constructor flag picks the palette and defaults to dark. The last row
 * hides its bottom line and gets a drawable background instead of a flat colour. Within each row,
 * the last gift line hides its own divider.
 */
package com.galmeto.meshow.goldtask

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.meshow.room.R
import com.galmeto.meshow.struct.DiscountOddsGiftInfo
import com.galmeto.meshow.struct.DiscountOddsRangeInfo

class DiscountAdapter(private val darkMode: Boolean = true) :
    BaseQuickAdapter<DiscountOddsRangeInfo, BaseViewHolder>(R.layout.kk_item_discount_range, null) {
    override fun convert(
        holder: BaseViewHolder,
        item: DiscountOddsRangeInfo
    ) {
        // Position parity picks the stripe colour, and a comparison with itemCount - 1 finds the
        // last row. For five items, position 4 is both the last row and even.
        val position = holder.layoutPosition
        if (darkMode) {
            if (position == itemCount - 1) {
                holder.setGone(R.id.bottom_line, true)
                // The last row uses a drawable instead of a colour, with separate even and odd
                // variants chosen by the same parity test.
                holder.setBackgroundResource(
                    R.id.range_layout,
                    if (position % 2 == 0) R.drawable.kk_discount_last_even_dark else R.drawable.kk_discount_last_odd_dark
                )
            } else {
                // bottom_line is made visible again here because a holder that was once bound as
                // the last row can be reused for another position.
                holder.setGone(R.id.bottom_line, false)
                holder.setBackgroundColor(
                    R.id.bottom_line,
                    ContextCompat.getColor(context, R.color.kk_discount_line_dark)
                )
                holder.setBackgroundColor(
                    R.id.range_layout,
                    ContextCompat.getColor(
                        context,
                        if (position % 2 == 0) {
                            R.color.kk_discount_row_even_dark
                        } else {
                            R.color.kk_discount_row_odd_dark
                        }
                    )
                )
            }
            // 默认底部全颜色
            holder.setBackgroundColor(
                R.id.bottom_view,
                ContextCompat.getColor(context, R.color.kk_discount_line_dark)
            )
        } else {
            // This branch mirrors the dark branch, taking every colour and drawable from the light
            // set.
            if (position == itemCount - 1) {
                holder.setGone(R.id.bottom_line, true)
                holder.setBackgroundResource(
                    R.id.range_layout,
                    if (position % 2 == 0) R.drawable.kk_discount_last_even_light else R.drawable.kk_discount_last_odd_light
                )
            } else {
                holder.setGone(R.id.bottom_line, false)
                holder.setBackgroundColor(
                    R.id.bottom_line,
                    ContextCompat.getColor(context, R.color.kk_discount_line_light)
                )
                holder.setBackgroundColor(
                    R.id.range_layout,
                    ContextCompat.getColor(
                        context,
                        if (position % 2 == 0) {
                            R.color.kk_discount_row_even_light
                        } else {
                            R.color.kk_discount_row_odd_light
                        }
                    )
                )
            }
            // 默认底部全颜色
            holder.setBackgroundColor(
                R.id.bottom_view,
                ContextCompat.getColor(context, R.color.kk_discount_line_light)
            )
        }
        if (!item.range.isNullOrEmpty()) {
            holder.setText(R.id.range_tv, item.range)
        }
        val giftList = item.giftList
        // Gift rows are rebuilt from scratch on every bind, so an empty list leaves none.
        val giftLayout = holder.getView<LinearLayout>(R.id.gift_layout)
        giftLayout.removeAllViews()
        if (!giftList.isNullOrEmpty()) {
            for ((i, info) in item.giftList.withIndex()) {
                // With a null parent, the root layout params of kk_item_discount_gift are ignored,
                // and addView then gives the view the LinearLayout's default params.
                val giftView = LayoutInflater.from(context).inflate(R.layout.kk_item_discount_gift, null)
                val giftNameTv = giftView.findViewById<TextView>(R.id.name_tv)
                val giftImg = giftView.findViewById<ImageView>(R.id.gift_iv)
                val giftDivideLine = giftView.findViewById<View>(R.id.mid_line)
                val giftRatioTv = giftView.findViewById<TextView>(R.id.right_tv)
                val lastDivideLineView = giftView.findViewById<View>(R.id.bottom_line)
                if (!info.giftName.isNullOrEmpty()) {
                    if (!info.discount.isNullOrEmpty()) {
                        // The name and discount are joined with no separator, so "Rose" and "-20%"
                        // show as "Rose-20%". Without a discount, only the name is shown.
                        giftNameTv.text = info.giftName + info.discount
                    } else {
                        giftNameTv.text = info.giftName
                    }
                }
                GlideUtil.loadIfNotEmpty(info.giftImgUrl, giftImg)
                // The middle divider uses the same line colour as the row dividers for the current
                // mode.
                giftDivideLine.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        if (darkMode) R.color.kk_discount_line_dark else R.color.kk_discount_line_light
                    )
                )
                //最后一行不显示lastDivideLineView
                if (i == item.giftList.size - 1) {
                    lastDivideLineView.visibility = View.GONE
                } else {
                    // Gift lines other than the last get a divider in the mode's colour. With
                    // three gifts, indexes 0 and 1 show it and index 2 hides it.
                    lastDivideLineView.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            if (darkMode) R.color.kk_discount_line_dark else R.color.kk_discount_line_light
                        )
                    )
                    lastDivideLineView.visibility = View.VISIBLE
                }
                // odds is written to right_tv on every gift line, even when giftName was empty and
                // the name text was left unset.
                giftRatioTv.text = info.odds
                giftLayout.addView(giftView)
            }
        }

    }

}
