/*
 * Provides a two-tab bar indicator with left and right titles and an indicator image that sits
 * under the selected tab. setupTabs inflates the layout, wires both titles to the inherited tab
 * click listener and registers them in tabViews in tab order. layoutIndicator then places the
 * indicator on a later pass, and the title setters only work once setupTabs has filled the two
 * TextView fields.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.meshow.room.R;

public class ActorFansGroupBarIndicator extends BaseBarIndicator {


    public ActorFansGroupBarIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActorFansGroupBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Assigned only in setupTabs; setLeftTitle, setRightTitle and setTitleSize dereference them,
     * so they must not be called before setupTabs runs.
     */
    private TextView leftTextView;
    private TextView rightTextView;

    @Override
    public int getItemNum() {
        return 2;
    }

    /**
     * Left empty, so scroll callbacks cause no change in this subclass.
     */
    @Override
    public void onIndicatorScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void setLeftTitle(String left) {
        // Null or empty text is ignored and the title already shown is kept.
        if (!TextUtils.isEmpty(left)) {
            leftTextView.setText(left);
        }
    }

    public void setRightTitle(String right) {
        if (!TextUtils.isEmpty(right)) {
            rightTextView.setText(right);
        }
    }


    public void setTitleSize(int size) {
        // The value is taken in sp, so the same number grows with the user's font scale.
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setupTabs() {
        WidgetResources.ensureInitialized();
        LayoutInflater.from(getContext()).inflate(R.layout.actor_fans_group_bar_indicator, this, true);
        indicatorView = (ImageView) findViewById(R.id.indicator);
        leftTextView = (TextView) findViewById(R.id.left_title);
        rightTextView = (TextView) findViewById(R.id.right_title);

        leftTextView.setOnClickListener(this.tabClickListener);
        rightTextView.setOnClickListener(this.tabClickListener);

        // Insertion order sets the tab indices: the left title is 0 and the right is 1, matching
        // getItemNum.
        this.tabViews.add(leftTextView);
        this.tabViews.add(rightTextView);
    }

    @Override
    protected void layoutIndicator() {
        if (isInEditMode()) {
            return;
        }
        // Posting runs the placement after the current layout pass, once indicatorView has layout
        // params to edit.
        post(new Runnable() {
            @Override
            public void run() {
                // The bar is treated as 160dp split evenly; with an indicatorWidth of
                // 20dp-equivalent, each slot is 80dp and leftMargin is (80-20)/2 = 30dp, centring
                // it in the first slot.
                itemWidth = Util.dpToPxDensity(160) / getItemNum();
                indicatorParams = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                indicatorParams.leftMargin = (itemWidth - indicatorWidth) / 2;
                indicatorParams.width = indicatorWidth;
                indicatorView.setVisibility(indicatorVisible ? VISIBLE : INVISIBLE);
                indicatorView.setLayoutParams(indicatorParams);

                // With two items the loop only checks i = 1, so position 1 calls
                // scrollIndicator(0, 1.0f, 1), moving the indicator a full slot onto the right
                // tab.
                if (position > 0) {
                    for (int i = 1; i < getItemNum(); i++) {
                        if (position == i) {
                            scrollIndicator(i - 1, 1.0f, 1);
                            break;
                        }
                    }
                }
            }
        });
    }
}
