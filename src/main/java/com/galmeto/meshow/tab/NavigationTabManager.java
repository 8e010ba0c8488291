/*
 * Builds the host's tab pages from HomeStyleFactory items and keeps a KKFragmentTabHost and a
 * NavigationTabBar on the same tab by index. Bar taps reach tabChangeListener, which switches the
 * host page and logs page events for manual taps. selectTab and host restores go the other way,
 * setting the host page and then the bar. App messages arrive through HttpMessageDump and show or
 * hide the center icon, request it again, replay a center tap or set badge flags. The constructor
 * registers and sets everything up, and release unregisters the callback and drops the bar.
 */
package com.galmeto.meshow.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.FragmentActivity;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetMiddleIconReq;

import java.util.List;
import java.util.Objects;

/**
 * 底部tab栏的管理
 **/
public class NavigationTabManager implements IHttpCallback<Parser> {

    private final String logTag = NavigationTabManager.class.getSimpleName();
    /**
     * Must be a FragmentActivity, since setupTabs casts it to get the fragment manager; release
     * sets it to null.
     */
    private Context context = null;
    // 要注册的listener的别名, 当开始接受回调消息时, 需要使用这个标识去对应映到NavigationTabManager
    // 中的onResponse回调方法, 当不需要接受回调信息可以使用这个别名去反注册
    private String httpListenerId;
    private KKFragmentTabHost tabHost;
    private NavigationTabBar tabBar;
    private int selectedIndex = 0;
    private View extraView, leftView, rightView;

    /**
     * Tab 切换锁, 用于在指定界面中禁止Tab页切换
     */
    boolean tabChangeLocked = false;

    /**
     * Order matters: the fields must be set before setupTabs, and the tabs must exist before
     * selectTab can find curTabTag; an unknown tag leaves the host on its current tab.
     */
    public NavigationTabManager(Context context, KKFragmentTabHost tabHost,
                                NavigationTabBar tabBar, View leftView, View rightView, View extraView,
                                String curTabTag) {
        this.tabHost = tabHost;
        // A restored tab goes through selectTab, so the bar highlight follows the host.
        this.tabHost.setOnRestoredTabListener(this::onRestoredTab);
        this.tabBar = tabBar;
        this.extraView = extraView;
        this.context = context;
        this.leftView = leftView;
        this.rightView = rightView;
        // The returned key is what release uses to unregister.
        httpListenerId = HttpMessageDump.getInstance().registerWithAliasReturnKey(this,
                "NavigationTabManager");

        setupTabs();
        selectTab(curTabTag);
    }

    /**
     * Callback for GetMiddleIconReq; only a successful reply refreshes the center tab.
     */
    private void onMiddleIconResponse(ObjectValueParser parser) throws Exception {
        if (parser.isSuccess()) {
            refreshCenterTab();
        }

    }

    /**
     * Maps the host's current index to a bar tag, so it relies on host and bar holding tabs in the
     * same order; null after release.
     */
    public String getCurrentTag() {
        return getTagAt(getCurrentIndex());
    }

    /**
     * Receives bar changes. While tabChangeLocked is set it returns before touching the host,
     * though the bar has already changed its own checked state.
     */
    private NavigationTabBar.OnNavigationChangeListener tabChangeListener = new NavigationTabBar.OnNavigationChangeListener() {

        @Override
        public void onNavigationChanged(int pos, boolean isManual) {
            if (tabChangeLocked)
                return;

            if (tabHost != null) {
                tabHost.setCurrentTab(pos);
            }


            // Position 1 always clears the shown-tips setting; positions 0, 1, 3 and 4 log page
            // events only for manual taps, and other positions log nothing.
            switch (pos) {
                case 0:
                    // 直播
                    if (isManual) {
                        MeshowUtilActionEvent.insertNormalPage(context, "41", "4102");
                    }
                    break;
                case 1:
                    if (MeshowSetting.getInstance().isTipsShown()) {
                        MeshowSetting.getInstance().setTipsShown(false);
                    }

                    if (isManual) {
                        MeshowUtilActionEvent.insertNormalPage(context, "41", "4110");
                        MeshowUtilActionEvent.insertNormalPage(context, "41", "4115");
                    }
                    break;
                case 3:
                    if (isManual) {
                        MeshowUtilActionEvent.insertNormalPage(context, "41", "4104");
                    }
                    break;
                case 4:
                    if (isManual) {
                        MeshowUtilActionEvent.insertNormalPage(context, "41", "4105");
                    }
                    break;
            }
        }
    };

