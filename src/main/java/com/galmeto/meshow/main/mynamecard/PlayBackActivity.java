/*
 * Shows one user's posts in a two-column grid that supports pull-to-refresh and loads pages of 20
 * through GetNewsListByNewsTypeReq into a PlayBackVRecyclerAdapter. onCreate registers with
 * HttpMessageDump, reads the user id, builds the views and requests the first page. After that,
 * the adapter's bind callback asks for later pages. onResponse takes broadcast responses for
 * follows, comments, likes and a reload code, and passes each one to the matching adapter method.
 * pageOffset, noMoreData and refreshState are shared by the page callback, the bind callback and
 * the refresh timeout.
 */
package com.galmeto.meshow.main.mynamecard;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.aspsine.irecyclerview.OnRefreshListener;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;
import com.galmeto.meshow.room.sns.req.GetNewsListByNewsTypeReq;

public class PlayBackActivity extends BaseActivity implements IHttpCallback<Parser> {

    private AnimProgressBar progressBar;
    private IRecyclerView recyclerView;
    private PlayBackVRecyclerAdapter adapter;
    /**
     * Key returned when registering with HttpMessageDump. onDestroy unregisters only when it is
     * non-null.
     */
    private String dumpKey;
    /**
     * Offset of the latest page requested by the bind callback, moving in steps of 20. loadNews(0)
     * resets it to 0, and it steps back by 20 when that page fails.
     */
    private int pageOffset = 0;
    /**
     * Id of the user whose posts are listed. It stays 0 when the intent has no key_userId extra.
     */
    private long userId;
    /**
     * Set once a page returns fewer than 20 items, and stops the bind callback from asking for
     * more. Only loadNews(0) clears it.
     */
    private boolean noMoreData = false;

    /**
     * Lets either a successful first page or the 5-second timeout end a pending refresh, whichever
     * comes first; the other then finds none and does nothing.
     */
    enum RefreshState {
        none, refreshing
    }

