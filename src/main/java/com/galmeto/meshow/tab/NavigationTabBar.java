/*
 * Builds the bottom tab strip from the kk_navigation layout, registers two tabs (live and me) in a
 * list used for tag lookups, and turns tab taps into position callbacks to a single
 * OnNavigationChangeListener. A tap goes through onNavigationChecked, which may refuse it for the
 * teenager restriction or divert it for the center URL. Otherwise it unchecks the other tabs,
 * reports the tapped tab's child index and finally checks it. selectTab does the same walk but
 * reports isManual false. Badge flags are posted through a Handler, so setFlag runs later from
 * that Handler's queue rather than inside the calling method.
 */
package com.galmeto.meshow.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 底部tab栏
 **/
public class NavigationTabBar extends RelativeLayout implements
        NavigationTab.OnNavigationCheckedListener {
    private final String logTag = NavigationTabBar.class.getSimpleName();

    public interface OnNavigationChangeListener {
        void onNavigationChanged(int position, boolean isManual);
    }

    /**
     * Lookup list for tag-based access, holding only the two tabs registered in initView in that
     * order, so indexOfTag gives 0 for live and 1 for me; it becomes null after clearTabs, after
     * which lookups return -1 or null.
     */
    private List<NavigationTab> tabs;
    private OnNavigationChangeListener changeListener;

    private View contentView;

    private void onTabFlagChanged() {
    }

    /**
     * The position is whatever index the caller computed; with no listener set the change is
     * dropped.
     */
    private void notifyListener(int pos, boolean isManual) {
        if (changeListener != null) {
            changeListener.onNavigationChanged(pos, isManual);
        }

    }

    @SuppressLint("InflateParams")
    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added with match-parent params, so it becomes child 0
        // of this view; the loops below cast getChildAt(0) to LinearLayout, so this layout's root
        // must be one and the tabs must be its direct children.
        View navigationView = inflater.inflate(R.layout.kk_navigation, null);
        this.addView(navigationView, new ViewGroup.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        contentView = findViewById(R.id.ll_tabbar_content);
        NavigationTab live = (NavigationTab) findViewById(R.id.tabLive);
        NavigationTab myself = (NavigationTab) findViewById(R.id.tabMySelfC);
        live.setTabTag("live");
        myself.setTabTag("me");
        tabs = new ArrayList<>();
        tabs.add(live);
        tabs.add(myself);
        // 默认选中第一个
        live.setChecked(true, false);

        // The listener is attached only after live is checked, so that first check cannot reach
        // onNavigationChecked through this view; each tab is then styled by HomeStyleFactory from
        // its tag.
        for (NavigationTab navigationTab : tabs) {
            navigationTab.setOnNavigationCheckedListener(this);
            HomeStyleFactory.updateTab(navigationTab.getTagTag(), navigationTab);
        }
        // 根据中链接的检查结果记录是否拦截中点击
        UrlChecker.INSTANCE.dispatchUrl(MeshowSetting.getInstance().getConfigMiddleUrl(), new UrlChecker.UrlCheckerListener() {
            // onOpenUrl clears the flag and both room callbacks set it; when it is set, a later
            // center tap returns early in onNavigationChecked and the tabs keep their state.
            @Override
            public void onOpenUrl(@NotNull String url) {
                urlCheckPassed = false;
            }

            @Override
            public void onEnterRoom(long roomId) {
                urlCheckPassed = true;
            }

            @Override
            public void onRoomLive(long liveRoomId, int roomSource, int userId) {
                urlCheckPassed = true;
            }
        });

    }

    /**
     * Both constructors end in initView, so the tabs and the URL check exist as soon as the view
     * is inflated.
     */
    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NavigationTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();

    }

    /**
     * False until a UrlChecker callback sets it; while false, a center tap falls through to normal
     * tab switching.
     */
    private boolean urlCheckPassed;

    /**
     * Called by a NavigationTab when it is tapped. Refusals come first, then every other child is
     * unchecked before the tapped tab is checked with true as its second argument, the only call
     * in this class that passes true there.
     */
    @Override
    public void onNavigationChecked(NavigationTab nav, String tag) {

        // 未成年模式限制
        if (TeenagerManager.checkRestrictedPage(tag)) {
            // Undoes the check so the restricted tab does not stay highlighted; no listener is
            // notified.
            nav.setChecked(false, false);
            return;
        }
        // 拦截中点击
        // 根据url配置，打开对应界面，不跳转tab
        if (!TextUtils.isEmpty(MeshowSetting.getInstance().getConfigMiddleUrl())) {

            // Only the center tag is diverted: the URL is dispatched again, a room result enters
            // that room, and if the earlier check passed the tab switch is skipped.
            if ("center".equals(tag)) {
                UrlChecker.INSTANCE.dispatchUrl(MeshowSetting.getInstance().getConfigMiddleUrl(), new UrlChecker.UrlCheckerListener() {
                    @Override
                    public void onEnterRoom(long roomId) {
                        Util.enterRoom(getContext(), roomId, false, false, "", true);
                    }

                    @Override
                    public void onOpenUrl(@NotNull String url) {

                    }

                    @Override
                    public void onRoomLive(long liveRoomId, int roomSource, int userId) {

                    }
                });
                if (urlCheckPassed) {
                    return;
                }
            }
        }


        Log.logTaskMessage("", "OnCheckedListener id = " + tag);
        // Walks the layout's children rather than the tabs list, so the reported position is the
        // child index in the root LinearLayout; non-tab children are skipped but still count
        // toward i, e.g. a divider at child 1 would make the me tab report position 2.
        int count = ((LinearLayout) getChildAt(0)).getChildCount();
        Log.logTaskMessage("", "getChildCount = " + count);
        for (int i = 0; i < count; i++) {
            View view = ((LinearLayout) getChildAt(0)).getChildAt(i);
            if (view != null && view instanceof NavigationTab) {
                NavigationTab navigationTab = (NavigationTab) view;
                // An empty or null tag matches nothing, so every other tab is unchecked and no
                // listener fires, yet nav is still checked below.
                if (!TextUtils.isEmpty(tag) && tag.equals(navigationTab.getTagTag())) {
                    notifyListener(i, true);
                } else {
                    navigationTab.setChecked(false, false);
                }
            }
        }
        nav.setChecked(true, true);
    }

    public void setTabText(String tag, int resId) {
        NavigationTab tab = getTab(tag);
        if (tab != null) tab.setText(resId);
    }

    /**
     * Null when the tag is not registered or after clearTabs.
     */
    public NavigationTab getTab(String tag) {
        int index = indexOfTag(tag);
        if (index != -1 && tabs != null) {
            return tabs.get(index);
        }
        return null;
    }

    public void setTabIcon(String tag, String animationName, int unCheckResId) {
        NavigationTab tab = getTab(tag);
        if (tab != null) {
            tab.setAnimation(animationName);
            tab.setUnCheckedIconId(unCheckResId);
        }
    }

    public void setTabTextColors(String tag, String checkColor,
                                 String unCheckColor) {
        NavigationTab tab = getTab(tag);
        if (tab != null) {
            tab.setCheckedTextColor(checkColor);
            tab.setUnCheckedTextColor(unCheckColor);
        }
    }

    /**
     * Programmatic selection: the matching child index is reported with isManual false and every
     * tab is set with false as the second argument. An unmatched tag leaves all tabs unchecked
     * without notifying.
     */
    public void selectTab(String tag) {
        int count = ((LinearLayout) getChildAt(0)).getChildCount();
        for (int i = 0; i < count; i++) {
            View view = ((LinearLayout) getChildAt(0)).getChildAt(i);
            if (view != null && view instanceof NavigationTab) {
                NavigationTab navigationTab = (NavigationTab) view;
                if (navigationTab.getTagTag().equals(tag)) {
                    notifyListener(i, false);
                    navigationTab.setChecked(true, false);
                } else {
                    navigationTab.setChecked(false, false);
                }
            }
        }
    }

    public void setTabTitle(String tag, String title) {
        NavigationTab tab = getTab(tag);
        if (tab != null) {
            tab.setText(title);
        }
    }

    /**
     * The tag travels in obj and the flag in arg1.
     */
    public void postTabFlag(String tag, int flag) {
        if (handler != null) {
            Message msg = handler.obtainMessage(msgSetFlag, flag, 0, tag);
            msg.sendToTarget();
        }
    }

    /**
     * The flag travels in arg1; the handler applies it to every tab child of the layout, not only
     * to the registered list.
     */
    public void setAllFlag(int flag) {
        if (handler != null) {
            Message msg = handler.obtainMessage(msgSetAllFlag, flag, 0);
            msg.sendToTarget();
        }
    }

    /**
     * Message codes shared by the two post methods and the handler's switch.
     */
    private final int msgSetFlag = 1;
    private final int msgSetAllFlag = 2;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case msgSetFlag:
                    String tag = (String) msg.obj;
                    int flag = msg.arg1;
                    NavigationTab tab = getTab(tag);
                    if (tab != null) {
                        tab.setFlag(flag);
                        onTabFlagChanged();
                    }
                    break;
                case msgSetAllFlag:
                    int count = ((LinearLayout) getChildAt(0)).getChildCount();
                    for (int i = 0; i < count; i++) {
                        View view = ((LinearLayout) getChildAt(0)).getChildAt(i);
                        if (view != null && view instanceof NavigationTab) {
                            ((NavigationTab) view).setFlag(msg.arg1);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public void setOnNavigationChangeListener(
            OnNavigationChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Pairs tags[i] with the i-th registered tab by index.
     */
    public void setText(String[] tags) {
        if (tabs != null && tags != null) {
            for (int i = 0; i < tags.length; i++) {
                if (tabs.get(i) != null) {
                    tabs.get(i).setText(tags[i]);
                }
            }
        }
    }

    /**
     * Linear search over the registered tabs by tag; for example, me gives 1.
     */
    public int indexOfTag(String tagTag) {
        if (tabs == null) {
            return -1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTagTag().equals(tagTag)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * After this, tag lookups return -1 or null and both setText overloads do nothing, while the
     * tab views stay in the layout.
     */
    public void clearTabs() {
        if (tabs == null) {
            return;
        }
        tabs.clear();
        tabs = null;
    }

    /**
     * Only hides the tab's guide; the checked state is left alone.
     */
    public void checkTab(String tagTag) {
        NavigationTab tab = getTab(tagTag);
        if (tab == null) {
            return;
        }
        tab.hideGuide(true);
    }

    /**
     * Null after clearTabs; otherwise i must be a valid index into the registered list.
     */
    public String getTagAt(int i) {
        if (tabs == null) {
            return null;
        }
        return tabs.get(i).getTagTag();
    }

    /**
     * Same index pairing as the String overload, but with string resource ids.
     */
    public void setText(int[] descs) {
        if (tabs == null || descs == null) {
            return;
        }
        for (int i = 0; i < descs.length; i++) {
            tabs.get(i).setText(descs[i]);
        }
    }

}
