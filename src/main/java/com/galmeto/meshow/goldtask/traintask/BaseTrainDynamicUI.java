/*
 * Shows a paged feed fetched in chunks of 20, tracking how many items have arrived in loadedCount.
 * reload and retry reset the count to 0, so the next response replaces the list and reveals it.
 * Load-more requests continue from the current count and append. After each response, load-more is
 * kept on only if a full chunk came back. A failed request, even during load-more, hides the whole
 * list behind the retry view. release drops the adapter, context and views.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.GetTrainDynamicReq;
import com.galmeto.meshow.room.struct.TrainDynamicBean;

import java.util.List;

public abstract class BaseTrainDynamicUI implements OnActivityStateListener {

    private IRecyclerView recyclerView;        // 动态列表
    private AnimProgressBar progressBar;       // 进度条
    private TrainDynamicAdapter adapter;       // 动态adapter
    /**
     * Serves as the next request's start offset and decides between replacing and appending in
     * showDynamics.
     */
    private int loadedCount = 0;               // 已经加载过的动态数量

    private Context context;
    private View rootView;
    public BaseTrainDynamicUI(Context context ,View rootView) {
        this.context = context;
        this.rootView = rootView;
        initViews();
    }

    public void reload() {
        // The reset makes showDynamics replace the list instead of appending to it.
        loadedCount = 0;
        loadDynamics();
    }

    private void initViews() {
        recyclerView = (IRecyclerView) rootView.findViewById(R.id.o0O00);
        progressBar = (AnimProgressBar) rootView.findViewById(R.id.〇〇80O);
        rootView.findViewById(R.id.〇〇88o0〇8).setOnClickListener(this::onActionButtonClick);
        ((TextView)rootView.findViewById(R.id.〇0oOO)).setText(R.string.〇0o0o〇8O〇);
        adapter = new TrainDynamicAdapter(context);
        adapter.setStealListener(this::onDynamicItemClick);
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        // Load-more is on from the start; showDynamics turns it off once a short chunk arrives.
        recyclerView.setOnLoadMoreListener(this::loadMore);
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setIAdapter(adapter);
        progressBar.setRetryClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        recyclerView.setVisibility(View.GONE);
        progressBar.showLoading();
        loadedCount = 0;
        loadDynamics();
    }

    private void onActionButtonClick(View v) {
        onActionTriggered();
        MeshowUtilActionEvent.insertFilteredParams(
                "619", "61901", MeshowSetting.getInstance().getUserId() + "");
    }

    /**
     * 点击按钮触发方法
     */
    public abstract void onActionTriggered();

    /**
     * Continues from loadedCount; the count is not reset here.
     */
    private void loadMore() {
        loadDynamics();
    }

    /**
     * 加载动态信息
     */
    private void loadDynamics() {
        // Requests the window loadedCount to loadedCount + 20; with 20 already loaded, that is 20
        // to 40.
        HttpTaskManager.getInstance().enqueueTask(new GetTrainDynamicReq(context, loadedCount, loadedCount + 20, (object) -> {
            onDynamicsResponse(object);
        }));
    }

    private void onDynamicsResponse(ObjectValueParser<TrainDynamicBean> parser) throws Exception {
        if (parser.isSuccess()) {
            showDynamics(parser.getValue().getDynamicsList());
        } else {
            showRetryView();
        }
    }

    private void showRetryView() {
        progressBar.setRetryView(R.string.〇〇88o8〇〇o);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showDynamics(List<TrainDynamicBean.DynamicsListBean> dynamicsList) {
        // A count of 0 means a first page, so the list is replaced and the spinner swapped for the
        // list. Later pages are appended to what is shown.
        if (loadedCount > 0) {
            adapter.appendList(dynamicsList);
        } else {
            adapter.setList(dynamicsList);
            progressBar.hideAll();
            recyclerView.setVisibility(View.VISIBLE);
        }
        loadedCount += dynamicsList.size();
        // An empty first page leaves loadedCount at 0, so load-more is turned off and the footer
        // is left unchanged. An empty later page also sets the no-more footer.
        if (dynamicsList.size() <= 0) {
            recyclerView.setLoadMoreEnabled(false);
            if (loadedCount > 0) {
                recyclerView.setLoadMoreFooterView(R.layout.O〇0O8Oo); // 无新增数据
            }
        } else if (dynamicsList.size() < 20) {
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.O〇0O8Oo); // 无新增数据
        } else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.O〇8O08OOo); // 有新增数据
        }
    }

    private void onDynamicItemClick(long uid, String pict) {
        onDynamicClick(uid, pict);
        // The click is handed to the subclass before the event is recorded with the uid.
        MeshowUtilActionEvent.insertFilteredParams(
                "619", "61902", uid + "");
    }

    public abstract void onDynamicClick(long uid, String pict);

    /**
     * After this call, adapter and context are null, so reload and the loading methods must not be
     * called on this object again.
     */
    public void release() {
        if (null != adapter) {
            adapter.clearList();
            adapter = null;
        }
        rootView = null;
        context = null;
        loadedCount = 0;
    }
}
