/*
 * Base page UI that tracks scrolling of a ListView supplied by a subclass. initViews registers a
 * scroll listener whose onScroll keeps the total and visible item counts up to date. When
 * scrolling stops, it records the first visible position and the top of the first child. If
 * auto-play is enabled and the adapter is a DynamicTypeAdapter, it also asks
 * DynamicVideoPlayerManager to play the most visible video. getListView must return non-null by
 * the time initViews runs, or no listener is registered.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.adapter.DynamicTypeAdapter;
import com.galmeto.meshow.goldtask.BasePageUI;

public abstract class BaseListViewPageUI extends BasePageUI {

    /**
     * Protected so subclasses can reset it, for example to 0 when the list is cleared.
     */
    protected int firstVisiblePosition = 0;
    private int firstChildTop;
    /**
     * Package-visible total from the latest onScroll call.
     */
    int totalCount;
    private int visibleCount;

    public BaseListViewPageUI(Context context, View rootView) {
        super(context, rootView);
    }

    protected void initViews(){
        //注册 ListView 滑动监听
        if (getListView() != null){
            getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final AbsListView absListView, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        //记录滑动后的位置
                        firstVisiblePosition = absListView.getFirstVisiblePosition();
                        Log.logNetwork("hsw", " listview state " + firstVisiblePosition);
                        firstChildTop = absListView.getChildAt(0).getTop();
                        if (Util.isAutoPlayEnabled() && getListView().getAdapter() instanceof DynamicTypeAdapter) {
                            // The range 0 to visibleCount - 1 spans the visible children, using
                            // the count from the most recent onScroll; with 5 visible rows it
                            // covers children 0 to 4.
                            DynamicVideoPlayerManager.getInstance().playMostVisibleVideo(absListView, 0, visibleCount - 1, ((DynamicTypeAdapter) getListView().getAdapter()).getVideoPlayerListener());
                        }
                    }
                }

                @Override
                public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
                    totalCount = totalItemCount;
                    visibleCount = visibleItemCount;
                }
            });
        }
    }

    public abstract ListView getListView();
}
