/*
 * Shows one column's rooms in a two-column grid with pull-to-refresh, loading 20 rooms per
 * request. The title, column id and cdn state come from the launching intent. onCreate builds the
 * views, wires the listeners and starts the first load behind a progress view. The presenter
 * answers through onRoomsLoaded or showError. loadedCount is the offset of the next request: a
 * zero offset replaces the list and a positive one appends, and each page's size decides whether
 * load-more stays on.
 */
package com.galmeto.meshow.main.playtogether;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.galmeto.kkcommon.activity.BaseMvpActivity;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.ui.Mvp;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.playtogether.adapter.PlayListAdapter;
import com.galmeto.meshow.main.playtogether.presenter.PlayListPresenter;
import com.galmeto.meshow.main.playtogether.view.PlayListView;
import com.galmeto.meshow.room.struct.ColumnItem;

@Mvp
public class PlayListActivity extends BaseMvpActivity<PlayListView,PlayListPresenter>
        implements PlayListView{
    private GridLayoutManager layoutManager;
    /**
     * Rooms received so far. It serves both as the next request's offset and to tell a first page
     * (0) from a later one.
     */
    private int loadedCount = 0;
    private PlayListAdapter adapter;
    private TextView titleView;
    private AnimProgressBar progressBar;
    private IRecyclerView recyclerView;
    private ImageView backButton;

    private String title;

    private int columnId;
    private ColumnItem.cdnState cdnState;


    /**
     * Resetting the offset to 0 makes the next onRoomsLoaded replace the list rather than append
     * to it.
     */
    private void reloadFirstPage() {
        loadedCount = 0;
        presenter.loadColumnData(columnId, cdnState, loadedCount, 20);
    }

    /**
     * Continues from the rooms already held, e.g. after two full pages the request asks for 20
     * rooms at offset 40.
     */
    private void loadNextPage() {
        presenter.loadColumnData(columnId, cdnState, loadedCount, 20);
    }

    /**
     * The list stays hidden behind the spinner until onRoomsLoaded shows it or showError swaps in
     * a retry view.
     */
    private void showInitialLoading() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.showLoading();
        recyclerView.setVisibility(View.GONE);
        loadedCount = 0;
        presenter.loadColumnData(columnId, cdnState, loadedCount, 20);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.list_rv);
        adapter = new PlayListAdapter(this);
        adapter.setListType(columnId);
        // Two spans per row; the span lookup in setListeners decides whether each item takes one
        // span or both.
        layoutManager = new GridLayoutManager(this, 2);
        backButton = findViewById(R.id.tab_back);
        titleView = findViewById(R.id.title_text);
        titleView.setText(title);
        progressBar = findViewById(R.id.loading_view);

        recyclerView.setIAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        final KKRefreshHeaderView headerView = new KKRefreshHeaderView(this);
        headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Util.dpToPxDensity(80f)));
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        // Load-more starts off and is switched on by onRoomsLoaded only after a full page of 20.
        recyclerView.setLoadMoreEnabled(false);
    }

    private void setListeners() {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int listSize = recyclerView.getAdapter().getItemCount();
                // The first two items and the last item span the full row
                if (adapter.getRoomCount() > 0) {

                    // Example with rooms present and 10 items: positions 0, 1 and 9 take both
                    // spans, and positions 2 to 8 take one span each. With no rooms, every item
                    // takes the full row.
                    if (position <= 1 || position >= listSize - 1) {
                        return layoutManager.getSpanCount();
                    } else {
                        return 1;
                    }

                } else {
                    return layoutManager.getSpanCount();
                }
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childPosition = parent.getChildLayoutPosition(view);



                // While rooms exist, each view with a valid layout position gets 5dp of padding on
                // the left and right. A negative position means the view is not laid out yet, and
                // such views get no offset, as do all views when there are no rooms.
                if (adapter.getRoomCount() > 0) {
                    if (childPosition < 0) {
                        return;
                    } else {
                        outRect.left = Util.dpToPxDensity(5f);
                        outRect.right = Util.dpToPxDensity(5f);
                    }

                }
            }
        });

        // Retry, pull-to-refresh and load-more all go through the presenter; the first two restart
        // from offset 0.
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadFirstPage();
            }
        });

        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadFirstPage();
            }
        });

        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeshowUtilActionEvent.insertNormalPage(getApplicationContext(), "660", "98");
                finish();
            }
        });

    }

    /**
     * Ends any pull-to-refresh and replaces the list with a retry view; tapping retry reloads from
     * offset 0.
     */
    @Override
    public void showError(long error) {
        recyclerView.setRefreshing(false);
        progressBar.setRetryView(R.string.kk_read_fail);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_activity_play_list);
        title = getIntent().getStringExtra("key_title");
        // The id arrives as a long and is narrowed to int; a missing extra yields 0.
        columnId = (int) getIntent().getLongExtra("key_id", 0L);
        // Null when the extra is absent; it is passed to the presenter unchanged on every request.
        cdnState = (ColumnItem.cdnState) getIntent().getSerializableExtra("key_cdn");
        initViews();
        setListeners();
        showInitialLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MeshowUtilActionEvent.insertNormalPage(this, "660", "99");
    }

    @Override
    public void onRoomsLoaded(RoomParser parser) {
        recyclerView.setRefreshing(false);
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.hideAll();
        // Checked before loadedCount grows. An offset of 0 means this is a first page from the
        // initial load, a retry or a refresh, so it replaces the rooms.
        if (loadedCount > 0) {
            adapter.appendRooms(parser.getRoomNodes());
        } else {
            adapter.replaceRooms(parser.getRoomNodes());
        }

        loadedCount += parser.getRoomNodes().size();
        // An empty page stops load-more. The finish footer appears only if earlier rooms exist, so
        // an empty first response leaves the footer as it was.
        if (parser.getRoomNodes().size() <= 0){
            recyclerView.setLoadMoreEnabled(false);
            if (loadedCount > 0) {
                recyclerView.setLoadMoreFooterView(R.layout.layout_bottom_finish);
            }
        } else if (parser.getRoomNodes().size() < 20) {
            // A short page, e.g. 12 of 20, means the column is exhausted, so load-more stops and
            // the finish footer shows.
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(R.layout.layout_bottom_finish);
        } else { // a full page was fetched, more rooms may follow
            // A full page may still be the last one; in that case the next request returns 0 rooms
            // and lands in the empty branch above.
            recyclerView.setLoadMoreEnabled(true);
            recyclerView.setLoadMoreFooterView(R.layout.layout_bottom_loading);
        }
    }
}
