/*
 * Manages a row of three tab labels with an underline indicator that slides under them as the
 * caller reports scroll progress. scrollIndicator turns a tab index plus fractional offset into
 * the indicator's left margin. That margin uses a tab width that is measured only in a posted
 * runnable after inflation; until then, scroll calls only record the rounded tab index. That index
 * is saved and restored with the view state, and the posted runnable moves the indicator back to
 * it, or to the third tab once if setShowChannel(true) was called first. Tab clicks are only
 * forwarded by index to the registered callback.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.R;

public class TopBarIndicator extends FrameLayout {

    private final static String TAG = TopBarIndicator.class.getSimpleName();

    /**
     * This is the nearest tab index (0 to 2), saved in onSaveInstanceState and used to put the
     * indicator back after recreation.
     */
    private int position;
    private int tabWidth;
    private View indicatorView;
    private TextView tabOne, tabTwo, tabThree;
    /**
     * This stays null until the posted runnable in onFinishInflate runs; scrollIndicator does
     * nothing before then.
     */
    private LinearLayout.LayoutParams indicatorParams;
    private boolean showChannel;
    private ITabClickCallBack tabClickCallBack;
    private int startPosition = 0;

    public TopBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBarIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.kk_layout_top_bar_indicator, this, true);
        indicatorView = findViewById(R.id.indicator);
        tabOne = (TextView) findViewById(R.id.tab_one);
        tabTwo = (TextView) findViewById(R.id.tab_two);
        tabThree = (TextView) findViewById(R.id.tab_three);
        // Clicks only report a fixed index (0, 1 or 2); they do not move the indicator or change
        // position.
        tabOne.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickCallBack != null) {
                    tabClickCallBack.onTabClick(0);
                }
            }
        });
        tabTwo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickCallBack != null) {
                    tabClickCallBack.onTabClick(1);
                }
            }
        });
        tabThree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickCallBack != null) {
                    tabClickCallBack.onTabClick(2);
                }
            }
        });
    }

    /**
     * Takes the tab index plus the fraction of the way to the next tab. For example, with tabWidth
     * 360 and density 3, (0, 0.6) gives a margin of 216 + 30 = 246 px and records position 1.
     */
    public void scrollIndicator(int position, float positionOffset, int
            positionOffsetPixels) {
        int newMarginLeft;
        // The rounded position is stored before the null check, so calls made before measuring
        // still update the state that gets saved.
        this.position = Math.round(position + positionOffset);

        if (null == indicatorParams) return;
        switch (position) {
            case 0:
                // The 10 dp lead matches the 20 dp taken off the indicator's width, which centres
                // it under its tab.
                newMarginLeft = (int) (tabWidth * positionOffset) + (int) (10 * Global.displayDensity);
                indicatorParams.leftMargin = newMarginLeft;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            case 1:
                newMarginLeft = tabWidth + (int) (tabWidth * positionOffset) + (int) (10 * Global.displayDensity);
                indicatorParams.leftMargin = newMarginLeft;
                indicatorView.setLayoutParams(indicatorParams);
                break;
            case 2:
                // The last tab has no tab to its right, so the offset is ignored and the margin
                // stays at two tab widths plus 10 dp.
                newMarginLeft = tabWidth * 2 + (int) (10 * Global.displayDensity);
                indicatorParams.leftMargin = newMarginLeft;
                indicatorView.setLayoutParams(indicatorParams);
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The work is posted so it runs after this view is measured; read straight away,
        // getMeasuredWidth would still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                tabWidth = getMeasuredWidth() / 3;
                indicatorParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                // For example, a 1080 px width gives tabWidth 360, and at density 3 the indicator
                // becomes 360 − 60 = 300 px wide.
                indicatorParams.width = tabWidth - (int) (20 * Global.displayDensity);
                indicatorView.setLayoutParams(indicatorParams);
                if (showChannel) {
                    // An offset of 1 from tab 1 places the indicator on tab 2 and sets position to
                    // 2. Clearing the flag makes this a one-time jump, and setShowChannel has no
                    // effect once this runnable has run.
                    scrollIndicator(1, 1, 1);
                    showChannel = false;
                }
                // position is kept by scrollIndicator and set by onRestoreInstanceState, so this
                // restores the underline after recreation. Offset 1 from tab N-1 lands on tab N, which gives the right
                // margin without a third case.
                if (position > 0) {
                    if (position == 1) {
                        scrollIndicator(0, 1, 1);
                    } else if (position == 2) {
                        scrollIndicator(1, 1, 1);
                    }
                }
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only the Bundle built in onSaveInstanceState is unwrapped; any other state goes straight
        // to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            position = bundle.getInt("position");
            Log.logTaskMessage(TAG, "onRestoreInstanceState pos = " + position);
            // The superclass gets back its own saved state rather than this Bundle, which View's
            // restore logic would not accept.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The keys "superState" and "position" must match the ones read in onRestoreInstanceState.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt("position", position);
        return bundle;
    }

    public void setShowChannel(boolean showChannel) {
        this.showChannel = showChannel;
    }

    public interface ITabClickCallBack {
        void onTabClick(int index);
    }

    public void setTabClickCallBack(ITabClickCallBack tabClickCallBack) {
        this.tabClickCallBack = tabClickCallBack;
    }
}
