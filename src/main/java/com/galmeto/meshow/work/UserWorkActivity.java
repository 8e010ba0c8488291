/*
 * Shows one user's list of works, built from the NameCardInfo passed in the "profile" intent
 * extra, in a pinned-section list with pull-to-refresh and paged loading. onCreate builds the
 * views and adapter, then refreshWorks clears the adapter and asks for the first page. Load-more
 * requests from the adapter come back through loadWorks with isAppend set. When the profile's user
 * id matches the logged-in user, a row's more button opens a delete popup, then a confirm dialog,
 * then a delete request that removes the row on success. Tapping a cover opens a short-video
 * dialog over the adapter's whole list.
 */
package com.galmeto.meshow.work;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.dynamic.adapter.LoadMoreAdapter;
import com.galmeto.meshow.http.DeleteUserWorkReq;
import com.galmeto.meshow.http.GetUserWorkReq;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.struct.UserWorkInfo;
import com.galmeto.meshow.util.widget.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserWorkActivity extends BaseActivity {
    private PullToRefresh pullToRefresh;
    private PinnedSectionListView listView;
    private UserWorkAdapter adapter;
    private View emptyView;

    /**
     * True when the profile belongs to the logged-in user; the adapter takes it at construction,
     * so it must be set before setupListView runs.
     */
    private boolean isMyWork = false;
    private NameCardInfo nameCardInfo;

    private WorkDeletePop deletePop; // 删除按钮
    /**
     * Created on the first more click and reused, so one popup stack serves every row.
     */
    private RoomPopStack roomPopStack; // 弹窗显示的 Stack
    private WorkShortVideoDialog shortVideoDialog; // 小视频播放Dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_user_work_activity);
        // initViews must run first, because it reads the profile and creates the adapter that
        // refreshWorks clears.
        initViews();

        refreshWorks();
    }

    protected void initViews() {
        Intent data = getIntent();
        // The "profile" extra is required, since every later step uses nameCardInfo without a null
        // check.
        nameCardInfo = (NameCardInfo) data.getSerializableExtra("profile");

        GlideUtil.loadWithPlaceholder(nameCardInfo.getSex(), Util.dpToPxDensity(26), nameCardInfo.getPortraitUrl(), (CircleImageView) findViewById(R.id.icon));
        ((TextView) findViewById(R.id.user_name)).setText(nameCardInfo.getNickName() + ResourceUtil.getStringById(R.string.kk_work));
        findViewById(R.id.back).setOnClickListener(this::onBackClick);

        emptyView = findViewById(R.id.empty_view);
        listView = findViewById(R.id.list);
        // Computed before setupListView because the adapter is built with this flag.
        isMyWork = nameCardInfo.getUserId() == MeshowSetting.getInstance().getUserId();
        setupListView();

        pullToRefresh = findViewById(R.id.pull_to_refresh);
        pullToRefresh.setUpdateHandle(new PullToRefresh.UpdateHandle() {
            @Override
            public void onStart() {

            }

            @Override
            public void onRefresh() {
                // A pull reloads from the first page rather than appending.
                refreshWorks();
            }

            @Override
            public void onRelease() {
            }
        });
    }

    protected void refreshWorks() {
        // Clearing and notifying before the request empties the list at once, so old rows are not
        // shown while the first page loads.
        adapter.clearWorks();
        adapter.notifyDataSetChanged();
        // Start index 0 with page size 10 maps to server page 1 in loadWorks.
        loadWorks(0, 10, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void setupListView() {
        if (listView != null) {
            // The adapter is created once; a later call only reattaches the existing one.
            if (adapter == null) {
                adapter = new UserWorkAdapter(this, isMyWork, nameCardInfo.getNickName());
                adapter.setClickListeners(shortVideoClickListener, moreClickListener);
                adapter.setLoadMoreListener(new LoadMoreAdapter.ILoadMoreListener() {
                    @Override
                    public void onLoadMore(int startIndex, int pageSize) {
                        // The adapter passes a start index, not a page number; loadWorks converts
                        // it.
                        loadWorks(startIndex, pageSize, true);
                    }
                });
            }
            listView.setAdapter(adapter);
        }
    }

    private void updateRefreshTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        String date = formatter.format(System.currentTimeMillis());
        // Ends the pull animation and shows the update time as hours and minutes, for example
        // "14:05".
        pullToRefresh.completeRefresh(getString(R.string.kk_work_update_time, date));
    }

    /**
     * 查询作品列表
     *
     * @param page     page == 0 ? 第一页 : 非第一页
     * @param pageSize 每页个数
     * @apiNote page 起始页码为 1
     */
    public void loadWorks(final int page, final int pageSize, final boolean isAppend) {
        // Converts a start index to a 1-based page: start 0 with size 10 gives page 1, and start
        // 20 gives page 3; a start that is not a multiple of pageSize rounds down to its page.
        GetUserWorkReq req = new GetUserWorkReq(this,
                nameCardInfo.getUserId(),
                page / pageSize + 1,
                pageSize,
                new IHttpCallback<ObjectValueParser<GetUserWorkReq.UserWorkListData>>() {
                    @Override
                    public void onResponse(ObjectValueParser<GetUserWorkReq.UserWorkListData> fullDataParser) {
                        // A missing parser value or data block gives null instead of throwing.
                        List<UserWorkInfo> works = fullDataParser.getValue() == null || fullDataParser.getValue().data == null ? null :
                                fullDataParser.getValue().data.items;

                        if (isAppend) {
                            adapter.appendItems(works);
                        } else {
                            // Only the replace path swaps null for an empty list, so setItems and
                            // the empty-view check get a non-null list.
                            if (works == null) {
                                works = new ArrayList<>();
                            }

                            // When the response has no data block, the total falls back to
                            // LoadMoreAdapter.unlimitedCount instead of a server count.
                            adapter.setItems(works,
                                    fullDataParser.getValue() == null || fullDataParser.getValue().data == null ?
                                            LoadMoreAdapter.unlimitedCount :
                                            fullDataParser.getValue().data.count,
                                    works.size() - 1);
                            // The empty view changes only on a full refresh; appended pages leave
                            // it as it is.
                            emptyView.setVisibility(works.size() > 0 ? View.GONE : View.VISIBLE);
                        }

                        // Runs for both refresh and append responses, so the update time changes
                        // after every page load.
                        updateRefreshTime();
                    }
                });
        HttpTaskManager.getInstance().enqueueTask(req);
    }

    // -------------------------- 删除 --------------------------------

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete popup is dismissed first so it does not stay open under the confirm
            // dialog.
            if (roomPopStack != null) {
                roomPopStack.dismissCurrent();
            }

            // The tag is the UserWorkInfo bound by WorkDeletePop.bindWork; with no tag there is
            // nothing to delete.
            if (v.getTag() == null) return;

            MeshowUtilActionEvent.insertFilteredParams("730", "73003", ((UserWorkInfo) v.getTag()).song);

            showDeleteConfirm(((UserWorkInfo) v.getTag()).id);
        }
    };

    private void deleteWork(long workId, KKDialog dialog) {
        DeleteUserWorkReq deleteReq = new DeleteUserWorkReq(this, workId,
                parser -> onDeleteResult(workId, parser));
        HttpTaskManager.getInstance().enqueueTask(deleteReq);
    }

    private void showDeleteConfirm(final long workshopId) {
        // The delete request is sent only after the user presses OK.
        new KKDialog.Builder(this).setSubMessageRes(R.string.kk_actor_track_del_confrim)
                .setFirstButtonRes2(R.string.kk_ok, kkDialog -> deleteWork(workshopId, kkDialog)).create2()
                .show();
    }

    private void onDeleteResult(long workId, RcParser parser) throws Exception {
        // On failure nothing changes and no message is shown, so the row stays in the list.
        if (parser.isSuccess()) {
            if (adapter != null) {
                // Removes the row from the local list without a new list request.
                adapter.removeWork(workId);
            }

            Util.showShortToastRes(R.string.kk_actor_track_del_success);
        }
    }

    private View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the UserWorkInfo set on the button in UserWorkAdapter.getView.
            if (v.getTag() == null) return;

            if (roomPopStack == null) {
                roomPopStack = new RoomPopStack(findViewById(R.id.main_portrait_layout));
            }
            if (deletePop == null) {
                deletePop = new WorkDeletePop(UserWorkActivity.this, deleteClickListener);
            }
            // Binding on each click lets one popup instance serve every row.
            deletePop.bindWork((UserWorkInfo) v.getTag());
            // Shows the popup anchored to the tapped button, shifted 58dp left and 5dp up.
            roomPopStack.setPushOptions(false, false).show(deletePop)
                    .showAtAnchor(v, -Util.dpToPxDensity(58), -Util.dpToPxDensity(5));
        }
    };

    // -------------------------- 删除 --------------------------------

    // --------------------- 播放小视频 -----------------------
    private View.OnClickListener shortVideoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() == null) return;

            if (shortVideoDialog == null) {
                // Created once and reused; setupDialog binds it to the current list and the tapped
                // work on every click.
                shortVideoDialog = new WorkShortVideoDialog(UserWorkActivity.this, null);
            }
            // Passes the adapter's full list along with the tapped work, not just that one item.
            shortVideoDialog.setupDialog(adapter.getWorks(), (UserWorkInfo) v.getTag(), nameCardInfo).show5();

            MeshowUtilActionEvent.insertFilteredParams("730", "73001", String.valueOf(nameCardInfo.getUserId()), ((UserWorkInfo) v.getTag()).song);
        }
    };

    // --------------------- 播放小视频 -----------------------
}
