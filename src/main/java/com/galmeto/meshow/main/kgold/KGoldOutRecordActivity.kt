/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. Both paths go
 * through loadData, which sets the shared page counter and enqueues a KGoldOutRecordReq for 20
 * items at a time. onRecordLoaded then replaces the list for a first page, appends for load-more,
 * or ends or fails the pending load-more state.
 */
package com.galmeto.meshow.main.kgold

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.sns.http.parser.DataValueParser
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager
import com.galmeto.kkcommon.widget.CustomProgressBar
import com.galmeto.meshow.R
import com.galmeto.meshow.http.KGoldOutRecordReq
import com.galmeto.meshow.main.kgold.adapter.KGoldOutRecordAdapter
import com.galmeto.meshow.struct.KGoldOutRecordList
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout

class KGoldOutRecordActivity: BaseActivity() {

    lateinit var mRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    /**
     * Created on first use in initViews; its loadMoreModule drives the load-more callbacks and
     * end/fail states.
     */
    val mAdapter by lazy { KGoldOutRecordAdapter() }
    //当前加载页面
    private var page: Int = 1

    /**
     * Set as the adapter's empty view; an empty first page shows the no-record message in it.
     */
    val mLoadView by lazy { CustomProgressBar(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_kgold_out_record)
        initViews()
        loadData(false)
    }

    fun initViews() {
        initTitleBar(getString(R.string.kk_withdraw_records))
        mRefreshLayout = findViewById(R.id.out_record_refresh)
        mRecyclerView = findViewById(R.id.out_record_rv)
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = mAdapter
        mAdapter.setEmptyView(mLoadView)
        mAdapter.loadMoreModule.setOnLoadMoreListener { loadMore() }
        mRefreshLayout.setOnRefreshListener { onRefresh(it) }
    }

    /**
     * page is changed before the request is sent. Starting from 1, two load-mores request pages 2
     * and 3, and a refresh goes back to page 1.
     */
    fun loadData(isLoadMore: Boolean) {
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        HttpTaskManager.getInstance().enqueueTask(
            KGoldOutRecordReq(
                this,
                { onRecordLoaded(isLoadMore, it) },
                page,
                20
            )
        )
    }

    private fun onRecordLoaded(isLoadMore: Boolean, dataValue: DataValueParser<KGoldOutRecordList>) {
        // The refresh spinner stops on every response, success or failure; a failure otherwise only
        // marks a pending load-more as failed.
        mRefreshLayout.finishRefresh()
        if (dataValue.isSuccess) {
            val kGoldOutRecordList = dataValue.getData()
            // A null or empty page ends load-more when it came from load-more. On a first page it
            // only switches the empty view to the no-record message and leaves the current list as
            // it is.
            if (kGoldOutRecordList.list.isNullOrEmpty()) {
                if (isLoadMore) {
                    mAdapter.loadMoreModule.loadMoreEnd(true)
                } else {
                    mLoadView.setEmptyWithIcon(getString(R.string.kk_no_record), true)
                }
                return
            }
            if (isLoadMore) {
                // Load-more results are appended, then the module is told the load finished so it
                // can request the next page.
                mAdapter.addData(kGoldOutRecordList.list)
                mAdapter.loadMoreModule.loadMoreComplete()
            } else {
                // A first-page result replaces the whole list.
                mAdapter.setList(kGoldOutRecordList.list)
            }
        } else if (isLoadMore) {
            // A failed first-page request changes nothing beyond stopping the refresh spinner.
            mAdapter.loadMoreModule.loadMoreFail()
        }
    }

    /**
     * Pull-to-refresh always restarts from page 1.
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        loadData(false)
    }

    private fun loadMore() {
        loadData(true)
    }

}
