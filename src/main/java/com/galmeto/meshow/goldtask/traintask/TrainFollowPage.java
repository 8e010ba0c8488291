/*
 * Loads entries from TrainFollwReq into an IRecyclerView, 20 per request. loadedCount is both the
 * offset of the next request and the switch between replacing and appending: at zero, showList
 * resets the adapter and reveals the list; above zero, it appends. Load-more, retry and refresh
 * all go through requestPage, and a failed response swaps the list for a retry view. Although the
 * class extends View, the content shown is the inflated rootView returned by getView.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.goldtask.IPage;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.TrainFollwReq;
import com.galmeto.meshow.room.struct.TrainStealBean;

import java.util.List;

public class TrainFollowPage extends View implements IPage {

    private Context context;
    private View rootView;
    private IRecyclerView recyclerView;
    private AnimProgressBar progressBar;
    private TrainStealAdapter stealAdapter;

    /**
     * Holds only the last value passed to setPageSelected, for isShown; it does not affect
     * loading.
     */
    private boolean shown = false;
    /**
     * Number of entries received since the last reset, also used as the start value of the next
     * request.
     */
    private int loadedCount = 0;

    private OnStealClickListener stealListener;

    public TrainFollowPage(Context context) {
        this(context, null);
    }

    public TrainFollowPage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrainFollowPage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.page_train_follow, null, false);
        initViews();
    }

    private void showError() {
        progressBar.setRetryView(R.string.load_failed_retry);
        progressBar.setVisibility(VISIBLE);
        recyclerView.setVisibility(GONE);
    }

    /**
     * Any non-success response shows the retry view, even if earlier pages are already on screen.
     */
    private void handleResponse(ObjectValueParser<TrainStealBean> parser) throws Exception {
        if (parser.isSuccess()) {
            TrainStealBean trainStealBean = parser.getValue();
            List<TrainStealBean.ListBean> list = trainStealBean.getList();
            showList(list);
        } else {
            showError();
        }
    }

    private void onLoadMore(){
        requestPage();
    }

    /**
     * Example: a first page of 20 calls setItems, brings loadedCount to 20 and keeps load-more on
     * with the loading footer. A next page of 7 appends, brings loadedCount to 27 and turns
     * load-more off with the no-more footer. An empty first page turns load-more off without
     * changing the footer.
     */
    private void showList(List<TrainStealBean.ListBean> list){
        if (loadedCount > 0){
            stealAdapter.addItems(list);
        } else {
            stealAdapter.setItems(list);
            progressBar.hideAll();
            recyclerView.setVisibility(VISIBLE);
        }

        loadedCount += list.size();
        // a page shorter than 20 items means there is nothing more to load
        if (list.size() <= 0){
            recyclerView.setLoadMoreEnabled(false);
            if (loadedCount > 0) {
                recyclerView.setLoadMoreFooterView(R.layout.load_more_footer_no_more);
            }
        } else if (list.size() < 20){
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.load_more_footer_no_more);
        } else {
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.load_more_footer_loading);
        }
    }

    private void requestPage(){
        // Passes loadedCount and loadedCount + 20 (for example 20 and 40 for the second page), and
        // the callback hands the parser to handleResponse.
        HttpTaskManager.getInstance().enqueueTask(new TrainFollwReq(context, loadedCount, loadedCount + 20, parser -> {
            handleResponse(parser);
        }));
    }

    private void initViews(){
        recyclerView = rootView.findViewById(R.id.recycler_view);
        progressBar = rootView.findViewById(R.id.progress_bar);
        stealAdapter = new TrainStealAdapter(context, 2);
        stealAdapter.setListener((userId, name) -> {
            onStealItemClicked(userId, name);
        });
        // Starts hidden behind the loading indicator. The constructor sends no request, so loading
        // begins with refresh or a retry.
        recyclerView.setVisibility(GONE);
        progressBar.showLoading();
        recyclerView.setOnLoadMoreListener(() -> {
            onLoadMore();
        });
        // Pull-to-refresh is off. Load-more starts enabled and is then adjusted by showList after
        // each page.
        recyclerView.setRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setIAdapter(stealAdapter);
        progressBar.setRetryClickListener(v -> {
            onRetryClicked(v);
        });

    }

    private void onStealItemClicked(long userId, String nickname){
        if (stealListener != null){
            stealListener.onSteal(userId, nickname);
        }
    }

    /**
     * Resets the offset so the next response replaces the adapter contents instead of appending to
     * them.
     */
    private void onRetryClicked(View v){
        recyclerView.setVisibility(GONE);
        progressBar.showLoading();
        loadedCount = 0;
        requestPage();
    }

    /**
     * Unlike retry, keeps the current list on screen; because loadedCount is 0, the response
     * replaces the contents through setItems.
     */
    public void refresh(){
        loadedCount = 0;
        requestPage();
    }

    /**
     * Clears only the adapter and leaves loadedCount unchanged.
     */
    public void clearAdapter(){
        if (stealAdapter != null){
            stealAdapter.clear();
        }
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public View getView() {
        return rootView;
    }

    /**
     * Stores the flag and records an event with fixed parameters on every call, whether the page
     * is shown or hidden; anim is not used.
     */
    @Override
    public void setPageSelected(boolean shown, boolean anim) {
        this.shown = shown;
        MeshowUtilActionEvent.insertFilteredParams("628", "62804");
    }

    /**
     * Overrides View.isShown to return the flag from setPageSelected instead of actual visibility.
     */
    @Override
    public boolean isShown() {
        return this.shown;
    }

    public void setListener(OnStealClickListener listener){
        stealListener = listener;
    }
}
