/*
 * Shows a user's posts and lets the owner publish new ones. onCreate registers this activity for
 * HTTP replies and publish status and builds the views and adapter in initViews. reloadDynamics
 * then clears the adapter and asks for the first page. loadNews sends GetUserNewsListReq, and its
 * reply replaces the adapter's items on a reload or appends them on load-more. Pull-to-refresh and
 * a finished publish both go through reloadDynamics. Praise, unpraise and delete replies patch the
 * adapter in place, and onDestroy undoes both registrations.
 */
package com.galmeto.meshow.main.mynamecard;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galmeto.kkannotation.Autowired;
import com.galmeto.kkannotation.Route;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserDynamicListParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserNewsListReq;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.dynamic.DynamicFatherActivityCallback;
import com.galmeto.meshow.dynamic.DynamicItemT;
import com.galmeto.meshow.dynamic.DynamicLimit;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.sns.httpparser.PraiseParser;
import com.galmeto.meshow.util.widget.PinnedSectionListView;
import com.galmeto.meshow.util.widget.PublishDialog;
import com.galmeto.meshow.widget.AddCommentPop;
import com.galmeto.meshow.widget.AddCommentView;
import com.galmeto.meshow.widget.DynamicContentCommentMoreView;
import com.galmeto.meshow.widget.DynamicContentCommentView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/dynamic", desc = "动态列表")
public class DynamicActivity extends BaseActivity implements IHttpCallback<Parser>,
        DynamicPublishManager.FileUploadStat {
    private PinnedSectionListView listView;
    private DynamicAdapter adapter;
    private View anchorView;
    private ImageView addButton;
    private View rootView;
    private RoomPoper roomPoper;

    /**
     * Set before onCreate by the autowired injector from the "userId" extra. initViews falls back
     * to "key_user_id" when it is still zero or negative.
     */
    @Autowired
    public long userId;
    /**
     * Decided in initViews before setupAdapter runs, so the adapter is built with the right owner
     * flag. It is true only when userId equals the id held by MeshowSetting.
     */
    private boolean isSelf = false;
    /**
     * Created on the first comment request and then reused. Its post and callback are replaced on
     * every request.
     */
    private AddCommentPop addCommentPop;

    private PullToRefresh refreshLayout;

    private String messageDumpKey;

    private void onBackClicked(View v) {
        finish();
    }

    private void onPublishClicked(View v) {
        checkAndPublish();
    }

    /**
     * Handed to the adapter for its publish button. The limit check is asynchronous. When allowed,
     * DynamicLimit's show is called with anchorView. When blocked, a PublishDialog opens and an
     * action event is logged, which checkAndPublish does not do.
     */
    private View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicLimit.getInstance().loadLimit(new DynamicLimit.LimitCallback() {
                @Override
                public void onAllowed(DynamicLimit.Limit limit) {
                    DynamicLimit.getInstance().show(anchorView);
                }

                @Override
                public void onBlocked() {
                    PublishDialog publishDialog = new PublishDialog(DynamicActivity.this);
                    publishDialog.asImagePreview().createDialog().show4();
                    MeshowUtilActionEvent.insertParams("90", "99", String.valueOf(2));
                }
            });
        }
    };

    /**
     * Runs the same limit check as publishClickListener for the header add button, without logging
     * an event on a blocked result.
     */
    private void checkAndPublish() {
        DynamicLimit.getInstance().loadLimit(new DynamicLimit.LimitCallback() {
            @Override
            public void onAllowed(DynamicLimit.Limit limit) {
                DynamicLimit.getInstance().show(anchorView);
            }

            @Override
            public void onBlocked() {
                PublishDialog publishDialog = new PublishDialog(DynamicActivity.this);
                publishDialog.asImagePreview().createDialog().show4();
            }
        });
    }

    /**
     * Clears the adapter first, then asks for 10 items from position 0 as a replacement load; 10
     * matches DynamicAdapter's page size. It needs the adapter, so it must not run before
     * initViews.
     */
    protected void reloadDynamics() {
        adapter.clearItems();
        loadNews(0, 10, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_dynamic_main);
        // The returned key is what onDestroy uses to unregister; praise, unpraise and delete
        // replies reach onResponse through this registration.
        messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        // Registers this activity as a publish status listener so onPublished can reload the list.
        // releaseContext in onDestroy undoes it.
        DynamicPublishManager.getInstance().pushContext(this).addStat(this);

        // initViews creates the adapter that reloadDynamics clears, so this order is required.
        initViews();

        reloadDynamics();

        MeshowUtilActionEvent.insertFilteredParams("832", "99");
    }

    protected void initViews() {
        // Example: when the activity is opened without a "userId" extra, the field keeps its
        // initial 0, so the "key_user_id" extra (default 0) is read instead.
        if (userId <= 0) {
            userId = getIntent().getLongExtra("key_user_id", 0);
        }

        findViewById(R.id.back_btn).setOnClickListener(v -> onBackClicked(v));
        listView = findViewById(R.id.lv_dynamic_list);
        anchorView = findViewById(R.id.dynamic_main);
        rootView = findViewById(2131296441);
        roomPoper = new RoomPoper(anchorView);
        addButton = (ImageView) findViewById(R.id.dynamic_add_btn);


        isSelf = userId == MeshowSetting.getInstance().getUserId();
        setupAdapter();

        if (isSelf) {
            addButton.setVisibility(View.VISIBLE);
        } else {
            addButton.setVisibility(View.GONE);
        }
        addButton.setOnClickListener(v -> onPublishClicked(v));

        refreshLayout = findViewById(R.id.vs_refresh_head);

        // Only onRefresh acts. The refresh head is closed later by updateRefreshTime, once the
        // list reply arrives.
        refreshLayout.setUpdateHandle(new PullToRefresh.UpdateHandle() {

            @Override
            public void onStart() {
            }

            @Override
            public void onRelease() {
            }

            @Override
            public void onRefresh() {
                reloadDynamics();
            }
        });
    }

    /**
     * Closes the refresh head with a tip built from the current time in HH:mm, e.g. 14:05. It runs
     * after every list reply, including load-more and failed ones.
     */
    private void updateRefreshTime() {
        String format = "HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        String defaultTime = simpleDateFormat.format(System.currentTimeMillis());
        String lastUpdate = getString(R.string.vs_refresh_tips, defaultTime);
        refreshLayout.completeRefresh(lastUpdate);
    }

    /**
     * Builds the adapter once and wires its listeners; later calls only reattach it. It does
     * nothing when the list view is missing.
     */
    private void setupAdapter() {
        if (listView != null) {
            if (adapter == null) {
                adapter = new DynamicAdapter(this, isSelf, listView);
                adapter.setAddClickListener(publishClickListener);
                adapter.setShareDynamicListener(new DynamicContentCommentMoreView.IShareDynamicListener() {
                    @Override
                    public void onShare(UserNews userNews) {
                        // The dismiss listener brings the window back to full opacity, undoing the
                        // 0.5 dim set right after the popup is shown.
                        roomPoper.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                Util.setWindowAlpha(DynamicActivity.this, 1.0f);
                            }
                        });
                        Util.showShareTypePop(DynamicActivity.this, roomPoper, userNews, 9);
                        Util.setWindowAlpha(DynamicActivity.this, 0.5f);
                    }
                });
                adapter.setAddCommentListener(new DynamicContentCommentView.IAddCommentListener() {
                    @Override
                    public void onCommentAdded(DynamicContentCommentView commentView, UserNews userNews) {
                        // The first post goes to the constructor. setUserNews then points the
                        // reused popup at the current post each time.
                        if (addCommentPop == null) {
                            addCommentPop = new AddCommentPop(DynamicActivity.this, rootView, userNews);
                        }
                        addCommentPop.setUserNews(userNews);
                        // Reset on each request so the callback writes to the comment view that
                        // asked, not to an earlier one.
                        addCommentPop.setCommentCallBack(new AddCommentView.ICommentCallBack() {
                            @Override
                            public void onCommentRejected(NewsComment newsComment) {
                                // A rejected comment reopens the dialog with that comment for the
                                // same comment view.
                                addCommentPop.showCommentDialog(newsComment, commentView);
                            }

                            @Override
                            public void onCommentAdded(NewsComment newsComment) {
                                commentView.addComment(newsComment, false);
                                addCommentPop.dismiss();
                            }
                        });
                        addCommentPop.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
                        MeshowUtilActionEvent.insertNormalPage(DynamicActivity.this, "130", "11520");
                    }
                });
                // The adapter supplies the start position and count, and loadNews appends the
                // reply instead of replacing the list.
                adapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
                    @Override
                    public void onLoadMore(int position, int limit) {
                        loadNews(position, limit, true);
                    }
                });
            }

            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onPublishFailed(Long id) {

    }

    /**
     * A finished publish reloads from the first page so the new post appears.
     */
    @Override
    public void onPublished(Long id) {
        reloadDynamics();
    }

    @Override
    public void onUploadSuccess(JSONObject json) {

    }

    @Override
    public void onUploadFailed(Throwable e, JSONObject json) {

    }

    /**
     * Praise (20006026), unpraise (20006027) and delete (20006003) replies are handled; other
     * codes, failures, and non-PraiseParser praise results are ignored. A deleted post's row goes,
     * by the "newsId" extra (its publishTime) that the list's and the detail's delete put.
     */
    @Override
    public void onResponse(Parser result) throws Exception {
        if (result.getExpectedCode() == 20006026) {
            if (result.isSuccess()) {
                if (result instanceof PraiseParser) {
                    if (adapter != null) adapter.addLike(((PraiseParser) result).praiseId);
                }
            }
        } else if (result.getExpectedCode() == 20006027) {
            if (result.isSuccess()) {
                if (result instanceof PraiseParser) {
                    if (adapter != null) adapter.removeLike(((PraiseParser) result).praiseId);
                }
            }
        } else if (result.getExpectedCode() == 20006003) {
            if (result.isSuccess() && adapter != null) adapter.removeNews((Long) result.getExtra("newsId"));
        }
    }

    /**
     * Ends the page event, drops the publish context and unregisters the reply callback
     * asynchronously with the key saved in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MeshowUtilActionEvent.insertFilteredParams("832", "97");
        DynamicPublishManager.releaseContext(this);
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
    }


    /**
     * Enqueues one page request for userId, starting at position with at most limit items. The
     * reply is used only when its result code is 0 and it carries a news list; each post is then
     * wrapped as a DynamicItemT.
     */
    public void loadNews(int position, int limit, boolean isLoadMore) {
        HttpTaskManager.getInstance().enqueueTask(new GetUserNewsListReq(this, userId,
                position, limit, new IHttpCallback<UserDynamicListParser>() {
            @Override
            public void onResponse(UserDynamicListParser result) {
                List<UserNews> userNews;
                ArrayList<DynamicItemT> dynamicItems = null;
                if (result.getResultCode() == 0 && (userNews = result.getNews()) != null) {
                    dynamicItems = new ArrayList<>();
                    for (UserNews u : userNews) {
                        dynamicItems.add(new DynamicItemT(u, 1));
                    }
                }

                // On load-more, the converted list is appended, or null after a failed reply. On a
                // reload, a failed reply becomes an empty list, which empties the adapter. For 10
                // posts the last argument is 9, and for none it is -1.
                if (isLoadMore) {
                    adapter.appendItems(dynamicItems);
                } else {
                    if (dynamicItems == null) {
                        dynamicItems = new ArrayList<>();
                    }
                    adapter.setItems(dynamicItems, LoadMoreAdapter.unlimitedCount, dynamicItems.size() - 1);
                }

                updateRefreshTime();
            }
        }));
    }


    @Override
    public BaseActivityCallback initCallback() {
        return new DynamicFatherActivityCallback(this);
    }
}
