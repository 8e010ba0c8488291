/*
 * Two-tab bar indicator built on BaseBarIndicator. setupTabs inflates a layout with a left and a
 * right text tab plus a sliding image, registers both tabs in the inherited tabViews list and
 * click listener, and sets default selected and normal colors. selectTab shrinks every tab's text
 * to 14sp, enlarges the chosen one to 20sp, and then defers to the base class. Callers may later
 * replace the titles, or the colors through either of two setters. The color setters tolerate tabs
 * that are not yet created; setTitles expects setupTabs to have run.
 */
package com.galmeto.meshow.main.playtogether;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.meshow.R;
import com.galmeto.meshow.tab.HomeStyleFactory;

public class CenterBarIndicator extends BaseBarIndicator {
    private TextView leftTextView;
    private TextView rightTextView;
    public CenterBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null or empty title leaves that tab's current text in place, so either side can be changed
     * on its own.
     */
    public void setTitles(String topLeft, String topRight) {
        if (!TextUtils.isEmpty(topLeft)) {
            leftTextView.setText(topLeft);
        }

        if (!TextUtils.isEmpty(topRight)) {
            rightTextView.setText(topRight);
        }
    }

    @Override
    public void setupTabs() {
        directionChecker.reset();

        LayoutInflater.from(getContext()).inflate(R.layout.kk_home_hall_center_indicator, this, true);
        indicatorView = (ImageView) findViewById(R.id.sliding_view);
        // The sliding image starts flagged not visible, and onIndicatorScrolled below is empty, so
        // scroll offsets do not move anything here.
        indicatorVisible = false;
        leftTextView = findViewById(R.id.live_tab);
        rightTextView = findViewById(R.id.hall_tab);

        leftTextView.setTextColor(HomeStyleFactory.getTextColor());
        rightTextView.setTextColor(HomeStyleFactory.getTextColor());

        leftTextView.setOnClickListener(tabClickListener);
        rightTextView.setOnClickListener(tabClickListener);


        leftTextView.setTextColor(HomeStyleFactory.getTextColor());
        rightTextView.setTextColor(HomeStyleFactory.getTextColor());

        // Order gives the tab indices: 0 is the left tab and 1 the right. These match the
        // positions passed to selectTab and the count of 2 from getItemNum.
        tabViews.add(leftTextView);
        tabViews.add(rightTextView);
        // Default selected and normal colors, overwritten by setTabColors or setTabColorsSplit.
        selectedColor = 0xFFFF6BB2;
        normalColor = 0xFF333333;
    }

    @Override
    public void onIndicatorScrolled(int position, float offset, int positionOffsetPixels) {
    }

    /**
     * Every tab is reset to 14sp before tab i is enlarged to 20sp, so exactly one tab stays large.
     * Here i must be 0 or 1, otherwise tabViews.get throws IndexOutOfBoundsException.
     */
    @Override
    public void selectTab(int i) {
        for (int j = 0; j < tabViews.size(); j++) {
            tabViews.get(j).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }

        tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);

        super.selectTab(i);
    }

    @Override
    public int getItemNum() {
        return 2;
    }

    /**
     * Stores both colors in the inherited fields but paints both tabs in the normal color right
     * away, so neither tab looks highlighted after this call.
     */
    public void setTabColors(int selectedTab, int normalTab) {
        selectedColor = selectedTab;
        normalColor = normalTab;

        if (leftTextView != null)
            leftTextView.setTextColor(normalTab);

        if (rightTextView != null)
            rightTextView.setTextColor(normalTab);
    }

    /**
     * Unlike setTabColors, the right tab gets selected and the left tab gets normal immediately.
     */
    public void setTabColorsSplit(int selected, int normal) {
        selectedColor = selected;
        normalColor = normal;

        if (leftTextView != null)
            leftTextView.setTextColor(normal);

        if (rightTextView != null)
            rightTextView.setTextColor(selected);
    }
}
