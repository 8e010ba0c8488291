/*
 * Binds income and expenditure detail rows, choosing the title, sign, colour and unit string from
 * the `type` given to the constructor. Every row gets its time and description whatever the type.
 * Implementing `LoadMoreModule` gives the adapter the library's load-more support.
 */
package com.galmeto.meshow.main.more.view

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.R
import com.galmeto.meshow.struct.IncomeExpenditureDetailInfo

class IncomeExpenditureAdapter(private val type: Int) : BaseQuickAdapter<IncomeExpenditureDetailInfo, BaseViewHolder>(
    R.layout.kk_income_expenditure_detail_fixed_item), LoadMoreModule{
    override fun convert(holder: BaseViewHolder, item: IncomeExpenditureDetailInfo) {
        // Type 1 shows settlements in green with a plus sign, type 2 shows withdrawals with a
        // minus sign, and type 3 picks the title, sign and colour from the amount. Any other type
        // sets only the title and leaves the amount view as it was.
        when(type) {
            1 -> {
                holder.setText(R.id.title, ResourceUtil.getStringById(R.string.share_settle))
                holder.getView<TextView>(R.id.amount).run {
                    setTextColor(ContextCompat.getColor(context, R.color.kk_7ed321))
                    // The "+" is added whatever the amount's sign.
                    text = "+${Util.formatNumberLocale(item.amount)}${ResourceUtil.getStringById(R.string.money_string)}"
                }
            }
            2 -> {
                holder.setText(R.id.title, ResourceUtil.getStringById(R.string.kk_extraction))
                holder.getView<TextView>(R.id.amount).run {
                    setTextColor(ContextCompat.getColor(context, R.color.tone_yellow_8))
                    text = "-${Util.formatNumberLocale(item.amount)}${ResourceUtil.getStringById(R.string.money_string)}"
                }
            }
            3 -> {
                holder.setText(R.id.title,
                    ResourceUtil.getStringById(if (item.amount >= 0) R.string.kk_transaction_income else R.string.kk_transaction_expend))
                holder.getView<TextView>(R.id.amount).run {
                    setTextColor(ContextCompat.getColor(context, if(item.amount < 0) R.color.tone_yellow_8 else R.color.kk_7ed321))
                    // An amount of 50 shows as "+50" followed by the `yuxiu` string in green. An
                    // amount of -30 gets no added prefix, so its minus comes from the formatted
                    // number, and it shows in yellow. Zero counts as income and shows "+0".
                    text = "${if(item.amount >= 0) "+" else ""}${Util.formatNumberLocale(item.amount)}${ResourceUtil.getStringById(R.string.yuxiu_string)}"
                }
            }
            else -> {
                holder.setText(R.id.title, ResourceUtil.getStringById(R.string.share_settle))
            }
        }
        holder.setText(R.id.time, Util.formatMonthDayTime(item.time))
        holder.setText(R.id.detail, item.typeDesc)
    }

    companion object
}
