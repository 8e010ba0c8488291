/*
 * Hosts a pager of child fragments under a CenterBarIndicator, keeping one inflated root view and
 * one child list across view recreation. On first activity creation it registers for HTTP
 * messages, builds the page list with a WebViewFragment, and calls setupViews(false). That call
 * binds the indicator, pager, adapter, tab clicks and theme background, and shows page 0. Later,
 * an AppMsgParser response whose expected code is -40 reruns setupViews(true), which refreshes the
 * titles, may insert a page, and resets the tab callback. Each page selection restyles the bar,
 * and onDestroy drops the callback registration.
 */
package com.galmeto.meshow.main.playtogether;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.room.widget.PageEnabledViewPager;

import java.util.ArrayList;
import java.util.List;

public class CenterFragment extends Fragment implements IHttpCallback<Parser> {

    /**
     * Key returned by registerCallbackReturnKey; non-null means registered. It is nulled after
     * unregistering so a later onDestroy does not unregister again.
     */
    private String httpCallbackTag;
    private View rootView;
    private CenterBarIndicator barIndicator;
    private PageEnabledViewPager viewPager;
    private PageAdapter pageAdapter;
    private List<Fragment> fragments;

    /**
     * Set when onCreateView returns the cached root. onActivityCreated then returns early, since
     * registration and view binding already happened for that root.
     */
    private boolean reused;