    private void onRestoredTab(String tag) {
        selectTab(tag);
    }

    /**
     * The page class is loaded by name; if that fails the error is only printed and no host page
     * is added, yet the bar tab is still styled below.
     */
    private void addTab(HomeStyle.Item item) {
        try {
            @SuppressWarnings("rawtypes")
            Class tabPage = Class.forName(item.clazz);
            addTabSpec(item.tag, item.name, tabPage, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        tabBar.setTabIcon(item.tag, item.iconAnimation, item.iconUncheck);
        tabBar.setTabTextColors(item.tag, item.checkColor, item.unCheckColor);
        tabBar.setTabTitle(item.tag, item.name);

    }

    /**
     * Fails fast with a NullPointerException when there is no host.
     */
    private void addTabSpec(String tabTag, CharSequence name, Class<?> tabPage,
                            Bundle args) {
        Objects.requireNonNull(tabHost, "TabHost is null,custom error");
        TabHost.TabSpec spec = tabHost.newTabSpec(tabTag).setIndicator(name);
        tabHost.addTab(spec, tabPage, args);
    }

    /**
     * Index in the bar's tag list, or -1 when the tag is unknown or there is no bar.
     */
    public int indexOfTag(String tag) {
        if (tabBar != null)
            return tabBar.indexOfTag(tag);
        return -1;
    }

    /**
     * The lock only affects tabChangeListener; selectTab still sets the host directly.
     */
    public void disableTabChange() {
        tabChangeLocked = true;
    }

    public void enableTabChange() {
        tabChangeLocked = false;
    }

    /**
     * Returns 0 when there is no host.
     */
    public int getCurrentIndex() {
        return tabHost != null ? tabHost.getCurrentTab() : 0;
    }

    /**
     * Host setup must come before any addTab call, and the bar listener is attached only after
     * every tab is added.
     */
    private void setupTabs() {
        tabHost.setup(context, ((FragmentActivity) context).getSupportFragmentManager(),
                R.id.tabcontent);
        leftView.setBackgroundResource(HomeStyleFactory.getBottomBackground());
        rightView.setBackgroundResource(HomeStyleFactory.getShadowBackground());
        List<HomeStyle.Item> items = HomeStyleFactory.getItems();
        KKCollection.forEach(items, item -> {
            addTab(item);
        });
        tabBar.setOnNavigationChangeListener(tabChangeListener);
    }


    /**
     * Re-styles the center tab when the bar has one, then sends an immediate -40 message through
     * HttpMessageDump.
     */
    private void refreshCenterTab() {

        NavigationTab tab = tabBar.getTab("center");
        if (null != tab) {
            HomeStyleFactory.updateTab(tab.getTagTag(), tab);
        }
        HttpMessageDump.getInstance().sendImmediate(-40);
    }


    public void onTabsRefreshed() {
    }

    /** Puts the bar back in step with the host page and refreshes the centre tab. */
    public void refreshTabs() {
        if (tabBar == null) {
            return;
        }
        // Goes through the bar's selectTab, which reports isManual false, so no page event is
        // logged.
        selectTab(getCurrentTag());
        refreshCenterTab();
        onTabsRefreshed();
    }

    /** The host and the bar keep their own tab while the page is away: nothing to go back to. */
    public void onResume() {
    }

    /** Keeps the current tab index. */
    public void saveState() {
        selectedIndex = getCurrentIndex();
    }



    /**
     * Two early exits apply: any tag other than me is ignored while lastFlutterTime() is true, and
     * a flag for me is dropped while me is the current tab. Example: setTabFlag("live", 1) with
     * that setting true does nothing, while setTabFlag("me", 1) on the live tab posts the flag.
     */
    public void setTabFlag(String tag, int flag) {

        if (!"me".equals(tag) && MeshowSetting.getInstance().lastFlutterTime()) {
            return;
        }


        if (null != tabBar) {
            if (getCurrentTag().equals(tag)
                    && getCurrentTag().equals("me")) {
                return;
            }

            // Posted, so the badge changes later on the bar's handler.
            tabBar.postTabFlag(tag, flag);
        }
    }


    public void setAllTabFlag(int flag) {
        if (null != tabBar) {
            tabBar.setAllFlag(flag);
        }
    }

    public void setTabTextRes(String tag, int titleId) {
        if (null != tabBar) {
            tabBar.setTabText(tag, titleId);
        }
    }
    /**
     * Must be called while the bar is still set, that is, before release.
     */
    public void setNewsGuide(View view) {
        NavigationTab tab = tabBar.getTab("news");
        if (tab != null) {
            tab.setMessageTabGuide(view);
        }
    }


    /**
     * A null listener leaves any existing one in place.
     */
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        if (listener != null)
            tabHost.setOnTabChangedListener(listener);
    }

    /**
     * Only AppMsgParser messages are handled; the switch keys on the expected code, and the
     * middle-icon path check then runs for every such message.
     */
    @Override
    public void onResponse(Parser parser) throws Exception {

        if (parser != null) {
            if (parser instanceof AppMsgParser) {
                AppMsgParser amp = (AppMsgParser) parser;
                switch (amp.getExpectedCode()) {

                    case -65433:  // 显示中小

                        NavigationTab show = tabBar
                                .getTab("center");
                        if (null != show) {
                            show.showCenterIcon();
                        }
                        break;

                    // There is no break: after hiding, control falls into the request case, so the
                    // icon is requested again and the news guide is hidden.
                    case -65432:  // 隐藏中小

                        NavigationTab hide = tabBar
                                .getTab("center");
                        if (null != hide) {
                            hide.hideCenterIcon();
                        }
                        // 继续请求中小

                    case -65516:   // 请求中小
                    case -65501:

                        // The request reports back to onMiddleIconResponse; checkTab then hides
                        // the news tab's guide.
                        HttpTaskManager.getInstance().enqueueTask(new GetMiddleIconReq(context, this::onMiddleIconResponse));
                        tabBar.checkTab("news");
                        break;

                    // Replays a tap on the center tab, passing no event.
                    case -65465:

                        NavigationTab news = tabBar
                                .getTab("center");
                        if (news != null) {
                            news.onSingleTapConfirmed(null);
                        }
                        break;

                    // Goes through setTabFlag, so its rules for the me tab apply.
                    case -65453:
                        setTabFlag("me", 1);
                        break;

                    default:
                        break;
                }

                if (parser.matchesCode("/config/middleicon/getUserMiddleIcon")) {   // 刷新中小
                    if (parser.isSuccess()) {
                        refreshCenterTab();
                    }
                }

            }

        }
    }

    /**
     * Unknown tags are ignored. The host is set directly, then the bar's selectTab notifies
     * tabChangeListener with isManual false, which sets the same host tab again unless the lock is
     * on.
     */
    public void selectTab(String tag) {
        if (tabHost == null) {
            return;
        }
        if (indexOfTag(tag) == -1) {
            return;
        }
        tabHost.setCurrentTab(indexOfTag(tag));
        if (tabBar != null) {
            tabBar.selectTab(tag);
        }
    }

    /**
     * Unregisters asynchronously, clears the bar's tab list and drops the bar and context;
     * afterwards, methods that check tabBar do nothing.
     */
    public void release() {

        if (httpListenerId != null) {
            // 反注册这个listener
            HttpMessageDump.getInstance().unregisterCallbackAsync(httpListenerId);
            httpListenerId = null;
        }
        if (tabBar != null) {
            tabBar.clearTabs();
            tabBar = null;
        }
        context = null;
    }

    public String getTagAt(int i) {
        if (tabBar != null) {
            return tabBar.getTagAt(i);
        }

        return null;
    }

}
