/*
 * Multi-item list entry without fields, reporting itemType 0 on every instance.
 */
package com.galmeto.meshow.main.makefriends.homepage

import com.chad.library.adapter.base.entity.MultiItemEntity

class MakeFriendItemParty : MultiItemEntity {
    override val itemType: Int = 0
}
