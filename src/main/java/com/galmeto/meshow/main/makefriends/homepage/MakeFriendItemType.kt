/*
 * Two enum constants naming list item kinds: commonItem and bannerItem.
 */
package com.galmeto.meshow.main.makefriends.homepage

enum class MakeFriendItemType {
    commonItem, bannerItem
}
