/*
 * Shows the tycoon tab of the PK rank: a pull-to-refresh list of rich users plus a panel with the
 * viewer's own rank, avatar, nickname and amount. Every load path (reload, retry, pull-to-refresh)
 * goes through requestRankList, and its single callback onRankListLoaded binds the own-info panel
 * and the adapter, then ends in either showEmpty or finishLoading. refreshState, listener and
 * context are not declared here and are inherited from BasePKRankPage. refreshState marks a
 * pull-to-refresh in flight, so that either the callback or the five-second timeout ends the
 * spinner, whichever comes first. Tapping a row is passed up through the inherited listener as a
 * user id and portrait.
 */
package com.galmeto.kkcommon.room.pkrank;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetRichList;
import com.galmeto.kkcommon.struct.PKRichInfo;
import com.galmeto.kkcommon.struct.RichInfo;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.kkcommon.widget.KKRefreshHeaderView;

public class PKRankTycoonPage extends BasePKRankPage {
    private PKRankTycoonAdapter adapter;
    private RelativeLayout selfInfoLayout;
    private AnimProgressBar progressBar;
    private IRecyclerView recyclerView;
    private TextView emptyView;
    private TextView rankText;
    private CircleImageView avatarView;
    private TextView nicknameText;
    private TextView moneyText;
    private ImageView badgeView;

    public PKRankTycoonPage(Context context) {
        super(context);
        initViews();
    }

    /**
     * Retry hides the empty text and puts the progress bar back into its loading state before
     * asking again, so a spinner replaces the retry button.
     */
    private void onRetryClick(View v) {
        emptyView.setVisibility(View.GONE);
        progressBar.showLoading();
        requestRankList();
    }

