/*
 * Builds a two-tab ranking popup in which each tab holds a paged list with a header, plus a bottom
 * row for a single entry's rank, avatar, name and gap. getView inflates the layout once and caches
 * it, then creates both pages, wires the tab indicator to the pager and leaves both tabs empty
 * until data arrives. loadFirstPage and loadSecondPage enqueue HTTP requests for 10 entries per
 * page. Their callbacks advance the page counters and pass the list to updateFirstTab or
 * updateSecondTab, which replace or append rows and decide whether load-more stays on.
 * loadActorRank fetches the entry shown in the second tab's bottom row.
 */
package com.galmeto.meshow.fansgroup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.irecyclerview.IRecyclerView;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.pop.RoomPopableWithWindow;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.kkcommon.widget.CommonBarIndicator;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.sns.req.GetFanActorUserRankReq;
import com.galmeto.meshow.room.sns.req.GetFanActorUserReq;
import com.galmeto.meshow.room.sns.req.GetFanRankListReq;
import com.galmeto.meshow.room.struct.FanRankData;
import com.galmeto.meshow.room.struct.FanRankInfo;
import com.galmeto.meshow.room.struct.FanRankList;
import com.galmeto.meshow.room.struct.FanRankListData;
import com.galmeto.meshow.room.struct.FansClubInfo;
import com.galmeto.meshow.room.widget.PageEnabledViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Pop window that is full width and 405dp tall, with no tag, not modal and priority 0; the content
 * view is built lazily in getView.
 */
public class FansGroupMonthPop extends RoomPopableWithWindow {

    long actorId;
    private Context context = KKCommonApplication.getInstance();
    private View rootView;
    private RoomPopStack popStack;
    CommonBarIndicator tabIndicator;
    private PageEnabledViewPager viewPager;
    private IRecyclerView firstRecyclerView;
    private IRecyclerView secondRecyclerView;
    private TextView emptyView;
    private TextView emptyViewSecond;
    /**
     * The two page views: index 0 is the first tab and index 1 the second. Both are inflated from
     * the same layout and handed to the pager adapter.
     */
    private List<View> pageViews;
    /**
     * Next page number to request for each tab. A value of 1 means no response has arrived yet for
     * that tab.
     */
    int firstPage = 1;
    int secondPage = 1;
    private FansClubInfo fansClubInfo;
    private MonthRankAdapter rankAdapter;
    private MonthRankAdapter otherRankAdapter;
    /**
     * userRankInfo drives the first tab's nameplate and bottom row; actorRankInfo is filled by
     * onActorRankParsed for the second tab.
     */
    private FanRankInfo userRankInfo;
    private FanRankInfo actorRankInfo;
    private BottomViewHolder firstBottomHolder;
    private BottomViewHolder secondBottomHolder;
    private TextView nameplateView;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private Callback1 userClickCallback;

    @Override
    public int getGravity() {
        return 0;
    }

