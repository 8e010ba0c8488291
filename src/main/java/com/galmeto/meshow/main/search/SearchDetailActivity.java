/*
 * Shows a paged list of detailed search results for the keyword passed in the "key" intent extra.
 * loadPage increments the page counter and asks the presenter for that page. The presenter answers
 * through showDetailResults, which appends the rows and works out pageCount from the hit total at
 * 20 per page, or through showDetailError, which shows a retry view. The scroll listener asks for
 * the next page once the list comes to rest at its end while pages remain. The footer row is
 * removed when the last page has been loaded.
 */
package com.galmeto.meshow.main.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.search.adapter.SearchResultDetailAdapter;
import com.galmeto.meshow.main.search.presenter.SearchResultDetailPresenter;
import com.galmeto.meshow.room.sns.httpparser.SearchInterestBean;

import java.util.ArrayList;

public class SearchDetailActivity extends BaseActivity implements ISearchResultDetailView,View.OnClickListener,AbsListView.OnScrollListener{
    private SearchResultDetailPresenter presenter;
    private static final String TAG = SearchDetailActivity.class.getName();
    private ListView listView;
    private SearchResultDetailAdapter adapter;
    private String keyword;
    private View footerView;
    private ProgressBar footerProgress;
    private AnimProgressBar loadingView;
    /**
     * Updated on each scroll callback and read when scrolling stops.
     */
    private boolean atBottom = false;
    /**
     * Number of the last page requested; it starts at 0, so the first request is page 1.
     */
    private int page = 0;
    /**
     * Stays 0 until the first response, so scrolling cannot load more before then.
     */
    private int pageCount = 0;

    private void showRetry(String txt) {
        // The list is hidden while the retry view is shown, and showDetailResults makes it visible
        // again.
        listView.setVisibility(View.GONE);
        loadingView.setRetryView(txt);
        loadingView.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry steps page back first, since loadPage increments it again, so a retry asks
                // for the page that failed.
                page--;
                loadPage(keyword);
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        ImageView backBtn = (ImageView) findViewById(R.id.btn_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchDetailActivity.this.finish();
            }
        });
        findViewById(R.id.btn_right).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.title_txt)).setText(R.string.kk_search_result_title);
        listView = (ListView) findViewById(R.id.list);
        adapter = new SearchResultDetailAdapter(this);
        // The footer is added before setAdapter, an order ListView has required on older Android
        // versions.
        addFooter(listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchInterestBean bean = (SearchInterestBean) parent.getItemAtPosition(position);
                // The footer row has no data item, so a tap on it yields null and is ignored.
                if (bean == null) {
                    return;
                }
                // A positive liveType opens the live room; anything else goes to openUserRoom.
                if (bean.liveType>0) {
                   openLive(bean);
                }else {
                    openUserRoom(bean.userId,bean.portrait_path_48,bean.isActor());
                }
            }
        });
        loadingView = (AnimProgressBar) findViewById(R.id.kk_load_progress_bar);
        // The list stays hidden until the first page arrives.
        listView.setVisibility(View.GONE);
    }

    private void addFooter(ListView listView) {
        footerView =  LayoutInflater.from(this).inflate(R.layout.meshow_linear_loadpic, null,false);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.kk_loadmore_progress_bar);
        footerProgress.setVisibility(View.VISIBLE);
        TextView text = (TextView) footerView.findViewById(R.id.kk_loadmore_text);
        text.setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);
        listView.setOnScrollListener(this);
    }

    private void openLive(SearchInterestBean bean) {
        Util.enterRoom(this, bean.getRoomId(), false, false, null, bean.isActor());
    }


    private void openUserRoom(long userId, String logo, boolean isActor) {
        Util.noOp(this,userId,false,false,logo,isActor);
    }

    private void loadPage(String key){
        // Pre-increment: the counter holds the page just requested.
        presenter.loadSearchDetail(key,++page);
    }

    @Override
    public void showDetailResults(ArrayList<SearchInterestBean> results,int hitsTotal) {
        if (loadingView.isShown()) {
            loadingView.hideAll();
        }
        // Example: 45 hits gives ceil(2.25) = 3 pages, so the footer is removed once page 3
        // arrives.
        pageCount = (int)Math.ceil(hitsTotal/20f);
        // The loading footer is dropped once the last page arrives. With 0 hits pageCount is 0 and
        // page is 1, so the footer is dropped too.
        if (page>=pageCount){
            listView.removeFooterView(footerView);
        }
        listView.setVisibility(View.VISIBLE);
        // A null or empty page adds no rows but still reveals the list.
        if (results != null && results.size() > 0) {
            adapter.addItems(results);
        }
    }

    @Override
    public void showDetailError(String warning) {
        showRetry(warning);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.kk_search_back_btn:
                onBackPressed();
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_search_detail);
        initViews();
        // Read after initViews and before the first request, which asks for page 1.
        keyword = getIntent().getStringExtra("key");
        presenter = new SearchResultDetailPresenter(this);
        presenter.attachView(this);
        // The adapter receives the presenter only after attachView.
        adapter.setPresenter(presenter);
        loadPage(keyword);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.detachView();
        adapter = null;
        presenter = null;

    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pageId="47";
        super.onResume();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The total count includes the footer row. Example: 20 results plus the footer give 21
        // items, and a last visible position of 20 marks the bottom.
        if (listView.getLastVisiblePosition()+1 == totalItemCount) {
            atBottom = true;
        } else {
            atBottom = false;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        Log.logNetwork(TAG,"onScrollStateChange state = " + scrollState + "isBottom = " + atBottom +"page<count = "+(page<pageCount));
        // Loading is triggered only when scrolling comes to rest, and only while fewer than
        // pageCount pages have been requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (atBottom && page<pageCount) {
                loadPage(keyword);
            }
        }
    }
}
