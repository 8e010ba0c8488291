/*
 * Base for train pages that inflate a fixed layout and build a BaseTrainUI for it. The layout and
 * UI come from the subclass through getLayoutId and createTrainUi. Selection notification does
 * nothing here.
 */
package com.galmeto.meshow.goldtask.traintask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.galmeto.meshow.goldtask.PageWrapper;
import com.galmeto.meshow.goldtask.TaskModel;

public abstract class BaseTrainPage extends PageWrapper<TaskModel, BaseTrainUI> {

    public abstract int getLayoutId();

    @Override
    protected View createView(LayoutInflater inflater) {
        // Inflated without a parent and not attached; whoever calls getView adds it to a
        // container.
        return inflater.inflate(getLayoutId(), null);
    }

    public abstract BaseTrainUI createTrainUi(Context context, View view);

    @Override
    protected BaseTrainUI createUi(View view) {
        // Reuses an existing UI instead of building a second one. The context field must be set
        // beforehand, since it is passed straight to createTrainUi.
        if (pageUi == null) {
            pageUi = createTrainUi(context, view);
        }
        return pageUi;
    }

    @Override
    public void onPageSelected() {

    }

}
