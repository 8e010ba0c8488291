/*
 * Drives a two-tab screen made of a recommend page and a follow page, shown in a ViewPager under a
 * tab indicator. The constructor builds the pages, then wires the views. Tab taps move the pager,
 * and pager swipes move the indicator and update every page's selection. Steal taps from either
 * page reach the subclass through steal(), with a type that tells which page they came from. The
 * recommend page's callback can show or hide a hint view. pausePages and resumePages clear and
 * reload both pages' data.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.listener.OnActivityStateListener;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.kkcommon.widget.CommonBarIndicator;
import com.galmeto.meshow.goldtask.IPage;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.room.widget.PageEnabledViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStealUI implements OnActivityStateListener {

    private PageEnabledViewPager viewPager;         // 主页面使用的viewpager
    protected CommonBarIndicator indicator;         // 顶部tab
    private List<IPage> pages;                      // 主页面子页面

    /**
     * Both pages are also kept as typed fields, so listeners, clear and refresh can be called on
     * them without casting from pages.
     */
    private TrainRecommendPage recommendPage;       // 推荐页面
    private TrainFollowPage followPage;             // 关注页面

    private TextView hintView;
    private Context context;
    private View rootView;
    /**
     * Pager index to show first; initViews resets any value outside 0..pages.size()-1 to 0.
     */
    private int startIndex = 0;

    public BaseStealUI(Context context, View rootView, int startIndex) {
        this.context = context;
        this.rootView = rootView;
        this.startIndex = startIndex;
        // initPages must run first, because initViews gives pages to the adapter and to
        // selectPage.
        initPages();
        initViews();
    }

    private void initPages() {
        pages = new ArrayList<>();
        recommendPage = new TrainRecommendPage(context);                                   // 推荐
        followPage = new TrainFollowPage(context);                                        // 关注

        // Both listeners end in steal(); only the type argument differs (0 from recommend, 1 from
        // follow).
        recommendPage.setListener((uid, nickName) -> onRecommendSteal(uid, nickName));
        followPage.setListener((uid, nickName) -> onFollowSteal(uid, nickName));

        recommendPage.setCallback(hintEnable -> updateHintVisibility(hintEnable));

        pages.add(recommendPage);
        pages.add(followPage);
    }

    private void updateHintVisibility(Object hintEnable) {
        if (null != hintView) {
            if (((Integer) hintEnable) == 1) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }
        }
    }

    private void onRecommendSteal(long uid, String nickName) {
        steal(uid, nickName, 0);
    }

    private void onFollowSteal(long uid, String nickName) {
        steal(uid, nickName, 1);
    }

    /**
     * 执行抢粉
     * @param uid           抢粉对象的uid
     * @param nickName      抢粉对象的昵称
     * @param type          抢粉的类型， 1为抢关注， 0为抢推荐
     */
    public abstract void steal(long uid, String nickName, int type);

    private void initViews() {
        indicator = (CommonBarIndicator) rootView.findViewById(R.id.O〇0O8Oo);
        indicator.setTextColors(ContextCompat.getColor(context, R.color.〇80o),
                ContextCompat.getColor(context, R.color.〇O8));
        indicator.setIndicatorWidth(Util.dpToPxDensity(14.0F));
        indicator.setIndicatorBg(R.drawable.O〇0O8Oo);
        indicator.setTitles(ResourceUtil.getStringById(R.string.Oo0O〇),
                ResourceUtil.getStringById(R.string.O8Oo0oO));
        indicator.setTabClickCallBack(new BaseBarIndicator.ITabClickCallBack() {
            @Override
            public void onTabClick(int position) {
                if (null != viewPager) {
                    viewPager.setCurrentItem(position);
                }
            }
        });
        viewPager = (PageEnabledViewPager) rootView.findViewById(R.id.〇〇O);
        viewPager.setAdapter(new MainViewPageAdapter(pages));
        viewPager.addOnPageChangeListener(pageChangeListener);
        // With two pages, a startIndex of 5 or -1 falls back to 0, and 1 is kept.
        if (startIndex >= pages.size() || startIndex < 0) {
            startIndex = 0;
        }
        // Selects the page directly, without animation, because setCurrentItem does not notify
        // listeners when the pager is already on that item, as it is for index 0.
        this.selectPage(startIndex, false);
        viewPager.setCurrentItem(startIndex);
        rootView.findViewById(R.id.〇〇88o0〇8).setOnClickListener(v -> onRefreshClick(v));
        hintView = rootView.findViewById(R.id.oOoO0O08o);
        // The hint starts hidden until the recommend page reports a value of 1.
        hintView.setVisibility(View.GONE);
    }

    private void onRefreshClick(View v) {
        refreshData();
    }

    /**
     * 刷新数据
     */
    public abstract void refreshData();


    /**
     * 清空缓存
     */
    public void pausePages() {
        // The recommend page is cleared with clear() and the follow page with clearAdapter();
        // resumePages below refreshes both.
        if (null != recommendPage) {
            recommendPage.clear();
        }
        if (null != followPage) {
            followPage.clearAdapter();
        }
    }

    /**
     * 刷新缓存
     */
    public void resumePages(){
        if (null != recommendPage) {
            recommendPage.refresh();
        }
        if (null != followPage) {
            followPage.refresh();
        }
    }

    /**
     * Empty hook for subclasses.
     */
    public void onPageReset(){

    }
    /**
     * Field initializers run before the constructor body, so this listener is already set when
     * initViews registers it.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Moves the indicator bar in step with a partial swipe.
            indicator.scrollIndicator(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            selectPage(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * First notifies only the target page through onPageSelected. It then sets the selection flag
     * on every non-null page, true only at position, and finally highlights that tab. For position
     * 1, the recommend page gets false and the follow page gets true.
     */
    private void selectPage(int position, boolean anim) {
        IPage pageWrapper = pages.get(position);
        if (pageWrapper != null) {
            pageWrapper.onPageSelected();
        }

        for (int i = 0; i < pages.size(); i++) {
            pageWrapper = pages.get(i);
            if (pageWrapper != null) {
                if (position == i) {
                    pageWrapper.setPageSelected(true, anim);
                }else {
                    pageWrapper.setPageSelected(false, anim);
                }
            }
        }
        indicator.selectTab(position);
    }

    /**
     * Uses the same list object as BaseStealUI, so the page count and order match the indicator
     * titles.
     */
    static class MainViewPageAdapter extends PagerAdapter {
        private List<IPage> pages;

        public MainViewPageAdapter(List<IPage> views) {
            this.pages = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            IPage pageWrapper = pages.get(position);
            // Detaches the view only; instantiateItem asks the page for its view again through
            // getView.
            container.removeView(pageWrapper.getView());
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            IPage pageWrapper = pages.get(position);
            View view = pageWrapper.getView();
            container.addView(view);
            // The view itself is the item key, so isViewFromObject reduces to an identity check.
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
