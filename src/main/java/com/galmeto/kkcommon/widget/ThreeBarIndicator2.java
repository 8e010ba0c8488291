/*
 * A three-title tab bar whose indicator image slides between the titles and widens toward the
 * title width in the middle of a swipe. setupTabs inflates the layout, wires the three titles to
 * the inherited click listener and adds them to tabViews. setTitleSize then measures each title
 * into titleWidths and derives indicatorCenters. layoutIndicator and scrollIndicator read both
 * lists by index, so setTitleSize has to run after setupTabs and before the indicator is laid out
 * or scrolled. layoutIndicator also creates the indicatorParams that scrollIndicator checks before
 * it does anything.
 */
package com.galmeto.kkcommon.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ThreeBarIndicator2 extends BaseBarIndicator {

    /**
     * 相邻两个标题中心点之间的距离
     */
    public List<Integer> indicatorCenters = new ArrayList<>();
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView thirdTitle;
    /**
     * Pixel width of each title's text plus 20dp padding, in tab order; filled by setTitleSize.
     */
    public List<Integer> titleWidths = new ArrayList<>();
    private static final String TAG = ThreeBarIndicator2.class.getSimpleName();

    public ThreeBarIndicator2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThreeBarIndicator2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public int getItemNum() {
        return 3;
    }

    /**
     * Applies the size in sp to all three titles, then rebuilds both lists from scratch. Example:
     * widths 100, 120 and 80 px give centers (100+120)/2 = 110 and (120+80)/2 = 100, the distance
     * from one title's center to the next.
     */
    public void setTitleSize(int textSize) {
        firstTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        secondTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        thirdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        final Paint pTextPaint = new TextPaint();
        pTextPaint.setTextSize(Util.dpToPxDensity((float) textSize));
        titleWidths.clear();
        indicatorCenters.clear();
        int mPadding = Util.dpToPxDensity(20F);
        titleWidths.add((int) (pTextPaint.measureText(firstTitle.getText().toString())) + mPadding);
        titleWidths.add((int) (pTextPaint.measureText(secondTitle.getText().toString())) + mPadding);
        titleWidths.add((int) (pTextPaint.measureText(thirdTitle.getText().toString())) + mPadding);
        indicatorCenters.add((int) ((titleWidths.get(0) + titleWidths.get(1)) / 2f));
        indicatorCenters.add((int) ((titleWidths.get(1) + titleWidths.get(2)) / 2f));
    }

    @Override
    public void setupTabs() {
        directionChecker.reset();
        LayoutInflater.from(getContext()).inflate(R.layout.three_bar_indicator2, this, true);
        indicatorView = (ImageView) findViewById(R.id.indicator);
        firstTitle = (TextView) findViewById(R.id.first_title);
        secondTitle = (TextView) findViewById(R.id.second_title);
        thirdTitle = (TextView) findViewById(R.id.third_title);
        firstTitle.setOnClickListener(tabClickListener);
        secondTitle.setOnClickListener(tabClickListener);
        thirdTitle.setOnClickListener(tabClickListener);
        tabViews.add(firstTitle);
        tabViews.add(secondTitle);
        tabViews.add(thirdTitle);
    }

    @Override
    protected void layoutIndicator() {
        if (isInEditMode()) return;
        post(new Runnable() {
            @Override
            public void run() {
                // Runs later on the UI thread through post and rests the indicator at
                // indicatorWidth, centered under the first title; a 100px title with
                // indicatorWidth 40 gives a left margin of 30.
                indicatorParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                indicatorParams.leftMargin = (titleWidths.get(0) - indicatorWidth) / 2;
                indicatorParams.width = indicatorWidth;
                indicatorView.setVisibility(indicatorVisible ? VISIBLE : INVISIBLE);
                indicatorView.setLayoutParams(indicatorParams);
                // For a position of 1 or 2, replays a finished swipe from the previous tab (offset
                // 1) to move the indicator onto that tab; any other position leaves it on the
                // first title.
                if (position > 0) {
                    for (int i = 1; i < getItemNum(); i++) {
                        if (position == i) {
                            scrollIndicator(i - 1, 1f, 1);
                            return;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void scrollIndicator(int position, float offset, int dir) {
        directionChecker.update(offset);
        if (indicatorParams == null) return;
        int width = offset > 0.5 ? titleWidths.get(position + 1) : titleWidths.get(position);
        //y = -bc(x - Xb)^2 + c  缩放, b=4
        int y = (int) (-4 * (width - indicatorWidth) * (offset - 0.5) * (offset - 0.5) + width);
        // y follows a downward parabola in offset: it equals indicatorWidth at offset 0 and 1, and
        // the chosen title width at 0.5. Example: indicatorWidth 40, width 120 and offset 0.25
        // give -4*80*0.0625 + 120 = 100.
        indicatorParams.width = y;
        // start 是当前标题的中心点
        int start = 0;
        // start is the center of the current title, which is half its width plus the widths of
        // every title before it.
        if (position == 0) {
            start = titleWidths.get(0) / 2;
        } else {
            start = titleWidths.get(0) + (position == 1 ? titleWidths.get(1) / 2 : titleWidths.get(1) + titleWidths.get(2) / 2);
        }
        // Moves from that center toward the next one by offset times the distance between centers;
        // the last title has no next one, so the indicator stays there. The margin then centers
        // the y-wide indicator on x.
        int x = (int) (start + (position == 2 ? 0 : indicatorCenters.get(position)) * offset );
        indicatorParams.leftMargin = x - y/2;
        indicatorView.setLayoutParams(indicatorParams);
        Log.logNetwork("hsw", "offset = " + offset + ",y=" + y + ",start=" + x + ",position=" + position);
        onIndicatorScrolled(position, offset, dir);
    }
}
