/*
 * Draws one welfare task row from a NormalTaskData. bind fills the icon, title, description and
 * award texts, with one layout for category 4 and another for categories 2 and 3, and then always
 * calls bindButton. bindButton sets the status button's label, colours, background and tap action
 * from the task's type, and it uses a separate table when isTotalTask() is true. Taps go out
 * through the shared listener, or they open the task's gotoUrl and log an event.
 */
package com.galmeto.meshow.welfare.holder

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.galmeto.kkcommon.util.GlideUtil
import com.galmeto.kkcommon.util.MeshowUtilActionEvent
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.goldtask.DiscountActivity
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.model.IWelfare
import com.galmeto.meshow.welfare.model.NormalTaskData
import com.galmeto.meshow.welfare.util.TaskOpenUrl

/**
 * Inflates the row against parent without attaching it (attachToRoot is false), because
 * RecyclerView adds holder views itself.
 */
class NormalTaskViewHolder(private var context: Context?, parent: ViewGroup, listener: WelfareUIManager.WelfareListener?)
    : BaseWelfareViewHolder<IWelfare>(LayoutInflater.from(context).inflate(R.layout.welfare_normal_task_item, parent, false), listener) {

    private val iconView = itemView.findViewById<ImageView>(R.id.task_icon)
    private val titleView = itemView.findViewById<TextView>(R.id.task_name)
    private val actionView = itemView.findViewById<TextView>(R.id.task_discount)
    private val descriptionView = itemView.findViewById<TextView>(R.id.task_desc)
    private val awardView = itemView.findViewById<TextView>(R.id.task_award)
    private val statusView = itemView.findViewById<TextView>(R.id.task_btn_text)
    private val actionButton = itemView.findViewById<View>(R.id.task_btn)

    private val urlTemplate = "https://www.live-app.example/activity2_/play_2067_room_m?roomId=%s&familyId=%s"

    /**
     * Each branch of the when ends with the label string, which becomes statusView.text, while the
     * branch's other lines set enabled state, colours, background and listener as a side effect.
     */
    private fun bindButton(data: NormalTaskData) {
        // Clears the arrow drawable and padding first, because only type 1 adds them and a
        // recycled row would otherwise keep them.
        statusView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        statusView.setPadding(0, 0, 0, 0)
        statusView.text = if (!data.isTotalTask()) {
            when (data.type) {
                // Type 1 is a task still to be done: a tap asks the listener to dismiss, opens
                // gotoUrl through TaskOpenUrl and then logs the tap.
                1 -> {
                    actionButton.isEnabled = true
                    actionButton.setOnClickListener {
                        listener?.dismiss()
                        TaskOpenUrl.open(data.gotoUrl)
                        // Maps taskCategory to a log code: 2→"1", 3→"2", 4→"3", and anything else
                        // →"0". For example, a category 3 task logs "2".
                        val type = when (data.taskCategory) {
                            2 -> "1"
                            3 -> "2"
                            4 -> "3"
                            else -> "0"
                        }
                        MeshowUtilActionEvent.insertFilteredParams(
                            "630",
                            "63010",
                            type,
                            data.taskId.toString(),
                            data.gotoUrl
                        )
                    }
                    statusView.setTextColor(Util.getColorById(R.color.welfare_task_btn_text))
                    // The 4dp left padding is converted to pixels for the screen density, and the
                    // arrow is placed at the right end of the text.
                    statusView.setPadding(Util.dpToPxDensity(4F), 0, 0, 0)
                    actionButton.setBackgroundResource(R.drawable.welfare_task_btn_bg)
                    statusView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtil.getDrawable2(R.drawable.welfare_task_btn_arrow), null)
                    ResourceUtil.getStringById(R.string.welfare_task_go)
                }
                // Type 3 means the award is already taken, so the button is highlighted but
                // disabled.
                3 -> {
                    actionButton.isEnabled = false
                    statusView.setTextColor(Util.getColorById(R.color.welfare_task_btn_text_highlight))
                    actionButton.setBackgroundResource(R.drawable.welfare_task_btn_bg_highlight)
                    ResourceUtil.getStringById(R.string.welfare_task_received)
                }
                // Type 4 has an award waiting, so a tap passes the whole task model to
                // onTaskAwardClick.
                4 -> {
                    actionButton.isEnabled = true
                    actionButton.setOnClickListener { listener?.onTaskAwardClick(data) }
                    actionButton.setBackgroundResource(R.drawable.welfare_task_btn_bg_highlight)
                    statusView.setTextColor(Util.getColorById(R.color.welfare_task_btn_text_highlight))
                    ResourceUtil.getStringById(R.string.welfare_task_receive)
                }
                else -> {
                    actionButton.isEnabled = false
                    statusView.setTextColor(Util.getColorById(R.color.welfare_task_btn_text))
                    actionButton.setBackgroundResource(R.drawable.welfare_task_btn_bg)
                    ResourceUtil.getStringById(R.string.welfare_task_undone)
                }
            }
        } else {
            // In the total-task table every type uses the highlight text colour, so it is set once
            // before the when.
            statusView.setTextColor(Util.getColorById(R.color.welfare_task_btn_text_highlight))
            when (data.type) {
                3 -> {
                    actionButton.isEnabled = false
                    actionButton.setBackgroundResource(R.drawable.welfare_task_btn_bg_highlight)
                    ResourceUtil.getStringById(R.string.welfare_total_task_received)
                }
                // Unlike the per-task claim, the extra-award callback receives only the category,
                // not the task model.
                4 -> {
                    actionButton.isEnabled = true
                    actionButton.setOnClickListener { listener?.onExtraAwardClick(data.taskCategory) }
                    actionButton.setBackgroundResource(R.drawable.welfare_task_btn_bg_highlight)
                    ResourceUtil.getStringById(R.string.welfare_task_receive)
                }
                else -> {
                    actionButton.isEnabled = false
                    actionButton.setBackgroundResource(R.drawable.welfare_total_task_btn_bg)
                    when (data.taskCategory) {
                        2 -> "必得好礼"
                        3 -> "几率稀有"
                        else -> ""
                    }
                }
            }
        }
    }

    // Points this one named task at its own activity page.
    private fun fixTaskUrl(data: NormalTaskData) {
        // TextUtils.equals treats a null taskName as no match. The new URL is written into the
        // model itself, so the type 1 tap handler set later in bindButton opens it.
        if (TextUtils.equals("KK战神", data.taskName)) {
            data.gotoUrl = "https://www.live-app.example/activity3_/app/play_2067_m"
        }
    }

    /**
     * The as? cast yields null for any other IWelfare, so such items leave the row untouched.
     */
    override fun bind(data: IWelfare) {
        (data as? NormalTaskData)?.let { taskData ->
            GlideUtil.loadImage(iconView, taskData.iconUrl)
            titleView.text = taskData.taskName

            // Category 4 rows show the award text only when it is non-empty, use the plain
            // description colour with no icon, hide the discount action and clear the row
            // background.
            if (taskData.taskCategory == 4) {
                // Runs before bindButton so that the click handler built there already reads the
                // rewritten gotoUrl.
                fixTaskUrl(data as NormalTaskData)
                if (!TextUtils.isEmpty(taskData.taskAwardDesc)) {
                    awardView.text = taskData.taskAwardDesc
                    awardView.visibility = View.VISIBLE
                } else {
                    awardView.visibility = View.GONE
                }
                descriptionView.text = taskData.taskDescription
                descriptionView.setTextColor(ResourceUtil.getColor2(R.color.welfare_task_desc_text))
                descriptionView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                actionView.visibility = View.GONE
                itemView.setBackgroundResource(0)
            } else if (taskData.taskCategory == 2 || taskData.taskCategory == 3) {
                // Categories 2 and 3 put the award text in the description slot, hide the separate
                // award view, and pick the left icon by whether this is a total task.
                descriptionView.text = taskData.taskAwardDesc
                // The discount action shows only when gotoUrl contains the fixed pay path and
                // taskName contains the literal. A null in either makes the check false, so the
                // action is hidden.
                actionView.visibility = if (taskData.gotoUrl?.contains("www.pay-app.example/Pay/Index") == true && taskData.taskName?.contains("1元") == true) {
                    View.VISIBLE
                } else View.GONE
                // The listener is set even while the view is hidden; with a null context the tap
                // starts nothing.
                actionView.setOnClickListener { context?.startActivity(Intent(context, DiscountActivity::class.java)) }
                descriptionView.setTextColor(ResourceUtil.getColor2(R.color.welfare_task_award_text))
                awardView.visibility = View.GONE
                descriptionView.setCompoundDrawablesWithIntrinsicBounds(
                    if (taskData.isTotalTask()) R.drawable.welfare_total_task_icon else R.drawable.welfare_normal_task_icon, 0, 0, 0
                )
                // Total-task rows get their own background; other rows clear it with 0.
                itemView.setBackgroundResource(if (taskData.isTotalTask()) R.drawable.welfare_total_task_item_bg else 0)
            }
            // Reached for every NormalTaskData, including categories outside 2–4, which skip both
            // layout branches.
            bindButton(taskData)
        }
    }
}
