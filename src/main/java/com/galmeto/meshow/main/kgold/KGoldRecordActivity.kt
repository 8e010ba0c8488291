/*
 * Shows a paged list of records, each grouped under a header row for its day. loadRecords sends a
 * KGoldRecordReq; its callback stops the refresh spinner, then either shows the failure or passes
 * the records and the per-day list to handleRecords. handleRecords turns them into flat header and
 * row items, then replaces or appends the adapter data. The shared lastTime cursor is set from
 * each non-empty page and sent only by load-more requests, so pull-to-refresh and the first load
 * always start again from the beginning.
 */
package com.galmeto.meshow.main.kgold

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.util.Util
import com.galmeto.kkcommon.widget.CustomProgressBar
import com.galmeto.meshow.R
import com.galmeto.meshow.http.KGoldRecordReq
import com.galmeto.meshow.main.kgold.adapter.KGoldRecordAdapter
import com.galmeto.meshow.main.kgold.adapter.KGoldRecordItem
import com.galmeto.meshow.struct.KGoldDateList
import com.galmeto.meshow.struct.KGoldRecordBean
import com.galmeto.meshow.struct.KGoldRecordList
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class KGoldRecordActivity : BaseActivity() {

    val mAdapter: KGoldRecordAdapter by lazy { KGoldRecordAdapter() }
    val mLoadView: CustomProgressBar by lazy { CustomProgressBar(this) }

    lateinit var mRecyclerView: RecyclerView
    lateinit var mRefreshLayout: SmartRefreshLayout

    /**
     * Stays null until the first non-empty page arrives.
     */
    private var lastTime: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kk_kgold_record)
        initViews()
        loadRecords(false)
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_kgold_title_record))

        mRecyclerView = findViewById(R.id.kgold_record_rv)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        val itemDecoration = PinnedHeaderItemDecoration.Builder(0).create()
        mRecyclerView.addItemDecoration(itemDecoration)
        mRecyclerView.adapter = mAdapter
        // The progress bar stands in as the empty view, so the loading, empty and retry states all
        // appear in place of the list while the adapter has no items.
        mAdapter.setEmptyView(mLoadView)
        mAdapter.loadMoreModule.setOnLoadMoreListener {
            loadRecords(true)
        }

        mRefreshLayout = findViewById(R.id.kgold_record_refresh)
        mRefreshLayout.setOnRefreshListener {
            loadRecords(false)
        }
    }

    // Item type 0 is a date header, 1 a record row; a header goes in only once per list
    fun addRecordItems(itemList : MutableList<KGoldRecordItem>, date: KGoldDateList, cell :KGoldRecordList) {
        // The header and the first row of its day are added together, so in itemList a header
        // always comes before the rows of its day.
        if (!itemList.contains(KGoldRecordItem(0, date, cell))) {
            itemList.add(KGoldRecordItem(0, date, cell))
            itemList.add(KGoldRecordItem(1, null, cell))
        } else {
            itemList.add(KGoldRecordItem(1, null, cell))
        }

    }

    fun handleRecords(loadMore: Boolean, cellList: List<KGoldRecordList>?, dateList: List<KGoldDateList>?) {
        // If either list is null or empty, the page counts as empty: on load-more, paging ends
        // (loadMoreEnd(true)); on a first load or refresh, the empty message is shown.
        if (cellList == null || cellList.isEmpty() || dateList == null || dateList.isEmpty()) {
            if (loadMore) {
                mAdapter.loadMoreModule.loadMoreEnd(true)
            } else {
                mLoadView.setEmptyWithIcon(getString(R.string.kk_kgold_record_empty), true)
            }
            return
        }

        // Taken from the first record of this page and used as the cursor for the next load-more
        // request.
        lastTime = cellList!!.first().time

        val newList = mutableListOf<KGoldRecordItem>()
        // Each record is matched to every day entry that falls on the same day. With load-more, a
        // header already in the adapter is not added again, so a day split across two pages shows
        // only one header.
        cellList.forEach { cell ->
            dateList.forEach { date ->
                if (Util.isSameDay(cell.time, date.time)) {
                    if (loadMore && !mAdapter.data.contains(KGoldRecordItem(0, date, cell))) {
                        addRecordItems(newList, date, cell)
                    } else if (loadMore && mAdapter.data.contains(KGoldRecordItem(0, date, cell))){
                        newList.add(KGoldRecordItem(1, null, cell))
                    } else if (!loadMore) {
                        addRecordItems(newList, date, cell)
                    }
                }
            }
        }

        if (loadMore) {
            mAdapter.addData(newList)
            mAdapter.loadMoreModule.loadMoreComplete()
        } else {
            mAdapter.setList(newList)
        }
    }

    fun loadRecords(loadMore: Boolean) {
        HttpTaskManager.getInstance().enqueueTask(
                KGoldRecordReq(this, {
                    // This runs on every response, success or failure, refresh or load-more, so
                    // the pull-to-refresh spinner always stops.
                    mRefreshLayout.finishRefresh()

                    // 刷新失败
                    if (!it.isSuccess) {
                        // A failed load-more shows the adapter's fail footer. A failed first load
                        // or refresh shows a retry control that reloads from the start.
                        if (loadMore) {
                            mAdapter.loadMoreModule.loadMoreFail()
                        } else {
                            mLoadView.showRetryError(it.message) {
                                loadRecords(false)
                            }
                        }
                        return@KGoldRecordReq
                    }
                    // If the data is not a KGoldRecordBean, the safe casts give nulls, which
                    // handleRecords treats as an empty page.
                    handleRecords(loadMore, (it.data as? KGoldRecordBean)?.list, (it.data as? KGoldRecordBean)?.dayAggregateList)
                }, if (loadMore) lastTime else null, 50L))
    }

    companion object {
        private val TAG = KGoldRecordActivity::class.java.simpleName
    }
}
