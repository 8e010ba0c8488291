/*
 * Shows one user's news feed as a paged list with pull-to-refresh, a retry view and load-more
 * paging. onCreate registers the activity with HttpMessageDump so onResponse receives results of
 * actions taken from the list: deleting news, adding, updating and deleting comments, and
 * following or unfollowing. It then builds the views, picks the user and loads the first page.
 * loadNews sends a GetUserNewsListReq whose own callback wraps each UserNews in a DynamicItemT and
 * either replaces the adapter's items with a total count or appends a further page. The
 * registration key is released in onDestroy.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserNewsListReq;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.DynamicTypeAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.widget.AddCommentPop;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

import java.util.ArrayList;
import java.util.List;

/**
 * Must be created through onCreate, since requestTag, userId and every view field are set there
 * before the first request.
 */
public class MyDynamicActivity extends BaseActivity implements IHttpCallback {

    private ListView listView;

    private DynamicTypeAdapter adapter;

    private PullToRefresh refreshLayout;

    private AnimProgressBar progressBar;

    private View rootView;

    private AddCommentPop commentPop;

    /**
     * The user whose news is listed; an absent or zero "user_id" extra means the signed-in user.
     */
    private long userId;

    /**
     * Rebuilt on every page response; it stays null when the result code is not 0 or the parser
     * returns no news list.
     */
    private List<DynamicItemT> dynamicItems;

    /**
     * Key from registerCallbackReturnKey, needed to unregister this activity in onDestroy.
     */
    private String requestTag;

    /**
     * Called only after a successful first-page load; it also ends the pull-to-refresh, passing an
     * empty argument into the last-update string.
     */
    private void showListContent() {
        progressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
        refreshLayout.completeRefresh(getString(R.string.kk_update_last_time, ""));
    }

