/*
 * Multi-item list entry with no data whose itemType is always 0.
 */
package com.galmeto.meshow.main.makefriends.homepage

import com.chad.library.adapter.base.entity.MultiItemEntity

class MakeFriendItemEntity : MultiItemEntity {
    override val itemType: Int = 0
}
