/*
 * Declares FriendMenuType as a singleton object that has no members.
 */
package com.galmeto.meshow.main.makefriends.bean

object  FriendMenuType
