/*
 * Pager tab title that keeps its parent's color transition and also changes weight and size:
 * selected titles are fake-bold at 20, others plain at 15.
 */
package com.galmeto.meshow.main.makefriends;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class MyScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    protected MyScaleTransitionPagerTitleView() {
        super(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        getPaint().setFakeBoldText(false);
        // The one-argument setTextSize takes scaled pixels, so these sizes follow the user's font
        // scale.
        setTextSize(15);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        getPaint().setFakeBoldText(true);
        setTextSize(20);
    }
}
