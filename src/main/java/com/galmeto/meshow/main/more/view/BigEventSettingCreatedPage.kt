/*
 * Shows a paged, pull-to-refresh list of created big events and publishes an event when its
 * settings button is tapped. The constructor inflates the layout and wires the list, adapter,
 * refresh handler and load-more module. loadData then fetches the first page, but only while the
 * adapter is empty. Every fetch goes through loadCreatedList, which replaces the list at offset 0
 * and appends at any other offset, then switches between the list and the empty layout. pageIndex
 * is written by the scroll listener and reset by resetAndReload.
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
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback
import com.galmeto.kkcommon.util.IBasePage
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.NormalLoadMoreView
import com.galmeto.kkcommon.widget.PullToRefreshForList
import com.galmeto.meshow.R
import com.galmeto.meshow.http.GetBigEventCreatedListReq
import com.galmeto.meshow.http.PublishBigEventReq
import com.galmeto.meshow.main.more.BigEventCreatedAdapter
import com.galmeto.meshow.struct.BigEventCreatedInfo

class BigEventSettingCreatedPage(val mContext: Context, private val listener: IBigEventCreatedPage) :
    IBasePage {

    interface IBigEventCreatedPage {
        fun reloadIfEmpty()
    }

    val mView: View by lazy { LayoutInflater.from(mContext).inflate(R.layout.kk_home_dynamic_fragment, null) }
    val goTopIv: ImageView by lazy { mView.findViewById(R.id.dynamic_go_top_iv) }
    val refreshPull: PullToRefreshForList by lazy { mView.findViewById(R.id.refresh_pull) }
    val recyclerView: RecyclerView by lazy { mView.findViewById(R.id.recycler_view) }
    val emptyLl: LinearLayout by lazy { mView.findViewById(R.id.include_empty) }
    private val createdAdapter: BigEventCreatedAdapter by lazy { BigEventCreatedAdapter() }

    // Accumulated vertical scroll offset, used to toggle the go-top button
    var pageIndex: Int = 0

    init {
        initView()
    }

    companion object {
    }

    private fun loadCreatedList(startIndex: Int = 0) {
        // Requests 20 items starting at startIndex. The refresh header is closed on every
        // response, whether it succeeded or failed.
        val req = GetBigEventCreatedListReq(mContext, 20, startIndex, IHttpCallback {
            refreshPull.updateDateAndClose(null)
            if (it.isSuccess) {
                val list = it.data
                // A short page marks the end of the data. For example, 13 items call loadMoreEnd.
                // Exactly 20 items call loadMoreComplete, so the next request may come back empty
                // and only then end paging.
                if (list == null || list.isEmpty() || list.size < 20) {
                    createdAdapter.loadMoreModule.loadMoreEnd()
                } else {
                    createdAdapter.loadMoreModule.loadMoreComplete()
                }
                // Offset 0 means a first load or a refresh, so it replaces the current items. Any
                // other offset is a later page and is appended.
                if (startIndex == 0) {
                    createdAdapter.setList(list)
                } else {
                    createdAdapter.addData(list)
                }

                // The count is checked after the merge, so an empty later page does not bring back
                // the empty layout while earlier items remain.
                if (createdAdapter.itemCount > 0) {
                    refreshPull.visibility = View.VISIBLE
                    emptyLl.visibility = View.GONE
                } else {
                    refreshPull.visibility = View.GONE
                    emptyLl.visibility = View.VISIBLE
                }
            } else if (startIndex != 0) {
                createdAdapter.loadMoreModule.loadMoreFail()
            }
        })
        HttpTaskManager.getInstance().enqueueTask(req)
    }

    private fun publishEvent(info: BigEventCreatedInfo) {
        // The list is reloaded only after a successful publish. A failed publish changes nothing
        // on screen.
        val req = PublishBigEventReq(mContext, info.eventId, IHttpCallback {
            if (it.isSuccess) {
                resetAndReload()
                Util.showShortToastRes(R.string.kk_big_event_published)
                listener?.reloadIfEmpty()
            }
        })
        HttpTaskManager.getInstance().enqueueTask(req)
    }

    override fun getView(): View {
        return mView
    }

    override fun loadData() {
        // Leaves the list alone once it holds items, so showing the page again does not refetch.
        if (createdAdapter.data.size == 0)
            loadCreatedList()
    }

    fun resetAndReload() {
        // Clears the scroll total used by the go-top button, then reloads from offset 0, which
        // replaces the list.
        pageIndex = 0
        loadCreatedList()
    }

    fun initView() {
        mView.findViewById<ImageView>(R.id.empty_icon).apply {
            setBackgroundResource(R.drawable.kk_gloable_empty)
            visibility = View.VISIBLE
        }
        mView.findViewById<TextView>(R.id.empty_text).apply {
            setTextColor(ContextCompat.getColor(mContext, R.color.kk_33))
            setText(R.string.kk_big_event_empty_hint)
            visibility = View.VISIBLE
        }
        // The empty hint is filled in here but stays hidden until a successful load ends with zero
        // items.
        emptyLl.visibility = View.GONE

        goTopIv.setOnClickListener {
            recyclerView.smoothScrollToPosition(0)
        }

        refreshPull.setUpdateHandle(object : PullToRefreshForList.UpdateHandle {
            override fun onStart() {
            }

            override fun onRefresh() {
                resetAndReload()
            }

            override fun onClose() {
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(mContext)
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
                outRect.bottom = Util.dpToPxDensity(10f)
            }
        })
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks the net offset.
                pageIndex += dy
                // For example, with a window height of 1920px and 167dp equal to 501px, the button
                // appears once the net scroll exceeds 1419px.
                if (pageIndex > Global.windowHeight - Util.dpToPxDensity(167f)) {
                    goTopIv.visibility = View.VISIBLE
                } else {
                    goTopIv.visibility = View.GONE
                }
            }
        })
        createdAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.bt_settings) {
                val info = adapter.getItem(position) as BigEventCreatedInfo
                publishEvent(info)
            }
        }
        val normalLoadMoreView = NormalLoadMoreView()
        normalLoadMoreView.setLoadEndText(ResourceUtil.getStringById(R.string.kk_loadmore_end))
        createdAdapter.loadMoreModule.loadMoreView = normalLoadMoreView
        createdAdapter.loadMoreModule.setOnLoadMoreListener {
            // Paging is offset-based: with 40 items loaded, the next request starts at index 40.
            loadCreatedList(createdAdapter.data.size)
        }
        recyclerView.adapter = createdAdapter
    }
}
