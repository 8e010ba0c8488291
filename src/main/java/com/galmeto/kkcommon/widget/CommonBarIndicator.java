/*
 * Provides a two-tab title bar indicator with a left and a right title. setupTabs inflates the
 * layout, binds the inherited indicatorView and both TextViews, attaches the inherited
 * tabClickListener to each, and appends them to the inherited tabViews list. selectTab lets the
 * base class act first and then enlarges the chosen title. The title, size, visibility and color
 * setters use the two TextViews, which are assigned only in setupTabs, so they must not be called
 * before it.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

/**
 * 左右两个标题的标题栏指示器
 */
public class CommonBarIndicator extends BaseBarIndicator {
    private static final String LOG_TAG = CommonBarIndicator.class.getSimpleName();
    private TextView leftTitleView;
    private TextView rightTitleView;

    public CommonBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Scroll offsets are ignored in this class.
     */
    @Override
    public void onIndicatorScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void setLeftTitle(String title) {
        // A null or empty title leaves the current text unchanged.
        if (!TextUtils.isEmpty(title))
            leftTitleView.setText(title);
    }

    public void setRightTitle(String title) {
        if (!TextUtils.isEmpty(title))
            rightTitleView.setText(title);
    }

    public void setRightVisibility(int visibility) {
        rightTitleView.setVisibility(visibility);
    }

    /**
     * The size is in sp, but the next selectTab call overrides it with 14 and 16.
     */
    public void setTitleSize(int size) {
        leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Each side is checked on its own, so setTitles("", "B") changes only the right title.
     */
    public void setTitles(String left, String right){
        if (!TextUtils.isEmpty(left))
            leftTitleView.setText(left);
        if (!TextUtils.isEmpty(right))
            rightTitleView.setText(right);
    }

    @Override
    public void setupTabs() {
        IndicatorTracker.track();
        LayoutInflater.from(getContext()).inflate(R.layout.common_bar_indicator, this, true);
        indicatorView = findViewById(R.id.indicator);
        leftTitleView = findViewById(R.id.left_title);
        rightTitleView = findViewById(R.id.right_title);
        leftTitleView.setOnClickListener(tabClickListener);
        rightTitleView.setOnClickListener(tabClickListener);
        // The order of adding decides the positions: 0 is the left title and 1 is the right,
        // matching getItemNum.
        tabViews.add(leftTitleView);
        tabViews.add(rightTitleView);
    }

    @Override
    public int getItemNum() {
        return 2;
    }

    @Override
    public void selectTab(int position) {
        super.selectTab(position);
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        // position must be 0 or 1. For example, selectTab(1) leaves the left title at 14sp and
        // sets the right to 16sp.
        tabViews.get(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    /**
     * selectedColor and normalColor are inherited fields. Here both titles get the unselected
     * color at once, and the selected color is only stored.
     */
    public void setTextColors(int selected, int unselected){
        selectedColor = selected;
        normalColor = unselected;
        leftTitleView.setTextColor(unselected);
        rightTitleView.setTextColor(unselected);
    }
}
