/*
 * Base for page UI holders: it keeps a context and a root view, tracks visibility in a public
 * flag, and offers subclasses an empty reset hook.
 */
package com.galmeto.meshow.goldtask;

import android.content.Context;
import android.view.View;

/**
 * 页面UI集合，持有根View并记录可见状态.
 */
public abstract class BasePageUI {

    protected Context context;

    public boolean visible = false;
    protected View rootView;

    protected void setVisible(boolean visible){
        this.visible = visible;
    }

    /**
     * Looks up a child of the root view, typed as the caller expects. This relies on the
     * constructor having set the root view.
     */
    protected <T extends View> T findView(int id){
        return rootView.findViewById(id);
    }

    public BasePageUI(Context context, View rootView) {
        this.rootView = rootView;
        this.context = context;
    }

    protected void onReset(){

    }
}