    @Override
    public int getWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        // Fixed height of 405dp, converted to pixels for the current screen density.
        return Util.dpToPxDensity(405);
    }

    @Override
    public int getOffsetX() {
        return R.style.pop_anim_style;
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public boolean isModal() {
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public Drawable getIcon() {
        // A transparent color drawable, so an icon object exists but draws nothing.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public View getView() {
        // The view is built once, and later calls return the cached root with its lists and
        // adapters intact.
        if (rootView != null) {
            return rootView;
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.fans_group_month_pop, null);
        View closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        // Must run before the bottom holders are created, because it fills the pageViews list that
        // the next two lines index.
        setupIndicatorAndPager();

        firstBottomHolder = new BottomViewHolder(context, pageViews.get(0).findViewById(R.id.bottom_rank_view));
        secondBottomHolder = new BottomViewHolder(context, pageViews.get(1).findViewById(R.id.bottom_rank_view));
        // Passing null puts both tabs into their empty state, with lists hidden and the empty text
        // shown, until the first responses arrive.
        updateFirstTab(false,null);
        updateSecondTab(false, null);
        return rootView;
    }

    /**
     * Removes only the top pop, and does nothing if no stack has been attached.
     */
    private void onCloseClick(View view) {
        if (popStack != null) {
            popStack.dismissCurrent();
        }
    }

    private void setupIndicatorAndPager() {
        initPages();
        tabIndicator = rootView.findViewById(R.id.tab_indicator);

        tabIndicator.setTitles(context.getString(R.string.fans_month_rank_tab), context.getString(R.string.fans_actor_rank_tab));
        tabIndicator.setTitleSize(16);
        tabIndicator.setTextColors(ContextCompat.getColor(context, R.color.rank_text_selected), ContextCompat.getColor(context, R.color.rank_text_normal));
        tabIndicator.setIndicatorWidth(Util.dpToPxDensity(10));
        tabIndicator.setIndicatorBg(R.drawable.tab_indicator_bg);
        // Tab taps move the pager. The null check covers a tap arriving before viewPager is
        // assigned a few lines below.
        tabIndicator.setTabClickCallBack(new BaseBarIndicator.ITabClickCallBack() {
            @Override
            public void onTabClick(int position) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            }
        });


        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPageAdapter(pageViews));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Start on the first tab with the indicator and the pager agreeing.
        tabIndicator.selectTab(0);
        viewPager.setCurrentItem(0);
    }

    /**
     * Both pages come from one layout, so each lookup is done against its own page view to get
     * distinct widgets.
     */
    private void initPages() {
        pageViews = new ArrayList<>(2);
        pageViews.add(LayoutInflater.from(context).inflate(R.layout.fans_group_month_page, null));
        pageViews.add(LayoutInflater.from(context).inflate(R.layout.fans_group_month_page, null));

        firstRecyclerView = (IRecyclerView) pageViews.get(0).findViewById(R.id.rank_recycler_view);
        secondRecyclerView = (IRecyclerView) pageViews.get(1).findViewById(R.id.rank_recycler_view);
        emptyView = pageViews.get(0).findViewById(R.id.empty_text);
        emptyViewSecond = pageViews.get(1).findViewById(R.id.empty_text);

        emptyView.setText(R.string.fans_rank_empty);
        emptyViewSecond.setText(R.string.fans_rank_empty);

        firstRecyclerView.setItemAnimator(new DefaultItemAnimator());
        firstRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Load-more requests the page number held in firstPage, which the response handler
        // advances.
        firstRecyclerView.setOnLoadMoreListener(() -> loadNextFirstPage());

        View header = LayoutInflater.from(context).inflate(R.layout.fans_group_month_header, null);
        nameplateView = header.findViewById(R.id.nameplate_icon);
        firstRecyclerView.Oo(header);

        rankAdapter = new MonthRankAdapter(context, true);
        // Rows report a user id, and both tabs route clicks the same way.
        rankAdapter.setItemClickCallback(userId -> onFirstTabItemClick(userId));
        firstRecyclerView.setIAdapter(rankAdapter);

        secondRecyclerView.setItemAnimator(new DefaultItemAnimator());
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        secondRecyclerView.setOnLoadMoreListener(() -> loadMoreSecond());

        View otherHeader = LayoutInflater.from(context).inflate(R.layout.fans_group_month_header, null);
        // The second header reuses the same layout but hides the nameplate and extra area, so only
        // the first tab shows a nameplate.
        otherHeader.findViewById(R.id.nameplate_icon).setVisibility(View.GONE);
        otherHeader.findViewById(R.id.header_extra).setVisibility(View.GONE);
        secondRecyclerView.Oo(otherHeader);
        otherRankAdapter = new MonthRankAdapter(context, true);
        otherRankAdapter.setItemClickCallback(userId -> onSecondTabItemClick(userId));
        secondRecyclerView.setIAdapter(otherRankAdapter);
    }

    private void loadNextFirstPage() {
        loadFirstPage(firstPage);
    }

    private void loadMoreSecond() {
        loadSecondPage(secondPage);
    }

    /**
     * Clicks are ignored unless a callback is set. Otherwise every pop in the stack is dismissed
     * first, and then the id is handed on.
     */
    private void onFirstTabItemClick(Long userId) {
        if (userClickCallback != null) {
            if (popStack != null) {
                popStack.dismissAll();
            }
            userClickCallback.accept(userId);
        }
    }

    private void onSecondTabItemClick(Long userId) {
        if (userClickCallback != null) {
            if (popStack != null) {
                popStack.dismissAll();
            }
            userClickCallback.accept(userId);
        }
    }

    /**
     * Applies one response to the first tab: loadNext false replaces the rows and scrolls to the
     * top, while true appends. Returns early if getView has not built the views yet.
     */
    private void updateFirstTab(boolean loadNext, FanRankList rankList) {
        if (rootView == null) {
            return;
        }
        // The empty state is shown only on a fresh load; an empty appended page leaves the
        // existing rows visible.
        boolean isEmpty = !loadNext && (rankList == null || rankList.fanRankList == null || rankList.fanRankList.size() <= 0);
        firstRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        firstBottomHolder.rootView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (loadNext) {
            rankAdapter.addItems(rankList == null ? null : rankList.fanRankList);
        } else {
            rankAdapter.setData(rankList == null ? null : rankList.fanRankList,
                    rankList == null ? null : rankList.pathPrefix);
            firstRecyclerView.scrollToPosition(0);
        }
        // A page shorter than the request size of 10 means the list has ended, so 7 rows disables
        // load-more; a null list does too.
        boolean  loadMoreDisabled = rankList == null || rankList.fanRankList == null || rankList.fanRankList.size() < 10;
        firstRecyclerView.setLoadMoreEnabled(!loadMoreDisabled);
        if (loadMoreDisabled) {
            // A blank view replaces the footer so no loading footer remains at the bottom.
            firstRecyclerView.setLoadMoreFooterView(new View(context));
        } else {
            firstRecyclerView.setLoadMoreFooterView(R.layout.load_more_footer);
        }
        // The nameplate icon follows userRankInfo and falls back to level 0 when it is absent.
        nameplateView.setBackgroundResource(FansGroupUtil.getNameplateIcon(userRankInfo == null ? 0 : userRankInfo.nameplateLevel));
        bindBottomRow(userRankInfo, firstBottomHolder, false);
    }

    /**
     * Same flow as updateFirstTab, except that the bottom row's visibility is left to
     * bindBottomRow.
     */
    private void updateSecondTab(boolean loadNext, FanRankList rankList) {
        if (rootView == null) {
            return;
        }
        boolean isEmpty = !loadNext && (rankList == null || rankList.fanRankList == null || rankList.fanRankList.size() <= 0);
        secondRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyViewSecond.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        if (loadNext) {
            otherRankAdapter.addItems(rankList == null ? null : rankList.fanRankList);
        } else {
            otherRankAdapter.setData(rankList == null ? null : rankList.fanRankList,
                    rankList == null ? null : rankList.pathPrefix);
            secondRecyclerView.scrollToPosition(0);
        }
        // Also capped by size: once the adapter reports 50 or more items, for example after five
        // full pages of 10, no further pages are requested.
        boolean  loadMoreDisabled = rankList == null || rankList.fanRankList == null || rankList.fanRankList.size() < 10
                || otherRankAdapter.getItemCount() >= 50;
        secondRecyclerView.setLoadMoreEnabled(!loadMoreDisabled);
        if (loadMoreDisabled) {
            secondRecyclerView.setLoadMoreFooterView(new View(context));
        } else {
            secondRecyclerView.setLoadMoreFooterView(R.layout.load_more_footer);
        }
        bindBottomRow(actorRankInfo, secondBottomHolder, true);
    }

    /**
     * Fills one bottom row from a rank entry. For the second tab, visibility is set first, based
     * on whether fansClubInfo has a positive actorId, even when rankInfo is null. A null rankInfo
     * leaves the row's contents untouched.
     */
    public void bindBottomRow(FanRankInfo rankInfo, BottomViewHolder holder, boolean isSecTab) {
        if (isSecTab) {
            secondBottomHolder.rootView.setVisibility(fansClubInfo != null && fansClubInfo.actorId > 0 ? View.VISIBLE : View.GONE);
        }
        if (rankInfo == null) {
            return;
        }
        //排行榜文字颜色
        if (rankInfo.position < 4) {
            // Positions 1 to 3 each get their own color. A position of 0 or below matches no case
            // and keeps whatever color the view already had.
            switch (rankInfo.position) {
                case 1:
                    holder.rankView.setTextColor(Color.parseColor("#FFD630"));
                    break;
                case 2:
                    holder.rankView.setTextColor(Color.parseColor("#EAE7E7"));
                    break;
                case 3:
                    holder.rankView.setTextColor(Color.parseColor("#AC8976"));
                    break;
            }
        } else {
            // Every position from 4 upward shares one color.
            holder.rankView.setTextColor(Color.parseColor("#CFCFCF"));
        }
        //排行榜中文字显示内容
        holder.rankView.setText(rankInfo.position > (isSecTab ? 99 : 400) ? (isSecTab ? "99+" : "400+") :
                String.valueOf(rankInfo.position));
        // The rank text above is capped at 400+ on the first tab and 99+ on the second, so
        // position 120 shows as 120 on the first tab and 99+ on the second. Null path parts are
        // replaced with empty strings so the concatenated avatar URL below never contains "null".
        if (rankInfo.portrait_path_original == null) {
            rankInfo.portrait_path_original = "";
        }
        if (rankInfo.pathPrefix == null) {
            rankInfo.pathPrefix = "";
        }

        // The avatar URL is the prefix plus the original path, loaded at a size of 45dp.
        GlideUtil.loadWithPlaceholderSized(context.getApplicationContext(),
                rankInfo.gender,
                Util.dpToPxDensity(45),
                rankInfo.pathPrefix + rankInfo.portrait_path_original, holder.avatarView);

        holder.nameView.setText(rankInfo.nickname);

        // The gap line is hidden for position 1, and for 0 or below, because no entry ranks
        // higher.
        holder.intimacyView.setVisibility(rankInfo.position <= 1 ? View.GONE : View.VISIBLE);
        // The gap is preIntimacy minus intimacy, so 500 and 320 show 180 after the prefix. When
        // preIntimacy is 0 or less, the text is not updated and keeps its earlier value.
        if(rankInfo.preIntimacy>0){
            holder.intimacyView.setText(context.getString(R.string.intimacy_gap_prefix) + Util.formatNumberLocale(rankInfo.preIntimacy - rankInfo.intimacy));
        }

    }

    /**
     * Requests 10 entries for the given page. The page number is passed through so the handler can
     * tell a first load from an append.
     */
    public void loadFirstPage(int page) {
        HttpTaskManager.getInstance().enqueueTask(new GetFanRankListReq(context, 10, page, parser -> onFirstTabParsed(page,parser)));
    }

    private void onFirstTabParsed(int page,ObjectValueParser<FanRankListData> parser) throws Exception {
        // The counter advances on every response, so the next load-more asks for the following
        // page; the list is only updated on success.
        firstPage++;
        if (parser.isSuccess()) {
            // Page 1 replaces the list, and any later page is appended.
            updateFirstTab(page != 1, parser.getValue() == null ? null : parser.getValue().data);
        }
    }

    public void loadSecondPage(int page) {
        HttpTaskManager.getInstance().enqueueTask(new GetFanActorUserReq(context, actorId, 10, page, parser -> onSecondTabParsed(page,parser)));
    }

    private void onSecondTabParsed(int page,ObjectValueParser<FanRankListData> parser) throws Exception {
        // Same counter handling as the first tab, applied to secondPage.
        secondPage++;
        if (parser.isSuccess()) {
            updateSecondTab(page != 1, parser.getValue() == null ? null : parser.getValue().data);
        }
    }

    /**
     * Fetches the current user's entry under the given actor, using the user id from
     * CommonSetting, and shows it in the second tab's bottom row.
     */
    public void loadActorRank(long actorId) {
        HttpTaskManager.getInstance().enqueueTask(new GetFanActorUserRankReq(context, actorId, CommonSetting.getInstance().getUserId(), parser -> onActorRankParsed(parser)));
    }

    private void onActorRankParsed(ObjectValueParser<FanRankData> parser) throws Exception {
        // Only a successful, non-null result replaces actorRankInfo, so a failed request leaves
        // the previous row in place.
        if (parser.isSuccess() && parser.getValue() != null && parser.getValue().data != null) {
            actorRankInfo = parser.getValue().data;
            bindBottomRow(actorRankInfo, secondBottomHolder, true);
        }
    }

    /**
     * Looks up and restyles one bottom row's widgets once, at construction.
     */
    static class BottomViewHolder {

        View rootView;
        TextView rankView;
        ImageView avatarView;
        TextView nameView;
        TextView intimacyView;

        public BottomViewHolder(Context context, View rootView) {
            this.rootView = rootView;
            rootView.setBackgroundResource(R.color.bottom_row_bg);

            this.rankView = rootView.findViewById(R.id.rank_text);
            // The cast requires the rank text's parent to be a LinearLayout. The fixed 43dp width
            // with centered text keeps ranks aligned, and the -15dp right margin draws the
            // following view 15dp back over that box.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.rankView.getLayoutParams();
            lp.width = Util.dpToPxDensity(43);
            lp.rightMargin = Util.dpToPxDensity(-15);
            this.rankView.setLayoutParams(lp);
            rankView.setGravity(Gravity.CENTER);
            // The font is read from assets each time a holder is created; getView creates two, one
            // per tab.
            rankView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Condensed-Bold-2.ttf"));

            this.avatarView = rootView.findViewById(R.id.avatar_img);
            this.nameView = rootView.findViewById(R.id.nickname_text);
            this.nameView.setTextColor(ResourceUtil.getColor2(R.color.rank_text_normal));
            this.intimacyView = rootView.findViewById(R.id.intimacy_text);
        }
    }

    /**
     * Pager adapter over a fixed list of prebuilt views. Pages are attached and detached but never
     * recreated, and each view is its own page key, which isViewFromObject checks by identity.
     */
    static class ViewPageAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPageAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
