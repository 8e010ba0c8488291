/*
 * Shows the news posts that share one short comment's text, with two sections the user can switch
 * between. The comment comes from the launching intent, and its content is used both as the page
 * title and as the query for GetCommentPageReq. On a first-page response, the adapter is reset to
 * one empty kind-0 row, and then the news rows are handed to setComments. When scrolling stops and
 * auto-play is allowed, the most visible video is played. The adapter is paused, resumed and
 * released along with the activity.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.dynamic.adapter.ShortCommentAdapter;
import com.galmeto.meshow.room.sns.httpparser.UserNewListParser;
import com.galmeto.meshow.room.sns.req.GetCommentPageReq;

import java.util.ArrayList;
import java.util.List;

public class ShortCommentActivity extends BaseTopicCommentActivity {

    /**
     * Read once in onCreate; while it is null, loadComments returns without sending any request,
     * so the list stays empty.
     */
    private NewsComment comment;

    @Override
    protected int getLayoutId() {
        return 2131493212;
    }

    @Override
    protected ShortCommentAdapter.ISectionClickListener getSectionClickListener() {
        // Each section restarts from index 0 with a page of 10 as a fresh load, and its number (0
        // or 1) becomes the request type.
        return new ShortCommentAdapter.ISectionClickListener() {
            @Override
            public void onFirstSectionClick() {
                loadComments(0, 0, 10, false);
            }

            @Override
            public void onSecondSectionClick() {
                loadComments(1, 0, 10, false);
            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The title bar's back button calls the base class's onBackPressed directly, so this event
        // is logged only for the system back key.
        MeshowUtilActionEvent.insertNormalPage(this, "89", "97");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Cached from onScroll because onScrollStateChanged is not given the visible count;
            // for example, 5 visible rows give the range 0 to 4.
            int visibleItemCount;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (Util.canAutoPlay()) {
                        DynamicVideoPlayerManager.getInstance().playMostVisibleVideo(view, 0,
                                visibleItemCount - 1, adapter.getVideoPlayerListener());
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.visibleItemCount = visibleItemCount;
            }
        });

        // A missing extra yields null, and an extra of any other Serializable type makes this cast
        // throw ClassCastException.
        comment = (NewsComment) getIntent().getSerializableExtra("key_data");
        if (comment != null) {
            setPageTitle(comment.content);
            initTitleBar(comment.content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling the superclass method skips this class's onBackPressed override, so
                    // event "97" is not logged here; "98" is logged instead.
                    ShortCommentActivity.super.onBackPressed();
                    MeshowUtilActionEvent.insertNormalPage(ShortCommentActivity.this, "89", "98");

                }
            }, null);
        }

        // Runs after comment is assigned; with a null comment, loadComments does nothing.
        reloadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(adapter != null){
            adapter.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.resume();
        }
        // Logged on every resume, including the first showing after onCreate.
        MeshowUtilActionEvent.insertNormalPage(this, "89", "99");

    }

    @Override
    protected ShortCommentAdapter createAdapter() {
        return new ShortCommentAdapter(this, listView);
    }

    @Override
    protected void loadComments(final int type, int startIndex, int count, final boolean isLoadMore) {
        if (comment == null) {
            return;
        }
        // Records which section the latest request belongs to.
        pageIndex = type;
        HttpTaskManager.getInstance().enqueueTask(
                new GetCommentPageReq(this, pageIndex, comment.content, startIndex, count, new IHttpCallback<UserNewListParser>() {
                    @Override
                    public void onResponse(UserNewListParser parser) {
                        // Only result code 0 is treated as success; any other code, like a null
                        // news list, passes null to setComments.
                        if (parser.getResultCode() == 0) {
                            List<UserNews> list = parser.getNewsList();
                            if (list != null) {
                                List<DynamicItemT> items = new ArrayList<>();
                                // A fresh load first replaces the adapter's items with a single
                                // kind-0 row that has no data; load-more pages skip this and only
                                // append.
                                if (!isLoadMore) {
                                    items.add(new DynamicItemT(null, 0));
                                    adapter.setItems(items, LoadMoreAdapter.unlimitedCount, 0);
                                }
                                // The same list is emptied and refilled with one kind-1 item per
                                // news entry.
                                items.clear();
                                for (UserNews news : list) {
                                    items.add(new DynamicItemT(news, 1));
                                }
                                setComments(items, isLoadMore);
                            } else {
                                setComments(null, isLoadMore);
                            }
                        } else {
                            setComments(null, isLoadMore);
                        }}
                }) {
                    @Override
                    public long[] getIgnoredErrorCodes() {
                        // Result codes 0 and 6240002 are returned as the request's ignored error
                        // codes.
                        return new long[]{0L, 6240002L};
                    }
                });
    }
}