    private void initViews() {
        initTitleBar(getResources().getString(R.string.kk_dync_my_dynamic), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base class's back handling directly, skipping this class's
                // onBackPressed override, so the title-bar back logs only the "98" event and not
                // "97".
                MyDynamicActivity.super.onBackPressed();

                MeshowUtilActionEvent.insertNormalPage(MyDynamicActivity.this, "121", "98");
            }
        }, null);

        rootView = findViewById(R.id.root);
        refreshLayout = (PullToRefresh) findViewById(R.id.refresh_layout);
        refreshLayout.setUpdateHandle(new PullToRefresh.UpdateHandle() {
            @Override
            public void onStart() {
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onRefresh() {
                // A pull restarts paging from page 0 and replaces the list rather than appending.
                loadFirstPage();
            }
        });
        listView = (ListView) findViewById(R.id.news_list);
        progressBar = (AnimProgressBar) findViewById(R.id.progress);
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the list and shows the spinner before reloading, matching the state
                // showListContent later reverses.
                listView.setVisibility(View.GONE);
                progressBar.showLoading();
                loadFirstPage();
            }
        });
        adapter = new DynamicTypeAdapter(this, listView) {
            @Override
            protected int getFeedType() {
                return 3;
            }
        };
        listView.setAdapter(adapter);
        // The adapter decides when another page is needed and its numbers; pageUp true makes the
        // response append instead of replace.
        adapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
            @Override
            public void onLoadMore(int pageNum, int pageCount) {
                loadNews(pageNum, pageCount, true);
            }
        });

        adapter.setAddCommentListener(new DynamicContentCommentView.IAddCommentListener() {
            @Override
            public void onCommentAdded(final DynamicContentCommentView commentView, UserNews news) {
                // The popup is created once, with the first news tapped, and reused afterwards;
                // setUserNews rebinds it to the news tapped now.
                if (commentPop == null) {
                    commentPop = new AddCommentPop(MyDynamicActivity.this, rootView, news
                    );
                }
                commentPop.setUserNews(news);
                // The callback is replaced on each tap so results go to the comment view tapped
                // most recently.
                commentPop.setCommentCallBack(new AddCommentView.ICommentCallBack() {
                    @Override
                    public void onCommentRejected(NewsComment newsComment) {
                        // A rejected comment reopens the dialog with that comment for the same
                        // view.
                        commentPop.showCommentDialog(newsComment, commentView);
                    }

                    @Override
                    public void onCommentAdded(NewsComment newsComment) {
                        commentView.addComment(newsComment, false);
                        commentPop.dismiss();
                    }
                });
                commentPop.showAtLocation(listView, Gravity.BOTTOM, 0, 0);
            }
        });
    }


    @Override
    public void onResponse(Parser httpParser) {
        // Dispatches on the parser's expected code; every branch checks adapter for null because
        // these results can arrive from outside this screen's own requests.
        if (httpParser.getExpectedCode() == 20006003) {
            if (httpParser.isSuccess()) {
                // Expects a Long stored under "newsId"; the cast and unboxing assume it is
                // present.
                long newsId = (Long) httpParser.getExtra("newsId");
                if (null != adapter) {
                    adapter.removeNews(newsId);
                }
            }
        } else if (httpParser.getExpectedCode() == -65518) {
            // Only an AppMsgParser carries the comment as its extra; any other parser type with
            // this code is ignored.
            if (httpParser instanceof AppMsgParser) {
                UserNewsComment userNewsComment = (UserNewsComment) ((AppMsgParser) httpParser).getExtra();
                if (null != userNewsComment && null != adapter) {
                    adapter.updateComment(userNewsComment);
                }
            }
        } else if (httpParser.getExpectedCode() == -65519) {
            // 评论
            if (httpParser instanceof AppMsgParser) {
                UserNewsComment userNewsComment = (UserNewsComment) ((AppMsgParser) httpParser).getExtra();
                if (null != userNewsComment && null != adapter) {
                    adapter.addComment(userNewsComment);
                }
            }
        } else if (httpParser.getExpectedCode() == 20006006) {
            // 删除评论
            if (httpParser.isSuccess()) {
                // The instanceof test also rejects a null extra, so the null check below never
                // fails.
                if (httpParser.getExtra("NewsComment") instanceof NewsComment) {
                    NewsComment newsComment = ((NewsComment) httpParser.getExtra("NewsComment"));
                    if (newsComment != null && null != adapter) {
                        adapter.deleteComment(newsComment);
                    }
                }
            }
        } else if (httpParser.getExpectedCode() == 10003001) {
            // 加关注成功
            if (httpParser.isSuccess()) {
                // Assumes a parser with this code is a FollowParser; a follow id of 0 or less
                // leaves the adapter untouched.
                long followId = ((FollowParser) httpParser).getFollowId();
                if (followId > 0L) {
                    if (null != adapter) {
                        adapter.notifyAttentionSuccess(followId);
                    }
                }
            }
        } else if (httpParser.getExpectedCode() == 10003002) {
            // 取消关注成功
            if (httpParser.isSuccess()) {
                long followId = ((FollowParser) httpParser).getFollowId();
                if (followId > 0L) {
                    if (null != adapter) {
                        adapter.onAttentionCancelled(followId);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after the default back handling.
        MeshowUtilActionEvent.insertNormalPage(this, "121", "97");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_news);
        // Registered before the first request so onResponse can receive results; the key is kept
        // for onDestroy.
        requestTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initViews();
        // Zero doubles as "no extra", after which the id stored in CommonSetting is used.
        userId = getIntent().getLongExtra("user_id", 0);
        if (userId == 0) {
            userId = CommonSetting.getInstance().getUserId();
        }
        // Runs after initViews because the response callback uses adapter, progressBar and
        // listView.
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the key after unregistering keeps a second onDestroy from unregistering again.
        if (requestTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(requestTag);
            requestTag = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Logged on every resume, including the first one after onCreate.
        MeshowUtilActionEvent.insertNormalPage(this, "121", "99");
    }

    /**
     * pageUp true is a load-more page appended to the list; false is a first page that replaces
     * it.
     */
    public void loadNews(final int pageNum, int pageCount, final boolean pageUp) {
        HttpTaskManager.getInstance().enqueueTask(new GetUserNewsListReq(
                this, userId, pageNum, pageCount, new IHttpCallback<UserDynamicListParser>() {
            @Override
            public void onResponse(UserDynamicListParser parser) {
                // A result code of 0 is treated as success; any other value takes the failure
                // path.
                long actionTag = parser.getResultCode();
                dynamicItems = null;
                if (actionTag == 0) {
                    List<UserNews> array = parser.getNews();

                    if (null != array) {
                        dynamicItems = new ArrayList();
                        for (UserNews userNews : array) {
                            // Each news item is wrapped with a second argument of 0.
                            DynamicItemT dynamicItem = new DynamicItemT(userNews, 0);
                            dynamicItems.add(dynamicItem);

                        }
                    }
                }
                if (pageUp) {
                    // A failed load-more passes null here and shows no error view.
                    adapter.appendItems(dynamicItems);
                } else {
                    // On a first page, success shows the list even when no news list came back,
                    // but items are replaced only when it is non-null; for example 10 items with a
                    // total of 25 pass both numbers on. Failure shows the retry view instead.
                    if (actionTag == 0) {
                        showListContent();

                        int totalCount = parser.getCountTotal();

                        if (dynamicItems != null)
                            adapter.setItemsWithCount(dynamicItems, totalCount);
                    } else {
                        showLoadError();
                    }
                }
            }
        }));
    }


    /**
     * Shows the network-error retry view, hides the list and ends any running pull-to-refresh so
     * the spinner stops.
     */
    public void showLoadError() {
        progressBar.setRetryView(R.string.kk_net_exception);
        listView.setVisibility(View.GONE);
        refreshLayout.completeRefresh(getString(R.string.kk_update_last_time, ""));
    }

    public void loadFirstPage() {
        // First page: page number 0 with 10 items.
        loadNews(0, 10, false);
    }
}
