/*
 * Shows three pages in a ViewPager under a MagicIndicator tab strip built from the titles array,
 * and asks a page to load its data whenever it becomes the selected one. Tapping a tab moves the
 * pager. Every pager callback is passed on to the indicator so the tab highlight follows swipes,
 * and onPageSelected also calls selectPage. The tab count comes from titles and the pages come
 * from the pages list, so both must keep the same length and order: index 0 is the income page, 1
 * the expenditure page, 2 MoneyHappyStreamPage.
 */
package com.galmeto.meshow.main.more;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.util.CommonPageAdapter;
import com.galmeto.kkcommon.util.IBasePage;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.more.view.MoneyExpenditurePage;
import com.galmeto.meshow.main.more.view.MoneyHappyStreamPage;
import com.galmeto.meshow.main.more.view.MoneyIncomePage;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class IncomeExpenditureDetailActivity extends BaseActivity {
    private ViewPager viewPager;

    private MoneyIncomePage incomePage;
    private MoneyExpenditurePage expenditurePage;
    private MoneyHappyStreamPage incomeDetailPage;

    /**
     * Filled in initViews in tab order. selectPage indexes into it with the pager position, so it
     * needs exactly one entry per title.
     */
    private ArrayList<IBasePage> pages;

    private MagicIndicator magicIndicator;

    private CommonPageAdapter pageAdapter;

    /**
     * Tab labels, read once when the activity is built. getCount uses this array's length for the
     * number of tabs, and the same array is handed to CommonPageAdapter.
     */
    private String[] titles = new String[]{ResourceUtil.getStringById(2131823841),
            ResourceUtil.getStringById(2131823835),
            ResourceUtil.getStringById(2131823839),};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493389);
        // Must exist before initViews runs, because initViews adds the pages and then calls
        // selectPage(0), which reads from this list.
        pages = new ArrayList<>();
        initViews();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void initViews() {
        findViewById(R.id.title_back).setOnClickListener(this::onBackClick);
        ((TextView) findViewById(R.id.title_msg)).setText(getString(2131823058));
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {


            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A selected title is drawn at 17sp and bold, a deselected one at 15sp and
                // regular. The setup below starts every title in the deselected style.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context) {
                    @Override
                    public void onSelected(int position, int totalCount) {
                        this.setTextSize(17);
                        this.getPaint().setFakeBoldText(true);
                    }

                    @Override
                    public void onDeselected(int position, int totalCount) {
                        this.setTextSize(15);
                        this.getPaint().setFakeBoldText(false);
                    }
                };
                colorTransitionPagerTitleView.setText(titles[index]);
                colorTransitionPagerTitleView.setTextSize(15);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(false);
                colorTransitionPagerTitleView.setNormalColor(ResourceUtil.getColor2(2131100400));
                colorTransitionPagerTitleView.setSelectedColor(ResourceUtil.getColor2(2131099970));
                // Captures the tab index. viewPager is only assigned further down in initViews,
                // but the lambda reads the field only when a tab is tapped, which is after setup
                // has finished.
                colorTransitionPagerTitleView.setOnClickListener(view -> onTitleClick(index, view));
                return colorTransitionPagerTitleView;
            }

            private void onTitleClick(int index, View view) {
                // When the index differs from the current page, moving the pager fires
                // onPageSelected, which updates the indicator and calls selectPage for that index.
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(Util.dpToPxDensity(3));
                indicator.setLineWidth(Util.dpToPxDensity(10));
                indicator.setRoundRadius(Util.dpToPxDensity(3));
                indicator.setColors(ContextCompat.getColor(context, 2131100886));
                indicator.setYOffset(Util.dpToPxDensity(10));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        incomePage = new MoneyIncomePage(this);
        expenditurePage = new MoneyExpenditurePage(this);
        incomeDetailPage = new MoneyHappyStreamPage(this);

        pages.add(incomePage);
        pages.add(expenditurePage);
        pages.add(incomeDetailPage);

        pageAdapter = new CommonPageAdapter(pages, titles);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
                // Every selection calls loadData again, so going back to a tab that was already
                // shown asks that page to load once more.
                selectPage(position);
            }
        });
        viewPager.setAdapter(pageAdapter);
        // Loads page 0 directly instead of waiting for a pager callback, so the first page gets
        // its data as soon as the screen opens.
        selectPage(0);
    }

    /**
     * When called from onPageSelected, the pager is already on this position. position must lie
     * between 0 and pages.size() - 1, or pages.get throws IndexOutOfBoundsException.
     */
    private void selectPage(int position) {
        viewPager.setCurrentItem(position);
        pages.get(position).loadData();
    }
}
