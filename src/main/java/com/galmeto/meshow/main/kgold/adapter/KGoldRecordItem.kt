/*
 * Wraps either a date summary or a single record, along with a type code that the multi-type
 * adapter uses to choose a layout and a getter. Equality and the hash code both depend only on
 * dateList.
 */
package com.galmeto.meshow.main.kgold.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.galmeto.meshow.struct.KGoldDateList
import com.galmeto.meshow.struct.KGoldRecordList

class KGoldRecordItem(private val type:Int ,private val dateList:KGoldDateList?,private val recordList: KGoldRecordList?):
    MultiItemEntity {

    /**
     * DATE and RECORD are the only type codes that KGoldRecordAdapter registers layouts for.
     */
    companion object{
        const val DATE = 0
        const val RECORD = 1
    }

    override val itemType: Int
        get() = type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as KGoldRecordItem

        if (dateList != other.dateList) return false

        return true
    }

    override fun hashCode(): Int {
        return dateList?.hashCode() ?: 0
    }

    fun getDateList(): KGoldDateList? {
        return dateList
    }

    fun getRecordList(): KGoldRecordList? {
        return recordList
    }
}
