package com.galmeto.meshow.main.homeFrag.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * Item type defaults to 1, so every entity reports type 1 unless set
 * elsewhere; hallBean and roomRecommend start null.
 */
class AppHallItemEntity : MultiItemEntity {
    companion object

    var hallBean: AppHallBean? = null
    override var itemType: Int = 1
    var roomRecommend: RoomRecommendBean? = null

}