    /**
     * With forceUpdate false this is the first binding: it looks up views, builds the adapter over
     * fragments and adds the page listener, so it must run once per root view. With true it relies
     * on those fields already being set.
     */
    private void setupViews(boolean forceUpdate) {
        if (!forceUpdate) {
            barIndicator = rootView.findViewById(R.id.indicator);
            viewPager = rootView.findViewById(R.id.home_pages);
            pageAdapter = new PageAdapter(getChildFragmentManager(), fragments);
            viewPager.setAdapter(pageAdapter);
            viewPager.addOnPageChangeListener(pageChangeListener);
        }

        // A configured middle title names the left tab, while the right tab always shows the
        // hall-list string.
        if (!TextUtils.isEmpty(MeshowSetting.getInstance().getConfigMiddleTitle())) {
            barIndicator.setTitles(MeshowSetting.getInstance().getConfigMiddleTitle(), Util.getString3(R.string.kk_hall_list));
            // A WebViewFragment is inserted at index 0 only when the pager has no pages. After
            // initPages the count is 1, so nothing is added.
            if (pageAdapter.getCount() <1) {
                WebViewFragment fragment = new WebViewFragment();
                fragments.add(0, fragment);
                pageAdapter.setFragments(fragments);
            }
        } else {
            // Without a configured title, a default middle URL is stored and a fixed left title is
            // shown instead.
            MeshowSetting.getInstance().setConfigMiddleUrl("https://www.live.example/activity2_/play_2303_m");
            barIndicator.setTitles("荣誉榜", Util.getString3(R.string.kk_hall_list));
        }

        // Set again on every call. Tapping a tab moves the pager to that position, and tapping
        // position 0 also records an event.
        barIndicator.setTabClickCallBack(new BaseBarIndicator.ITabClickCallBack() {
            @Override
            public void onTabClick(int position) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                    if (position == 0) {
                        MeshowUtilActionEvent.insertFilteredParams("648", "99");
                    }
                }
            }
        });

        if (!forceUpdate) {
            // Themes 1 and 2 have their own background drawables; any other value falls back to
            // the theme 0 drawable.
            switch (MeshowSetting.getInstance().getConfigTheme()){
                case 1:
                    barIndicator.setBackground(ResourceUtil.getDrawableByName("kk_theme_bg_1"));
                    break;
                case 2:
                    barIndicator.setBackground(ResourceUtil.getDrawableByName("kk_theme_bg_2"));
                    break;
                default:
                    barIndicator.setBackground(ResourceUtil.getDrawableByName("kk_theme_bg_0"));
                    break;
            }

            applyThemeColors();

            // Applies the page-0 styling directly, marked as not user-driven, then moves the pager
            // to page 0.
            onPageSelected2(0, false);
            viewPager.setCurrentItem(0);
        }
    }

    private void postPageUpdate(int position) {
        rootView.post(() -> {
        });
    }

    /**
     * Forwards scroll progress to the indicator and sends each settled selection through
     * onPageSelected2 as user-driven.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            barIndicator.scrollIndicator(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            onPageSelected2(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    };

    /**
     * Page 0 gets the theme tab colors from applyThemeColors, and any other page gets split colors
     * that highlight the right tab. isFromUser only changes the log line.
     */
    private void onPageSelected2(int position, boolean isFromUser) {
        Log.logTaskMessage("CenterFragment", "pageSelected position = " + position + " ** isFromUser = " + isFromUser);
        barIndicator.selectTab(position);
        postPageUpdate(position);

        if (position == 0) {
            barIndicator.setBackground(ContextCompat.getDrawable(getContext(), 2131101073));
            applyThemeColors();
        } else {
            barIndicator.setBackground(ContextCompat.getDrawable(getContext(), 2131099855));
            barIndicator.setTabColorsSplit(ContextCompat.getColor(getContext(), 2131101073), ContextCompat.getColor(getContext(), 2131100161));
        }
    }

    /**
     * Themes 1 and 2 share the same normal color and differ only in the selected color; every
     * other theme uses a separate pair.
     */
    private void applyThemeColors() {
        switch (MeshowSetting.getInstance().getConfigTheme()){
            case 1:
                barIndicator.setTabColors(ContextCompat.getColor(getContext(), 2131100341), ContextCompat.getColor(getContext(), 2131100958));
                break;
            case 2:
                barIndicator.setTabColors(ContextCompat.getColor(getContext(), 2131100396), ContextCompat.getColor(getContext(), 2131100958));
                break;
            default:
                barIndicator.setTabColors(ContextCompat.getColor(getContext(), 2131100836), ContextCompat.getColor(getContext(), 2131099970));
                break;
        }
    }

    /**
     * Creates the list with capacity 2 when it is absent and appends one WebViewFragment. The
     * adapter built in setupViews reads this same list.
     */
    private void initPages() {
        Log.logTaskMessage("CenterFragment", "initPages");
        if (fragments == null) {
            fragments = new ArrayList<>(2);
        }

        WebViewFragment fragment = new WebViewFragment();
        fragments.add(fragment);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        // Only AppMsgParser responses are examined, and of those only the -40 code triggers a
        // refresh; everything else is ignored.
        if (parser != null && parser instanceof AppMsgParser) {
            int expectedCode = ((AppMsgParser) parser).getExpectedCode();
            if (expectedCode == -40) {
                setupViews(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (reused) {
            return;
        }

        // The null check keeps the fragment from registering a second callback if this code is
        // reached again.
        if (httpCallbackTag == null) {
            httpCallbackTag = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }
        if (fragments == null) {
            initPages();
        }
        setupViews(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root still attached to its old parent is detached and returned as-is, keeping the
        // pager and its state. The reused flag then short-circuits onActivityCreated.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
            reused = true;
            return rootView;
        }
        rootView = inflater.inflate(R.layout.countainer_fragment_layout, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(httpCallbackTag != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(httpCallbackTag);
            httpCallbackTag = null;
        }
    }

    /**
     * Passes the new hidden state to every child page directly. When the fragment is shown again,
     * it posts an update for the current page.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        KKCollection.forEach(this.fragments, fragment -> {
            fragment.onHiddenChanged(hidden);
        });

        if (!hidden && viewPager != null) {
            postPageUpdate(viewPager.getCurrentItem());
        }
    }

    /**
     * getItemPosition always returns POSITION_NONE, so the notifyDataSetChanged call in
     * setFragments makes the pager drop and recreate every page instead of keeping the existing
     * ones.
     */
    class PageAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragmentList;
        public PageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragmentList = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragmentList = fragments;
            notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
