/*
 * Shows one topic's page: a header built from the server's topic data, then the topic's news posts
 * in one of two sections. The topic comes from the intent, and loadComments sends GetTopicPageReq
 * with the section type and topicId. On a first-page response, addTopicHeader rebuilds the adapter
 * with a kind-4 header and a kind-0 row, and the news rows follow. While the list is idle, the
 * first visible position is saved per section, and it is restored after each load. A publish
 * button, shown only when the user has a room tag, leads to login, a limit check or a publish
 * dialog.
 */
package com.galmeto.meshow.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.dynamic.adapter.ShortCommentAdapter;
import com.galmeto.meshow.dynamic.adapter.TopicAdapter;
import com.galmeto.meshow.room.sns.httpparser.TopicPageParser;
import com.galmeto.meshow.room.sns.req.GetTopicPageReq;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.util.widget.PublishDialog;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseTopicCommentActivity {

    /**
     * Taken from the intent; while it is null, the title, the publish click and loadComments all
     * do nothing.
     */
    private NewsTopic topic;
    private View publishButton;
    private PublishDialog publishDialog;
    /**
     * Last idle first-visible position in section 0; firstVisibleOther holds it for any other
     * section.
     */
    private int firstVisibleAll;
    private int firstVisibleOther;

    @Override
    protected int getLayoutId() {
        return 2131494041;
    }

    /**
     * The title is formatted with Util.formatTopic, and the back button bypasses this class's
     * onBackPressed, logging "98" instead of "97".
     */
    private void initTopicTitle() {
        if (topic != null) {
            initTitleBar(Util.formatTopic(topic.title), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopicActivity.super.onBackPressed();
                    MeshowUtilActionEvent.insertNormalPage(TopicActivity.this, "85", "98");

                }
            }, null);
        }
    }

    /**
     * Called only for a fresh load; it assumes topic is not null, which loadComments ensures
     * before sending the request.
     */
    private void addTopicHeader(TopicPageParser parser) {
        List<DynamicItemT> items = new ArrayList<>();
        // A non-empty server title replaces the intent's title, and the title bar is then rebuilt
        // with it.
        if (!TextUtils.isEmpty(parser.title)) {
            topic.title = parser.title;
        }
        initTopicTitle();
        NewsTopic headerTopic = new NewsTopic();
        headerTopic.title = topic.title;
        headerTopic.topicId = topic.topicId;
        // Parser values go into NewsTopic fields with other names: countTotal into status,
        // introduction into coverUrl and imageUrl into content.
        headerTopic.status = parser.countTotal;
        headerTopic.coverUrl = parser.introduction;
        headerTopic.content = parser.imageUrl;

        DynamicItemT headerItem = new DynamicItemT<>(headerTopic, 4);
        items.add(headerItem);

        items.add(new DynamicItemT(null, 0));
        // Replaces every item in the adapter, so the header and the kind-0 row come before any
        // news row that setComments adds.
        adapter.setItems(items, LoadMoreAdapter.unlimitedCount, 0);
        updatePublishButton();
    }
    @Override
    protected void initViews() {
        super.initViews();
        // Assigned before updatePublishButton, which dereferences publishButton.
        publishButton = findViewById(R.id.publish);
        updatePublishButton();

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic == null) {
                    return;
                }
                // Visitors are sent to login with request code -8181 instead of going to the limit
                // check.
                if(MeshowSetting.getInstance().isVisitor()){
                    UserLogin.startLogin(TopicActivity.this, -8181);
                }else {
                    DynamicLimit.getInstance().loadLimit(new DynamicLimit.LimitCallback() {
                        @Override
                        public void onAllowed(DynamicLimit.Limit limit) {
                            // The limit view is shown at the view found by that resource id.
                            DynamicLimit.getInstance().show(findViewById(2131300516));
                        }

                        @Override
                        public void onBlocked() {
                            // If an existing dialog still has a commodity panel, the click does
                            // nothing, so that dialog is not replaced.
                            if (publishDialog != null) {
                                if(publishDialog.hasCommodityPanel()){
                                    return;
                                }
                            }
                            publishDialog = new PublishDialog(TopicActivity.this);
                            // The new dialog keeps commodities and has the topic title preset.
                            publishDialog.createKeepingCommodities(true).presetTopic(topic.title).show4();
                            MeshowUtilActionEvent.insertNormalPage(TopicActivity.this, "85", "8504");


                        }
                    });
                }
            }
        });
    }

    @Override
    protected ShortCommentAdapter.ISectionClickListener getSectionClickListener() {
        return new ShortCommentAdapter.ISectionClickListener() {
            @Override
            public void onFirstSectionClick() {
                // pageIndex is also set inside loadComments; both sections reload from index 0
                // with a page of 10.
                pageIndex = 0;
                loadComments(0, 0, 10, false);
                MeshowUtilActionEvent.insertNormalPage(TopicActivity.this, "198", "19801");

            }
            @Override
            public void onSecondSectionClick() {
                loadComments(1, 0, 10, false);
                MeshowUtilActionEvent.insertNormalPage(TopicActivity.this, "198", "19802");

            }
        };
    }
    /**
     * Requires list_view to have RelativeLayout params, or the cast throws. While the button is
     * visible, 50dp is reserved below the list; otherwise the margin is zero.
     */
    void updatePublishButton(){
        View view = findViewById(R.id.list_view);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if(MeshowSetting.getInstance().hasRoomTag()){
            publishButton.setVisibility(View.VISIBLE);
            lp.setMargins(0,0,0,Util.dp2px(this,50F));
        }else {
            publishButton.setVisibility(View.GONE);
            lp.setMargins(0,0,0,0);
        }
        view.setLayoutParams(lp);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MeshowUtilActionEvent.insertNormalPage(this, "85", "97");

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            int visibleItemCount;
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Saves the idle position for the section that is showing. For example,
                    // stopping at row 12 in section 0 stores 12 in firstVisibleAll, and it is
                    // restored after section 0 loads again.
                    if (pageIndex ==0) {
                        firstVisibleAll = view.getFirstVisiblePosition();
                    }else {
                        firstVisibleOther = view.getFirstVisiblePosition();
                    }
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

        // The title is set here, and set again once the server's title arrives in addTopicHeader.
        topic = (NewsTopic) getIntent().getSerializableExtra("key_data");
        initTopicTitle();
        reloadFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is released only when it has a commodity panel.
        if (publishDialog != null) {
            if(publishDialog.hasCommodityPanel()){
                publishDialog.release();
            }
        }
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
        if(adapter !=null){
            adapter.resume();
        }
        // When there is no topic, 0 is logged as the topic id.
        long topicId = 0;
        if(topic != null){
            topicId = topic.topicId;
        }
        MeshowUtilActionEvent.insertFilteredParams("85", "99", String.valueOf(topicId));
    }

    @Override
    protected ShortCommentAdapter createAdapter() {
        // A TopicAdapter is returned through the ShortCommentAdapter type that the base class
        // expects.
        return new TopicAdapter(this, listView);
    }

    @Override
    protected void loadComments(final int type, int startIndex, int count, final boolean isLoadMore) {
        if (topic == null) {
            return;
        }
        pageIndex = type;
        HttpTaskManager.getInstance().enqueueTask(
                new GetTopicPageReq(this, type, topic.topicId, startIndex, count, new IHttpCallback<TopicPageParser>() {
                    @Override
                    public void onResponse(TopicPageParser parser) {
                        if (parser.getResultCode() == 0) {
                            List<UserNews> list = parser.getNewsList();
                            if (list != null) {
                                // On a fresh load, the header goes in before the news rows, so
                                // they follow it.
                                if (!isLoadMore) {
                                    addTopicHeader(parser);
                                }
                                List<DynamicItemT> items = new ArrayList<>();
                                for (UserNews news : list) {
                                    items.add(new DynamicItemT(news, 1));
                                }
                                setComments(items, isLoadMore);
                                // The saved position for the current section is restored after
                                // every successful load, load-more pages included.
                                if (pageIndex == 0) {
                                    listView.setSelection(firstVisibleAll);
                                }else {
                                    listView.setSelection(firstVisibleOther);
                                }
                            } else {
                                // With no news list, updateList runs first, and on a fresh load
                                // the header is added after it.
                                updateList(null, isLoadMore, false);
                                if (!isLoadMore) {
                                    addTopicHeader(parser);
                                }
                            }
                        } else {
                            setComments(null, isLoadMore);
                            // A failed first page hides the publish button; a failed load-more
                            // leaves it as it is.
                            if(!isLoadMore){
                                publishButton.setVisibility(View.GONE);
                            }
                        }}



                }) {
                    @Override
                    public long[] getIgnoredErrorCodes() {
                        // Result codes 0 and 6070006 are returned as the request's ignored error
                        // codes.
                        return new long[]{0L, 6070006L};
                    }
                });
    }
}
