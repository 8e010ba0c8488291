/*
 * Provides a five-tab bar indicator whose tabs are declared in its own layout. setupTabs inflates
 * that layout, attaches the inherited click listener to each TextView and adds them to tabViews.
 * The order they are added gives their tab index, which must stay in line with getItemNum.
 */
package com.galmeto.meshow.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.widget.BaseBarIndicator;
import com.galmeto.meshow.room.R;

public class AllOrderBarIindicator extends BaseBarIndicator {


    public AllOrderBarIindicator(Context context, AttributeSet attrs) {
        // Delegates with a defStyle of 0, so both constructors end in the three-argument super
        // call.
        this(context, attrs, 0);
    }

    @Override
    public void setupTabs() {
        WidgetResources.ensureInitialized();
        LayoutInflater.from(getContext()).inflate(R.layout.all_order_bar_indicator, this, true);
        indicatorView = (ImageView) findViewById(R.id.indicator);
        TextView tvSkipLive = (TextView) findViewById(R.id.tab_skip_live);
        TextView tvLive = (TextView) findViewById(R.id.tab_live);
        TextView tvVideo = (TextView) findViewById(R.id.tab_video);
        TextView tvProduct = (TextView) findViewById(R.id.tab_product);
        TextView tvPhoto = (TextView) findViewById(R.id.tab_photo);

        tvSkipLive.setOnClickListener(tabClickListener);
        tvLive.setOnClickListener(tabClickListener);
        tvVideo.setOnClickListener(tabClickListener);
        tvProduct.setOnClickListener(tabClickListener);
        tvPhoto.setOnClickListener(tabClickListener);

        // Index order is skip-live 0, live 1, video 2, product 3, photo 4; reordering these lines
        // changes which tab each index selects.
        tabViews.add(tvSkipLive);
        tabViews.add(tvLive);
        tabViews.add(tvVideo);
        tabViews.add(tvProduct);
        tabViews.add(tvPhoto);

    }


    public AllOrderBarIindicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getItemNum() {
        // Must equal the number of views added to tabViews above.
        return 5;
    }

}
