/*
 * Hosts the home screen's channel tabs, where each channel is a child page fragment inside a
 * ViewPager, and it also wires the search bar, the go-live button, the rank button, the
 * followed-rooms strip and the benefits banner. The HomeModel loads channel and hot-search data
 * and calls back into showChannels and showHotSearches, which rebuild the shared channel and title
 * lists, the tab indicators and the pager adapter. Tab changes flow through selectTab and the
 * indicator's page listener, which track currentTabIndex, report click or swipe events and tell
 * cached pages whether they are visible. Broadcast messages arrive in onResponse after initViews
 * registers this fragment, and they trigger reloads, tab jumps or scroll-to-top. Setup runs once
 * per root view: onCreateView reuses an existing view, and onActivityCreated then skips initViews
 * and the first load.
 */
package com.galmeto.meshow.main.homeFrag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.kkbasiclib.callbacks.TCallback2;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.pop.LuckyDrawPanPop;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.room.ExclusiveBenefitsManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetRankSwitchConfig;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.LoopView;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.area.AreaSelectActivity;
import com.galmeto.meshow.main.OnLiveRoomActivity;
import com.galmeto.meshow.main.homeFrag.i.HomeInterface;
import com.galmeto.meshow.main.homeFrag.m.HomeModel;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.search.SearchActivity;
import com.galmeto.meshow.room.ChargeBannerManager;
import com.galmeto.meshow.room.poplayout.MeshowPoper;
import com.galmeto.meshow.struct.Channel;
import com.galmeto.meshow.struct.HotSearch;
import com.galmeto.meshow.widget.HomePageSlideIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HomeFragment extends Fragment implements HomeInterface.IView, IHttpCallback {

    /**
     * Set when the fragment object is built and not reassigned in this class; the periodic refresh
     * in onResponse compares against it, so after about 175 seconds every such message reloads the
     * home data.
     */
    long createdTs = System.currentTimeMillis();

    private LinearLayout placeholderLayout;
    private LuckyDrawPanPop luckyDrawPop;
    private ImageView themeImageView;
    private LinearLayout themeLayout;

    private View teenagerEntry;
    private View headerView;

    /**
     * Index of the tab the pager last settled on; -1 means no page has been selected yet, and
     * several lookups use it as the key into the adapter's fragment cache.
     */
    public int currentTabIndex = -1;
    private HomeMyFollowManager myFollowManager;
    private ExclusiveBenefitsManager exclusiveBenefitsManager;
    private ApplyLiveHelper applyLiveHelper;
    StartPlayGuideViewManager startPlayGuideManager;
    private RoomPoper roomPoper;
    private ChannelMoreManager channelMoreManager;

    private boolean extraFlag = false;
    private boolean checkedFlag = false;
    private boolean topViewShown = false;

    private ImageButton startLiveButton;
    private ImageButton rankButton;

    private HomeModel homeModel;

    MagicIndicator magicIndicator;
    HomePageSlideIndicator tabIndicator;
    ViewPager viewPager;
    MyPagerAdapter pagerAdapter;
    CommonNavigatorAdapter navigatorAdapter;

    /**
     * Set by a tab tap so the next onPageSelected reports a click event instead of a swipe event,
     * then cleared there.
     */
    private boolean tabClickPending;
    /**
     * Key returned when this fragment registers for broadcast messages; onDestroy uses it to
     * unregister and then nulls it so that happens at most once.
     */
    private String messageDumpTag;

    /**
     * True between the start of a pull-to-refresh, which slides the follow view out, and the point
     * where refreshFollowIfPending slides it back in; it stops a second slide-out while one is
     * pending.
     */
    private boolean followRefreshPending;
    /**
     * Position of the channel whose id is 42 in the current list, or -1 when no such channel
     * exists; it is reset on every channel rebuild.
     */
    private int followTabPosition = -1;

    /**
     * Maps channel id to tab index, so the default channel from HomeTabManager can be turned into
     * a position.
     */
    SparseArray<Integer> channelPositions = new SparseArray<>();
    /**
     * Mirrors onPause and onResume so the periodic refresh message is ignored while the screen is
     * not in the foreground.
     */
    private boolean paused;

    //首页Tab序号
    private int homeTabPosition = -1;
    //主线程handler
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private boolean myFollowVisible = false;

    //Tab跳转不用走打点逻辑
    private boolean skipPageSelect = false;
    /**
     * Stays true until selectTab has sent the one-time "shown" event, which it only does once more
     * than three tabs exist.
     */
    private boolean firstReportPending = true;
    /**
     * These two lists are handed by reference to the pager adapter and read live by the navigator
     * adapter, so clearing or editing them here changes what both adapters report.
     */
    List<Channel> channels = new ArrayList<>();
    List<String> channelTitles = new ArrayList<>();
    private View searchView;
    private LoopView hotSearchView;
    private View rootView;
    /**
     * True when onCreateView returned a view that already existed, which tells onActivityCreated
     * to skip re-initialising views and reloading.
     */
    private boolean rootViewReused;

    private void openTeenagerSetting(View view) {
        UIRouter.getInstance().openUri(getContext(), "KKComp://common/teenagerSetting", null);
    }

    /**
     * Only ever makes the entry visible; hiding is done separately by hideTeenagerEntry when the
     * matching message arrives.
     */
    private void updateTeenagerEntry() {
        if (TeenagerManager.isTeenager()) {
            teenagerEntry.setVisibility(View.VISIBLE);
        }
    }

    private void onStartLiveClick(View view) {
        startLive();
        MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4211");
    }

    /**
     * Builds the live button's background from theme drawables, using the alternate set when the
     * configured theme is 1 or 2.
     */
    private void initLiveButton() {
        startLiveButton = rootView.findViewById(R.id.live_btn);
        StateListDrawable sld = new StateListDrawable();
        Drawable normal = getResources().getDrawable(R.drawable.kk_theme_btn_main_bg);
        Drawable pressed = getResources().getDrawable(R.drawable.kk_theme_btn_main_bg_press);
        int theme = MeshowSetting.getInstance().getConfigTheme();
        if (theme == 1 || theme == 2) {
            normal = getResources().getDrawable(R.drawable.mtrl_btn_main_bg);
            pressed = getResources().getDrawable(R.drawable.mtrl_btn_main_bg_press);
        }
        // The pressed state is added before the empty state set because a StateListDrawable picks
        // the first matching entry and an empty set matches every state.
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sld.addState(new int[]{}, normal);
        startLiveButton.setBackground(sld);
    }

    /**
     * Shows the start-play guide only while the stored setting asks for it; the guide's close
     * handler clears that setting and calls back here.
     */
    private void showPlayGuideIfNeeded() {
        if (MeshowSetting.getInstance().isShowStartPlayGuide()) {
            showStartPlayGuide();
        }
    }
    private void setMyFollowVisible(boolean visible) {
        myFollowVisible = visible;
    }
    private void onBenefitsClick(View view) {
        if (exclusiveBenefitsManager != null) {
            exclusiveBenefitsManager.showActivityDialog();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (rootViewReused) {
        }
    }

    private void checkPlayGuide() {
        showPlayGuideIfNeeded();
    }

    private void initHomeModel() {
        homeModel = new HomeModel();
        homeModel.setView(this);
        homeModel.setContext(getContext());
    }


    /**
     * Checks run in order and each can stop the flow: no network shows a toast, the release flag
     * must be on, a logged-out user is sent to login, and otherwise the helper decides whether
     * going live is allowed.
     */
    private void startLive() {
        // This message is sent before any check, so it goes out even when the method then returns
        // for lack of network.
        HttpMessageDump.getInstance().sendToCallback("BackPlayingMgr", -65463);
        if (Util.getNetworkState(getActivity()) == 0) {
            Util.showToast(getActivity(), R.string.kk_no_net_work);
            return;
        }
        if (!ReleaseConfig.isLogEnabled) {
            return;
        }
        if (MeshowSetting.getInstance().isLoggedOut()) {// 未登录
            Util.startLoginDefault(getActivity());
        } else {
            // The helper is only assigned in initViews, so before that a logged-in tap does
            // nothing.
            if (applyLiveHelper != null) {
                applyLiveHelper.gotoLive(getActivity(), new ApplyLiveHelper.GotoLiveListener() {
                    @Override
                    public void onReady() {
                        MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4214");
                    }

                    @Override
                    public void onGotoStart() {
                        MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4212");
                    }

                    @Override
                    public void onAllowed() {
                        MeshowUtilActionEvent.insertNormalPage(getContext(), "42", "4213");
                    }
                },false,false);
            }
        }
    }

    private void onSearchClick(View view) {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        getContext().startActivity(intent);
        MeshowUtilActionEvent.insertNormalPage(getContext(), "43", "4310");
    }

    /**
     * Marks the coming page change as a tap; tapping the follow tab while it is already current
     * opens the area picker with request code 11, whose result onActivityResult turns into a new
     * tab title.
     */
    private void onTabClick(int position) {
        Log.logNetwork("hsw", "onTabClick " + position);
        tabClickPending = true;
        if(position == followTabPosition && position == currentTabIndex) {
            Intent intent = new Intent(getContext(), AreaSelectActivity.class);
            startActivityForResult(intent, 11);
            MeshowUtilActionEvent.insertNormalPage(getContext(), "97", "9701");
        }
    }

    /**
     * Shared by every channel page: a pull-to-refresh start slides the follow view out once, and
     * the end slides it back in through refreshFollowIfPending.
     */
    private OnTopViewListener onTopViewListener = new OnTopViewListener() {
        @Override
        public void onTopViewShown() {
            if (!topViewShown) {
                topViewShown = true;
            }
        }

        @Override
        public void onTopViewHidden() {

        }

        @Override
        public void onPullRefreshStart() {
            // Guards against sliding the follow view out again when a start arrives before the
            // previous refresh has ended.
            if (followRefreshPending) {
                return;
            }
            if (myFollowManager != null) {
                myFollowManager.slideOutFollowView();
            }
            followRefreshPending = true;
        }

        @Override
        public void onPullRefreshEnd() {
            refreshFollowIfPending(true);
        }
    };


    /**
     * Given to every channel page; only onRefresh does work, reloading the followed rooms along
     * with the page's own refresh.
     */
    PullToRefresh.UpdateHandle pullRefreshHandle = new PullToRefresh.UpdateHandle() {
        @Override
        public void onStart() {
        }

        @Override
        public void onRelease() {
        }

        @Override
        public void onRefresh() {
            if (myFollowManager != null) {
                myFollowManager.loadFollowRooms();
            }
        }
    };

    /**
     * Starts the rotating hint with the single default search text so the bar is never empty
     * before hot searches arrive; showHotSearches later replaces the list.
     */
    private void initHotSearchView() {
        hotSearchView = rootView.findViewById(R.id.hot_search);
        hotSearchView.setDelayTime(3000);
        searchView = rootView.findViewById(R.id.search_tv);

        List<CharSequence> textList = new ArrayList<>();
        textList.add(getContext().getString(R.string.kk_search_all));
        hotSearchView.setTexts(textList);
    }

    private void refreshTabIndicator() {
        tabIndicator.refresh();
    }

    /**
     * The guide manager is created once and reused; it needs roomPoper, which initViews creates
     * before posting the check that can reach this method.
     */
    private void showStartPlayGuide() {
        if (startPlayGuideManager == null) {
            startPlayGuideManager = new StartPlayGuideViewManager(getContext(), roomPoper, new StartPlayGuideViewManager.CloseListener() {
                @Override
                public void onClose() {
                    MeshowSetting.getInstance().setShowStartPlayGuide(false);
                    roomPoper.dismissPopup();
                    showPlayGuideIfNeeded();
                }
            });
        }
        this.startPlayGuideManager.show();
    }

    /**
     * tab适配器
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Pages are held through weak references keyed by position, so a page the system has freed
         * is simply rebuilt by getItem on the next request.
         */
        SparseArray<WeakReference<BaseHomeSonFragment>> fragmentCache = new SparseArray<>();

        List<Channel> channels;
        List<String> titles;

        TCallback2<BaseHomeSonFragment, Channel, Integer> fragmentCreator;

        /**
         * The lists are shared with the outer fragment, not copied, so later edits to them (for
         * example a title update) are seen here.
         */
        public MyPagerAdapter(FragmentManager fm, List<Channel> channels, List<String> titles, TCallback2<BaseHomeSonFragment, Channel, Integer> fragmentCreator) {
            super(fm);
            this.channels = channels;
            this.titles = titles;
            this.fragmentCreator = fragmentCreator;
            notifyDataSetChanged();
        }

        /**
         * Returns the cached page for a position when it is still alive, and otherwise creates one
         * through fragmentCreator and caches it; with no channels it returns null.
         */
        @Override
        public BaseHomeSonFragment getItem(int position) {
            if (channels == null || channels.size() == 0)
                return null;

            BaseHomeSonFragment fragment;
            // A missing entry and an entry whose page has been collected are treated alike, so
            // both lead to a fresh page for that channel.
            if (fragmentCache.get(position) == null || fragmentCache.get(position).get() == null) {
                fragment = fragmentCreator.apply(channels.get(position), position);
                fragmentCache.put(position, new WeakReference<>(fragment));
            } else {
                fragment = fragmentCache.get(position).get();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return channels == null ? 0 : channels.size();
        }

        /**
         * Returns the index stored on the page when it was created, so a page stays at its
         * original slot; an object of another type falls into the catch and reports POSITION_NONE.
         */
        @Override
        public int getItemPosition(Object object) {
            try {
                BaseHomeSonFragment fragment = (BaseHomeSonFragment) object;
                Log.logNetwork("hsw", "pager position=" + fragment.autoPlayCount);
                return fragment.autoPlayCount;
            } catch (Exception e) {
                return POSITION_NONE;
            }
        }

        /**
         * Positions past the end of the title list yield an empty title rather than an exception.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.size() > position ? titles.get(position) : "";
        }

        /**
         * Replaces the title in place in the shared list, so the navigator adapter sees the new
         * text after its next refresh.
         */
        public void updateTitle(int position, String title) {
            titles.remove(position);
            titles.add(position, title);
        }

        /**
         * FragmentPagerAdapter uses this id to name and find existing child fragments, so using
         * the channel id ties a page to its channel rather than to its slot.
         */
        @Override
        public long getItemId(int position) {
            return channels.get(position).channelId;
        }

        public List<Channel> getChannels() {
            return channels;
        }

        /**
         * Unlike getItem this never creates a page; it returns null when the slot is empty or its
         * page has been collected.
         */
        public BaseHomeSonFragment getCachedFragment(int position) {
            if (channels == null || channels.size() == 0)
                return null;
            if (fragmentCache.get(position) != null && fragmentCache.get(position).get() != null) {
                return fragmentCache.get(position).get();
            }
            return null;
        }
    }

    /**
     * Passed to each new pager adapter as the factory that builds a page for a channel and
     * position.
     */
    TCallback2<BaseHomeSonFragment, Channel, Integer> fragmentCreator = this::createChannelFragment;

    /**
     * Builds the page from the channel, attaches the shared pull-to-refresh listeners and stores
     * its position in autoPlayCount, which getItemPosition reads back.
     */
    private BaseHomeSonFragment createChannelFragment(Channel channel, Integer autoPlayCount) {
        BaseHomeSonFragment fragment = (BaseHomeSonFragment) HomeFragmentFactory.createChannelFragment(
                channel
        );
        fragment.setTopViewListener(HomeFragment.this.onTopViewListener);
        fragment.setUpdateHandle(HomeFragment.this.pullRefreshHandle);
        fragment.autoPlayCount = autoPlayCount;
        // This lookup needs the title list to be filled before any page is created, which
        // showChannels ensures by building the lists before making the adapter.
        Log.logNetwork("hsw", "create a new fragment " + channelTitles.get(autoPlayCount));
        return fragment;
    }

    /**
     * Only pages still in the cache are told; a page not yet created or already freed is skipped
     * and gets no visibility call.
     */
    protected void notifyFragmentVisibility(int position) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseHomeSonFragment fragment= pagerAdapter.getCachedFragment(i);
            if (fragment != null) {
                if (i == position) {
                    fragment.setUserVisible(true);
                }else {
                    fragment.setUserVisible(false);
                }
            }
        }
    }

    /**
     * Loops from position minus num (clamped at 0) up to but not including position plus num,
     * skipping position itself, and creates pages through getItem as a side effect; with position
     * 3 and num 1 it visits 2 and 3 and marks only page 2.
     */
    private void markAdjacentFragments(int position, int num) {
        int start = position - num, end = position + num;
        if (start < 0) {
            start = 0;
        }
        for (int i = start; i < end; i ++) {
            if (i != position) {
                pagerAdapter.getItem(i).hasAutoPlayed = true;
            }
        }
    }

    private void onRankClick(View view) {
        MeshowUtilActionEvent.insertNormalPage(getContext(), "7116", "1602");
    }

    private void hideTeenagerEntry() {
        teenagerEntry.setVisibility(View.GONE);
    }

    /**
     * On a successful config reply the global log flag decides visibility; on a failed reply the
     * button is shown.
     */
    private void updateRankButton(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            if (Global.enableLog) {
                rankButton.setVisibility(View.VISIBLE);
            }else {
                rankButton.setVisibility(View.GONE);
            }
        }else {
            rankButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing unless a slide-out is pending; otherwise it clears the flag and slides the
     * follow view back in, so repeated calls are harmless.
     */
    private void refreshFollowIfPending(boolean adjustRecyclerView) {
        if (!followRefreshPending) {
            return;
        }

        followRefreshPending = false;
        if (myFollowManager != null) {
            myFollowManager.slideInFollowView();
        }
    }

    /**
     * Rebuilds every tab from scratch: the id-to-index map, both lists, the follow-tab icon, the
     * navigator, a new pager adapter and the default selection, in that order.
     */
    @Override
    public void showChannels(List<Channel> channelsData) {
        // A list with the same count as the current titles is treated as unchanged and ignored, so
        // for example five new channels replacing five old ones do not trigger a rebuild.
        if(channelsData.size() == channelTitles.size()) {
            return;
        }
        channelPositions.clear();
        channels.clear();
        channelTitles.clear();
        // Old page views are removed before the new adapter is set so nothing from the previous
        // channel list stays in the pager.
        viewPager.removeAllViews();
        followTabPosition = -1;

        for (int i = 0; i < channelsData.size(); i ++) {
            Channel channel = channelsData.get(i);
            // The channel with id 42 becomes the follow tab, which gets its own icon and the
            // area-picker behaviour on a repeat tap.
            if (channel.channelId == 42) {
                followTabPosition = i;
            }
            channelPositions.put(channel.channelId, i);
            channels.add(channel);
            channelTitles.add(channel.channelName);
        }
        tabIndicator.reset();

        if (followTabPosition >= 0) {
            // Only the follow tab gets this builder; it draws no custom indicator and just
            // attaches an icon beside the text.
            tabIndicator.setTabBuilder(followTabPosition, new HomePageSlideIndicator.TabBuilder() {
                private void setTabIcon(View itemView, Drawable drawable) {
                    TextView textView = (TextView) itemView;
                    textView.setCompoundDrawables(null, null, drawable, null);
                    textView.setCompoundDrawablePadding(Util.dpToPxContext(HomeFragment.this.getActivity(), 4f));
                }

                @Override
                public void bindTab(View itemView, int index) {
                    Drawable drawable = null;
                    if (followTabPosition == index) {
                        drawable = ResourceUtil.getDrawable2(R.drawable.kk_home_slide_indicator_icon);
                    } else {
                        drawable = ResourceUtil.getDrawable2(R.drawable.kk_home_slide_indicator_icon_unselect);
                    }
                    // setCompoundDrawables uses the drawable's bounds as given, so they are set to
                    // its minimum size first or the icon would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    final Drawable d = drawable;
                    // The icon is applied in a later main-thread pass rather than during binding.
                    mainHandler.post(() -> setTabIcon(itemView, d));
                }

                @Override
                public void drawIndicator(Canvas canvas, Paint paint, float left, float top, float right, float bottom) {
                }
            });
        }

        navigatorAdapter.notifyDataSetChanged();
        // A new adapter is made on each rebuild, which also starts a fresh page cache.
        pagerAdapter = new MyPagerAdapter(getChildFragmentManager(), channels, channelTitles, fragmentCreator);

        // Falls back to the first tab when the default channel is not in the new list; for example
        // a default id missing from the map gives position 0.
        Integer channelPositon = channelPositions.get(HomeTabManager.getInstance().getDefaultChannel());
        int displayPosition = channelPositon != null ? channelPositon : 0;
        homeTabPosition = displayPosition;
        // Runs before the adapter is set, so the pages next to the start tab are created early and
        // flagged as already played.
        markAdjacentFragments(displayPosition, 1);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // selectTab also sends the first report and sets the gray layout when the start tab is the
        // home tab.
        selectTab(homeTabPosition);

        if(channelMoreManager  != null) {
            channelMoreManager.updateChannels(channelsData);
        }
    }
    /**
     * Keeps only non-empty entries and falls back to the default search text when nothing remains,
     * including a null list.
     */
    @Override
    public void showHotSearches(List<HotSearch> data) {
        if(hotSearchView != null) {
            List<CharSequence> textList = new ArrayList<>();
            if(data != null) {
                for(HotSearch hotSearch : data) {
                    if(!TextUtils.isEmpty(hotSearch.content)) {
                        textList.add(hotSearch.content);
                    }
                }
            }
            if(textList.isEmpty()) {
                textList.add(getContext().getString(R.string.kk_search_all));
            }
            hotSearchView.setTexts(textList);
        }
    }

    /**
     * Linear search over the adapter's channels; an unknown id or a missing adapter leaves the
     * current tab unchanged.
     */
    protected void selectChannelById(int channelId) {
        if(pagerAdapter != null) {
            for(int i = 0; i < pagerAdapter.getCount(); i ++) {
                Channel channel = pagerAdapter.getChannels().get(i);
                if(channel.channelId == channelId) {
                    selectTab(i);
                    return;
                }
            }
        }
    }


    /**
     * Handles broadcast messages only when they come as an AppMsgParser, dispatching on the
     * expected code; unlisted codes are ignored.
     */
    @Override
    public void onResponse(Parser httpParser) throws Exception {
        if(httpParser instanceof AppMsgParser) {
            switch (httpParser.getExpectedCode()) {
                case -65248:
                    hideTeenagerEntry();
                    break;
                case -65264:
                    updateTeenagerEntry();
                    break;
                case -65501:
                    refreshHomeData();
                    if (exclusiveBenefitsManager != null) {
                        exclusiveBenefitsManager.requestHomeGuide();
                    }
                    break;
                // Ignored while paused; after the 175000 ms window it reloads all home data, and
                // in every case it asks the current page to refresh if its data is stale.
                case -65502: {
                    if (paused) {
                        break;
                    }
                    if (System.currentTimeMillis() - createdTs > 175000){
                        refreshHomeData();
                    }
                    BaseHomeSonFragment fragment = pagerAdapter.getCachedFragment(currentTabIndex);
                    if (fragment != null) {
                        fragment.refreshIfStale();
                    }
                    break;
                }
                case -65488:
                    refreshHomeData();
                    break;
                case -65454:
                    // The target channel id is carried in the message's code.
                    selectChannelById(((AppMsgParser) httpParser).getCode());
                    break;
                case -65487: {
                    BaseHomeSonFragment fragment = pagerAdapter.getCachedFragment(currentTabIndex);
                    if (fragment != null) {
                        fragment.scrollToTopDelayed();
                    }
                    MeshowUtilActionEvent.insertEvent("42", "4210");
                    break;
                }
                case -65516:
                    if (myFollowManager != null) {
                        myFollowManager.hide();
                    }
                    if(exclusiveBenefitsManager != null) {
                        exclusiveBenefitsManager.hideAll();
                    }
                    break;
                case -271:
                    if (exclusiveBenefitsManager != null) {
                        exclusiveBenefitsManager.requestHomeGuide();
                    }
                    break;
                // Clears the stored channel list before reloading, so the reload starts from empty
                // rather than from cached channels.
                case -160:
                    HomeTabManager.getInstance().clearChannels();
                    homeModel.loadChannels();
                    break;
            }
        }
    }

    /**
     * Runs the one-time setup and the first data load, but only for a freshly inflated view; a
     * reused view keeps its existing state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (rootViewReused) {
            return;
        }
        initViews();
        if (homeModel == null) {
            initHomeModel();
        }
        homeModel.loadChannels();
        homeModel.requestHotSearch();
    }

    /**
     * Results are first forwarded to the current channel page, then request 11 with result 10
     * renames the current tab to the chosen area name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment currentFragment = pagerAdapter.getCachedFragment(currentTabIndex);
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
        if(requestCode == 11) {
            if(resultCode == 10) {
                updateChannelTitle(currentTabIndex, MeshowSetting.getInstance().getAreaName());
            }
        }
    }

    /**
     * Keeps one root view for the fragment's lifetime: if it is still attached it is detached and
     * returned at once, otherwise it is inflated the first time and reused after that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            return rootView;
        }

        // Recorded before inflating, so it is true only when an existing view is being returned
        // after the attached check above did not apply.
        rootViewReused = rootView != null;
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_home_slide, container, false);
        }

        // placeholderLayout is set in initViews, so this only runs for a view that was already set
        // up.
        if (placeholderLayout != null) {
            refreshFollowIfPending(false);
        }
        return rootView;
    }


    /**
     * Releases the popups and managers, unregisters from broadcast messages and clears the charge
     * banner.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(luckyDrawPop != null) {
            luckyDrawPop.release();
        }

        if(myFollowManager != null) {
            myFollowManager.release();
        }

        if(exclusiveBenefitsManager != null) {
            exclusiveBenefitsManager.dismissAll();
        }

        // Unregistering here balances the registration in initViews; messageDumpTag is null when
        // initViews never ran.
        if (messageDumpTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpTag);
            messageDumpTag = null;
        }

        if (applyLiveHelper != null) {
            ApplyLiveHelper.release();
        }

        ChargeBannerManager.clearBanner();
    }

    /**
     * The gray layout is on only while this fragment is visible and showing the home tab; hiding
     * it always turns the gray layout off.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            CommonSetting.getInstance().setGrayLayout(false);
        } else {
            if (currentTabIndex == homeTabPosition) {
                CommonSetting.getInstance().setGrayLayout(true);
            }else {
                CommonSetting.getInstance().setGrayLayout(false);
            }
        }
    }

    /**
     * Stops the live-status checks and the rotating search hint; onResume starts them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        if(applyLiveHelper != null){
            applyLiveHelper.stopChecking();
        }
        if(hotSearchView != null) {
            hotSearchView.stopFlipping();
        }
    }

    /**
     * Clears the paused flag before posting the periodic message, so the onResponse branch for
     * -65502 is not skipped because of a stale flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        paused = false;
        // The same code onResponse handles, so coming back to the screen can reload data and
        // refresh the current page.
        HttpMessageDump.getInstance().sendImmediate(-65502);
        // 检查开播权限
        if(applyLiveHelper != null) {
            applyLiveHelper.refreshApplyStatus(getActivity());
        }
        if(hotSearchView != null) {
            hotSearchView.startFlipping();
        }
    }

    //选择tab
    protected void selectTab(int position) {
        // Sets skipPageSelect so the onPageSelected caused by this programmatic change does not
        // report a click or swipe event.
        Log.logNetwork("hsw", "set home position " + position);
        //防止ViewPager OnPageSelected
        skipPageSelect = true;

        if(pagerAdapter.getCount() == 0) return;
        // Clamps an index past the end to the last tab; for example position 7 with 5 tabs becomes
        // 4.
        if(position>=pagerAdapter.getCount() && pagerAdapter.getCount() > 0){
            position = pagerAdapter.getCount()-1;
        }

        // Event id is "71" plus the channel id, with -1 written as "00"; with three or fewer tabs
        // nothing is sent and the report stays pending.
        if (firstReportPending) {
            String channelSign = String.valueOf(pagerAdapter.getChannels().get(position).channelId);
            if ("-1".equals(channelSign))
                channelSign = "00";
            //防止连续打点
            if (pagerAdapter.getCount() > 3) {
                firstReportPending = false;
                MeshowUtilActionEvent.insertEvent("71" + channelSign, "99");

                // Marks tab 0 as already current, so a later onPageSelected(0) returns early
                // instead of being handled as a new selection.
                if (position == 0 && currentTabIndex == -1) {
                    skipPageSelect = false;
                    currentTabIndex = 0;
                }
            }
        }

        // Same rule as onPageSelected: gray layout only when the selected tab is the home tab.
        if (position == homeTabPosition) {
            CommonSetting.getInstance().setGrayLayout(true);
        } else {
            CommonSetting.getInstance().setGrayLayout(false);
        }
        // The indicator is updated before the pager moves, and visibility is sent straight away
        // rather than waiting for the page listener.
        if (viewPager != null) {
            tabIndicator.setSelectedIndex(position);
            viewPager.setCurrentItem(position);
            notifyFragmentVisibility(position);
        }
    }


    /**
     * 下拉刷新回调
     */
    public interface OnTopViewListener {
        void onTopViewShown();

        void onTopViewHidden();

        void onPullRefreshStart();

        void onPullRefreshEnd();
    }

    /**
     * One-time setup of every view and helper; it must finish before any broadcast or data
     * callback, because those use the views, adapters and managers created here.
     */
    protected void initViews() {
        applyLiveHelper = ApplyLiveHelper.getInstance();

        //获取区域列表
        MeshowSetting.getInstance().loadAreaInfo();

        teenagerEntry = rootView.findViewById(R.id.header_view);
        teenagerEntry.setOnClickListener(this::openTeenagerSetting);
        updateTeenagerEntry();

        // After this call onResponse can start receiving messages, so every field it touches must
        // be usable from here on.
        messageDumpTag = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, "HomeFragment");

        magicIndicator = rootView.findViewById(R.id.magic_indicator);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Reads channelTitles on each call, so notifyDataSetChanged after a rebuild is enough to
        // refresh the titles.
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return channelTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);

                View itemView = LayoutInflater.from(context).inflate(R.layout.simple_pager_title_layout, null);
                TextView textView = (TextView) itemView.findViewById(R.id.title_text);
                // 计算首尾
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
                // The first title gets a 10 dp left margin and the rest 8 dp.
                if (index == 0) {
                    layoutParams.leftMargin = Util.dpToPxDensity(10);
                } else {
                    layoutParams.leftMargin = Util.dpToPxDensity(8);
                }
                textView.setLayoutParams(layoutParams);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectPage(index, v);
                    }
                });

                textView.setText(channelTitles.get(index));
                commonPagerTitleView.setContentView(itemView);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int i, int i1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.kk_333333));
                        textView.setBackgroundResource(R.drawable.kk_titleview_bg_selected);
                    }

                    @Override
                    public void onDeselected(int i, int i1) {
                        textView.setTextColor(ContextCompat.getColor(context, R.color.kk_666666));
                        textView.setBackgroundResource(R.drawable.kk_titleview_bg_deselected);
                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means the navigator draws no indicator under the titles.
                return null;
            }

            private void selectPage(int position, View v) {
                viewPager.setCurrentItem(position, true);
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        tabIndicator = rootView.findViewById(R.id.tab_indicator);
        // Central page-change handler: it reports the event, updates currentTabIndex and the gray
        // layout, and tells pages whether they are visible.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A change started by selectTab only clears the flag here and skips reporting, but
                // still updates the state below.
                if (skipPageSelect) {
                    skipPageSelect = false;
                } else if (currentTabIndex == position) {
                    return;
                } else {
                    // A page with no cached fragment skips event reporting but is still recorded
                    // as current.
                    BaseHomeSonFragment fragment = pagerAdapter.getCachedFragment(position);
                    // A page with no cached fragment skips event reporting but is still recorded
                    // as current.
                    //点击打点
                    if (fragment == null) {
                        tabClickPending = false;
                    } else if (tabClickPending) {
                        // Click event source is "4200" plus the channel id, or "420000" for id -1;
                        // for example channel 7 gives "42007".
                        int channelId = fragment.channelId;
                        String source = "4200" + fragment.channelId;
                        if (channelId == -1)
                            source = "420000";
                        homeModel.onTabSelected(channelId);
                        MeshowUtilActionEvent.insertEvent("42", source);
                        tabClickPending = false;
                    } else {
                        //滑动打点
                        if (currentTabIndex + 1 == position) {
                            // Swipe events are only sent for moves to a neighbouring tab: "9600"
                            // plus id for the next tab, "9500" plus id for the previous; a jump of
                            // more than one tab without a tap sends nothing.
                            int channelId = fragment.channelId;
                            String source = "9600" + fragment.channelId;
                            if (channelId == -1)
                                source = "960000";
                            MeshowUtilActionEvent.insertEvent("42", source);
                        } else if (currentTabIndex - 1 == position) {
                            int channelId = fragment.channelId;
                            String source = "9500" + fragment.channelId;
                            if (channelId == -1)
                                source = "950000";
                            MeshowUtilActionEvent.insertEvent("42", source);
                        }
                    }
                }

                // Updated after reporting because the swipe-direction check compares against the
                // previous value.
                currentTabIndex = position;

                if (position == homeTabPosition) {
                    CommonSetting.getInstance().setGrayLayout(true);
                } else {
                    CommonSetting.getInstance().setGrayLayout(false);
                }

                // A tab change also ends any pending follow-view slide-out.
                refreshFollowIfPending(false);
                Log.logNetwork("hsw", "after onTabClick " + position);
                notifyFragmentVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabIndicator.setTabClickListener(this::onTabClick);
        viewPager = rootView.findViewById(R.id.view_pager);
        // Forwards the pager's scroll and selection to the title navigator so its titles follow
        // the pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });

        themeLayout = rootView.findViewById(R.id.rootView);
        themeLayout.setBackground(ResourceUtil.getDrawableByName("kk_theme_bg_" + MeshowSetting.getInstance().getConfigTheme()));

        headerView = rootView.findViewById(R.id.space_view);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerView.getLayoutParams();
        // The spacer takes its height directly from Global.deviceLevel.
        params.height = Global.deviceLevel;
        headerView.setLayoutParams(params);
        placeholderLayout = rootView.findViewById(R.id.tab_presence_layout);

        themeImageView = rootView.findViewById(R.id.theme_img);
        if (MeshowSetting.getInstance().getConfigTheme() == 2) {
            themeImageView.setBackgroundResource(R.drawable.kk_theme2_pic_search);
        }

        //loopView
        initHotSearchView();

        initRankButton();
        searchView.setOnClickListener(this::onSearchClick);

        // 开播按钮
        initLiveButton();
        startLiveButton.setOnClickListener(this::onStartLiveClick);

        // The follow manager is created once and survives later calls; it loads the followed rooms
        // straight away.
        if(myFollowManager == null) {
            myFollowManager = new HomeMyFollowManager(getContext(), rootView, visible -> setMyFollowVisible(visible), v -> openLiveRoomTab(v));
            myFollowManager.loadFollowRooms();
        }
        //限时福利
        RelativeLayout activityLayout = rootView.findViewById(R.id.fl_benefits);
        ImageView benefitsImg = rootView.findViewById(R.id.iv_benefits);
        // The benefits area stays invisible until the benefits manager decides to show it.
        activityLayout.setVisibility(View.INVISIBLE);
        exclusiveBenefitsManager = new ExclusiveBenefitsManager(getContext(), activityLayout, false);
        benefitsImg.setOnClickListener(this::onBenefitsClick);
        exclusiveBenefitsManager.requestHomeGuide();

        // Created before the posted guide check below, since showStartPlayGuide passes roomPoper
        // to the guide.
        roomPoper = new MeshowPoper(rootView);
        channelMoreManager = new ChannelMoreManager(
                getContext(),
                rootView,
                new ChannelMoreManager.ChannelMoreSelectChangeListener() {
                }
        );

        rankButton.setOnClickListener(this::onRankClick);

        // Clears any slide-out that became pending before setup finished.
        refreshFollowIfPending(false);
        // Posted so the guide check runs after the root view has been laid out.
        rootView.post(HomeFragment.this::checkPlayGuide);
    }

    /**
     * The rank button starts hidden; it is only revealed when the app config allows it and the
     * switch request replies through updateRankButton.
     */
    private void initRankButton() {
        rankButton = rootView.findViewById(R.id.btn_rank);
        rankButton.setVisibility(View.GONE);

        StateListDrawable sld = new StateListDrawable();
        Drawable normal = getResources().getDrawable(R.drawable.kk_theme0_btn_home_task_bg);
        Drawable pressed = getResources().getDrawable(R.drawable.kk_theme0_btn_home_task_press_bg);
        sld.addState(new int[]{android.R.attr.state_pressed}, pressed);
        sld.addState(new int[]{}, normal);
        rankButton.setBackground(sld);

        if (!AppConfig.getInstance().getConfig().isRankShow()) {
            rankButton.setVisibility(View.GONE);
        }else {
            HttpTaskManager.getInstance().enqueueTask(new GetRankSwitchConfig(getContext(), HomeFragment.this::updateRankButton));
        }
    }

    /**
     * Reloads followed rooms, channels and hot searches together; homeModel must already exist,
     * which onActivityCreated ensures.
     */
    protected void refreshHomeData() {
        //我的关注和更新tab消息一起请求
        if (myFollowManager != null) {
            myFollowManager.loadFollowRooms();
        }

        homeModel.loadChannels();
        homeModel.requestHotSearch();
    }

    /**
     * Opens the live-room screen on tab 4, then reports the event for the current channel only
     * when the current index is valid and its page is cached.
     */
    private void openLiveRoomTab(View v) {
        Intent intent = new Intent(getContext(), OnLiveRoomActivity.class);
        intent.putExtra("goTab", 4);
        startActivity(intent);
        if (currentTabIndex < 0 || currentTabIndex >= pagerAdapter.getCount()) {
            return;
        }
        BaseHomeSonFragment currentFragment = pagerAdapter.getCachedFragment(currentTabIndex);
        if (currentFragment == null)
            return;
        int channelId = currentFragment.channelId;
        // Source is "71" plus the channel id, or "7100" for id -1; for example channel 12 gives
        // "7112".
        String source = "71" + (channelId == -1 ? "00" : channelId);
        MeshowUtilActionEvent.insertEvent(source, "91");
    }

    /**
     * Changes the shared title list at once, but the indicator redraw is posted to the main
     * thread.
     */
    private void updateChannelTitle(int i, String name) {
        pagerAdapter.updateTitle(i, name);
        new Handler(Looper.getMainLooper()).post(this::refreshTabIndicator);
    }

}
