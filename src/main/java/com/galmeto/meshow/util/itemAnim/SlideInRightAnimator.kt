/*
 * Slides added items in from the right edge of the root view and slides removed items out to it.
 * Durations, delays and end listeners come from the base animator's getters and default listeners.
 */
package com.galmeto.meshow.util.itemAnim

import androidx.recyclerview.widget.RecyclerView

open class SlideInRightAnimator : BaseItemAnimator() {

    override fun startAddAnimation(holder: RecyclerView.ViewHolder) {
        val animator = holder.itemView.animate()
        animator.translationX(0f)
        animator.duration = getAddAnimDuration()
        animator.interpolator = animator.interpolator
        animator.setListener(DefaultAddAnimatorListener(holder))
        animator.startDelay = getAddDelay(holder)
        animator.start()
    }

    /**
     * Must run before startAddAnimation: it offsets the item one root-view width to the right, so
     * animating translationX back to 0 brings it into place.
     */
    override fun prepareAddAnimation(holder: RecyclerView.ViewHolder) {
        holder.itemView.apply {
            translationX = rootView.width.toFloat()
        }
    }

    override fun startRemoveAnimation(holder: RecyclerView.ViewHolder) {
        val animator = holder.itemView.animate()
        // Uses the root view's width, so the exit distance matches the entry offset set in
        // prepareAddAnimation.
        animator.translationX(holder.itemView.rootView.width.toFloat())
        animator.duration = getRemoveAnimDuration()
        animator.interpolator = animator.interpolator
        animator.setListener(DefaultRemoveAnimatorListener(holder))
        animator.startDelay = getRemoveDelay(holder)
        animator.start()
    }
}
