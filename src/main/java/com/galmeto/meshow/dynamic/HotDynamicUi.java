/*
 * Drives the hot-news list screen by wiring a pull-to-refresh layout, a ListView backed by
 * DynamicHotAdapter and a progress bar with a retry view, and it forwards refresh, retry and
 * load-more requests to the HotDynamicPage given through setPage. Results come back on two paths:
 * the page model calls onItemsLoaded, onHotNewsLoaded and onHotComments, and HTTP results routed
 * through HttpMessageDump arrive in onResponse, which patches the adapter in place. The
 * HttpMessageDump registration key is kept in httpTag and released in onReset. Actions that need
 * the page are skipped while page is null, so they only take effect once setPage has been called.
 * Share and comment actions from list items open popups anchored on views found in initViews.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.CancelFollowParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.struct.UserNewsComment;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.DynamicHotAdapter;
import com.galmeto.meshow.dynamic.adapter.DynamicTypeAdapter;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.widget.AddCommentPop;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.CommentaryFlowNoAddLayout;
import com.galmeto.meshow.widget.DynamicContentCommentMoreView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

import java.util.List;

public class HotDynamicUi extends BaseListViewPageUI implements HotDynamicModel.IHotDynamicModelCallback, IHttpCallback {
    private HotDynamicPage page;
    private ListView listView;
    private AddCommentPop addCommentPop;
    private View anchorView;

    private RoomPoper roomPoper;
    private ImageView background;
    private AnimProgressBar progressBar;
    private CommentaryFlowNoAddLayout commentFlowLayout;
    private PullToRefresh refreshLayout;
    private List<DynamicItemT> dynamicItems;
    private DynamicHotAdapter adapter;
    /**
     * Key returned when this object registers with HttpMessageDump; onReset needs it to
     * unregister.
     */
    private String httpTag;
    private View rootView4;

    public HotDynamicUi(Context context, View rootView) {
        super(context, rootView);
        // Must be assigned before initViews runs, because initViews builds the RoomPoper from
        // rootView4 and would otherwise pass null.
        this.rootView4 = rootView;

        // Registered before the views exist, so onResponse relies on its null checks on the
        // adapter for anything that arrives before initViews finishes.
        httpTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        initViews();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stops HttpMessageDump from delivering further results to onResponse once the page is
        // reset.
        HttpMessageDump.getInstance().unregisterCallbackAsync(httpTag);
    }

    private void showLoaded() {
        progressBar.hideAll();
        listView.setVisibility(View.VISIBLE);
        // Ends any pull-to-refresh in progress, using a string resource formatted with an empty
        // argument.
        refreshLayout.completeRefresh(context.getString(2131826918, ""));
    }

    /**
     * The retry view shown here is wired in initViews to hide the list, show loading and call
     * page.reload.
     */
    public void showError() {
        progressBar.setRetryView(2131823325);
        listView.setVisibility(View.GONE);
        refreshLayout.completeRefresh(context.getString(2131826918, ""));
    }

    @Override
    public void onHotComments(List<NewsComment> list) {
        // The flow layout is only set after a comment tag is clicked in the list, so hot comments
        // that arrive before any click are dropped.
        if (commentFlowLayout != null) {
            commentFlowLayout.setContentLabels(list);
        }
    }

    @Override
    public void onResponse(Parser response) {
        // Dispatches on the parser's expected code; most branches change the adapter only after a
        // zero or successful result and only when the adapter exists.
        if (response.getExpectedCode() == 20006003) {
            if (response.getResultCode() == 0L) {
                // The extra is unboxed from Long, so this branch needs the request to have stored
                // a "newsId" extra of that type.
                long newsId = (Long) response.getExtra("newsId");
                if (adapter != null) {
                    adapter.removeNews(newsId);
                }
            }
        } else if (response.getExpectedCode() == -65518) {
            // The negative-code branches do not check a result code; they act whenever the
            // AppMsgParser carries a UserNewsComment extra.
            if (response instanceof AppMsgParser) {
                UserNewsComment userNewsComment = (UserNewsComment) ((AppMsgParser) response).getExtra();
                if (userNewsComment != null && adapter != null) {
                    adapter.updateComment(userNewsComment);
                }
            }
        } else if (response.getExpectedCode() == -65519) {
            if (response instanceof AppMsgParser) {
                UserNewsComment userNewsComment = (UserNewsComment) ((AppMsgParser) response).getExtra();
                if (userNewsComment != null && adapter != null) {
                    adapter.addComment(userNewsComment);
                }
            }
        } else if (response.getExpectedCode() == 20006006) {
            if (response.getResultCode() == 0L) {
                // instanceof is false for a missing extra, so a response without a NewsComment
                // extra is skipped.
                if (response.getExtra("NewsComment") instanceof NewsComment) {
                    NewsComment newsComment = (NewsComment) response.getExtra("NewsComment");
                    if (newsComment != null && adapter != null) {
                        adapter.deleteComment(newsComment);
                    }
                }
            }
        } else if (response.getExpectedCode() == 10003001) {
            if (response.isSuccess()) {
                if (response instanceof FollowParser) {
                    // Shows a toast, then reuses onFollowed so the adapter is updated the same way
                    // as when the model reports a follow.
                    Util.showShortToastRes(2131822525);
                    onFollowed(((FollowParser) response).getFollowId());
                }
            }
        } else if (response.getExpectedCode() == 10003002) {
            if (response.isSuccess()) {
                if (response instanceof CancelFollowParser) {
                    onUnfollowed(((CancelFollowParser) response).getFollowId());

                }
            }
        } else if (response.getExpectedCode() == -65481) {
            if (response instanceof AppMsgParser) {
                UserNewsComment userNewsComment = (UserNewsComment) ((AppMsgParser) response).getExtra();
                if (userNewsComment != null && adapter != null) {
                    adapter.updateCommentLike(userNewsComment);
                }
            }

        } else if (response.getExpectedCode() == 20006026) {
            // Likes are added and removed by the praiseId that PraiseParser exposes.
            if (response.isSuccess() && response instanceof PraiseParser) {
                if (adapter != null) {
                    adapter.addLike(((PraiseParser) response).praiseId);
                }
            }
        } else if (response.getExpectedCode() == 20006027) {
            if (response.isSuccess()) {
                if (response instanceof PraiseParser) {
                    if (adapter != null) {
                        adapter.removeLike(((PraiseParser) response).praiseId);
                    }
                }
            }
        }
    }

    /**
     * Pauses the list's adapter when it is a DynamicTypeAdapter; notifyVisibleAdapter is its
     * counterpart and resumes it.
     */
    public void refreshItems() {
        if (getListView() != null && getListView().getAdapter() != null && getListView().getAdapter() instanceof DynamicTypeAdapter) {
            ((DynamicTypeAdapter) getListView().getAdapter()).pause();
        }
    }

    public void notifyVisibleAdapter() {
        // Resuming also requires the visible flag inherited from the base page, so a hidden page
        // stays paused.
        if (this.visible && getListView() != null && getListView().getAdapter() != null && getListView().getAdapter() instanceof DynamicTypeAdapter) {
            ((DynamicTypeAdapter) getListView().getAdapter()).resume();
        }
    }

    @Override
    public void onUnfollowed(long userId) {
        // No null check here, so both follow callbacks assume initViews has already created the
        // adapter.
        adapter.onAttentionCancelled(userId);
    }

    @Override
    public void onFollowed(long userId) {
        adapter.notifyAttentionSuccess(userId);

    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public void setPage(HotDynamicPage page) {
        this.page = page;
    }

    @Override
    protected void initViews() {
        roomPoper = new RoomPoper(rootView4);
        anchorView = findView(R.id.anchor_view);
        refreshLayout = (PullToRefresh) findView(R.id.refresh);
        // While the user pulls, the adapter's first item is hidden and it is shown again on
        // release; each handler notifies the adapter only when the flag actually changes.
        refreshLayout.setUpdateHandle(new PullToRefresh.UpdateHandle() {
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
                if (page != null) {
                    page.reload();
                }
            }
        });
        listView = (ListView) findView(R.id.dynamic_listview);
        progressBar = (AnimProgressBar) findView(R.id.progress_bar);
        progressBar.setRetryClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is hidden behind the loading indicator before reloading, and it is
                // shown again by showLoaded or replaced by the retry view through showError.
                listView.setVisibility(View.GONE);
                progressBar.showLoading();
                if (page != null) {
                    page.reload();
                }
            }
        });
        adapter = new DynamicHotAdapter(context, listView);
        listView.setAdapter(adapter);

        // Load-more requests from the adapter pass their start and count straight to
        // page.loadNewsPage.
        adapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
            @Override
            public void onLoadMore(int start, int count) {
                if (page != null) {
                    page.loadNewsPage(start, count);
                }
            }
        });
        adapter.setCallBack(new DynamicHotAdapter.IHotDynamicCallBack() {
            @Override
            public void onCommentTagClick(CommentaryFlowNoAddLayout commentFlowLayout) {
                // Remembers the flow layout of the clicked item so that the hot comments fetched
                // by refreshHotComments can be placed into it through onHotComments.
                HotDynamicUi.this.commentFlowLayout = commentFlowLayout;
                if (page != null) {
                    page.refreshHotComments();
                }
            }

            @Override
            public void onTopicClick(NewsTopic topic, int position) {
                Intent intent = new Intent(context, TopicActivity.class);
                intent.putExtra("key_data", topic);
                context.startActivity(intent);
                // The event records topic id 0 when the topic is null; the null topic is still put
                // into the intent.
                MeshowUtilActionEvent.insertFilteredParams("194", "19402", String.valueOf(topic != null ? topic.topicId : 0L), "4");
                MeshowUtilActionEvent.insertNormalPage(context, "195", "19501");
            }

            @Override
            public void onMoreClick() {
                Intent intent = new Intent(context, HotTopicListActivity.class);
                intent.putExtra("from", "3");
                context.startActivity(intent);
                MeshowUtilActionEvent.insertFilteredParams("195", "19403", "195");
            }
        });
        adapter.setShareDynamicListener(new DynamicContentCommentMoreView.IShareDynamicListener() {
            @Override
            public void onShare(final UserNews news) {
                // The dismiss listener returns the window alpha to 1, undoing the 0.5 dim applied
                // after the share popup is shown.
                roomPoper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //显示activity
                        Util.setWindowAlpha(context, 1f);
                    }
                });
                Util.showShareTypePop(HotDynamicUi.this.context, roomPoper, news, 9);
                //设置activity半透明
                Util.setWindowAlpha(context, 0.5f);
            }
        });
        adapter.setAddCommentListener(new DynamicContentCommentView.IAddCommentListener() {
            @Override
            public void onCommentAdded(final DynamicContentCommentView commentView, final UserNews userNews) {
                // Some devices cannot show the comment popup, so the detail dialog is used instead
                if (FixAndroidBugUtil.needPopupWindowFix()) {
                    new DynamicDetailDialog(context).createDialog(userNews).showCurrentNews();
                } else {
                    // Created once and reused, so the constructor's userNews only applies the
                    // first time; setUserNews retargets the popup on every later call.
                    if (addCommentPop == null) {
                        addCommentPop = new AddCommentPop(context, anchorView, userNews);
                    }
                    addCommentPop.setUserNews(userNews);
                    // The callback is replaced on each call so that it acts on the commentView of
                    // the item tapped this time.
                    addCommentPop.setCommentCallBack(new AddCommentView.ICommentCallBack() {
                        @Override
                        public void onCommentRejected(NewsComment newsComment) {
                            // A rejected comment goes back to the popup's dialog together with the
                            // view it was meant for.
                            addCommentPop.showCommentDialog(newsComment, commentView);
                        }

                        @Override
                        public void onCommentAdded(NewsComment newsComment) {
                            // The new comment is added to the item's view locally before the popup
                            // closes, and a page event is recorded.
                            commentView.addComment(newsComment, false);
                            addCommentPop.dismiss();
                            MeshowUtilActionEvent.insertNormalPage(context, "195", "19512");
                        }
                    });
                    addCommentPop.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }
        });
        background = new ImageView(context);
        background.setBackgroundColor(context.getResources().getColor(2131100490));
        ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        background.setLayoutParams(wrapParams);
        super.initViews();
    }


    @Override
    public void onItemsLoaded(int total, List<DynamicItemT> items) {
        // showLoaded runs before the null check, so a null list first shows the list and then
        // switches to the retry view.
        showLoaded();
        if (items != null) {
            dynamicItems = items;
            // Replaces the adapter's items, keeping the adapter's own current start offset and the
            // total reported by the model.
            adapter.setItems(items, total, adapter.getStartOffset());
        } else {
            showError();
        }
    }

    @Override
    public void onHotNewsLoaded(List<DynamicItemT> items) {
        showLoaded();
        dynamicItems = items;
        if (items != null) {
            // New items are appended to the adapter's existing ones instead of replacing them.
            adapter.appendItems(items);
        } else {
            showError();
        }
    }


}
