/*
 * Screen with two tabs of big-event props, unused and used, each backed by a page object in a
 * ViewPager with a MagicIndicator tab strip above it. initView builds the navigator and creates
 * both pages with listeners that keep a used/total summary in binding.textView. It then wires the
 * pager so swipes drive the indicator and each selection loads that page's data. Using a prop on
 * the unused page refreshes that page and reloads the used page. The used page's callback lowers
 * the used count by one and redraws the summary.
 */
package com.galmeto.meshow.main.more

import android.content.Context
import android.os.Bundle
import android.text.Html
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.galmeto.kkannotation.Route
import com.galmeto.kkcommon.activity.BaseActivity
import com.galmeto.kkcommon.util.CommonPageAdapter
import com.galmeto.kkcommon.util.IBasePage
import com.galmeto.kkcommon.util.ResourceUtil
import com.galmeto.kkcommon.util.Util
import com.galmeto.meshow.main.more.view.BigEventSettingCreatedPage
import com.galmeto.meshow.main.more.view.BigEventSettingUnCreatedPage
import com.galmeto.studio.R
import com.galmeto.studio.databinding.KkSettingBigEventBinding
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * 大事件设置页面
 */
@Route(path = "/bigEventSetting", desc = "大事件设置")
class BigEventSettingActivity : BaseActivity() {

    /**
     * Inflates the layout on first access, which happens at setContentView in onCreate.
     */
    private val bindingLazy = lazy {
        KkSettingBigEventBinding.inflate(layoutInflater)
    }

    private val binding: KkSettingBigEventBinding
        get() = bindingLazy.value

    /**
     * Index 0 is the unused tab and index 1 the used tab. The order must match the order of pages.
     */
    private val titles = arrayOf(
        ResourceUtil.getStringById(R.string.kk_big_event_prop_title_unused),
        ResourceUtil.getStringById(R.string.kk_big_event_prop_title_used)
    )

    /**
     * 当前已使用的大事件道具个数
     */
    private var useBigEventPropCounts = 0

    /**
     * 大事件道具总数
     */
    private var allBigEventPropCounts = 0

    /**
     * Indexed by pager position, and selectPage reads it directly.
     */
    private val pages = mutableListOf<IBasePage>()
    private lateinit var pagerAdapter: CommonPageAdapter

    /**
     * Both pages are assigned in initView. The unused page's onPropUsed reads createdPage, so it
     * must not fire before createdPage is set, or the lateinit access throws.
     */
    private lateinit var unCreatedPage: BigEventSettingUnCreatedPage
    private lateinit var createdPage: BigEventSettingCreatedPage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view is set before initView, which attaches listeners and adapters to views
        // of the same binding.
        setContentView(binding.root)
        initView()
    }

    private fun initView() {

        binding.titleBar.firstIcon.setOnClickListener { finish() }
        binding.titleBar.firstText.text = getString(R.string.kk_big_event)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // One tab per title, so the strip shows two tabs.
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView =
                    object : ColorTransitionPagerTitleView(context) {
                        // A selected tab is drawn bold at 18 sp, and a deselected tab goes back to
                        // regular at 15 sp.
                        override fun onSelected(index: Int, totalCount: Int) {
                            paint.isFakeBoldText = true
                            textSize = 18F
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            paint.isFakeBoldText = false
                            textSize = 15F
                        }
                    }
                // Each new tab starts in the deselected style until the navigator marks one
                // selected.
                colorTransitionPagerTitleView.textSize = 15F
                colorTransitionPagerTitleView.paint.isFakeBoldText = false
                colorTransitionPagerTitleView.normalColor =
                    ContextCompat.getColor(this@BigEventSettingActivity, R.color.color_black_1f1f1f)
                colorTransitionPagerTitleView.selectedColor =
                    ContextCompat.getColor(this@BigEventSettingActivity, R.color.color_FF36CD)
                colorTransitionPagerTitleView.text = titles[index]
                colorTransitionPagerTitleView.setPadding(
                    Util.dpToPxDensity(23F),
                    0,
                    Util.dpToPxDensity(23F),
                    0
                )
                // A tab tap only moves the pager, and the pager's onPageSelected then triggers
                // selectPage and the data load.
                colorTransitionPagerTitleView.setOnClickListener {
                    binding.viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.apply {
                    // In exact mode the indicator line keeps the fixed 10 dp width below, whatever
                    // the title width.
                    mode = LinePagerIndicator.MODE_EXACTLY
                    lineHeight = Util.dpToPxDensity(3F).toFloat()
                    lineWidth = Util.dpToPxDensity(10F).toFloat()
                    roundRadius = Util.dpToPxDensity(3F).toFloat()
                    setColors(ContextCompat.getColor(this@BigEventSettingActivity, 2131100886))
                    yOffset = Util.dpToPxDensity(10F).toFloat()
                }
                return indicator
            }
        }
        binding.magicIndicator.navigator = commonNavigator
        // onPropUsed refreshes the unused list and resets the used list, so a prop that was just
        // used moves from the first tab to the second.
        unCreatedPage = BigEventSettingUnCreatedPage(this, object : BigEventSettingUnCreatedPage.IUnCreatedPageListener {
            override fun onPropUsed() {
                unCreatedPage.refresh()

                createdPage.resetAndReload()
            }

            // Both counts are stored so the created page's callback can rebuild the summary later
            // without new data. The summary is rendered as HTML from the formatted string.
            override fun onCountsUpdated(useUpCount: Int, allCount: Int) {
                this@BigEventSettingActivity.useBigEventPropCounts = useUpCount
                this@BigEventSettingActivity.allBigEventPropCounts = allCount
                binding.textView.text =
                    Html.fromHtml(
                        ResourceUtil.getFormattedString(
                            R.string.kk_big_event_useup_desc,
                            useBigEventPropCounts.toString(),
                            allCount.toString()
                        )
                    )

            }
        })
        createdPage = BigEventSettingCreatedPage(
            this,
            object : BigEventSettingCreatedPage.IBigEventCreatedPage {
                // Lowers the stored used count by one and redraws the summary with the unchanged
                // total, so "3 of 5" becomes "2 of 5".
                override fun reloadIfEmpty() {
                    useBigEventPropCounts -= 1
                    binding.textView.text = Html.fromHtml(
                        ResourceUtil.getFormattedString(
                            R.string.kk_big_event_useup_desc,
                            useBigEventPropCounts.toString(),
                            allBigEventPropCounts.toString()
                        )
                    )
                }
            }
        )
        pages.add(unCreatedPage)
        pages.add(createdPage)

        // The adapter gets the same page list and titles, so pager positions match the tab
        // indexes.
        pagerAdapter = CommonPageAdapter(pages, titles)
        // Forwards every scroll, state and selection event to the indicator so the tab strip
        // tracks swipes.
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                binding.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageScrollStateChanged(state: Int) {
                binding.magicIndicator.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                binding.magicIndicator.onPageSelected(position)
                // loadData runs on each selection, including a return to a tab that was already
                // visited.
                selectPage(position)
            }

        })
        // The listener is added before the adapter is set.
        binding.viewPager.adapter = pagerAdapter

        // ViewPager does not dispatch onPageSelected for its initial page, so the first page's
        // data is loaded explicitly here.
        selectPage(0)
    }

    /**
     * The position must be 0 or 1. Any other value makes pages[position] throw.
     */
    private fun selectPage(position: Int) {
        binding.viewPager.currentItem = position
        pages[position].loadData()
    }
}
