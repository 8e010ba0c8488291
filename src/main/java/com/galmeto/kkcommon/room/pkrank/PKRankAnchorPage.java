/*
 * Ladder ranking page that shows a paged list of entries and, for users CommonSetting marks as
 * actors, a header with their own rank. reloadData resets paging and asks GetLadderChartReq for
 * page 1 of 10 entries, plus the user's own record from GetMyLadderMatchRecordReq unless
 * myMatchInfo already holds it. loadMore fetches the next pages until page 5 or a short page ends
 * paging. Pull-to-refresh sets refreshState, which showList or showEmpty clear when a page-1
 * response arrives, or a 5-second timeout clears with a toast. Adapter item taps are passed to the
 * page listener.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetLadderChartReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetMyLadderMatchRecordReq;
import com.galmeto.kkcommon.struct.UserRankMatchInfo;
import com.galmeto.kkcommon.struct.UserRankMatchs;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;

public class PKRankAnchorPage extends BasePKRankPage {

    private IRecyclerView recyclerView;
    private AnimProgressBar progressBar;
    private TextView emptyText;

    private TextView rankText;
    private CircleImageView avatarImage;
    private TextView nicknameText;
    private TextView integralText;
    private ImageView danImage;

    private RelativeLayout actorLayout;

    private PKRankRecyclerAdapter adapter;

    /**
     * 我的比赛信息(包括排名)
     */
    private UserRankMatchInfo myMatchInfo;

    /**
     * super runs createView first, so the inflated views already exist when initViews looks them
     * up.
     */
    public PKRankAnchorPage(Context context) {
        super(context);
        initViews();
    }

    private void loadMyMatchRecord() {
        // Only actors have a record to show; for other users the header stays hidden and no
        // request is sent.
        if (!CommonSetting.getInstance().isActor()) {
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(new GetMyLadderMatchRecordReq(context, CommonSetting.getInstance().getUserId(),
                new IHttpCallback<ObjectValueParser<UserRankMatchInfo>>() {
                    @Override
                    public void onResponse(ObjectValueParser<UserRankMatchInfo> res) throws Exception {
                        if (res.isSuccess()) {
                            UserRankMatchInfo uri = res.getValue();
                            // The record is kept only if its userId matches the current user;
                            // otherwise myMatchInfo stays null and the next reload asks again.
                            if (uri != null && uri.userId == CommonSetting.getInstance().getUserId()) {
                                myMatchInfo = uri;
                                showMyInfo(myMatchInfo);
                            }
                        }
                    }
                }));
    }

    private void dispatchItemClick(long userId, String ladderId) {
        if (listener != null) {
            listener.onItemSelected(userId, ladderId);
        }
    }

    /**
     * 加载排行榜页面信息
     */
    private void loadLadderChart(int page, int count) {
        // Page 1 replaces the list and updates the empty state, while any later page is appended;
        // loadLadderChart(1, 10) replaces and loadLadderChart(3, 10) appends.
        boolean append = page != 1;
        HttpTaskManager.getInstance().enqueueTask(new GetLadderChartReq(context, page, count,
                new IHttpCallback<ObjectValueParser<UserRankMatchs>>() {
                    @Override
                    public void onResponse(ObjectValueParser<UserRankMatchs> res) throws Exception {
                        // A failed response changes nothing, so a pending pull-to-refresh is then
                        // ended only by onRefreshTimeout.
                        if (res.isSuccess()) {
                            UserRankMatchs matchs = res.getValue();
                            if (matchs != null) {
                                // A page with fewer than 10 entries counts as the last one:
                                // load-more is turned off and the footer is swapped for an empty
                                // view. For example, 7 entries on page 2 set reachedEnd, while
                                // exactly 10 keep paging open. The threshold matches the count of
                                // 10 that every caller passes.
                                if (matchs.ladderChart == null || matchs.ladderChart.size() < 10) {
                                    reachedEnd = true;
                                    recyclerView.setLoadMoreEnabled(false);
                                    recyclerView.setLoadMoreFooterView(new View(context));
                                }
                                // Only page 1 leads to showEmpty or showList, which also end a
                                // pending refresh; appended pages leave the progress and empty
                                // views alone.
                                if (adapter != null) {
                                    if (append) {
                                        adapter.addData(matchs.ladderChart);
                                    } else {
                                        // 下拉刷新
                                        adapter.setList(matchs.ladderChart);
                                        if (matchs.ladderChart == null || matchs.ladderChart.size() == 0) {
                                            // 没有数据
                                            showEmpty();
                                        } else {
                                            showList();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }));
    }

    private void initViews() {
        emptyText = (TextView) findViewById(R.id.Oo〇8o);
        emptyText.setVisibility(View.GONE);
        emptyText.setEnabled(true);
        emptyText.setOnClickListener(v -> {
        });

        progressBar = (AnimProgressBar) findViewById(R.id.〇0oOO);
        // Retry hides the empty text, shows loading and reloads from page 1.
        progressBar.setRetryClickListener(v -> onRetryClick(v));

        recyclerView = (IRecyclerView) findViewById(R.id.〇0o〇oo〇0);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setOnRefreshListener(() -> onPullRefresh());
        RelativeLayout refreshHeaderView = new KKRefreshHeaderView(context);
        // The refresh header is 80dp tall and fills the width.
        refreshHeaderView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80)));
        recyclerView.setRefreshHeaderView(refreshHeaderView);
        recyclerView.setRefreshEnabled(true);
        recyclerView.setLoadMoreEnabled(true);
        // reloadData restores this footer layout after paging has ended and swapped it for an
        // empty View.
        recyclerView.setLoadMoreFooterView(R.layout.OO880);
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMore();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PKRankRecyclerAdapter(context, R.layout.Oo〇);
        adapter.setListener((targetId, ladderId) -> dispatchItemClick(targetId, ladderId));
        recyclerView.setIAdapter(adapter);

        actorLayout = (RelativeLayout) findViewById(R.id.〇〇80O);
        // Uses the same actor check as loadMyMatchRecord, so the header shows only when a record
        // is requested.
        if (CommonSetting.getInstance().isActor()) {
            actorLayout.setVisibility(View.VISIBLE);
        } else {
            actorLayout.setVisibility(View.GONE);
        }
        rankText = (TextView) findViewById(R.id.o08〇08oo);
        avatarImage = (CircleImageView) findViewById(R.id.O〇08〇oo);
        avatarImage.setDrawBackground(true);
        avatarImage.setBorderWidth(Util.dpToPxDensity(1));
        nicknameText = (TextView) findViewById(R.id.〇088O);
        integralText = (TextView) findViewById(R.id.〇00〇);
        danImage = (ImageView) findViewById(R.id.〇0o);
        // Hidden until showMyInfo finds a positive gameDan; INVISIBLE keeps its space in the row.
        danImage.setVisibility(View.INVISIBLE);
    }

    private void showList() {
        progressBar.hideAll();
        emptyText.setVisibility(View.GONE);
        // Only a refresh started by onPullRefresh has a spinner to stop here.
        if (refreshState == RefreshState.refreshing) {
            // 停止下拉刷新
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    private void onPullRefresh() {
        reloadData();
        refreshState = RefreshState.refreshing;

        // If no page-1 response has ended the refresh within 5000 ms, onRefreshTimeout stops the
        // spinner and shows a toast.
        new Handler(context.getMainLooper()).postDelayed(() -> {
            onRefreshTimeout();
        }, 5000);
    }

    private void onRetryClick(View v) {
        emptyText.setVisibility(View.GONE);
        progressBar.showLoading();
        reloadData();
    }

    private void loadMore() {
        // Once the end is reached, further load-more callbacks are ignored until reloadData clears
        // the flag.
        if (reachedEnd) {
            return;
        }
        // Pages are capped at 5: at pageIndex 4 this loads page 5 (entries 41 to 50), and the next
        // call at pageIndex 5 ends paging without a request, so at most 50 entries are listed.
        if (pageIndex < 5) {
            pageIndex++;
            loadLadderChart(pageIndex, 10);
        } else {
            // 只请求前5页
            reachedEnd = true;
            recyclerView.setLoadMoreEnabled(false);
            recyclerView.setLoadMoreFooterView(new View(context));
        }
    }

    private void reloadData() {
        // Paging state and the load-more footer are reset before the page-1 request, so a list
        // that had ended can page again.
        reachedEnd = false;
        pageIndex = 1;
        recyclerView.setLoadMoreEnabled(true);
        recyclerView.setLoadMoreFooterView(R.layout.OO880);
        loadLadderChart(pageIndex, 10);
        // The own record is fetched until one is stored, then reused from myMatchInfo on later
        // reloads.
        if (myMatchInfo == null) {
            loadMyMatchRecord();
        } else {
            showMyInfo(myMatchInfo);
        }
    }

    private void onRefreshTimeout() {
        // If showList or showEmpty has already ended the refresh, the timeout does nothing.
        if (refreshState == RefreshState.refreshing) {
            // 停止下拉刷新
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
            Util.showShortToastRes(R.string.〇〇o08);
        }
    }

    /**
     * 显示我的比赛信息
     *
     * @param matchInfo
     */
    public void showMyInfo(UserRankMatchInfo matchInfo) {
        int ranking = matchInfo.ranking;
        // Ranks above 999 show as 999+, a rank of 0 with time 0 shows --, and anything else shows
        // the number, including 0 with a nonzero time; so 1200 gives 999+ and 37 gives 37.
        if (ranking > 999) {
            rankText.setText("999+");
        } else {
            if (ranking == 0 && matchInfo.time == 0) {
                rankText.setText("--");
            } else {
                rankText.setText(String.valueOf(ranking));
            }
        }

        // The gender icon is shown first and stays when there is no portrait URL; Glide also uses
        // it as the placeholder and the error image.
        avatarImage.setImageResource(ResourceUtil.getGenderIconRes(matchInfo.gender));
        if (!TextUtils.isEmpty(matchInfo.portrait)) {
            Glide.with(KKCommonApplication.getInstance()).asBitmap().load(matchInfo.portrait)
                    .error(ResourceUtil.getGenderIconRes(matchInfo.gender))
                    .placeholder(ResourceUtil.getGenderIconRes(matchInfo.gender))
                    .into(avatarImage);
        }
        if (!TextUtils.isEmpty(matchInfo.nickname)) {
            // An empty nickname leaves the earlier text in place; others are cut by
            // Util.truncateText with a limit of 7.
            nicknameText.setText(Util.truncateText(matchInfo.nickname, 7));
        }
        integralText.setText(context.getString(R.string.O0O8O00, Util.formatNumberLocale(Long.valueOf(matchInfo.integral))));
        // The dan icon shows only for a positive gameDan, with the drawable chosen by
        // Util.getDrawableIdByType using type 2.
        if (matchInfo.gameDan > 0) {
            danImage.setVisibility(View.VISIBLE);
            danImage.setBackgroundResource(Util.getDrawableIdByType(matchInfo.gameDan, 2));
        } else {
            danImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected View createView() {
        // Inflated with no parent, so the root is not attached to any container here.
        return LayoutInflater.from(context).inflate(R.layout.o〇0〇OoO, null);
    }

    /**
     * 显示空列表
     */
    public void showEmpty() {
        progressBar.hideAll();
        emptyText.setVisibility(View.VISIBLE);
        if (refreshState == RefreshState.refreshing) {
            // 停止下拉刷新
            refreshState = RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    public void clearData() {
        if (adapter != null) {
            // Empties the adapter only; pageIndex and reachedEnd stay as they are until reload.
            adapter.setNewInstance(null);
        }
    }

    @Override
    public void reload() {
        reloadData();
    }
}
