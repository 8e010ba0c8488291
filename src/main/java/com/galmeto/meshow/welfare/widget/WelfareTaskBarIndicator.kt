/*
 * Builds a two-tab title bar on top of BaseBarIndicator. setupTabs inflates two text tabs and
 * registers them with the base class's tabViews and tabClickListener. selectTab restyles the tabs,
 * giving the selected one its own color, size and bold weight and the other the normal ones. The
 * title, size and color setters touch the tab fields directly, so they need setupTabs to have run
 * first; before that, the lateinit fields throw on access.
 */
package com.galmeto.meshow.welfare.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView
import com.galmeto.kkcommon.widget.BaseBarIndicator
import com.galmeto.meshow.room.R

class WelfareTaskBarIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseBarIndicator(context, attrs, defStyleAttr) {

    private lateinit var mTxTaskOne: TextView
    private lateinit var mTxTaskTwo: TextView
    /**
     * Sizes are in sp and both default to 14, so selected and normal tabs are the same size until
     * setTextSizes is called.
     */
    private var normalTextSize: Int = 14
    private var selectedTextSize: Int = 14

    /**
     * Must match the two tabs added in setupTabs, since layoutIndicator also loops up to this
     * count.
     */
    override fun getItemNum(): Int {
        return 2
    }

    fun setLeftTitle(title: String?) {
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            mTxTaskOne.text = title
        }
    }

    fun setRightTitle(title: String?) {
        if (!TextUtils.isEmpty(title)) {
            mTxTaskTwo.text = title
        }
    }

    fun setTextSizes(normalSize: Int, selectedSize: Int) {
        normalTextSize = normalSize
        selectedTextSize = selectedSize
        // Gives the left tab the selected size and the right tab the normal size, as if the first
        // tab were selected; the next selectTab call reapplies sizes by the real position.
        mTxTaskOne.setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize.toFloat())
        mTxTaskTwo.setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize.toFloat())
    }

    override fun setupTabs() {
        directionChecker.reset()

        LayoutInflater.from(context).inflate(R.layout.welfare_task_bar_indicator, this, true).run {
            mTxTaskOne = findViewById(R.id.txt_one)
            mTxTaskTwo = findViewById(R.id.txt_two)
            mTxTaskOne.setOnClickListener(tabClickListener)
            mTxTaskTwo.setOnClickListener(tabClickListener)

            tabViews.add(mTxTaskOne)
            tabViews.add(mTxTaskTwo)
        }
    }

    override fun layoutIndicator() {
        if (!isInEditMode) {
            // Deferred to the view's message queue, so it runs after the current call has
            // returned.
            post {
                // 将指示器移动到当前选中的位置
                if (position > 0) {
                    // With two tabs only i = 1 is checked: position 1 calls scrollIndicator(0, 1f,
                    // 1), a full offset past tab 0, while position 0 leaves the indicator where it
                    // is.
                    for (i in 1 until getItemNum()) {
                        if (position == i) {
                            scrollIndicator(i - 1, 1f, 1)
                            return@post
                        }
                    }
                }
            }
        }
    }

    override fun selectTab(position: Int) {
        // Every tab is reset to the normal style before the chosen one is restyled, so exactly one
        // tab looks selected.
        for (i in 0 until tabViews.size) {
            tabViews[i].run {
                this.isSelected = false
                this.setTextColor(normalColor)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize.toFloat())
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        // position must be a valid index into tabViews, or this line throws.
        tabViews[position].run {
            this.isSelected = true
            this.setTextColor(selectedColor)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize.toFloat())
            typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        }

        this.position = position
        directionChecker.reset()
    }

    fun setTextColors(selectedColor: Int, normalColor: Int) {
        this.selectedColor = selectedColor
        this.normalColor = normalColor
        // Both tabs get the normal color at once; the selected color shows only after the next
        // selectTab call.
        mTxTaskOne.setTextColor(normalColor)
        mTxTaskTwo.setTextColor(normalColor)
    }

}
