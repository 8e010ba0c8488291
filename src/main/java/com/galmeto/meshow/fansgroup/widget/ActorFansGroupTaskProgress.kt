/*
 * Shows a seven-day task track: a progress bar and seven day labels inflated from one layout,
 * driven by a single finishedNum count. Setting finishedNum clamps it to 0..14, then derives the
 * bar percentage and the done or undone icon of each day, at two counts per day. onMeasure keeps
 * the bar's side margins at half a seventh of the measured width.
 */
package com.galmeto.meshow.fansgroup.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.math.MathUtils

import com.galmeto.meshow.room.R

class ActorFansGroupTaskProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    val progressBar: ProgressBar
    val nodes: Array<TextView>

    init {
        inflate(context, R.layout.kk_actor_fans_group_task_progress, this)
        progressBar = findViewById(R.id.progress_bar)
        nodes = arrayOf<TextView>(findViewById(R.id.day_one),
            findViewById(R.id.day_two), findViewById(R.id.day_three),
            findViewById(R.id.day_four), findViewById(R.id.day_five),
            findViewById(R.id.day_six),
            findViewById(R.id.day_seven))
    }

    private var progressValue: Int = 0

    var finishedNum: Int = 0
        set(value) {
            // The field is assigned first, so finishedNum on the next line already reads the
            // clamped value. For example, 8 gives clamp(6, 0, 12) / 12 * 100 = 50. Values 0 to 2
            // give an empty bar, and 14 gives a full one.
            field = MathUtils.clamp(value, 0, 14)
            setProgress((MathUtils.clamp(finishedNum - 2, 0, 12) * 1f / 12 * 100).toInt())
            updateDayIcons(finishedNum)
        }

    private fun updateDayIcons(value: Int) {
        // Each day takes two counts: 5 gives len 2, which marks day_one and day_two done, and 14
        // marks all seven.
        val len = value / 2
        for (i in 0..<len) {
            // Index 6, the seventh day, uses its own last-day drawables in both the done and
            // undone states.
            if (i == 6) {
                nodes[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kk_fans_task_day_last_done, 0, 0)
            } else {
                nodes[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kk_fans_task_day_done, 0, 0)
            }
        }
        // The remaining days are reset to undone, so lowering finishedNum clears icons that were
        // set earlier.
        for (i in len..<7) {
            if (i == 6) {
                nodes[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kk_fans_task_day_last_undone, 0, 0)
            } else {
                nodes[i].setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.kk_fans_task_day_undone, 0, 0)
            }

        }
    }

    private fun setProgress(progress: Int) {
        progressValue = MathUtils.clamp(progress, 0, 100)
        progressBar.progress = progressValue
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With a measured width of 700, each cell is 100 and both margins become 50.
        val cellWidth = measuredWidth / 7
        val params = progressBar.layoutParams
        if (params is ViewGroup.MarginLayoutParams) {
            if (params.leftMargin != cellWidth / 2 || params.rightMargin != cellWidth / 2) {
                params.leftMargin = cellWidth / 2
                params.rightMargin = cellWidth / 2
            }
        }
    }

}
