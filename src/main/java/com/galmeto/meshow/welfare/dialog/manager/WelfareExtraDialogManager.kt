/*
 * Shows extra rewards in a six-column grid. setupViews gives the award list to ExtraDialogAdapter,
 * whose holders pick icon, name and count by propType, and a span lookup widens cells when there
 * are only one or two awards. The button text and its click effect depend on type and on whether
 * any award has propType 2. The tip text depends on type alone.
 */
package com.galmeto.meshow.welfare.dialog.manager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galmeto.kkcommon.KKCommonApplication
import com.galmeto.kkcommon.pop.newpop.RoomPopStack
import com.galmeto.kkcommon.room.gift.GiftDataManager
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.meshow.room.R
import com.galmeto.meshow.welfare.dialog.IWelfareDialogManager
import com.galmeto.meshow.welfare.model.TaskAward

class WelfareExtraDialogManager(private val context: Context?,
                                private val stack: RoomPopStack?,
                                awards: ArrayList<TaskAward>,
                                private val listener: ViewClickListener?,
                                private val type: Int) : IWelfareDialogManager {

    /**
     * This list can be read from outside the class but only assigned inside it. The grid's span
     * lookup reads this list, not the adapter's copy.
     */
    var awards = awards
        get() {
            return field
        }
        private set

    override fun getLayoutId(): Int {
        return R.layout.dialog_welfare_extra
    }

    override fun onContentCreated(contentView: View) {
        setupViews(contentView)
    }

    private fun setupViews(contentView: View) {
        val rvContent: RecyclerView = contentView.findViewById(R.id.gift_recycler)
        val adapter = ExtraDialogAdapter(context)
        rvContent.adapter = adapter
        // The adapter copies the list into its own storage, so later changes to awards do not show
        // until setItems is called again.
        adapter.setItems(awards)
        val layoutManager = GridLayoutManager(context, 6)
        // With 6 spans, one award takes the full row at span 6, and two awards share a row at 3
        // each. Three or more awards sit three per row at span 2; for example, five awards give
        // rows of three and two.
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (awards.size) {
                    1 -> 6
                    2 -> 3
                    else -> 2
                }
            }
        })
        rvContent.layoutManager = layoutManager
        val needsChoose = containsType2Award(awards)
        // Type 2 wins: it sets the type-2 label even when no propType 2 award exists. Otherwise a
        // propType 2 award selects the choose label, and anything else shows plain OK.
        contentView.findViewById<TextView>(R.id.tv_left)?.text = ResourceUtil.getStringById(if (type == 2) R.string.extra_type2_left else if (needsChoose) R.string.extra_choose_left else R.string.btn_ok)
        contentView.findViewById<TextView>(R.id.tv_left)?.setOnClickListener {
            stack?.dismissCurrent()
            // The dialog is dismissed first. onChoose fires only when a propType 2 award exists,
            // and it reports true when type is 2.
            if (needsChoose) {
                listener?.onChoose(type == 2)
            }
        }

        contentView.findViewById<TextView>(R.id.tv_tip)?.text = if (type == 2) ResourceUtil.getStringById(R.string.extra_type2_tip) else ResourceUtil.getStringById(R.string.extra_tip)

    }

    private fun containsType2Award(awards: ArrayList<TaskAward>): Boolean = awards.any { it.propType == 2 }

    interface ViewClickListener {
        fun onChoose(choose: Boolean)
    }

    class ExtraDialogAdapter(private val context: Context?) : RecyclerView.Adapter<ExtraViewHolder>() {

        private val items = ArrayList<TaskAward>()

        /**
         * This view type is returned when the list has exactly one item, which selects the
         * single-item layout. Every other case uses the base view type.
         */
        private val viewTypeSingle: Int = 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExtraViewHolder {
            return ExtraViewHolder(context, parent, if (viewType == viewTypeSingle) R.layout.item_welfare_extra_award_single else R.layout.item_welfare_extra_award)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            return if (items.size == 1) viewTypeSingle else super.getItemViewType(position)
        }

        override fun onBindViewHolder(holder: ExtraViewHolder, position: Int) {
            holder.bind(items[position])
        }

        /**
         * A null list is ignored and the current items stay. Otherwise the contents are replaced
         * and every row is rebound.
         */
        fun setItems(items: ArrayList<TaskAward>?) {
            items?.let {
                this.items.clear()
                this.items.addAll(it)
                notifyDataSetChanged()
            }
        }

    }

    /**
     * Inflates the given layout into the parent without attaching it. The icon, name and count
     * views are looked up once and reused across binds.
     */
    class ExtraViewHolder(private val context: Context?, parent: ViewGroup,@LayoutRes layoutId: Int) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId,parent,false)) {

        private val icon = itemView.findViewById<ImageView>(R.id.iv_award)
        private val nameText = itemView.findViewById<TextView>(R.id.tv_award_name)
        private val countText = itemView.findViewById<TextView>(R.id.tv_award_desc)

        fun bind(it: TaskAward) {
            // Types 0 and 1 use bundled icons and names, and type 2 uses the award's own icon URL
            // and name. Any other type is looked up as a gift by propId. Every branch that fills
            // the views formats the count with award_count.
            when (it.propType) {
                0, 1 -> {
                    icon.setImageResource(if (it.propType == 0) R.drawable.award_prop0_icon else R.drawable.award_prop1_icon)
                    countText.text = ResourceUtil.getFormattedString(R.string.award_count, it.count)
                    nameText.text = ResourceUtil.getStringById(if (it.propType == 0) R.string.award_prop0_name else R.string.award_prop1_name)
                }
                2 -> {
                    Glide.with(KKCommonApplication.getInstance()).asBitmap().load(it.awardIcon).error(R.drawable.award_placeholder).placeholder(R.drawable.award_placeholder).into(icon)
                    countText.text = ResourceUtil.getFormattedString(R.string.award_count, it.count)
                    nameText.text = it.awardName
                }
                else -> {
                    val gift = GiftDataManager.getInstance().findGift(it.propId.toInt())
                    // When no gift matches, the holder's views are left as they were.
                    if (gift != null) {
                        Glide.with(KKCommonApplication.getInstance()).asBitmap().load(GiftDataManager.getInstance().getGiftIconUrlById(gift.id)).error(R.drawable.award_placeholder).placeholder(R.drawable.award_placeholder).into(icon)
                        countText.text = ResourceUtil.getFormattedString(R.string.award_count, it.count)
                        nameText.text = gift.name
                    }
                }
            }
        }
    }
}
