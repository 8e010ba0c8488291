/*
 * Page wrapper that inflates the layout, builds its UI once and drives loading through the model.
 * reload and onPageSelected both request the first 10 items from offset 0. requestNews forwards
 * any range to the model and does nothing while no model is set.
 */
package com.galmeto.meshow.dynamic;

import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.meshow.goldtask.PageWrapper;

public class AttentionDynamicPage extends PageWrapper<AttentionDynamicModel, AttentionDynamicUI> {

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(2131493227, null);
    }

    @Override
    protected AttentionDynamicUI createUi(View contentView) {
        // The UI is built lazily and reused, so later createUi calls return the same instance with
        // its page link intact.
        if (pageUi == null) {
            pageUi = new AttentionDynamicUI(context, contentView);
            pageUi.setPage(this);
        }

        return pageUi;
    }

    @Override
    public void reload() {
        super.reload();
        //初始化请求后台数据
        requestNews(0, 10, false);
    }

    public void requestNews(int start, int count, boolean isLoadmore) {
        if (model != null) {
            model.loadNews(start, count, isLoadmore);
        }

    }

    @Override
    public void onPageSelected() {
        reload();
    }

}
