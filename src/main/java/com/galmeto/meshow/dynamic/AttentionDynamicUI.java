/*
 * Shows the followed news list with pull-to-refresh, load-more, share and comment popups, and
 * empty and retry states. The constructor registers the instance with HttpMessageDump for
 * broadcast messages, then wires listeners that send refresh, retry and load-more requests to the
 * page. The page asks the model, and results land in onNewsLoaded, which replaces or appends
 * adapter items depending on isLoadMore and isLastPage. onResponse dispatches on each parser's
 * expected code to patch the adapter in place. setPage must be called before refresh, retry or
 * paging can do anything.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.adapter.DynamicAttentionNewAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;
import com.galmeto.meshow.widget.AddCommentPop;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentMoreView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

import java.util.List;

public class AttentionDynamicUI extends BaseListViewPageUI implements AttentionDynamicModel.IAttentionModelCallback,
    IHttpCallback {

    private DynamicAttentionNewAdapter adapter;
    private ListView listView;
    private AddCommentPop commentPop;
    private PullToRefresh pullToRefresh;
    private AttentionDynamicPage page;
    /**
     * Key returned when this UI registered itself with HttpMessageDump as a message callback.
     */
    private String httpTag;
    private AnimProgressBar progressBar;
    /**
     * Keeps the constructor's root view so initViews can anchor the share popup on it.
     */
    private View rootView2;
    private RoomPoper roomPoper;
    private View popAnchorView;
    private View emptyView;

    /**
     * Last list passed to onNewsLoaded, whether it was a first page, a load-more page or null
     * after a failure; onResponse reads it only as an emptiness guard.
     */
    private List<DynamicItemT> newsList;


    public AttentionDynamicUI(Context context, View rootView) {
        super(context, rootView);
        this.rootView2 = rootView;
        // Registration happens before initViews, so broadcast messages can reach onResponse once
        // the views exist.
        httpTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initViews();

    }

    /**
     * 显示加载成功界面
     */
    private void showList() {
        // Runs at the start of every onNewsLoaded, so the pull indicator always finishes even when
        // the load then turns into the retry or empty state.
        progressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
        pullToRefresh.completeRefresh(context.getString(2131826918, ""));
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 显示加载失败界面
     */
    public void showRetry() {
        // Recovery goes through the retry click listener set up in initViews.
        progressBar.setRetryView(2131823325);
        listView.setVisibility(View.GONE);
        pullToRefresh.completeRefresh(context.getString(2131826918, ""));
        emptyView.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {

        // Relies on rootView2 having been assigned in the constructor before initViews is called.
        roomPoper = new RoomPoper(rootView2);
        // pop 的rootView
        popAnchorView = findView(R.id.anchor);
        pullToRefresh = (PullToRefresh) findView(R.id.pull_to_refresh);
        // On pull start the adapter's first item is hidden, and it is restored on release. Each
        // handler notifies only when the flag really changes, which avoids redundant redraws.
        pullToRefresh.setUpdateHandle(new PullToRefresh.UpdateHandle() {
            @Override
            public void onRelease() {
                if (adapter != null && adapter.isHideFirstItem()) {
                    adapter.setHideFirstItem(false);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onStart() {
                if (adapter != null && !adapter.isHideFirstItem()) {
                    adapter.setHideFirstItem(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRefresh() {
                // 拉动刷新，请求第一页
                if (page != null) {
                    // A pull refresh reloads from offset 0 through the page, which replaces the
                    // list.
                    page.reload();
                }
            }
        });
        listView = (ListView) findView(R.id.list_view);
        progressBar = (AnimProgressBar) findView(R.id.progress_bar);
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Visitors are sent to login instead of retrying the load.
                if (MeshowSetting.getInstance().isVisitor()) {
                    UserLogin.launch(context);
                    return;
                }
                // The list is hidden and loading is shown first, so the retry view is replaced
                // while the reload is pending.
                listView.setVisibility(View.GONE);
                progressBar.showLoading();
                if (page != null) {
                    page.reload();
                }
            }
        });

        adapter = new DynamicAttentionNewAdapter(context, listView);
        listView.setAdapter(adapter);
        // The adapter supplies start and count, and isLoadMore true makes onNewsLoaded append
        // instead of replace.
        adapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
            @Override
            public void onLoadMore(int start, int count) {
                if (page != null) {
                    page.requestNews(start, count, true);
                }
            }
        });
        adapter.setShareDynamicListener(new DynamicContentCommentMoreView.IShareDynamicListener() {
            @Override
            public void onShare(UserNews news) {
                // The dismiss listener restores full window alpha after the share popup dims it to
                // 0.5 below.
                roomPoper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        Util.setWindowAlpha(context, 1f);
                    }
                });
                Util.showShareTypePop(context, roomPoper, news, 9);
                Util.setWindowAlpha(context, 0.5f);
            }
        });
        adapter.setAddCommentListener(new DynamicContentCommentView.IAddCommentListener() {
            @Override
            public void onCommentAdded(final DynamicContentCommentView commentView, final UserNews news) {
                // The comment popup is built once and reused. Its news item and callback are reset
                // on every tap so they target the latest item and comment view.
                if (null == commentPop) {
                    commentPop = new AddCommentPop(context, popAnchorView, news);
                }

                commentPop.setUserNews(news);
                commentPop.setCommentCallBack(new AddCommentView.ICommentCallBack() {
                    @Override
                    public void onCommentRejected(NewsComment newsComment) {
                        // A rejected comment is passed back to the popup's dialog together with
                        // the comment view that was tapped.
                        commentPop.showCommentDialog(newsComment, commentView);
                    }

                    @Override
                    public void onCommentAdded(NewsComment newsComment) {
                        // An accepted comment is added to the tapped view, then the popup closes
                        // and a page event is logged.
                        commentView.addComment(newsComment, false);
                        commentPop.dismiss();
                        MeshowUtilActionEvent.insertNormalPage(context,
                                "196",
                                "19609");
                    }
                });
                commentPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            }
        });

        emptyView = findView(R.id.empty_view);

        // The superclass registers the scroll listener on getListView, so this call must stay
        // after listView is assigned.
        super.initViews();
    }


    @Override
    public ListView getListView() {
        return listView;
    }


    public void setPage(AttentionDynamicPage page) {
        this.page = page;
    }

    @Override
    public void onNewsLoaded(long rc, int total, List<DynamicItemT> dynamicLists, boolean isLoadMore, boolean isLastPage) {
        Log.logTaskMessage("YYY", "rc = " + rc + ",total = " + total + ", dynamicLists = " + dynamicLists
            +
            ",isLoadMore = " + isLoadMore + ", isLastPage = " + isLastPage);
        showList();

        // Overwritten on every call, so after a load-more it holds only the newest page, and after
        // a failure it holds null.
        newsList = dynamicLists;

        // In the load-more branch the list is passed on as is, even when it is null after a
        // failure.
        if (isLoadMore) {
            // 加载更多
            if (isLastPage) {
                //已经是最后一页了，把加载更多也弄掉
                adapter.addItems(dynamicLists);
            } else {
                adapter.appendItems(dynamicLists);
            }
        } else {
            // An empty or failed first page ends here. A nonzero code shows retry, while code 0
            // with no items shows the empty view.
            if (dynamicLists == null || dynamicLists.size() == 0) {
                if (rc != 0) {
                    showRetry();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                return;
            }
            // 更新数据源
            if (rc == 0) {
                if (isLastPage) {
                    adapter.setItemsWithCount(newsList, 0);
                } else {
                    adapter.setItems(newsList, LoadMoreAdapter.unlimitedCount, 10);
                }
            }
        }
    }

    @Override
    public void onResponse(Parser parser) {
        // Each branch matches one expected code; only -65501 and -65516 act without checking the
        // result.
        if (parser.getExpectedCode() == -65501) {
            // 刷新页面
            if (page != null) {
                page.reload();
            }
        } else if (parser.getExpectedCode() == 20006003) {
            // Removal is skipped while nothing is loaded; on success the news named by the
            // "newsId" extra, unboxed as a Long, is removed.
            if (newsList == null || newsList.size() == 0) {
                return;
            }

            if (parser.getResultCode() == 0) {
                long newsId = (long) parser.getExtra("newsId");
                if (adapter != null) {
                    adapter.removeNews(newsId);
                }
            }
        } else if (parser.getExpectedCode() == -65518) {
            // Only an AppMsgParser carries the UserNewsComment extra, so any other parser type
            // with this code is ignored.
            if (parser instanceof AppMsgParser) {
                UserNewsComment addComment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (addComment != null && adapter != null) {
                    adapter.updateComment(addComment);
                }
            }

        } else if (parser.getExpectedCode() == -65519) {
            if (parser instanceof AppMsgParser) {
                UserNewsComment addComment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (addComment != null && adapter != null) {
                    adapter.addComment(addComment);
                }
            }
        } else if (parser.getExpectedCode() == -65516) {
            // Clears all items and resets the inherited scroll position to the top before
            // redrawing.
            adapter.clearItems();
            firstVisiblePosition = 0;
            adapter.notifyDataSetChanged();
        } else if (parser.getExpectedCode() == 20006006) {
            // 删除评论
            if (parser.getResultCode() == 0) {
                // The comment to delete comes from the "NewsComment" extra and is used only if it
                // really is a NewsComment.
                if (parser.getExtra("NewsComment") instanceof NewsComment) {
                    NewsComment newsComment = (NewsComment) parser.getExtra("NewsComment");
                    if (newsComment == null) {
                        return;
                    }
                    if (adapter != null) {
                        adapter.deleteComment(newsComment);
                    }
                }
            }
        } else if (parser.getExpectedCode() == -65481) {
            // 评论点赞通知
            if (parser instanceof AppMsgParser) {
                UserNewsComment addComment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (addComment != null && adapter != null) {
                    adapter.updateCommentLike(addComment);
                }
            }
        } else if (parser.getExpectedCode() == 20006026) {
            // 动态点赞
            if (parser.isSuccess()) {
                // Likes are added or removed by praiseId only when the request succeeded and the
                // parser is a PraiseParser.
                if (parser instanceof PraiseParser && adapter != null) {
                    adapter.addLike(((PraiseParser) parser).praiseId);
                }
            }
        } else if (parser.getExpectedCode() == 20006027) {
            if (parser.isSuccess()) {
                if (parser instanceof PraiseParser && adapter != null) {
                    adapter.removeLike(((PraiseParser) parser).praiseId);
                }
            }
        }
    }
}
