/*
 * Three-tab bar indicator whose tabs are the three title TextViews of the kk_three_bar_indicator
 * layout. setupTabs inflates that layout into this view, binds the titles and the indicator image,
 * and registers the titles in tabViews as left, right, three, so tab position follows that order.
 * The title setters and setTitleSize dereference those views, so setupTabs must have run first.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.R;

public class ThreeBarIndicator extends BaseBarIndicator {
    private static final String TAG2 = ThreeBarIndicator.class.getSimpleName();
    private TextView leftTitleView;
    private TextView rightTitleView;
    private TextView threeTitleView;

    /**
     * Counts registered tab views: three after one setupTabs call.
     */
    @Override
    public int getItemNum() {
        return this.tabViews.size();
    }

    /**
     * Left empty, so scroll progress changes nothing in this class.
     */
    @Override
    public void onIndicatorScrolled(int startColorBarPosition, float offsetDezimal, int offsetPixels) {
    }

    public ThreeBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Null or empty text is ignored and the previous title stays; the other two title setters
     * follow the same rule.
     */
    public void setLeftTitle(String leftTitle) {
        if (!TextUtils.isEmpty(leftTitle)) {
            this.leftTitleView.setText(leftTitle);
        }
    }

    public void setRightTitle(String receiveNum) {
        if (!TextUtils.isEmpty(receiveNum)) {
            this.rightTitleView.setText(receiveNum);
        }
    }

    public void setThreeTitle(String receiveNum) {
        if (!TextUtils.isEmpty(receiveNum)) {
            this.threeTitleView.setText(receiveNum);
        }
    }

    /**
     * Applies the size in sp to all three titles.
     */
    public void setTitleSize(int titleSize) {
        this.leftTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) titleSize);
        this.rightTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) titleSize);
        this.threeTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) titleSize);
    }

    @Override
    public void setupTabs() {
        // Resets the direction tracker before the views are rebuilt.
        this.directionChecker.reset();
        LayoutInflater.from(this.getContext()).inflate(R.layout.kk_three_bar_indicator, this, true);
        this.indicatorView = (ImageView) this.findViewById(R.id.indicator_icon);
        this.leftTitleView = (TextView) this.findViewById(R.id.left_title);
        this.rightTitleView = (TextView) this.findViewById(R.id.right_title);
        this.threeTitleView = (TextView) this.findViewById(R.id.three_title);
        // All three titles share the base class click listener, which tells tabs apart through
        // tabViews.
        this.leftTitleView.setOnClickListener(this.tabClickListener);
        this.rightTitleView.setOnClickListener(this.tabClickListener);
        this.threeTitleView.setOnClickListener(this.tabClickListener);
        this.tabViews.add(this.leftTitleView);
        this.tabViews.add(this.rightTitleView);
        this.tabViews.add(this.threeTitleView);
    }

}
