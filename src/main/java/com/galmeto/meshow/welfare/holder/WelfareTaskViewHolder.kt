/*
 * Shows a two-tab task panel, with a tab bar indicator above a ViewPager whose two pages each hold
 * a RecyclerView list. The init block links the two both ways: tapping a tab sets the pager's
 * current item, and pager scroll and selection events move and select the indicator. bind accepts
 * a TaskModel and sends its left and right titles to the indicator and its left and right lists to
 * the first and second page holders. The two page views are built once, kept in viewList, and
 * reused by TaskPageAdapter rather than inflated per page.
 */
package com.galmeto.meshow.welfare.holder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.room.R
import com.galmeto.meshow.room.widget.PageEnabledViewPager
import com.galmeto.meshow.welfare.WelfareUIManager
import com.galmeto.meshow.welfare.adapter.WelfareTaskAdapter
import com.galmeto.meshow.welfare.model.IWelfare
import com.galmeto.meshow.welfare.model.TaskModel
import com.galmeto.meshow.welfare.widget.WelfareTaskBarIndicator

class WelfareTaskViewHolder(
    private var context: Context?,
    parent: ViewGroup,
    welfareListener: WelfareUIManager.WelfareListener?
) : BaseWelfareViewHolder<IWelfare>(
    LayoutInflater.from(context).inflate(R.layout.welfare_task_layout, parent, false),
    welfareListener
) {
    /**
     * The order of this list sets the page index: index 0 is the first holder's view and index 1
     * the second's.
     */
    private var viewList = java.util.ArrayList<View>()

    private var barIndicator: WelfareTaskBarIndicator =
        itemView.findViewById(R.id.topbar_indicator)
    private var viewPager: PageEnabledViewPager =
        itemView.findViewById(R.id.vp_content)
    private var pageAdapter: TaskPageAdapter = TaskPageAdapter()
    /**
     * Both holders are created in property initialisers, which run before the init block below, so
     * their views already exist when init adds them to viewList.
     */
    private var firstTaskListHolder: NormalTaskListViewHolder = NormalTaskListViewHolder(context)
    private var secondTaskListHolder: NormalTaskListViewHolder = NormalTaskListViewHolder(context)

    init {
        val selectedColor: Int = Util.getColorById(R.color.welfare_task_tab_text)
        val unSelectedColor: Int = Util.getColorById(R.color.welfare_task_tab_text)
        barIndicator.setTextColors(selectedColor, unSelectedColor)
        barIndicator.setTextSizes(12, 18)
        barIndicator.setTabClickCallBack { position: Int ->
            this@WelfareTaskViewHolder.viewPager.currentItem = position
        }
        viewList.add(firstTaskListHolder.view)
        viewList.add(secondTaskListHolder.view)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                barIndicator.scrollIndicator(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                barIndicator.selectTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // The adapter is attached only after viewList is filled, so getCount already returns 2 on
        // the pager's first query.
        viewPager.setAdapter(pageAdapter)
    }

    override fun bind(data: IWelfare) {
        // The safe cast turns any other IWelfare into null, and then bind changes nothing and the
        // previous titles and lists stay shown.
        val taskModel = data as? TaskModel
        if (taskModel != null) {
            barIndicator.setLeftTitle(taskModel.leftTitle)
            barIndicator.setRightTitle(taskModel.rightTitle)
            firstTaskListHolder.setTasks(taskModel.leftList)
            secondTaskListHolder.setTasks(taskModel.rightList)
            // The relayout is posted so it runs after both lists have received their new items,
            // not during this bind call.
            viewPager.post {
                viewPager.requestLayout()
            }
        }
    }

    inner class TaskPageAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return viewList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page is keyed by its own view, because instantiateItem returns that view as the
            // page object.
            return view === `object`
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view: View = viewList[position]
            // The tag records the view's page index on the view.
            view.tag = position
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // The view is only detached from the container and stays in viewList, so
            // instantiateItem can add the same instance again later.
            container.removeView(viewList[position])
        }
    }

    inner class NormalTaskListViewHolder constructor(private var context: Context?) {
        /**
         * Inflating with a null root leaves the view without a parent until instantiateItem adds
         * it to the pager.
         */
        val view: View = LayoutInflater.from(context).inflate(R.layout.welfare_task_list_layout, null)
        private val recyclerView: RecyclerView = view.findViewById(R.id.rv_task_list)
        private val adapter: WelfareTaskAdapter = WelfareTaskAdapter(context, listener)

        init {
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
        }

        /**
         * The list is handed to the adapter as is, so how a null list behaves is decided by
         * WelfareTaskAdapter.setItems.
         */
        fun setTasks(taskList: java.util.ArrayList<out IWelfare?>?) {
            adapter.setItems(taskList)
        }
    }
}
