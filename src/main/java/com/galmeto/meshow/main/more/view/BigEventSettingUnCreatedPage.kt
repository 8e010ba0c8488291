/*
 * Shows a paged list of big-event props with pull-to-refresh, loading more as the user scrolls, a
 * go-top button, and a dialog for using a prop. `init` calls `initView`, which wires the views and
 * the adapter. Pulling to refresh calls `refresh`, and loading more calls `loadPage` starting at
 * the current item count. Each `loadPage` response replaces or extends the list and reports counts
 * to the listener. Tapping an item's settings button opens one reused dialog; confirming it calls
 * `useProp`, which dismisses the dialog and notifies the listener only when the request succeeds.
 */
package com.galmeto.meshow.main.more.view

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galmeto.kkcommon.Global
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.util.IBasePage
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.NormalLoadMoreView
import com.galmeto.kkcommon.widget.PullToRefreshForList
import com.galmeto.meshow.R
import com.galmeto.meshow.http.GetBigEventPropReq
import com.galmeto.meshow.http.UseBigEventReq
import com.galmeto.meshow.main.more.BigEventCreateDialog
import com.galmeto.meshow.main.more.BigEventPropAdapter
import com.galmeto.meshow.struct.BigEventPropInfo

class BigEventSettingUnCreatedPage(
    val context: Context,
    private val listener: IUnCreatedPageListener?
) : IBasePage {
    /**
     * Inflated with a null parent. It is first reached from `initView` during `init`, so every
     * lazy view below is found inside this layout.
     */
    val rootView: View by lazy {
        LayoutInflater.from(context).inflate(R.layout.kk_part_agents_list_center, null)
    }
    val emptyLayout: LinearLayout by lazy {
        rootView.findViewById<LinearLayout>(R.id.empty_layout)
    }
    val refreshPull: PullToRefreshForList by lazy {
        rootView.findViewById<PullToRefreshForList>(R.id.pull_refresh_view)
    }
    val recyclerView: RecyclerView by lazy {
        rootView.findViewById<RecyclerView>(R.id.recycler_view)
    }
    val goTopImage: ImageView by lazy {
        rootView.findViewById<ImageView>(R.id.go_top_iv)
    }

    /**
     * The size of its data is both the emptiness check in `loadData` and the start offset for the
     * next page.
     */
    private val propAdapter: BigEventPropAdapter by lazy {
        BigEventPropAdapter()
    }

    /**
     * Running total of vertical scroll in pixels, added to on each scroll event. Only `refresh`
     * resets it to 0.
     */
    var scrollOffset = 0
    /**
     * Created on the first settings click and reused afterwards, so its confirm callback is bound
     * once.
     */
    private var createDialog: BigEventCreateDialog? = null

    init {
        initView()
    }

    /**
     * Fetches only while the adapter holds no items, so calling it again after data has arrived
     * does nothing. `refresh` is the way to reload.
     */
    override fun loadData() {
        if(propAdapter.data.size == 0){
            loadPage()
        }
    }

    override fun getView(): View {
        return rootView
    }

    fun refresh() {
        scrollOffset = 0
        loadPage()
    }

    fun initView() {
        rootView.findViewById<ImageView>(R.id.empty_iv).run {
            setBackgroundResource(R.drawable.kk_empty_reminder_bg_new)
            visibility = View.VISIBLE
        }
        rootView.findViewById<TextView>(R.id.empty_textview).run {
            setTextColor(ContextCompat.getColor(this@BigEventSettingUnCreatedPage.context, R.color.kk_font_black1))
            setText(R.string.no_data)
            visibility = View.VISIBLE
        }
        // Stays hidden until a successful response reports zero unused props.
        emptyLayout.visibility = View.GONE

        goTopImage.setOnClickListener {
            recyclerView.smoothScrollToPosition(0)
        }

        // Of the three callbacks, only `onRefresh` acts; it reloads from the first page.
        refreshPull.setUpdateHandle(object : PullToRefreshForList.UpdateHandle {
            override fun onStart() {

            }

            override fun onRefresh() {
                refresh()
            }

            override fun onClose() {
            }

        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = DefaultItemAnimator()

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Adds a 10dp gap below every item.
                outRect.bottom = Util.dpToPxDensity(10F)
            }
        })

        // Show the go-top button once the list has scrolled past roughly one screen
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                // For example, with `windowHeight` 1920 and 167dp converting to 501px, the button
                // shows once `scrollOffset` exceeds 1419. It hides again when scrolling back below
                // that.
                if (scrollOffset > Global.windowHeight - Util.dpToPxDensity(167F)) {
                    goTopImage.visibility = View.VISIBLE
                } else {
                    goTopImage.visibility = View.GONE
                }
            }
        })

        // Only the settings button inside a row reacts. The row's item is cast to
        // `BigEventPropInfo` and passed to the dialog.
        propAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.bt_settings) {
                val item: BigEventPropInfo = adapter.getItem(position) as BigEventPropInfo
                showCreateDialog(item)
            }
        }

        val loadMoreView = NormalLoadMoreView()
        loadMoreView.setLoadEndText(ResourceUtil.getStringById(R.string.kk_no_more_data))
        propAdapter.loadMoreModule.loadMoreView = loadMoreView

        // The next page starts at the number of items already loaded. For example, after two full
        // pages of 20, the request uses index 40.
        propAdapter.loadMoreModule.setOnLoadMoreListener {
            loadPage(propAdapter.data.size)
        }

        recyclerView.adapter = propAdapter
    }

    private fun showCreateDialog(info: BigEventPropInfo) {
        if (createDialog == null) {
            createDialog = BigEventCreateDialog(context) { bigEventPropInfo, content, areaName ->
                useProp(bigEventPropInfo, content, areaName)
            }
        }
        createDialog?.let {
            // A click while the dialog is already open is ignored, so the shown prop is not
            // swapped.
            if (!it.isShowing) {
                it.setPropInfo(info)
                it.show()
            }
        }
    }

    /**
     * `index` is the start offset of the page. 0 means the first page, whose result replaces the
     * list instead of appending.
     */
    private fun loadPage(index: Int = 0) {
        HttpTaskManager.getInstance()
            .enqueueTask(GetBigEventPropReq(context, 20, index) {
                // Closes the pull header on every response, whether it succeeded or failed.
                refreshPull.updateDateAndClose(null)
                if (it.isSuccess) {
                    val propData = it.data
                    listener?.onCountsUpdated(propData.allCount, propData.notUsedCount)
                    // Which layout is visible depends on `notUsedCount` from the server, not on
                    // the size of the returned list.
                    if (propData.notUsedCount > 0) {
                        refreshPull.visibility = View.VISIBLE
                        emptyLayout.visibility = View.GONE
                        propData.propList?.let {
                            if (index == 0) {
                                propAdapter.setList(it)
                            } else {
                                propAdapter.addData(it)
                            }
                            // A page shorter than the requested 20 is treated as the last one. A
                            // full page keeps loading more enabled for another request.
                            if (it.size < 20) {
                                propAdapter.loadMoreModule.loadMoreEnd()
                            } else {
                                propAdapter.loadMoreModule.loadMoreComplete()
                            }
                        } ?: run {
                            // A missing list on a success response ends loading more without
                            // touching the shown items.
                            propAdapter.loadMoreModule.loadMoreEnd()
                        }
                    } else {
                        refreshPull.visibility = View.GONE
                        emptyLayout.visibility = View.VISIBLE
                        propAdapter.loadMoreModule.loadMoreEnd()
                    }
                } else if (index != 0) {
                    // A failed first-page load leaves the list and visibility unchanged. Only
                    // later pages put the load-more footer into its failed state.
                    propAdapter.loadMoreModule.loadMoreFail()
                }
            })
    }

    /**
     * A null `info` sends nothing. `content` and `areaName` come from the dialog's callback
     * unchanged.
     */
    private fun useProp(info: BigEventPropInfo?, content: String, areaName: Long) {
        info?.let {
            HttpTaskManager.getInstance().enqueueTask(
                UseBigEventReq(
                    context,
                    content,
                    areaName,
                    it.propId
                ) {
                    // On failure the dialog stays open and the listener is not told.
                    if (it.isSuccess) {
                        createDialog?.dismiss()
                        listener?.onPropUsed()
                    }
                }
            )
        }
    }

    companion object

    /**
     * Host callbacks. `onCountsUpdated` fires after every successful page load; `onPropUsed` fires
     * after a prop is used successfully.
     */
    interface IUnCreatedPageListener {
        fun onCountsUpdated(allCount: Int, notUsedCount: Int)

        fun onPropUsed()
    }
}
