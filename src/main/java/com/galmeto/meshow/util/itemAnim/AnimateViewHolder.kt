/*
 * Declares the hooks a view holder implements to prepare and run its own add and remove
 * animations, reporting progress through the given listener.
 */
package com.galmeto.meshow.util.itemAnim

import android.animation.Animator
import androidx.recyclerview.widget.RecyclerView

interface AnimateViewHolder {
    fun preAnimateAddImpl(holder: RecyclerView.ViewHolder)
    fun preAnimateRemoveImpl(holder: RecyclerView.ViewHolder)
    fun animateAddImpl(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)
    fun animateRemoveImpl(holder: RecyclerView.ViewHolder, listener: Animator.AnimatorListener)
}