    private void initViews() {

        // Empty view
        emptyView = (TextView) findViewById(R.id.Oo〇8o);
        emptyView.setVisibility(View.GONE);
        // Set Clickable to prevent clicking click through
        emptyView.setEnabled(true);
        emptyView.setOnClickListener(v -> { });

        // Progress bar
        progressBar = (AnimProgressBar)findViewById(R.id.〇0oOO);
        // The progress bar carries the retry button, and its click lands in onRetryClick.
        progressBar.setRetryClickListener(this::onRetryClick);

        recyclerView = (IRecyclerView)findViewById(R.id.〇0o〇oo〇0);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pulling down runs startRefresh, which both requests data and arms the timeout.
        recyclerView.setOnRefreshListener(() -> startRefresh());
        KKRefreshHeaderView refresTycoonHeader = new KKRefreshHeaderView(context);
        // The refresh header is given a fixed 80 dp height across the full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dpToPxDensity(80));
        refresTycoonHeader.setLayoutParams(params);
        recyclerView.setRefreshHeaderView(refresTycoonHeader);

        recyclerView.setRefreshEnabled(true);
        // There is no paging: load-more is off and each response replaces the whole list through
        // setList.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PKRankTycoonAdapter(context, R.layout.Oo〇);
        adapter.setListener(this::onItemClick);
        recyclerView.setIAdapter(adapter);

        selfInfoLayout = (RelativeLayout) findViewById(R.id.〇〇80O);
        // The own-info panel is hidden for visitors, but bindSelfInfo still writes into its views
        // either way.
        if(CommonSetting.getInstance().isVisitor()) {
            selfInfoLayout.setVisibility(View.GONE);
        } else {
            selfInfoLayout.setVisibility(View.VISIBLE);
        }

        rankText = (TextView) findViewById(R.id.o08〇08oo);
        avatarView = (CircleImageView) findViewById(R.id.O〇08〇oo);
        avatarView.setDrawBackground(true);
        avatarView.setBorderWidth(Util.dpToPxDensity(1));
        nicknameText = (TextView) findViewById(R.id.〇088O);
        moneyText = (TextView) findViewById(R.id.〇00〇);
        badgeView = (ImageView) findViewById(R.id.〇0o);
        // The badge starts hidden and bindSelfInfo keeps it hidden.
        badgeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs five seconds after a pull-to-refresh; if no successful result has cleared the refreshing
     * state by then, the spinner is stopped and a toast is shown.
     */
    private void onRefreshTimeout() {
        if (refreshState == BasePKRankPage.RefreshState.refreshing) {
            refreshState = BasePKRankPage.RefreshState.none;
            recyclerView.setRefreshing(false);
            Util.showShortToastRes(R.string.〇〇o08);
        }
    }

    private void onItemClick(RichInfo item) {
        // listener is inherited and may be unset, in which case taps do nothing.
        if (listener != null) {
            listener.onItemSelected(item.userId, item.portrait);
        }
    }

    private void startRefresh() {
        // The request is queued before the state is set, and the state must already be refreshing
        // when onRankListLoaded runs for it to stop the spinner.
        requestRankList();
        refreshState = BasePKRankPage.RefreshState.refreshing;
        // The timeout is posted on the main looper so that it touches views on the UI thread. It
        // is posted on every pull, and if that pull has already ended, refreshState is none and
        // the check in onRefreshTimeout makes it do nothing.
        new Handler(context.getMainLooper()).postDelayed(this::onRefreshTimeout, 5000); // 使用 context.getMainLooper()
    }

    private void requestRankList() {
        // HttpTaskManager runs the queued task, and the method reference hands the parsed
        // PKRichInfo to onRankListLoaded.
        final GetRichList task = new GetRichList(context, this::onRankListLoaded);
        HttpTaskManager.getInstance().enqueueTask(task);
    }

    /**
     * Failed or null responses offer the retry button, except during a refresh, whose UI stays
     * until the timeout.
     * An empty list shows the empty text and ends a refresh, as a non-empty one does.
     */
    private void onRankListLoaded(ObjectValueParser<PKRichInfo> parser) throws Exception {
        if (!parser.isSuccess() || parser.getValue() == null) {
            if (refreshState != BasePKRankPage.RefreshState.refreshing) {
                progressBar.showRetry();
            }
            return;
        }
        if (parser.isSuccess()) {
            PKRichInfo list = parser.getValue();
            if(list != null) {
                // Own info is bound from the same response before the list, so the panel updates
                // even when richList is empty.
                bindSelfInfo(list);
                if(adapter != null) {
                    // The avatar path prefix arrives with the response and is given to the adapter
                    // along with the list.
                    adapter.setPortraitPrefix(list.pathPrefix);
                    adapter.setList(list.richList);
                    if (list.richList == null || list.richList.size() == 0) {
                        showEmpty();
                    } else {
                        finishLoading();
                    }
                }
            }
        }
    }

    private void finishLoading() {
        // The progress bar and empty text are both hidden, and a running pull-to-refresh is ended,
        // so its pending timeout finds refreshState at none and does nothing.
        progressBar.hideAll();
        emptyView.setVisibility(View.GONE);
        if(refreshState == BasePKRankPage.RefreshState.refreshing) {
            refreshState = BasePKRankPage.RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    public void showEmpty() {
        // Same steps as finishLoading except that the empty text is shown. Only a successful
        // response with no rows reaches here; a failed request returns earlier.
        progressBar.hideAll();
        emptyView.setVisibility(View.VISIBLE);
        if(refreshState == BasePKRankPage.RefreshState.refreshing) {
            refreshState = BasePKRankPage.RefreshState.none;
            recyclerView.setRefreshing(false);
        }
    }

    @Override
    protected View createView() {
        // Inflated with a null parent, so layout params from the XML root are not applied here.
        return LayoutInflater.from(context).inflate(R.layout.o〇0〇OoO, null);
    }

    @Override
    public void clearData() {
        // The adapter's list is handed null through setNewInstance, and nothing is requested again
        // until reload.
        if(adapter != null)
            adapter.setNewInstance(null);
    }

    @Override
    public void reload() {
        // Unlike startRefresh, this neither sets refreshState nor arms a timeout, so a failure
        // here shows the retry button.
        requestRankList();
    }

    public void bindSelfInfo(PKRichInfo selfInfo) {
        // A zero amount or a zero ranking both show "--". Otherwise ranks above 99 are capped:
        // ranking 5 shows "5" and ranking 150 shows "99+".
        if (selfInfo.consumeShowMoneyNum == 0 || selfInfo.ranking == 0)
            rankText.setText("--");
        else {
            if (selfInfo.ranking > 99) rankText.setText("99+");
            else
                rankText.setText(String.valueOf(selfInfo.ranking));
        }

        // The gender icon is set first so it stays when there is no portrait. When both portrait
        // and pathPrefix are present, Glide loads pathPrefix + portrait and uses the same icon as
        // placeholder and error image.
        avatarView.setImageResource(ResourceUtil.getGenderIconRes(selfInfo.gender));
        if (!TextUtils.isEmpty(selfInfo.portrait) && !TextUtils.isEmpty(selfInfo.pathPrefix)) {
            Glide.with(KKCommonApplication.getInstance())
                .asBitmap().load(selfInfo.pathPrefix + selfInfo.portrait)
                .error(ResourceUtil.getGenderIconRes(selfInfo.gender))
                .placeholder(ResourceUtil.getGenderIconRes(selfInfo.gender))
                 .into(avatarView);
        }
        // An empty nickname leaves whatever text the view already had; a non-empty one is cut by
        // Util.truncateText with a limit of 7.
        if (!TextUtils.isEmpty(selfInfo.nickname))
            nicknameText.setText(Util.truncateText(selfInfo.nickname, 7));

        // The amount is number-formatted for the locale and placed into a string resource.
        moneyText.setText(context.getString(R.string.〇0o〇0, Util.formatNumberLocale(selfInfo.consumeShowMoneyNum)));
        badgeView.setVisibility(View.INVISIBLE);
    }
}
