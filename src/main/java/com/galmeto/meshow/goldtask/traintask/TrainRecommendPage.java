/*
 * Shows a paged list of users from the server inside its own inflated root view, which the host
 * gets through getView. Construction hides the list and shows the loading indicator. Refresh or
 * the retry button resets loadedCount to zero and requests the first page, and scrolling to the
 * end requests the next window. loadedCount is shared by loadPage and showList: it is the offset
 * of the next request and decides whether a result replaces or extends the adapter's items. A
 * successful result also passes its limit flag to the callback, and a failed one shows the retry
 * view.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.goldtask.IPage;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.TrainRecommendReq;
import com.galmeto.meshow.room.struct.TrainStealBean;

import java.util.List;

public class TrainRecommendPage extends View implements IPage {

    private Context context;
    private View rootView;
    private IRecyclerView recyclerView;
    private AnimProgressBar progressBar;

    private TrainStealAdapter adapter;
    private Callback1 callback;
    private int loadedCount = 0;
    private OnStealClickListener listener;

    private boolean shown = false;

    public TrainRecommendPage(Context context) {
        this(context, null);
    }

    public TrainRecommendPage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainRecommendPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Inflated with no parent, so the layout is not attached to this View; hosts must place
        // the result of getView themselves.
        rootView = LayoutInflater.from(context).inflate(R.layout.train_recommend_page, null, false);

        initViews();
    }

    @Override
    public void onPageSelected() {

    }

    /**
     * A successful result gives the callback the limit flag before the list is drawn. A failure
     * swaps to the retry view even when earlier pages are already on screen.
     */
    private void onTrainStealResult(ObjectValueParser<TrainStealBean> parser) throws Exception {
        if (parser.isSuccess()) {

            if (callback != null) {
                callback.accept(parser.getValue().getIsLimit());
            }

            showList(parser.getValue().getList());
        } else {
            showError();
        }
    }

    private void loadMore() {
        loadPage();
    }

    private void showList(List<TrainStealBean.ListBean> list) {
        // A loadedCount of zero means first page: replace the items and reveal the list; any later
        // page is appended.
        if (loadedCount > 0) {
            adapter.addItems(list);
        } else {
            adapter.setItems(list);
            progressBar.hideAll();
            recyclerView.setVisibility(VISIBLE);
        }

        // For example, a first page of 20 rows gives loadedCount 20, so the next loadPage asks
        // from 20 to 40.
        loadedCount += list.size();

        // Page size is 20. An empty page stops loading more and shows the end footer only if
        // earlier pages exist; a short page, say 7 rows, is the last one; a full page keeps
        // load-more on.
        if (list.size() <= 0) {
            recyclerView.setLoadMoreEnabled(false);
            if (loadedCount > 0) {
                recyclerView.setLoadMoreFooterView(R.layout.load_more_footer_end);
            }
        } else if (list.size() < 20) {
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.load_more_footer_end);
        } else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.load_more_footer_loading);
        }
    }


    /**
     * Passes loadedCount and loadedCount + 20 as the range, so callers must reset loadedCount
     * first to restart from the top.
     */
    private void loadPage() {
        HttpTaskManager.getInstance().enqueueTask(
                new TrainRecommendReq(context, loadedCount, loadedCount + 20, parser -> onTrainStealResult(parser))
        );
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progress_bar);

        // Mode 1 gives the recommend empty text and click event 62802.
        adapter = new TrainStealAdapter(context, 1);
        adapter.setListener((userId, nickname) -> onStealClicked(userId, nickname));
        // The list stays hidden until showList handles the first page.
        recyclerView.setVisibility(GONE);
        progressBar.showLoading();
        recyclerView.setOnLoadMoreListener(() -> loadMore());
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setIAdapter(adapter);

        progressBar.setRetryClickListener(view -> onRetryClick(view));
    }

    private void onStealClicked(long userId, String nickname) {
        if (listener != null) {
            listener.onSteal(userId, nickname);
        }
    }

    /**
     * Resetting to zero makes the next result replace the items rather than append.
     */
    private void onRetryClick(View view) {
        recyclerView.setVisibility(GONE);
        progressBar.showLoading();

        loadedCount = 0;
        loadPage();
    }

    /**
     * Leaves the loading indicator and current rows as they are until the first page replaces
     * them.
     */
    public void refresh() {
        loadedCount = 0;
        loadPage();
    }

    /**
     * loadedCount is left unchanged; only refresh or retry restart paging at zero.
     */
    public void clear() {
        if (adapter != null) {
            adapter.clear();
        }
    }

    private void showError() {
        progressBar.setRetryView(R.string.retry_message);
        progressBar.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Reports the selection state stored by setPageSelected, replacing View's own visibility
     * check.
     */
    @Override
    public boolean isShown() {
        return shown;
    }

    public void setCallback(Callback1 callback) {
        this.callback = callback;
    }

    public void setListener(OnStealClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPageSelected(boolean selected, boolean anim) {
        shown = selected;

        // anim picks the third event parameter, "0" when true and "1" when false.
        if (anim) {
            MeshowUtilActionEvent.insertFilteredParams("628", "62801", "0");
        } else {
            MeshowUtilActionEvent.insertFilteredParams("628", "62801", "1");
        }
    }
}
