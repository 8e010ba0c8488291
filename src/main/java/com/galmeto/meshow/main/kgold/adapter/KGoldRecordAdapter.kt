/*
 * Renders a mixed list of date header rows and gold record rows, picking each row's layout from
 * the item's itemType. Date rows show the date and formatted in and out totals, and record rows
 * show the description, sender and time, a signed amount and an icon. An item that lacks the data
 * for its type is left unbound.
 */
package com.galmeto.meshow.main.kgold.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.galmeto.kkcommon.TimeUtils
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.roundedimage.RoundedImageView
import com.galmeto.meshow.R

class KGoldRecordAdapter : BaseMultiItemQuickAdapter<KGoldRecordItem, BaseViewHolder>(null),LoadMoreModule {

    /**
     * Registers one layout per type constant; these two are the only types this adapter can
     * inflate.
     */
    init {
        addItemType(KGoldRecordItem.DATE,R.layout.kk_item_week_record)
        addItemType(KGoldRecordItem.RECORD,R.layout.kk_item_gold_record)
    }

    override fun convert(holder: BaseViewHolder, item: KGoldRecordItem) {
        when(item.itemType){
            KGoldRecordItem.DATE -> {
                val dateData = item.getDateList() ?: return
                val dataTime =
                    if (Util.isSameYear(dateData.time))
                        // A date in the same year shows only month and day; an older date also
                        // shows its year.
                        TimeUtils.formatTime(dateData.time, "MM-dd")
                    else
                        TimeUtils.formatTime(dateData.time, "yyyy-MM-dd")
                holder.setText(R.id.tv_date,dataTime)
                    .setText(R.id.tv_week,ResourceUtil.getFormattedString(R.string.kk_kgold_week_amount,Util.formatNumberLocale(dateData.totalIn),Util.formatNumberLocale(dateData.totalOut)))
            }
            KGoldRecordItem.RECORD -> {
                val record = item.getRecordList() ?: return
                // The name is cut to 8 characters; if the result is empty, only the HH:mm:ss time
                // is shown, otherwise the name, a separator character and the time.
                val name = Util.truncateText(record.fromUserName, 8)
                holder.setText(R.id.tv_describe,record.describe)
                    .setText(R.id.tv_from_user, if (TextUtils.isEmpty(name)) TimeUtils.formatTime(record.time, "HH:mm:ss") else name + "\u4e28" + TimeUtils.formatTime(record.time, "HH:mm:ss"))
                    .setText(R.id.tv_amount,if (record.incDecType == 0) "-"+ Util.formatNumberLocale(record.amount) else "+"+ Util.formatNumberLocale(record.amount))

                holder.getView<RoundedImageView>(R.id.iv_icon).apply {
                    // imgShowType 0 rounds the icon corners by kk_space_8; any other value gives
                    // square corners.
                    setCornerRadius(if (record.imgShowType == 0) ResourceUtil.getDimenPixelSize(
                        R.dimen.kk_space_8).toFloat() else 0f)
                    GlideUtil.loadImage(this,record.imgUrl)
                }
            }
        }
    }
}
