/*
 * Abstract fragment declaring no members, passing its ViewBinding type T to BaseFragment.
 */
package com.galmeto.meshow.main.makefriends.homepage

import androidx.viewbinding.ViewBinding
import com.galmeto.meshow.main.makefriends.BaseFragment

abstract class BaseMakeFriendsFragment<T : ViewBinding> : BaseFragment<T>()
