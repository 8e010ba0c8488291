/*
 * Describes a user's fragments toward one target gift: assembly count, number of fragment kinds,
 * whether merging is allowed, and per-fragment details. Both classes are Serializable, and @Keep
 * preserves them under shrinking.
 */
package com.galmeto.meshow.room.struct

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UserFragmentData(
        var fragmentGiftId: Int, // 目标礼物Id
        var fragmentGiftName: String?, // 目标礼物名称
        var fragmentGiftImgUrl: String?, // 目标礼物图片url
        var mergeCount: Int, // 组装数量
        var fragmentTypeNumber: Int, // 碎片种类总数量
        var isAbleMerge: Boolean, // 是否可以合成
        var fragmentDetailList: ArrayList<UserFragmentDetail>?, // 碎片列表
        var stockGiftId: String? // 商品 ID
) : Serializable {

    /**
     * Must be Serializable too, since the outer object serializes its fragment list.
     */
    @Keep
    data class UserFragmentDetail(
            var fragmentName: String?, // 碎片名称
            var fragmentImgUrl: String?, // 碎片图片url
            var fragmentLevel: Int, // 碎片等级
            var number: Int, // 碎片数量
            var order: Int,
            var createTime: String?, // 碎片创建时间
            var awardItemId: Int?
    ) : Serializable

}
