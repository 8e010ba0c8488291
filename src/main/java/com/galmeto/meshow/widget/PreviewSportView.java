/*
 * Shows a horizontal list of sport previews and loads more of them page by page as the user
 * scrolls to the end. The first page comes in through setData. Later pages are requested over HTTP
 * with the id from setTitleId and appended when a successful response arrives. The list and its
 * adapter exist only after inflation finishes, so data set before then is dropped.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.http.GetAdvanceListReq;
import com.galmeto.meshow.main.homeFrag.adapter.SportAdapter;
import com.galmeto.meshow.struct.AdvanceListBean;
import com.galmeto.meshow.struct.SportAdvanceBean;
import com.galmeto.studio.R;

import java.util.List;

public class PreviewSportView extends LinearLayout {
    private Context context;
    private RecyclerView recyclerView;
    private SportAdapter adapter;
    /**
     * Id sent with each page request; it stays 0 until setTitleId is called.
     */
    private long titleId;

    public PreviewSportView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewSportView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    private void initRecyclerView() {
        recyclerView = findViewById(R.id.rv_sport_preview);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.HORIZONTAL);
        adapter = new SportAdapter(context);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new RvLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page number is worked out from how many items are already shown,
                // at 20 items per page.
                loadAdvanceList(adapter.getSportCount() / 20 + 1);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child layout must be inflated into this view before initRecyclerView runs, because
        // that method looks up the RecyclerView by id.
        LayoutInflater.from(context).inflate(2131494016, this);
        initRecyclerView();
    }

    public void setData(List<SportAdvanceBean> data) {
        // The adapter is null until onFinishInflate has run, so data passed earlier is ignored.
        if (adapter != null) {
            adapter.replaceData(data);
        }
    }

    public void setTitleId(long id) {
        Log.logTaskMessage("SportLayout", "show titleId = " + id);
        titleId = id;
    }

    /**
     * 获取更多赛事预告列表
     */
    private void loadAdvanceList(int pageNum) {
        // Asks for 20 items per page; the callback carries the page number so appendAdvanceList
        // can tell which page arrived.
        HttpTaskManager.getInstance().enqueueTask(new GetAdvanceListReq(context, titleId, pageNum, 20,
                parser -> appendAdvanceList(pageNum, parser)));
    }

    private void appendAdvanceList(int pageNum, ObjectValueParser<AdvanceListBean> parser) throws Exception {
        if (parser.isSuccess()) {
            // Page 1 is never appended here because it arrives through setData. For example, with
            // 20 items shown the listener asks for page 2, which is added. Failed responses add
            // nothing.
            if (adapter != null && pageNum > 1) {
                adapter.addData(parser.getValue().matchPreviewList);
            }
        }
    }
}