    RefreshState refreshState = RefreshState.none;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131494223);
        // Registered before any request so broadcast responses reach onResponse. The key is kept
        // for unregistering in onDestroy.
        dumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("key_userId", 0L);
        }

        // The title argument depends on whether the listed user is the signed-in user.
        String titleStr = userId == CommonSetting.getInstance().getUserId() ? "\u6211" : "TA";
        initTitleBar(getResources().getString(2131823983, titleStr));
        initViews();
        // Must come after initViews, because loadNews returns at once while the adapter is still
        // null.
        loadNews(0);
    }

    /**
     * Runs only for a successful first page. If a refresh is pending it ends it here, so the later
     * timeout finds state none and shows no toast.
     */
    private void onLoadFinished() {
        progressBar.hideAll();
        recyclerView.setVisibility(View.VISIBLE);
        if (refreshState == RefreshState.refreshing) {
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(dumpKey);
        }

        // The adapter is null only if initViews never ran, so this guards the video release.
        if (adapter != null) {
            adapter.releaseVideo();
        }
    }

    /**
     * Requests 20 posts starting at offset. Offset 0 is a full reload that resets paging and, on
     * success, replaces the adapter's items; other offsets append.
     */
    private void loadNews(final int offset) {
        if (adapter == null) {
            return;
        }
        if (offset == 0) {
            noMoreData = false;
            pageOffset = 0;
        }
        HttpTaskManager.getInstance().enqueueTask(
                new GetNewsListByNewsTypeReq(this, userId, offset, 20, new IHttpCallback<UserDynamicListParser>() {
                            @Override
                            public void onResponse(UserDynamicListParser parser) throws Exception {
                                if (parser.isSuccess()) {
                                    // Clearing happens only after a successful first page, so a
                                    // failed refresh keeps the old list on screen.
                                    if (offset == 0) {
                                        PlayBackActivity.this.onLoadFinished();
                                        adapter.clearNews();
                                    }
                                    // A total of 0 hides the list, on any page.
                                    if (parser.countTotal > 0) {
                                        if (parser.getNews() != null) {
                                            adapter.addNews(parser.getNews());
                                            // A short page marks the end. For example, 13 items at
                                            // offset 40 means offset 60 is never asked for, and
                                            // the footer switches to another layout.
                                            if (parser.getNews().size() < 20) {
                                                noMoreData = true;
                                                if (recyclerView != null) {
                                                    recyclerView.setLoadMoreEnabled(false);
                                                    recyclerView.setLoadMoreFooterView(2131493252);
                                                }
                                            }
                                        } else if (adapter.getItemCount() == 0) {
                                            // Success with a positive total but no list shows the
                                            // retry view only when nothing has been loaded yet.
                                            showLoadError();
                                        }
                                    } else {
                                        recyclerView.setVisibility(View.GONE);
                                    }
                                } else {
                                    // A failed later page gives its offset back, so a following
                                    // bind near the end asks for the same page again.
                                    if (offset != 0 && pageOffset == offset) {
                                        pageOffset -= 20;
                                    }
                                    // A failed later page leaves the loaded items visible; the
                                    // retry view appears only when the list is empty.
                                    if (adapter.getItemCount() == 0) {
                                        showLoadError();
                                    }
                                }
                            }
                        }
                )

        );
    }

    private void initViews() {
        progressBar = (AnimProgressBar) findViewById(R.id.animProgressBar);
        // Retry hides the list, shows the loading animation and reloads from offset 0.
        progressBar.setRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.setVisibility(View.GONE);
                progressBar.showLoading();
                loadNews(0);
            }
        });

        recyclerView = (IRecyclerView) findViewById(R.id.irecycler_view);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNews(0);
                // Set so that onLoadFinished or the timeout below can end the refresh.
                refreshState = RefreshState.refreshing;
                // stop the refresh indicator if no response arrives within 5 seconds
                new Handler(PlayBackActivity.this.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Acts only if no successful first page has reset the state first; it then
                        // stops the indicator and shows a short toast.
                        if (refreshState == RefreshState.refreshing) {
                            refreshState = RefreshState.none;
                            recyclerView.setRefreshing(false);
                            Util.showShortToastRes(2131822950);
                        }
                    }
                }, 5000L);
            }
        });

        KKRefreshHeaderView headerView = new KKRefreshHeaderView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80f));
        headerView.setLayoutParams(layoutParams);
        recyclerView.setRefreshHeaderView(headerView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(2131493870);
        // Paging comes from the adapter's onPositionBound, not from this load-more listener.
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Even layout positions get 5dp left and 2.5dp right, and odd ones the reverse.
                // Two neighbouring cells therefore sit 2.5 + 2.5 = 5dp apart, the same as the
                // outer margins.
                int pos = parent.getChildLayoutPosition(view);
                if (pos % 2 == 0) {
                    outRect.left = Util.dpToPxDensity(5);
                    outRect.right = Util.dpToPxDensity(2.5f);
                } else {
                    outRect.left = Util.dpToPxDensity(2.5f);
                    outRect.right = Util.dpToPxDensity(5);
                }
            }
        });
        adapter = new PlayBackVRecyclerAdapter(PlayBackActivity.this);
        adapter.setPositionListener(new BasePlayBackRecyclerAdapter.PositionListener() {
            @Override
            public void onPositionBound(int pos) {
                // Once a short page has arrived, binding further items asks for nothing.
                if (noMoreData) {
                    return;
                }
                // request the next page once the bound position nears the end of the loaded data
                if (pos >= pageOffset + 10) {
                    // With pageOffset 0, binding position 10 requests offset 20 while positions 10
                    // to 19 are still unseen. The next request fires at position 30 for offset 40.
                    pageOffset += 20;
                    loadNews(pageOffset);
                }
            }
        });

        recyclerView.setIAdapter(adapter);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // A successful follow marks the adapter's news as pending; a successful cancel-follow
        // below clears it.
        if (parser.getExpectedCode() == 10003001 && parser instanceof FollowParser) {
            if (parser.isSuccess()) {
                if (adapter != null) {
                    adapter.markNewsPending();
                }
            }
            return;

        }

        if (parser.getExpectedCode() == 10003002 && parser instanceof CancelFollowParser) {
            if (parser.isSuccess()) {
                if (adapter != null) {
                    adapter.clearNewsPending();
                }
            }
            return;
        }

        // This code reloads the list from the first page, which also resets paging.
        if (parser.getExpectedCode() == -65501) {
            loadNews(0);
            return;
        }

        // Codes -65518 and -65519 both carry a UserNewsComment as the AppMsgParser extra: the
        // first updates a comment and the second adds one.
        if (parser.getExpectedCode() == -65518) {
            if (parser instanceof AppMsgParser) {
                UserNewsComment newsComment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (newsComment != null) {
                    if (adapter != null) {
                        adapter.updateComment(newsComment);
                    }
                }
            }
            return;
        }

        if (parser.getExpectedCode() == -65519) {
            if (parser instanceof AppMsgParser) {
                UserNewsComment newsComment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (newsComment != null) {
                    if (adapter != null) {
                        adapter.addComment(newsComment);
                    }
                }
            }
            return;
        }

        if (parser.getExpectedCode() == 20006006) {
            // A successful deletion carries the removed comment under the NewsComment extra key;
            // the instanceof check also rejects a missing extra.
            if (parser.isSuccess() && parser.getExtra("NewsComment") instanceof NewsComment) {
                NewsComment comment = (NewsComment) parser.getExtra("NewsComment");
                if (comment != null) {
                    if (adapter != null) {
                        adapter.removeComment(comment);
                    }
                }
            }
            return;
        }

        if (parser.getExpectedCode() == -65481) {
            if (parser instanceof AppMsgParser) {
                UserNewsComment comment = (UserNewsComment) ((AppMsgParser) parser).getExtra();
                if (comment != null) {
                    if (adapter != null) {
                        adapter.syncLikeState(comment);
                    }
                }
            }
            return;
        }

        // Successful like and unlike responses both pass the PraiseParser's praiseId to the
        // adapter.
        if (parser.getExpectedCode() == 20006026) {
            if (parser.isSuccess() && parser instanceof PraiseParser) {
                if (adapter != null) {
                    adapter.likeNews(((PraiseParser) parser).praiseId);
                }
            }
            return;
        }

        if (parser.getExpectedCode() == 20006027) {
            if (parser.isSuccess() && parser instanceof PraiseParser) {
                if (adapter != null) {
                    adapter.unlikeNews(((PraiseParser) parser).praiseId);
                }
            }
            return;
        }
    }

    /**
     * Switches the progress bar to its retry view and hides the list. Retry reloads through the
     * listener set in initViews.
     */
    public void showLoadError() {
        progressBar.setRetryView(2131823325);
        recyclerView.setVisibility(View.GONE);
    }
}
