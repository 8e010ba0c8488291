/*
 * Builds the tab strip of the dynamic page from an inflated layout. It registers each tab TextView
 * with the base class through tabViews and gives each a string position tag. The channel tab is
 * dropped when the app config's hideDynamic flag is set, and the remaining tabs are numbered
 * consecutively. Scroll callbacks are left empty.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.meshow.R;
import com.galmeto.meshow.tab.HomeStyleFactory;

public class DynamicBarIndicator extends BaseBarIndicator {
    private static final String TAG9 = DynamicBarIndicator.class.getSimpleName();

    public DynamicBarIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicBarIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void setupTabs() {
        directionChecker.reset();

        // 加载各个tab的指示条
        LayoutInflater.from(getContext()).inflate(R.layout.kk_home_top_indicator_view, this, true);
        indicatorView = (ImageView) findViewById(R.id.indicator_dot_id);

        indicatorVisible = false;

        TextView hotText = (TextView) findViewById(R.id.dynamic_hot_text);
        // Tags hold the tab's position as a string, and hot is always position 0.
        hotText.setTag(String.valueOf(0));
        tabViews.add(hotText);

        // This is the next free position, and it only advances for tabs that are actually added.
        // With hideDynamic set, attention becomes 1 and new post 2, instead of 2 and 3.
        int beginIndex = 1;
        TextView channelText = (TextView) findViewById(R.id.dynamic_channel_text);
        if (AppConfig.getInstance().getConfig().hideDynamic) {
            // The removal is wrapped in a catch-all. channelText still receives a color and a
            // click listener below, even after it leaves the layout.
            try {
                ((LinearLayout) channelText.getParent()).removeView(channelText);
            } catch (Exception e) {

            }
        } else {
            channelText.setTag(String.valueOf(beginIndex++));
            tabViews.add(channelText);
        }

        TextView attentionText = (TextView) findViewById(R.id.dynamic_attention_text);
        attentionText.setTag(String.valueOf(beginIndex++));
        tabViews.add(attentionText);
        TextView newPostText = (TextView) findViewById(R.id.dynamic_new_post_text);
        newPostText.setTag(String.valueOf(beginIndex++));
        tabViews.add(newPostText);

        newPostText.setTextColor(HomeStyleFactory.getTextColor());
        hotText.setTextColor(HomeStyleFactory.getTextColor());
        channelText.setTextColor(HomeStyleFactory.getTextColor());
        attentionText.setTextColor(HomeStyleFactory.getTextColor());

        newPostText.setOnClickListener(tabClickListener);
        hotText.setOnClickListener(tabClickListener);
        channelText.setOnClickListener(tabClickListener);
        attentionText.setOnClickListener(tabClickListener);

        // Both are opaque ARGB values (alpha FF), assigned after the tabs exist.
        selectedColor = 0xFFFF6BB2;
        normalColor = 0xFF333333;
    }

    /**
     * Left empty, so scroll offsets move nothing from this class.
     */
    @Override
    public void onIndicatorScrolled(int position, float positionOffset,
                                    int positionOffsetPixels) {
    }

    @Override
    public int getItemNum() {
        return 4;
    }

}
